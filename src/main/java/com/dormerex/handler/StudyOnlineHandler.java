/*
 * Parses the reply as a JSON array of StudyEntity and passes the list to the education activity's
 * loadData.
 */
package com.dormerex.handler;

import com.dormerex.activity.EducationActivity;
import com.dormerex.entity.StudyEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StudyOnlineHandler extends BaseHttpHandler<EducationActivity> {

	public StudyOnlineHandler(EducationActivity activity, String waitingMsg) {
		super(activity, waitingMsg);
	}

	@Override
	public void onSucceed(String jsonStr) {
		super.onSucceed(jsonStr);

		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
		// builds StudyEntity objects.
		ArrayList<StudyEntity> data = gson.fromJson(jsonStr,new TypeToken<ArrayList<StudyEntity>>() {}.getType());
		activity.loadData(data);
	}

}
