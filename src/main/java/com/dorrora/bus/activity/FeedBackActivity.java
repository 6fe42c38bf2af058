/*
 * Collects feedback text and a phone or QQ contact, checks them in order, and posts both to the
 * server's insert endpoint. The right header text acts as the send button. A reply with status 0
 * shows a success toast and closes the screen, and the progress dialog is shown in onStart and
 * removed in onFinish.
 */
package com.dorrora.bus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.dorrora.bus.BaseActivity;
import com.dorrora.bus.R;
import com.dorrora.bus.config.DConfig;
import com.dorrora.bus.utils.StringUtils;
import com.dorrora.bus.utils.ToastUtil;

import org.json.JSONObject;

/** 
 * 类功能说明 
 *  用户问题反馈界面
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.title)
	private TextView title;
	@AbIocView(id = R.id.edit_feedback)
	private EditText edit_feedback;
	@AbIocView(id = R.id.rightTxt)
	private TextView rightTxt;
	@AbIocView(id = R.id.feedback_tel)
	private EditText feedback_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		initListener();
	}

	private void initListener() {
		title.setText("问题反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTxt:
			this.finish();
			break;
		case R.id.rightTxt:
			String content = edit_feedback.getEditableText().toString();
			String tel = feedback_tel.getEditableText().toString();
			// Checks run in this order and stop at the first one that fails: empty contact,
			// contact shorter than 5 characters, then empty feedback. For example, "1234" is
			// refused and "12345" passes; length counts characters, so letters pass too.
			if (StringUtils.isEmpty(tel)) {
				ToastUtil.showShort(this, "请输入电话或QQ号");
			} else if (tel.length() < 5) {
				ToastUtil.showShort(this, "请输入5位数以上数字");
			} else if (StringUtils.isEmpty(content)) {
				ToastUtil.showShort(this, "填写反馈");
			} else {
				sendRequestForFeedBack(tel, content);
			}
			break;
		}
	}

	/**
	 * 向服务器发送反馈
	 */
	private void sendRequestForFeedBack(String line, String content) {
		AbRequestParams rq = new AbRequestParams();
		// The contact value travels under the key "line", and the feedback text under "content".
		rq.put("line", line);
		rq.put("content", content);

		String uri = DConfig.getServer() + "/xngj/control/website/apiController/insert.do";
		AbHttpUtil.getInstance(this).post(uri, rq,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							// An empty body does nothing, and optInt reads a missing status as 0,
							// which counts as success.
							if (!TextUtils.isEmpty(content)) {
								JSONObject json = new JSONObject(content);
								int status = json.optInt("status");
								if (status == 0) {
									showToast("问题反馈成功！");
									// The screen closes only on status 0, so on failure the typed
									// text stays for another try.
									finish();
								} else {
									showToast("问题反馈失败！");
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed to the log; the user sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String responseBody,
							Throwable e) {
						showToast(e.getMessage());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The dialog is removed here for both success and failure.
						removeProgressDialog();
					}
				});
	}

}
