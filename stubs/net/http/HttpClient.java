// Stand-in for the update SDK's HTTP client, which no registry serves: a real GET over
// HttpURLConnection whose JSON body builds the response; any failure gives it a null body.
package net.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	private Map<String, String> headers = new HashMap<String, String>();

	public HttpClient setHeader(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public <T extends HttpResponse> T execute(HttpRequest request, Class<T> responseClass) {
		JSONObject json = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.toGetUrl()).openConnection();
			conn.setRequestMethod(request.getHttpMethod());
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				json = new JSONObject(body.toString("UTF-8"));
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			json = null;
		}
		try {
			return responseClass.getConstructor(JSONObject.class).newInstance(json);
		} catch (Exception e) {
			return null;
		}
	}
}
