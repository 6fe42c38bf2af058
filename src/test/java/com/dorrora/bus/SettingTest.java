/*
 * Robolectric tests of the settings tab. Sharing runs the content callback and opens a chooser
 * with the share text, and rating opens the store page. Feedback validates its fields before
 * storing, and about shows its texts and logo and opens dial and web intents.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.dorrora.bus.activity.AboutActivity;
import com.dorrora.bus.activity.FeedBackActivity;
import com.dorrora.bus.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Settings tab: share, rate, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

	/**
	 * Reaches the settings tab by clicking view3 on MainActivity, the parent of the launched tab.
	 */
	private static Activity settings() throws Exception {
		MainActivity main = (MainActivity) launch().getParent();
		click(main, R.id.view3);
		return main.getCurrentActivity();
	}

	@Test
	public void shareRunsTheCustomizeCallbackThenTheChooserAndRateOpensTheStore() throws Exception {
		Activity settings = settings();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is captured only around the click and restored in finally, so the callback's
		// output can be read and later prints reach the console again.
		System.setOut(new PrintStream(out, true));
		try {
			click(settings, R.id.setShare);
		} finally {
			System.setOut(stdout);
		}
		assertEquals("111", out.toString().trim());
		Intent chooser = started(settings);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The expected text shows that app_name resolves to 公交查询, followed by SettingActivity's
		// suffix.
		assertEquals("公交查询：线路、站点、换乘一查便知。", send.getStringExtra(Intent.EXTRA_TEXT));

		click(settings, R.id.setRating);
		Intent rate = started(settings);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.dorrora.bus", rate.getDataString());
	}

	@Test
	public void feedbackChecksItsFieldsThenIsStored() throws Exception {
		Activity settings = settings();
		click(settings, R.id.setFeedBack);
		FeedBackActivity feedback = open(started(settings), FeedBackActivity.class);
		assertEquals("问题反馈", text(feedback, R.id.title));

		// Each press checks one rule in order: contact empty, contact under five digits, feedback
		// empty, and then a blank-only message that ends in failure.
		click(feedback, R.id.rightTxt);
		waitForToast("请输入电话或QQ号");
		type(feedback, R.id.feedback_tel, "1234");
		click(feedback, R.id.rightTxt);
		waitForToast("请输入5位数以上数字");
		type(feedback, R.id.feedback_tel, "12345");
		click(feedback, R.id.rightTxt);
		waitForToast("填写反馈");
		type(feedback, R.id.edit_feedback, " ");
		click(feedback, R.id.rightTxt);
		waitForToast("问题反馈失败！");

		// A real message succeeds and the screen finishes.
		type(feedback, R.id.edit_feedback, "站牌上的首班时间不对");
		click(feedback, R.id.rightTxt);
		waitForToast("问题反馈成功！");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutShowsTheRecordAndDialsAndOpensTheWebsite() throws Exception {
		Activity settings = settings();
		click(settings, R.id.setAboutUs);
		AboutActivity about = open(started(settings), AboutActivity.class);
		ImageView logo = about.findViewById(R.id.about_logo);
		// The logo arrives asynchronously, so the test waits for a drawable before checking its
		// 120-pixel intrinsic width.
		waitFor(() -> logo.getDrawable() != null);
		assertEquals("0971-12345678", text(about, R.id.about_tel));
		assertEquals("城市公交查询：线路、站点、换乘与周边站点。", text(about, R.id.about_info));
		assertEquals("© 2026 城市公交", text(about, R.id.about_copyright));
		assertEquals(120, logo.getDrawable().getIntrinsicWidth());

		// Tapping the phone text must start ACTION_DIAL with a tel: URI of the same number.
		click(about, R.id.about_tel);
		Intent dial = started(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0971-12345678", dial.getDataString());
		click(about, R.id.about_website);
		assertEquals("https://bus.example.com", started(about).getDataString());
	}
}
