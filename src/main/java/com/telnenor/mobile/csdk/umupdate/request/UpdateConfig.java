package com.telnenor.mobile.csdk.umupdate.request;

/**
 * Static, so the addresses are shared by the whole process.
 */
public class UpdateConfig {
	/**
	 * The update service's addresses, tried in this order by UpdateRequest. None is built in: a
	 * run or test points them at the update server it uses.
	 */
	public static String[] baseUrls = new String[0];
}
