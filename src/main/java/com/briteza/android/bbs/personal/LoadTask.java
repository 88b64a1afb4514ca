/*
 * Background task that starts one page request for the list fragment: it builds the parameters
 * from the fragment's current type and page, registers the fragment as the response listener and
 * posts to its URL. The threads reach the fragment through its onResult and onError callbacks, not
 * through this task's result, which is always null.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

class LoadTask extends AsyncTask<Void, Integer, ArrayList<SearchThread>> {

	
	final MessageListFragment owner;
	LoadTask(MessageListFragment messageListFragment) {
		this.owner = messageListFragment;
	}
	
	@Override
	protected ArrayList<SearchThread> doInBackground(Void... args) {
		return fetchList(args);
	}

	@Override
	protected void onPostExecute(ArrayList<SearchThread> items) {
		showResult(items);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected ArrayList<SearchThread> fetchList(Void... params) {
		RequestParams requestParams = owner.buildParams();
		try {
			owner.httpRequest = new HttpRequester(false);
			owner.httpRequest.setListener(owner);
			owner.httpRequest.post(owner.noticeUrl, requestParams, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;// no use right now
	}

	protected void showResult(ArrayList<SearchThread> items) {
		super.onPostExecute(items);
	}
}
