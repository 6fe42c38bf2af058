/*
 * Adapter over a list of line-number strings, one row each, with 路 appended to the displayed text.
 * getItem returns the bare string, so item 0 of ["1","10"] is "1" while its row reads 1路.
 */
package com.dorrora.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrora.bus.R;

import java.util.List;

/**
 * 线路列表，一行一个线路号
 *
 */
public class LinesAdapter extends BaseAdapter {

	protected final LayoutInflater inflater;
	protected List<String> list;

	public LinesAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the list reference rather than copying it, then notifies the attached list so it
	 * redraws from the new data.
	 */
	public void refreshList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lines_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.linesItemName)).setText(list.get(position) + "路");
		return convertView;
	}
}
