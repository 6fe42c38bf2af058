/*
 * Robolectric shadows that let tab activities run inside the framework's own TabActivity,
 * ActivityGroup and TabHost code. ParentActivity gives every Activity a getParent that also finds
 * the parent the framework attached, and a finish that passes up to that parent. Tab and Group
 * give TabActivity and ActivityGroup the same behaviour. Host and Spec have no @Implementation
 * methods, so the real TabHost and TabSpec code runs. Sandbox answers false to the SDK sandbox
 * check on API 34 and up.
 */
package com.dorrora.bus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE;

/** Robolectric's own TabActivity shadows only record tabs: these let the framework's code create the tabs' activities. */
public class TabShadows {

	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		@Override
		public Activity getParent() {
			// Robolectric's own parent is tried first; when there is none, the mParent field is
			// read instead, which the framework's Activity.attach sets for an activity started
			// inside a group.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
		}

		/** as the framework does, a tab's activity that finishes asks its parent to finish */
		@Implementation
		@Override
		protected void finish() {
			Activity parent = getParent();
			if (parent != null) {
				// By Activity's default, finishFromChild finishes the parent, and that finish is
				// this shadow again, so the request climbs to the topmost activity, the only one
				// that calls super.finish.
				parent.finishFromChild(real);
			} else {
				super.finish();
			}
		}
	}

	@Implements(TabActivity.class)
	public static class Tab extends ParentActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ParentActivity {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false,
			minSdk = UPSIDE_DOWN_CAKE)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is treated as not starting an SDK sandbox activity, and minSdk keeps
			// this shadow off older API levels.
			return false;
		}
	}
}
