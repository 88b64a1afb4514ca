/*
 * Requests one page of the visited user's space data for FansInfomationActivity, off the UI
 * thread.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

@SuppressWarnings("unused")
class LoadFansTask extends AsyncTask<Void, Void, ArrayList<SearchThread>> {
	final FansInfomationActivity activity;

	LoadFansTask(FansInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<SearchThread> doInBackground(Void... params) {
		try {
			RequestParams requestParams = new RequestParams();
			// The page number comes from the activity's currentPage and the page size from
			// FansInfomationActivity.PAGE_SIZE. The screen width and height are sent along with
			// them.
			requestParams.put("page", Integer
					.toString(this.activity.currentPage));
			requestParams.put("pagesize", Integer
					.toString(FansInfomationActivity.PAGE_SIZE));
			requestParams.put("uid", this.activity.visitedUid);
			requestParams.add("mobile_width",
					String.valueOf(AppUtils.getScreenWidth(this.activity.context)));
			requestParams.add("mobile_height",
					String.valueOf(AppUtils.getScreenHeight(this.activity.context)));
			// Each run replaces the activity's cacheHelper with a new HttpRequester and registers
			// the activity as its listener.
			this.activity.cacheHelper = new HttpRequester(false);
			this.activity.cacheHelper.setListener(this.activity);
			this.activity.cacheHelper.post(
					"http://bbs.forum.example/apkapi/home.php?mod=spacecp&op=index",
					requestParams, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns null, so onPostExecute never receives a list. Any exception is only
		// printed.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<SearchThread> result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
