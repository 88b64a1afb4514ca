/*
 * Requests one page of the block's thread list on a background thread. The request is built from
 * the activity's page index, the page size, the block type and id, the sort mode and the banner
 * block id. BlockListLoader gets the activity's handler, while requestList returns null in every
 * case. So onPostExecute passes null up, and no list arrives through the task's result.
 */
package com.briteza.android.bbs.sector;

import android.os.AsyncTask;
import android.util.Log;

import com.briteza.android.bbs.model.ForumInfo;

import java.util.ArrayList;

class SubBlockLoadTask extends AsyncTask<Void, Void, ArrayList<ForumInfo>> {
    final SubBlockActivity activity;

    SubBlockLoadTask(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    protected ArrayList<ForumInfo> requestList(final Void avoid[]) {
        try {
            final BlockListLoader blocklistloader = new BlockListLoader(activity, activity.handler, false);
            Log.d(SubBlockActivity.TAG, (new StringBuilder("REQUEST_PAGE:")).append(activity.pageIndex).append(",REQUEST_PAGE_SIZE:").append(SubBlockActivity.PAGE_SIZE).append(" ,mSortID:").append(activity.blockType).append(" ,mBlockID:").append(activity.blockId).toString());
            final String s = SubBlockActivity.BLOCK_LIST_URL;
            final String s1 = SubBlockActivity.THREAD_LIST_ACTION;
            // These values are read when the task runs on the background thread, not when it was
            // constructed, so they reflect the activity's state at that moment.
            final int pageIndex = activity.pageIndex;
            final int PAGE_SIZE = SubBlockActivity.PAGE_SIZE;
            final String blockType = activity.blockType;
            final String blockId = activity.blockId;
            final String sortMode = activity.getSortMode();
            final String bannerBlockId = activity.bannerBlockId;
            blocklistloader.requestBlockList(s, s1, pageIndex, PAGE_SIZE, blockType, blockId, sortMode, bannerBlockId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void deliverList(final ArrayList<ForumInfo> arraylist) {
        super.onPostExecute(arraylist);
    }

    @Override
    protected ArrayList<ForumInfo> doInBackground(final Void... params) {
        return requestList(params);
    }

    @Override
    protected void onPostExecute(final ArrayList<ForumInfo> result) {
        deliverList(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
