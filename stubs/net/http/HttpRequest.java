// Stand-in for the update SDK's HTTP request base, which no registry serves.
package net.http;

import org.json.JSONObject;

public abstract class HttpRequest {
	public static final String GET = "GET";

	protected String baseUrl;

	public HttpRequest(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public abstract JSONObject toJson();

	public abstract String getHttpMethod();

	public abstract String toGetUrl();

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
