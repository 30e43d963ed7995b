/*
 * Stand-in for xUtils' ResponseInfo (the library is not served by any registry): the answer
 * handed to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Only the result is carried, unlike xUtils, which also gives the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
