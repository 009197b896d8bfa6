// Stand-in for the update SDK's HTTP response base, which no registry serves: subclasses read the
// parsed body, null when the request failed.
package net.http;

import org.json.JSONObject;

public class HttpResponse {

	public HttpResponse(JSONObject json) {
	}
}
