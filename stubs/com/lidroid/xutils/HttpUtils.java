/*
 * Stand-in for xUtils' HttpUtils (the library is not served by any registry): a small working
 * replacement. send() makes the request on a worker thread and calls the callback, when there is
 * one, on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Unlike xUtils, send returns no handler, so a request cannot be cancelled, and onLoading is
	 * never called while the body downloads.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<T> callBack) {
		if (callBack != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		new Thread() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method.name());
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					int code = connection.getResponseCode();
					if (code >= 300) {
						error = new HttpException(code + " " + connection.getResponseMessage());
					} else {
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
						in.close();
						body = out.toString("UTF-8");
					}
					connection.disconnect();
				} catch (Exception e) {
					error = new HttpException(e.toString());
				}
				if (callBack == null) {
					return;
				}
				final String result = body;
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure != null) {
							callBack.onFailure(failure, failure.getMessage());
						} else {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						}
					}
				});
			}
		}.start();
	}
}
