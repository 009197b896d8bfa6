/*
 * Builds request parts for the update service: a URL with query parameters added and headers
 * asking for a JSON response.
 */
package com.telnenor.mobile.csdk.umupdate.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

	/** The base URL with each param URL-encoded into its query. */
	public static String buildUrl(String baseUrl, Map<String, Object> params) {
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Each value goes through String.valueOf and is URL-encoded by appendQueryParameter;
			// any query already in baseUrl is kept and the new pairs follow it.
			builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
		}
		return builder.build().toString();
	}

	public static Map<String, String> buildHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		return headers;
	}
}
