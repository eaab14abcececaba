/*
 * Reports the outcome of a booking request as a toast: after the base handling, a non-empty reply
 * is read as JSON and its result string chooses the message.
 */
package com.dormerex.handler;

import android.widget.Toast;

import com.dormerex.activity.FanFuEducationBaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FanFuEducationBaseHandler extends
		BaseHttpHandler<FanFuEducationBaseActivity> {

	public FanFuEducationBaseHandler(FanFuEducationBaseActivity activity,
			String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSucceed(String jsonStr) {
		super.onSucceed(jsonStr);
		if(StringUtils.isNotEmpty(jsonStr)){
			try {
				JSONObject result = new JSONObject(jsonStr);
				String isSuccess = result.getString("result");
				// Only exactly "True" or "true" counts as success.
				if(isSuccess.equals("True") || isSuccess.equals("true")){
					Toast.makeText(activity, "预约成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "预约失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A missing result field also throws JSONException and ends in the base error
				// toast.
				onError(e);
			}
		}
	}

}
