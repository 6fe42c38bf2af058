/*
 * Base for the app's screens: each one records the screen width and registers itself in a single
 * static ActivityTack when created, then leaves it when destroyed, so ActivityTack.exit() can
 * finish every screen that is still open.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.os.Bundle;

import com.ab.activity.AbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类
 *
 */
public class BaseActivity extends AbActivity {

	/** 打开的界面，exit() 全部关闭 */
	protected static final ActivityTack tack = new ActivityTack();
	/** 屏幕宽度 */
	protected int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		tack.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		tack.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * 记录打开的界面
	 */
	public static class ActivityTack {
		private final List<Activity> activities = new ArrayList<Activity>();

		/** 关闭全部界面，退出程序 */
		public void exit() {
			// Iterates over a copy so that removals made by onDestroy cannot disturb the loop.
			for (Activity activity : new ArrayList<Activity>(activities)) {
				activity.finish();
			}
		}
	}
}
