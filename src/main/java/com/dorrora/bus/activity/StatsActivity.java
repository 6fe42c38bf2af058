/*
 * Station detail screen that reads the serialized StatsEntity list passed as the lineList extra.
 * It shows the list as an expandable list with one group per station and one child per line
 * passing that station, and every group starts expanded. A tap on backTxt finishes the screen.
 */
package com.dorrora.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;
import com.dorrora.bus.entity.StatsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 站点界面：每个站点和经过它的线路
 *
 */
public class StatsActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.backTxt)
	private TextView backTxt;
	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.list)
	private ExpandableListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats_activity);
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		backTxt.setVisibility(View.VISIBLE);
		title.setText("站点详情");

		// The cast is unchecked, and when the extra is absent the result is null and the loop
		// below throws.
		List<StatsEntity> lineList = (List<StatsEntity>) getIntent().getSerializableExtra("lineList");
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
		for (StatsEntity stats : lineList) {
			groups.add(Collections.singletonMap("name", stats.getName()));
			List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
			// line_names is split on ';' and each part gets 路 appended, so for example "1;2" gives
			// the children 1路 and 2路.
			for (String line : stats.getLine_names().split(";")) {
				lines.add(Collections.singletonMap("name", line + "路"));
			}
			childs.add(lines);
		}
		// Groups and children both use the single key name, so one from array serves both.
		String[] from = { "name" };
		list.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.main_groupitem, from,
				new int[] { R.id.groupTitle }, childs, R.layout.main_childitem, from, new int[] { R.id.childTitle }));
		// Expanding every group shows all lines without a tap.
		for (int i = 0; i < groups.size(); i++) {
			list.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTxt:
			finish();
			break;
		default:
			break;
		}
	}
}
