/*
 * Not a test but a launcher: it starts the test server and the app under Robolectric. It then
 * prints the server address, the host activity and tab, and a walk of the visible view tree.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.dorrora.bus.config.DConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command, not one of the tests: starts the stand-in server and the manifest's
 * launcher activity under Robolectric, and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Activity home = launch();
		System.out.println("stand-in server: " + DConfig.getServer());
		System.out.println("first screen of " + home.getParent().getClass().getSimpleName() + ", tab "
				+ home.getClass().getSimpleName() + ":");
		// Printing starts at the host window's decor view so the tab bar is included, and ids are
		// resolved through the tab activity's resources.
		print(home.getParent().getWindow().getDecorView(), home);
	}

	private static void print(View view, Activity activity) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view.getId() > 0x7f000000 || view instanceof TextView) {
			String line = "  " + view.getClass().getSimpleName();
			if (view.getId() > 0x7f000000) {
				line += " " + activity.getResources().getResourceEntryName(view.getId());
			}
			if (view instanceof Checkable) {
				line += ((Checkable) view).isChecked() ? " [x]" : " [ ]";
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				// A TextView shows its text in quotes, or its hint in parentheses when the text is
				// empty, or nothing.
				line += text.length() > 0 ? " \"" + text.getText() + "\"" : text.getHint() != null ? " (" + text.getHint() + ")" : "";
			}
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), activity);
			}
		}
	}
}
