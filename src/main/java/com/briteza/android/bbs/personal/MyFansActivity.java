/*
 * Shows a paged list of users for one of three list types named by the launch intent: followed
 * users, fans or visitors, each with its own request URL, title and empty-state text. onCreate
 * wires the list and footer, then calls showLoadingState, whose fetchFans starts a FansLoadTask.
 * onResult parses a response into FanProfile items, appends them to fans and posts a status code
 * to handler. showFans merges a page into fansData.friends, drives the adapter and decides whether
 * the end-of-list footer shows. currentPage, totalPages and canLoadMore are shared by pull to
 * refresh, load more and showFans to keep track of the next page and to hold off new loads while
 * one is pending.
 */
package com.briteza.android.bbs.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.TitleBarActivity;
import com.briteza.android.bbs.model.AtFriendList;
import com.briteza.android.bbs.model.FanProfile;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.HttpRequester;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ResponseListener;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends TitleBarActivity implements ResponseListener,
        XListViewListener {

    public AppState accountManager;
    /**
     * Appended to by every successful onResult and cleared only by onPullRefresh, so it
     * accumulates all pages parsed since the last refresh.
     */
    public ArrayList<FanProfile> fans = new ArrayList<FanProfile>();
    /**
     * Created in showFans when first needed; friends holds the merged list, pageTotal the page
     * last merged, and getPage the page total.
     */
    private AtFriendList fansData;
    /**
     * fetchFans cancels an unfinished task here before starting a new one.
     */
    private FansLoadTask fetchTask;
    private XListView listView;
    private FansListAdapter fansAdapter;
    private LinearLayout progressLayout;
    private LinearLayout failLayout;
    private LinearLayout noDataLayout;
    private GifView loadingGif;
    private TextView loadingText;
    private LinearLayout loadingFooter;
    private GifView gifView;
    private String refreshTime;
    /**
     * Time of the last accepted pull refresh in milliseconds; it is 0 until the first one.
     */
    private long lastRefreshTime;
    /**
     * Set false when a refresh or a page load starts and back to true in showFans, so onLoadMore
     * does nothing while a fetch is pending.
     */
    private boolean canLoadMore = true;
    HttpRequester titleBar2;

    /**
     * Default URL for followed users; onCreate replaces it according to the type extra.
     */
    String listUrl = com.briteza.android.bbs.utils.AppUtils.getBaseUrl() + "apkapi/home.php?mod=follow&op=followerlist";
    /**
     * "0" means followed users, "1" fans and "2" visitors, as set in onCreate; the value is passed
     * to the adapter.
     */
    private String listType = "0";
    String targetUid;
    /**
     * 1-based page number: onLoadMore raises it and onPullRefresh resets it to 1.
     */
    int currentPage = 1;
    private int totalPages = 1;
    static int pageSize = 10;
    /**
     * Replaced in onCreate by the myinfo extra, which yields false when the extra is absent.
     */
    private Boolean showMyInfo = true;

    final void showLoadingState() {
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        fetchFans();
    }

    /**
     * The footer has three states: loading (gif and text), hidden (hideLoadMore), and end of list
     * (text only, showNoMore).
     */
    private void showLoadMore() {

        loadingFooter.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(this.getString(R.string.coolyou_tip_loading));
    }

    private void hideLoadMore() {
        loadingFooter.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void showNoMore() {

        loadingFooter.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(this.getString(R.string.coolyou_xlistview_footer_endmore));

    }

    /**
     * Stops both list animations and stamps the header with the current time as the last refresh.
     */
    private void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = AppUtils.getCurrentTimeString();
        listView.setRefreshTime(refreshTime);

    }


    /**
     * Merges a fetched page into fansData.friends (emptied first for page 1) and skips usernames
     * already present. The check is O(n·m) across all loaded fans. The total page count comes from
     * the first item's count field, so a non-null list must not be empty and count must parse as an
     * integer. A null list only re-renders what is already loaded. Nothing is drawn if
     * fansData.friends is null.
     */
    public void showFans(ArrayList<FanProfile> fansList) {
        hideLoadingState();
        // Re-enables onLoadMore and the canLoadMore condition in onPullRefresh for the next
        // request.
        canLoadMore = true;
        if(fansData == null) {
            fansData = new AtFriendList();
        }
        if(fansData.friends != null){
            if(fansList != null) {
                // The count that onResult copies into every item is used as the page total.
                // Example: a count of 3 gives totalPages 3.
                totalPages = Integer.valueOf(fansList.get(0).count);
                fansData.setPage(totalPages);
                // A first page replaces the list, so a pull refresh drops the users loaded before
                // it.
                if(currentPage == 1) {
                    fansData.friends.clear();
                }
                // Usernames are checked for repeats only when the list already has entries; an
                // empty list takes the page as it is, including any repeats within that page.
                if(fansData.friends.size() > 0) {
                    for(int i = 0; i < fansList.size(); i++) {
                        boolean noRepeat = true;
                        for(int j = 0; j < fansData.friends.size(); j++) {
                            if(fansData.friends.get(j).userName.equals(fansList.get(i).userName)) {
                                noRepeat = false;
                            }
                        }
                        if(noRepeat) {
                            fansData.friends.add(fansList.get(i));
                        }
                    }
                }
                else {
                    fansData.friends.addAll(fansList);
                }
                // pageTotal records the page just merged and is read back into currentPage below;
                // with a null list, both fields are restored from fansData unchanged.
                fansData.pageTotal = currentPage;
            }
            totalPages = fansData.getPage();
            currentPage = fansData.pageTotal;
            if (fansAdapter == null) {
                fansAdapter = new FansListAdapter(this, fansData.friends, listType, showMyInfo);
                listView.setAdapter(fansAdapter);
            }
            else {
                fansAdapter.setFans(fansData.friends);
                fansAdapter.notifyDataSetChanged();
            }
            // Example: after page 1 of 3 the footer is left as it was; after page 3 of 3, or with
            // a single page, the end-of-list footer shows.
            if(totalPages > 1 && currentPage < totalPages) {
            }
            else {
                showNoMore();
            }
            stopListRefresh();
        }
    }
    /**
     * Parses the response on the listener callback and passes the outcome to the handler. 200
     * means a page was parsed, 201 means no data (result "0" or count 0), 203 means result "-1"
     * with a non-zero count, and 202 is sent from onError. data.user and data.count must be
     * present even for those error codes, or parsing stops in the catch and 202 is sent.
     */
    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String res = jsonObject.getString("result");
            JSONObject object=jsonObject.getJSONObject("data");
            JSONArray array = object.getJSONArray("user");
            int count = object.getInt("count");
            // The checks run in this order, so result "0" or count 0 wins over "-1": a reply with
            // result "-1" and count 0 sends 201, not 203.
            if (res.equals("0")) {
                AppUtils.sendMessageWhat(handler, 201);
            } else if (count == 0) {
                AppUtils.sendMessageWhat(handler, 201);
            } else if (res.equals("-1")) {
                AppUtils.sendMessageWhat(handler, 203);
            } else {
                // Each user needs all seven keys; a missing key throws, the catch sends 202, and
                // the users parsed before it stay in fans.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj=array.getJSONObject(i);
                    FanProfile fajp = new FanProfile();
                    fajp.uid = obj.getString("uid");
                    fajp.userName = obj.getString("username");
                    fajp.avatarUrl = obj.getString("avatar");
                    fajp.signature = obj.getString("sightml");
                    fajp.mutual = obj.getString("mutual");
                    fajp.vmutual = obj.getString("vmutual");
                    fajp.groupTitle = obj.getString("grouptitle");
                    // Every item carries the same total from data.count, and showFans reads it
                    // from the first item.
                    fajp.count = String.valueOf(count);
                    fans.add(fajp);
                }
                AppUtils.sendMessageWhat(handler, 200);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.sendMessageWhat(handler, 202);
        }
    }


    /**
     * Tapping the title also scrolls the list back to the first row.
     */
    @Override
    public void onTitleClick() {
        super.onTitleClick();
        listView.setSelection(0);
    }

    /**
     * With no network, the fail layout shows and nothing is fetched. Otherwise an earlier task
     * that is not yet cancelled is cancelled and dropped, so a new request replaces a pending one
     * instead of running beside it.
     */
    public void fetchFans() {
        if (!accountManager.isNetworkAvailable()) {
            showFailState();
            return;
        }
        if ((fetchTask != null) && (!fetchTask.isCancelled())) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
        fetchTask = new FansLoadTask(this);
        fetchTask.execute();
    }

    /**
     * A refresh restarts from page 1: it clears fans, resets currentPage, starts a fetch and
     * blocks further loads until showFans. It needs network and either no pending fetch or more
     * than one known page; the time check only asks for one millisecond since the last accepted
     * pull. Otherwise the end-of-list footer shows, the header stops, and a toast reports a
     * missing connection.
     */
    @Override
    public void onPullRefresh() {
        hideLoadMore();
        boolean networkAvailable = accountManager.isNetworkAvailable();
        if (((canLoadMore) || (totalPages > 1)) && networkAvailable && (System.currentTimeMillis() - lastRefreshTime > 0)) {
            lastRefreshTime = System.currentTimeMillis();
            if (fans != null) {
                fans.clear();
            }
            currentPage = 1;
            fetchFans();
            canLoadMore = false;
            listView.refreshHeader();
        } else {
            showNoMore();
            stopListRefresh();
            if (!networkAvailable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        }
    }

    /**
     * Loads the next page only while pages remain, the network is up and no refresh or page load
     * is pending.
     * currentPage is raised before the fetch so the task requests the new page.
     */
    @Override
    public void onLoadMore() {
        boolean networkAvailable = accountManager.isNetworkAvailable();
        // Example: page 1 of 3 passes and moves on to page 2; at page 3 of 3, or with one page in
        // total, the list only stops its animations.
        if ((currentPage >= totalPages) || (totalPages == 1) || !networkAvailable) {
            stopListRefresh();
            if (!networkAvailable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        } else {
            // While a fetch is pending, canLoadMore is false and this call does nothing, leaving
            // the footer as it was.
            if (canLoadMore) {
                showLoadMore();
                currentPage++;
                fetchFans();
                // showFans allows the next load again, so a second stop at the end waits for this
                // page.
                canLoadMore = false;
            }
        }
    }

    /**
     * A request failure reaches the handler with the same code 202 as a parse failure.
     */
    @Override
    public void onError() {
        AppUtils.sendMessageWhat(handler, 202);
    }

    /**
     * Receives the status codes posted by onResult and onError.
     */
    private Handler handler = new MyFansHandler(this);

    /**
     * Leaves noDataLayout as it is; among these methods only showLoadingState hides it again.
     */
    public void hideLoadingState() {
        progressLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
    }
    public void showFailState() {
        progressLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }
    public void showNoDataState() {
        progressLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private TextView noDataTip;
    /**
     * The type extra picks the list type, URL, title and empty-state text. An unknown type keeps
     * listType "0" and the followed-users URL but sets no title or empty text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolyou_activity_myfans);
        super.initTitleBar();
        noDataTip = (TextView) findViewById(R.id.reloading_nodata_tip);
        Intent intent = getIntent();
        if(intent != null) {
            String ftype = intent.getStringExtra("type");
            targetUid = intent.getStringExtra("uid");
            showMyInfo = intent.getBooleanExtra("myinfo", false);
            if(ftype.equals("myguanzhu")) {
                listType = "0";
                this.listUrl = AppUtils.getBaseUrl() + "apkapi/home.php?mod=follow&op=followerlist";
                this.titleBar.setTitleText(this.getResources().getString(R.string.coolyou_guanzhu));
                noDataTip.setText(R.string.coolyou_no_friend);
            }
            if(ftype.equals("myfans")) {
                listType = "1";
                this.listUrl = AppUtils.getBaseUrl() + "apkapi/home.php?mod=follow&op=fanslist";
                this.titleBar.setTitleText(this.getResources().getString(R.string.coolyou_fans));
                noDataTip.setText(R.string.coolyou_no_fans);
            }
            if(ftype.equals("myvisitor")) {
                listType = "2";
                this.listUrl = AppUtils.getBaseUrl() + "apkapi/home.php?mod=spacecp&op=visitors";
                this.titleBar.setTitleText(this.getResources().getString(R.string.coolyou_visitor));
                noDataTip.setText(R.string.coolyou_no_visitor);
            }
        }

        accountManager = AppState.getInstance();
        gifView = (GifView) findViewById(R.id.gif);
        gifView.setMovieResource(R.raw.test);
        listView = (XListView) findViewById(R.id.myfans_list);
        // Built-in pull-up loading is off; a MyFansScrollListener is attached to the list instead.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new MyFansScrollListener(this));

        LayoutInflater inflater = getLayoutInflater();
        loadingFooter = (LinearLayout) inflater.inflate(R.layout.coolyou_loadingdataview, null);
        loadingGif = (GifView) loadingFooter.findViewById(R.id.loading_datamore);
        loadingGif.setMovieResource(R.raw.coolyou_loading);
        loadingText = (TextView) loadingFooter.findViewById(R.id.loading_text);
        progressLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
        failLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
        noDataLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_nodata);
        noDataLayout.setOnClickListener(new MyFansRefreshListener(this));
        failLayout.setOnClickListener(new MyFansRefreshListener(this));
        listView.addFooterView(loadingFooter);

        // Starts the first fetch only after every view it touches has been looked up.
        showLoadingState();
    }
}
