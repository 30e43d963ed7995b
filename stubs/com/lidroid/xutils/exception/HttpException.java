/*
 * Stand-in for xUtils' HttpException (the library is not served by any registry): the failure
 * handed to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept, unlike xUtils, whose HttpException also carries an exception code.
	 */
	public HttpException(String message) {
		super(message);
	}
}
