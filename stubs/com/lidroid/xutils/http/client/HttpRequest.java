/*
 * Stand-in for xUtils' HttpRequest (the library is not served by any registry): holds the request
 * methods that HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET exists here, unlike xUtils, which also has POST, PUT, DELETE and others.
		 */
		GET
	}
}
