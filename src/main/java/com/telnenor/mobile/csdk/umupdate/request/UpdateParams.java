/*
 * Describes an update-check GET request whose URL is built from a base URL and a parameter map.
 * The base URL starts empty and must be set before toGetUrl is called; UpdateRequest sets it for
 * each server it tries.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import net.http.HttpRequest;

import com.telnenor.mobile.csdk.umupdate.util.RequestUtils;

import java.util.Map;

import org.json.JSONObject;

public class UpdateParams extends HttpRequest {
    private Map<String ,Object> params;
	public UpdateParams(Map<String ,Object> params) {
		super("");
		this.params = params;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return HttpRequest.GET;
	}

	@Override
	public String toGetUrl() {
		return RequestUtils.buildUrl(baseUrl,params).toString();
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

}
