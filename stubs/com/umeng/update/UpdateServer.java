// Stand-in for the vendor's update server: a small HTTP server on this machine's loopback that
// answers each request by its version_code, status 1 with the latest version and its download
// path when the sent code is lower, else status 0. Tests and runs start it and point
// UpdateConfig.baseUrls at getUrl().
package com.umeng.update;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServer {
	private final HttpServer server;

	public UpdateServer(final int latestCode, final String latestName, final String path) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String sent = Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("version_code");
				JSONObject reply = new JSONObject();
				try {
					if (sent != null && Integer.parseInt(sent) < latestCode) {
						reply.put("status", 1).put("version", latestName).put("path", path);
					} else {
						reply.put("status", 0);
					}
				} catch (Exception e) {
					exchange.sendResponseHeaders(400, -1);
					return;
				}
				byte[] body = reply.toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/update";
	}

	public void stop() {
		server.stop(0);
	}
}
