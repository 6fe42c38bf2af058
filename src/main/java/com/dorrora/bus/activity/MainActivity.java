/*
 * Hosts three tabs, each running its own activity (home, map and settings), and keeps three radio
 * buttons in step with the tab shown. Tab tags double as indicator labels. Both onClick and
 * onActivityResult switch tabs by tag and check exactly one button.
 */
package com.dorrora.bus.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dorrora.bus.R;
import com.dorrora.bus.utils.SharePreferenceUtil;

public class MainActivity extends TabActivity implements View.OnClickListener {
	public final static String TAB_SETTING = "TAB_SETTING";
	private final static String TAB_HOME = "TAB_HOME";
	/**
	 * Static, so it points at the host of the most recently created MainActivity; it is assigned
	 * in initView.
	 */
	public static TabHost tabHost;
	public final static String TAB_MAP = "TAB_MAP";
	public RadioGroup radioGroup;
	public RadioButton view1Btn, view2Btn, view3Btn;
	private SharePreferenceUtil spData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		spData = new SharePreferenceUtil(this, "DATA_YIXING");
		initView();
	}

	private void initView() {
		tabHost = getTabHost();
		// Tabs are added in the order home, map, setting, so home is the first tab.
		TabHost.TabSpec ts1 = tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
		ts1.setContent(new Intent(this, HomeActivity.class));
		tabHost.addTab(ts1);
		TabHost.TabSpec ts2 = tabHost.newTabSpec(TAB_MAP).setIndicator(TAB_MAP);
		ts2.setContent(new Intent(this, MapActivity.class));
		tabHost.addTab(ts2);
		TabHost.TabSpec ts3 = tabHost.newTabSpec(TAB_SETTING).setIndicator(TAB_SETTING);
		ts3.setContent(new Intent(this, SettingActivity.class));
		tabHost.addTab(ts3);

		// onClick and onActivityResult use these buttons, so they rely on initView having run in
		// onCreate.
		radioGroup = findViewById(R.id.radioGroup1);
		view1Btn = findViewById(R.id.view1);
		view2Btn = findViewById(R.id.view2);
		view3Btn = findViewById(R.id.view3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK switches tabs. Request code 1 shows the map tab and any other code shows
		// home; other result codes change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				view1Btn.setChecked(false);
				view2Btn.setChecked(true);
				view3Btn.setChecked(false);

				tabHost.setCurrentTabByTag(TAB_MAP);

			} else {
				view1Btn.setChecked(true);
				view2Btn.setChecked(false);
				view3Btn.setChecked(false);
				tabHost.setCurrentTabByTag(TAB_HOME);

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case checks one button, unchecks the other two and selects the matching tab, so the
		// checked button and the current tab agree.
		switch (v.getId()) {
		case R.id.view1:
			view1Btn.setChecked(true);
			view2Btn.setChecked(false);
			view3Btn.setChecked(false);
			tabHost.setCurrentTabByTag(TAB_HOME);
			
			break;
		case R.id.view2:
			view1Btn.setChecked(false);
			view2Btn.setChecked(true);
			view3Btn.setChecked(false);
			tabHost.setCurrentTabByTag(TAB_MAP);
			
			break;
		case R.id.view3:
			view1Btn.setChecked(false);
			view2Btn.setChecked(false);
			view3Btn.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_SETTING);
			
			break;
		default:
			break;
		}
	}

}
