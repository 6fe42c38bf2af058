/*
 * Shared base for the Robolectric tests. It starts one BusServer for the whole run and points the
 * bus.server property at it, then launches the app the way the launcher would. It also offers
 * helpers that wait for asynchronous answers, follow started activities and touch views by id.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.BusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, the launched app, and waiting for answers. */
public abstract class AppTest {
	private static BusServer server;

	static void startServer() throws Exception {
		if (server == null) {
			// The server is created once and reused across tests, while the property is set on
			// every call because tests change it.
			server = new BusServer(0);
		}
		System.setProperty("bus.server", server.getUrl());
	}

	/** launches the manifest's launcher activity and returns its open tab's activity */
	static Activity launch() throws Exception {
		startServer();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dorrora.bus");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The launcher is an ActivityGroup, and the tests work with the activity of its current
		// tab.
		return ((ActivityGroup) Robolectric.buildActivity(launcher, intent).setup().get()).getCurrentActivity();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 5 ms for up to 10 s and idles the main looper each round, so posted
		// callbacks such as answers to requests can run.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** waits for the activity to start another and returns that intent */
	static Intent started(Activity activity) throws InterruptedException {
		Intent[] intent = new Intent[1];
		// The one-element array lets the lambda hand the found intent back out.
		waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}

	static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
