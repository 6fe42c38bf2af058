package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// the platform id is looked up but the share content is left unchanged
		ShareSDK.platformNameToId(platform.getName());
		// Writes the same fixed text to standard output on every share callback.
		System.out.println("111");
	}

}
