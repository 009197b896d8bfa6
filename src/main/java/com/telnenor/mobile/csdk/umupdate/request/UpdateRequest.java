/*
 * Fetches the update response by trying each configured base URL in turn with the shared headers.
 * It stops at the first response that carries a JSON body.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import net.http.HttpClient;

import com.telnenor.mobile.csdk.umupdate.util.RequestUtils;

public class UpdateRequest extends HttpClient {

	public UpdateResponse fetch(UpdateParams mUpdateParams) {
		UpdateResponse mUpdateResponse = null;
		// try each base URL until one returns a response
		for (int i = 0; i < UpdateConfig.baseUrls.length; i++) {
			mUpdateParams.setBaseUrl(UpdateConfig.baseUrls[i]);
			mUpdateResponse = setHeader(RequestUtils.buildHeaders()).execute(mUpdateParams,
					UpdateResponse.class);
			// If every URL fails, the last attempt's result is returned, which may be null or hold
			// a null json. With no base URLs at all, the result is null.
			if (mUpdateResponse == null || mUpdateResponse.json == null) {
                continue;
			} else {
                break;
			}
		}
		return mUpdateResponse;
	}
}
