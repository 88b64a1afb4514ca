/*
 * Issues the fragment's pending letter request off the UI thread and picks list, delete or
 * mark-status from requestType. Replies reach the fragment as the HttpRequester listener, not
 * through this task's result. That result is always null, so the post-execute step has nothing to
 * deliver.
 */
package com.briteza.android.bbs.letter;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

class LetterLoadTask2 extends AsyncTask<Void, Void, ArrayList<LetterItem>>
{

    final LetterListFragment fragment;
    
    LetterLoadTask2(LetterListFragment fraglist)
    {
        super();
        
        fragment = fraglist;
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected ArrayList<LetterItem> sendRequest(Void... params) {
        RequestParams requestParams = new RequestParams();
        // Type stays 0 for any other requestType, and then no request is made at all.
        int type = 0;
        if (fragment.requestType.equals("privatemsg") || fragment.requestType.equals("loadmore")|| fragment.requestType.equals("refresh")) {
            type = 1;
        } else if (fragment.requestType.equals("delete")) {
            type = 2;
        } else if (fragment.requestType.equals("unread")) {
            type = 3;
        }
        try {
            switch (type) {
                case 1:
                    HttpRequester requester = new HttpRequester(false);
                    requester.setListener(fragment);
                    // The page comes from the fragment's currentPage, so with currentPage 3 the
                    // query ends in page=3. The fragment must set currentPage before executing
                    // this task.
                    requester.post("http://forum.example/apkapi/space_pm_apk.php?op=privatemsg&page="+String.valueOf(fragment.currentPage), requestParams, true);
                    break;
                case 2:
                    final ArrayList<String> deluid = new ArrayList<String>();
                    // Collects the commUserId of each conversation picked for deletion, so the
                    // fragment's selection must be filled before the task runs.
                    for (int i = 0; i < fragment.selectedForDelete.size(); i++) {
                        deluid.add(fragment.selectedForDelete.get(i).commUserId);
                    }
                    RequestParams requestParams2 = new RequestParams();
                    requestParams2.put("deluid", deluid);
                    HttpRequester requester2 = new HttpRequester(false);
                    requester2.setListener(fragment);
                    requester2.post("http://forum.example/apkapi/space_pm_apk.php?op=delete", requestParams2, true);
                    break;
                case 3:
                    final ArrayList<String> toUid = new ArrayList<String>();
                    // Does the same collection for the conversations in the fragment's unread
                    // selection.
                    for (int i = 0; i < fragment.selectedForUnread.size(); i++) {
                        toUid.add(fragment.selectedForUnread.get(i).commUserId);
                    }
                    RequestParams requestParams3 = new RequestParams();
                    requestParams3.put("deluid", toUid);
                    HttpRequester requester3 = new HttpRequester(false);
                    requester3.setListener(fragment);
                    requester3.post("http://forum.example/apkapi/space_pm_apk.php?op=setpmstatus", requestParams3, true);
                    break;


            }
        } catch (Exception e) {
            // Any failure while building or posting the request is only printed, and the task
            // still finishes with null.
            e.printStackTrace();
        }
        return null;
    }

    protected void deliverResult(ArrayList<LetterItem> result)
    {
        // AsyncTask's own onPostExecute does nothing, so this step has no visible effect.
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList<LetterItem> doInBackground(Void... params)
    {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(ArrayList<LetterItem> result)
    {
        deliverResult(result);
    }
}
