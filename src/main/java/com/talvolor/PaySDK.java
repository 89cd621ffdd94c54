/*
 * Holds the activity and a per-channel table of pay-point codes, and looks up one code string for
 * a pay point.
 */
package com.talvolor;

import android.app.Activity;

import org.json.JSONObject;

public class PaySDK {

	public Activity mContext;
	private JSONObject payCodes;

	// payCodes: {"<channel>": {"<posinfo>": "<code>:<tradeno>"}}
	public PaySDK(Activity context, JSONObject payCodes) {
		mContext = context;
		this.payCodes = payCodes;
	}

	public String getPayCode(String posinfo, String channel) {
		JSONObject codes = payCodes.optJSONObject(channel);
		// Gives null when the channel or the pay point is missing; the "code:tradeno" value comes
		// back unsplit.
		return codes == null ? null : codes.optString(posinfo, null);
	}
}
