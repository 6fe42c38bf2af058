/*
 * Shows an about screen whose text, phone number, website and logo come from one POST to the
 * server. onCreate sets the layout, then initView styles the header, sizes the logo and starts the
 * request. The response listener shows a progress dialog while the request runs, writes the
 * returned fields into the bound views and loads the logo by URL. Tapping the phone or website
 * text later uses whatever text the response put there, either to dial or to open a browser.
 */
package com.dorrora.bus.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.BaseApplication;
import com.dorrora.bus.R;
import com.dorrora.bus.config.DConfig;

import org.json.JSONObject;

/** 
 * @ClassName: AboutActivity 
 * @Description: 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each annotated field is tied to the view with that id in the layout set in onCreate.
	 */
	@AbIocView(id = R.id.backTxt)
	private TextView backTxt;
	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.about_logo)
	private ImageView about_logo;
	@AbIocView(id = R.id.about_info)
	private TextView about_info;
	@AbIocView(id = R.id.about_copyright)
	private TextView about_copyright;
	@AbIocView(id = R.id.about_tel)
	private TextView about_tel;
	@AbIocView(id = R.id.about_website)
	private TextView about_website;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		initView();
	}

	private void initView() {
		
		backTxt.setVisibility(View.VISIBLE);
		title.setText("关于我们");
		
		// setFlags replaces the whole flag set rather than adding to it, so the website text is
		// drawn with the underline flag alone.
		about_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		
		//动态设定logo的宽度和高度
		int disHeight = screenWidth / 2;
		// The logo box spans the full screen width at half that height; for example, a screenWidth
		// of 1080 gives a 1080x540 box.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, disHeight);
		about_logo.setLayoutParams(params);

		// The request is sent only after the views exist, because its callbacks write straight
		// into them.
		sendRequestAboutUs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTxt:
			finish();
			break;
		case R.id.about_tel:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; before the response
			// arrives, the number is whatever text the layout holds.
			intent.setData(Uri.parse("tel:" + about_tel.getText().toString()));
			startActivity(intent);
			break;
		case R.id.about_website:
			// The shown text is used directly as the target URI, with nothing added to it.
			Uri uri = Uri.parse(about_website.getText().toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		}
	}

	private void sendRequestAboutUs() {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		String uri = DConfig.getServer() + "/xngj/control/website/apiController/about.do";
		mAbHttpUtil.post(uri, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				try {
					// An empty body is ignored: no view changes and no toast appears.
					if(!TextUtils.isEmpty(content)){
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						// optInt reads a missing status as 0, so a reply without status also takes
						// this branch.
						if(status == 0){
							JSONObject resultObj = jsonObj.optJSONObject("result");
							// If result or records is absent, optJSONObject gives null and the
							// next call throws, which ends in the catch toast.
							JSONObject recordsObj = resultObj.optJSONObject("records");
							
							about_tel.setText(recordsObj.optString("tel"));
							about_info.setText(recordsObj.optString("content"));
							about_website.setText(recordsObj.optString("url"));
							about_copyright.setText(recordsObj.optString("copyright"));
							
							String logo = recordsObj.optString("logo");
							// The logo field is a path placed after the server and "/xngj"; for
							// example, "/upload/a.png" becomes server + "/xngj/upload/a.png".
							String logoUrl = DConfig.getServer() + "/xngj" + logo;
							
							BaseApplication.mInstance.display(logoUrl, about_logo);
						}else{
							showToast("关于我们数据请求失败");
						}
					}
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				super.onFailure(statusCode, content, error);
				showToast(error.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened in onStart, whether the request succeeded or failed.
				removeProgressDialog();
			}
			
		});
	}
}
