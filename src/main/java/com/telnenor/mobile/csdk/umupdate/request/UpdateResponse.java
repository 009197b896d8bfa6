/*
 * Wraps the update server's JSON reply and keeps both the object and its integer "status" field. A
 * null body, or a status that is missing or not an integer, is logged and leaves status at 0.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import net.http.HttpResponse;

import com.telnenor.mobile.csdk.umupdate.util.UpdateLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponse extends HttpResponse {

	public int status;
	public JSONObject json;

	public UpdateResponse(JSONObject json) {
		super(json);
		this.json = json;
		parseStatus(json);
	}

	private void parseStatus(JSONObject json) {
		if (json == null) {
			UpdateLog.logError("failed requesting");
			return;
		}
		try {
			status = json.getInt("status");
		} catch (JSONException e) {
			UpdateLog.logException("Parse json error", e);
		}
	}
}
