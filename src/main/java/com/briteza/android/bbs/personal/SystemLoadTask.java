/*
 * Background task that asks for one page of system notices, ten per page at the fragment's current
 * page, with the fragment as listener for the reply. The task's own result is always null.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.utils.HttpRequester;

class SystemLoadTask extends AsyncTask<Void, Integer, Void> {
	SystemLoadTask(SystemNoticeFragment systemNoticeFragment) {
		this.owner = systemNoticeFragment;
	}
	final SystemNoticeFragment owner;

	@Override
	protected Void doInBackground(Void... params) {
		return fetchSystemNotice(params);
	}

	protected Void fetchSystemNotice(Void... params) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("category", "system");
		// owner.page is read when the task runs, so the increment onLoadMore makes before loadData
		// is the page requested.
		requestParams.put("page", Integer.toString(owner.page));
		requestParams.put("count", Integer.toString(10));
		HttpRequester request = new HttpRequester(false);
		request.setListener(owner);
		request.post("http://forum.example/apkapi/get_notice.php", requestParams, true);
		return null;
	}

}
