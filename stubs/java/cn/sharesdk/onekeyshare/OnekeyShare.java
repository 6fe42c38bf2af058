/* Stand-in for the share SDK's one-key share (a sharing service, not rebuilt here): it has no grid of
 * platforms; show() hands the content to the customize callback and then to the system's share sheet. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			callback.onShare(new Platform(ShareSDK.SYSTEM), params);
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
				.putExtra(Intent.EXTRA_TEXT, params.getText());
		context.startActivity(Intent.createChooser(send, params.getTitle()));
	}
}
