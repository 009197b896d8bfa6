package com.telnenor.mobile.csdk.umupdate.request;

import net.http.HttpClient;

import com.telnenor.mobile.csdk.umupdate.util.RequestUtils;

public class UpdateRequest extends HttpClient {

	public UpdateResponse fetch(UpdateParams mUpdateParams) {
		UpdateResponse mCpmResponse = null;
		// try each base URL until one returns a response
		for (int i = 0; i < UpdateConfig.baseUrls.length; i++) {
			mUpdateParams.setBaseUrl(UpdateConfig.baseUrls[i]);
			mCpmResponse = setHeader(RequestUtils.buildHeaders()).execute(mUpdateParams,
					UpdateResponse.class);
			if (mCpmResponse == null || mCpmResponse.json == null) {
                continue;
			} else {
                break;
			}
		}
		return mCpmResponse;
	}
}
