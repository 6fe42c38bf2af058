/*
 * Robolectric tests of the tabbed start screen. The radio buttons view1 to view3 switch
 * MainActivity's current activity among the home, map and setting tabs. The back key must be
 * pressed twice before the hosting activity finishes.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.view.KeyEvent;

import com.dorrora.bus.activity.HomeActivity;
import com.dorrora.bus.activity.MainActivity;
import com.dorrora.bus.activity.MapActivity;
import com.dorrora.bus.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTest {

	@Test
	public void radioButtonsSwitchTheThreeTabs() throws Exception {
		Activity home = launch();
		// The launched tab must report the MainActivity that hosts it as its parent, or this cast
		// fails.
		MainActivity main = (MainActivity) home.getParent();
		assertTrue(home instanceof HomeActivity);
		assertEquals("线路查询", text(home, R.id.title));

		click(main, R.id.view2);
		Activity map = main.getCurrentActivity();
		assertTrue(map instanceof MapActivity);
		assertEquals("周边站点", text(map, R.id.title));

		click(main, R.id.view3);
		assertTrue(main.getCurrentActivity() instanceof SettingActivity);
		click(main, R.id.view1);
		// The same instance comes back, so returning to the first tab does not create a new
		// HomeActivity.
		assertEquals(home, main.getCurrentActivity());
	}

	@Test
	public void secondBackPressClosesTheApp() throws Exception {
		Activity home = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the toast and leaves the host running; the second finishes
		// the host, which the test reads through the tab's parent.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.getParent().isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.getParent().isFinishing());
	}
}
