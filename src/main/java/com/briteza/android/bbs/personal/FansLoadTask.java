/*
 * Requests one page of fans for MyFansActivity off the main thread. The page number, the page size
 * and the target uid are read from the activity, and the request is posted to its listUrl through
 * a new HttpRequester that has the activity as its listener. doInBackground always returns null,
 * so onPostExecute always gets null and the server's answer reaches the activity only through that
 * listener.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

class FansLoadTask extends AsyncTask<Void, Void, ArrayList<SearchThread>> {
	final MyFansActivity activity;

	FansLoadTask(MyFansActivity activity_) {
		activity = activity_;
	}

	protected ArrayList<SearchThread> requestFans(final Void... params_) {
		// 获取列表
		RequestParams params = new RequestParams();
		params.put("page", Integer.toString(activity.currentPage));
		params.put("count", Integer.toString(MyFansActivity.pageSize));
		params.put("uid", activity.targetUid);
		try {
			// The requester is stored on the activity, replacing any earlier one; a failure while
			// building or posting is only printed and no result is delivered.
			activity.titleBar2 = new HttpRequester(false);
			activity.titleBar2.setListener(activity);
			activity.titleBar2.post(activity.listUrl, params, true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected ArrayList<SearchThread> doInBackground(Void... params_) {
		return requestFans(params_);
	}

	@Override
	protected void onPostExecute(ArrayList<SearchThread> result_) {
		super.onPostExecute(result_);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
