/*
 * Settings screen that sets its title and, in onClick, branches on the clicked view's id: it
 * shares through OnekeyShare, opens the store page for this package, or starts the feedback or
 * about screen.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

/**
 * 设置界面：分享、评分、问题反馈、关于我们
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// title is bound by its AbIocView annotation, and this line relies on that binding being
		// done once setContentView returns.
		title.setText("设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setShare:
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(getString(R.string.app_name));
			// The share text is the app name plus a fixed suffix, and SettingTest checks the
			// combined string.
			oks.setText(getString(R.string.app_name) + "：线路、站点、换乘一查便知。");
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
			oks.show(this);
			break;
		case R.id.setRating:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			break;
		case R.id.setFeedBack:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.setAboutUs:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
