/* Stand-in for the UI library's (com.ab) HTTP listener base: every callback runs on the main thread. */
package com.ab.http;

public abstract class AbHttpResponseListener {

	public void onStart() {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onFinish() {
	}

	/** hands a 2xx answer's body to the subclass's onSuccess */
	abstract void deliver(int statusCode, byte[] content);
}
