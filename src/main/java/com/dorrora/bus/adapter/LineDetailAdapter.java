/*
 * Station list for one direction of a line. It reuses LinesAdapter's list and inflater but has its
 * own row layout, which draws a connector above and below each station.
 */
package com.dorrora.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrora.bus.R;

import java.util.List;

/**
 * 线路的站点，一行一个站，首站不画上半段线，末站不画下半段线
 *
 */
public class LineDetailAdapter extends LinesAdapter {

	public LineDetailAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.line_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.statName)).setText(list.get(position));
		// Both connectors are set on every call because rows are recycled, and a list with one
		// station hides both.
		convertView.findViewById(R.id.icoLineTop).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		convertView.findViewById(R.id.icoLineBottom).setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
