/* Stand-in for the UI library's (com.ab) activity base: fills the @AbIocView fields when the content view
 * is set, and shows toasts and a progress dialog. */
package com.ab.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;

public class AbActivity extends Activity {
	private ProgressDialog mProgressDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Class<?> c = getClass(); c != AbActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc != null) {
					field.setAccessible(true);
					try {
						field.set(this, findViewById(ioc.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.show();
	}

	public void removeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
