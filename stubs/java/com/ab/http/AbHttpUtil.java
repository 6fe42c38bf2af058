/* Stand-in for the UI library's (com.ab) HTTP client: real HTTP on a background thread, the listener's
 * callbacks on the main thread. A status that is not 2xx, or a failed connection, ends in onFailure. */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {
	private static final int TIMEOUT = 10000;
	private static AbHttpUtil mInstance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored in this stub, unlike the com.ab library, which keeps it to build its
	 * HTTP client.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AbHttpUtil();
		}
		return mInstance;
	}

	public void get(String url, AbHttpResponseListener listener) {
		request("GET", url, null, listener);
	}

	public void post(String url, AbHttpResponseListener listener) {
		request("POST", url, null, listener);
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
		request("POST", url, params, listener);
	}

	private void request(final String method, final String url, final AbRequestParams params,
			final AbHttpResponseListener listener) {
		listener.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.toForm().getBytes("UTF-8"));
						out.close();
					}
					final int status = conn.getResponseCode();
					final byte[] content = read(status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (status / 100 == 2) {
								listener.deliver(status, content);
							} else {
								listener.onFailure(status, new String(content, Charset.forName("UTF-8")),
										new IOException("HTTP " + status + " " + url));
							}
							listener.onFinish();
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(0, null, e);
							listener.onFinish();
						}
					});
				}
			}
		});
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return bytes.toByteArray();
	}
}
