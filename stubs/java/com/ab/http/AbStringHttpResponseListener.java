/* Stand-in for the UI library's (com.ab) listener that takes the answer as UTF-8 text. */
package com.ab.http;

import java.nio.charset.Charset;

public class AbStringHttpResponseListener extends AbHttpResponseListener {

	public void onSuccess(int statusCode, String content) {
	}

	@Override
	void deliver(int statusCode, byte[] content) {
		onSuccess(statusCode, new String(content, Charset.forName("UTF-8")));
	}
}
