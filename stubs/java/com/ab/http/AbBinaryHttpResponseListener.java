/* Stand-in for the UI library's (com.ab) listener that takes the answer as bytes. */
package com.ab.http;

public class AbBinaryHttpResponseListener extends AbHttpResponseListener {

	public void onSuccess(int statusCode, byte[] content) {
	}

	@Override
	void deliver(int statusCode, byte[] content) {
		onSuccess(statusCode, content);
	}
}
