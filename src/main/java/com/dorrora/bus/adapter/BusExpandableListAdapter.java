/*
 * Adapter that shows transfer plans in an expandable list. groups holds one BusEntity per plan,
 * and childs holds that plan's ride segments at the same index. Group rows summarise the plan's
 * lines, transfers, walking, time and distance, and child rows describe one ride each. Ids are
 * plain positions and are not stable.
 */
package com.dorrora.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorrora.bus.R;
import com.dorrora.bus.entity.BusEntity;
import com.dorrora.bus.entity.SegmentEntity;

import java.util.List;

/**
 * 换乘方案：一组一个方案，一行一段乘车
 *
 */
public class BusExpandableListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * groups and childs must have the same length, because getChildrenCount and getGroupView index
	 * childs with a group position.
	 */
	private final List<BusEntity> groups;
	private final List<List<SegmentEntity>> childs;

	public BusExpandableListAdapter(Context context, List<BusEntity> groups, List<List<SegmentEntity>> childs) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bus_groupitem, parent, false);
		}
		BusEntity bus = groups.get(groupPosition);
		// A plan with one segment is shown as 直达, and a plan with n segments as 换乘 n−1 次.
		List<SegmentEntity> segments = childs.get(groupPosition);
		StringBuilder lines = new StringBuilder();
		for (SegmentEntity segment : segments) {
			lines.append(lines.length() > 0 ? " → " : "").append(segment.getLine_name()).append("路");
		}
		// Walking is the two foot distances added as integers, so "105" and "200" give 305; a null
		// or non-numeric value throws NumberFormatException.
		int foot = Integer.parseInt(bus.getFoot_dist()) + Integer.parseInt(bus.getLast_foot_dist());
		((TextView) convertView.findViewById(R.id.groupTitle)).setText("方案" + (groupPosition + 1) + "：" + lines);
		((TextView) convertView.findViewById(R.id.huancheng)).setText(
				(segments.size() > 1 ? "换乘" + (segments.size() - 1) + "次" : "直达") + "，步行" + foot + "米");
		((TextView) convertView.findViewById(R.id.costTime)).setText("约" + bus.getTime() + "分钟，全程" + bus.getDist() + "米");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bus_childitem, parent, false);
		}
		// The stop count is the number of ';'-separated stations minus one, so "A;B;C" gives 2.
		SegmentEntity segment = childs.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.childTitle)).setText(segment.getLine_name() + "路：" + segment.getStart_stat() + " → " + segment.getEnd_stat()
				+ "（" + (segment.getStats().split(";").length - 1) + "站，" + segment.getLine_dist() + "米）");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
