package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

/**
 * Starts the profile request for visitedUid. Results reach the activity through its listener
 * callback, not through onPostExecute, which always receives null.
 */
@SuppressWarnings("unused")
class LoadFansTask extends AsyncTask<Void, Void, ArrayList<SearchThread>> {
	final FansInfomationActivity activity;

	LoadFansTask(FansInfomationActivity paramFansInfomationActivity) {
		this.activity = paramFansInfomationActivity;
	}

	@Override
	protected ArrayList<SearchThread> doInBackground(Void... paramArrayOfVoid) {
		try {
			RequestParams localRequestParams = new RequestParams();
			localRequestParams.put("page", Integer
					.toString(this.activity.currentPage));
			localRequestParams.put("pagesize", Integer
					.toString(FansInfomationActivity.PAGE_SIZE));
			localRequestParams.put("uid", this.activity.visitedUid);
			localRequestParams.add("mobile_width",
					String.valueOf(AppUtils.getScreenWidth(this.activity.context)));
			localRequestParams.add("mobile_height",
					String.valueOf(AppUtils.getScreenHeight(this.activity.context)));
			// A new requester is made on every run and stored on the activity, so cacheHelper
			// always refers to the latest request.
			this.activity.cacheHelper = new HttpRequester(false);
			this.activity.cacheHelper.setListener(this.activity);
			this.activity.cacheHelper.post(
					"http://bbs.forum.example/apkapi/home.php?mod=spacecp&op=index",
					localRequestParams, Boolean.valueOf(true));
		} catch (Exception localException) {
			// Errors are only logged. The activity then gets no callback from this run.
			localException.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<SearchThread> paramArrayList) {
		super.onPostExecute(paramArrayList);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
