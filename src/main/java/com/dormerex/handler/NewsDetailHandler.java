/*
 * Parses the reply as one NewsEntity and hands it to the activity's loadData; invalid JSON reaches
 * onError through the base handler's catch.
 */
package com.dormerex.handler;

import com.dormerex.activity.NewsDetailActivity;
import com.dormerex.entity.NewsEntity;
import com.google.gson.Gson;

public class NewsDetailHandler extends BaseHttpHandler<NewsDetailActivity> {

	public NewsDetailHandler(NewsDetailActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}
	@Override
	public void onSucceed(String jsonStr) {
		super.onSucceed(jsonStr);

		Gson gson = new Gson();

		NewsEntity data = gson.fromJson(jsonStr,NewsEntity.class);
		activity.loadData(data);
	}

}
