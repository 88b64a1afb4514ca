package com.briteza.android.bbs.letter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseFragment2;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ResponseListener;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LetterListFragment extends BaseFragment2 implements ResponseListener, XListViewListener {


    private LetterListModel model = new LetterListModel();
    ArrayList<LetterItem> fetchedItems = new ArrayList<LetterItem>();
    int currentPage = 1;
    private boolean canLoadMore = true;


    private Activity activity;
    private LinearLayout loadMoreFooter;

    private TextView loadingText;

    private XListView listView;

    private LinearLayout progressView;
    private LinearLayout noDataView;
    private LinearLayout failView;


    private LetterAdapter2 adapter;

    private String refreshTimeText;
    private long lastRefreshMillis;

    private LetterLoadTask2 loadTask;
    private GifView loadMoreGif;
    private GifView loadingGif;

    public AppState network;

    private boolean selectAll = false;
    private boolean keepSelection = false;


    ArrayList<LetterItem> selectedForDelete = new ArrayList<LetterItem>();
    ArrayList<LetterItem> selectedForUnread = new ArrayList<LetterItem>();


    public static LetterListFragment newInstance(String fragType) {

        LetterListFragment f = new LetterListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("FRAGMEN_TYPE", fragType);
        f.setArguments(bundle);
        return f;
    }

    private void hideFooter() {
        loadMoreFooter.setVisibility(View.GONE);
    }

    private void hideFooterViews() {
        loadMoreFooter.setVisibility(View.GONE);
        loadMoreGif.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTimeText = AppUtils.getCurrentTimeString();
        listView.setRefreshTime(refreshTimeText);
    }

    private void showLoading() {
        loadMoreFooter.setVisibility(View.VISIBLE);
        loadMoreGif.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.coolyou_tip_loading));
    }

    private int totalPages = 1;
    int pageTotal = 1;

    String requestType = "";
    int errorCode = 1;

    private Handler handler = new LetterHandler2(this);

    public void handleDeleteResult(int res) {
        disableOption();
        progressView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        if (res == 1) {
            if (selectedForDelete.size() > 0) {
                for (int i = 0; i < selectedForDelete.size(); i++) {
                    model.items.remove(selectedForDelete.get(i));
                }
            }
            if (model.items.size() > 0) {
                listView.invalidateViews();
            }
            else if (model.items.size() == 0) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                requestType = "privatemsg";
                fetchedItems.clear();
                currentPage = 1;
            }
            Toast.makeText(activity, getResources().getString(R.string.coolyou_letterdeletesuccess), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(activity, getResources().getString(R.string.coolyou_letterdeletefailure), Toast.LENGTH_SHORT).show();
        }
        if (selectedForDelete != null) {
            selectedForDelete.clear();
        }

    }

    public void handleListResult(ArrayList<LetterItem> tmpItems, int totalPage, int res) {
        if (res == 1) {
            ArrayList<LetterItem> savedList = new ArrayList<LetterItem>();
            savedList.addAll(model.items);
            progressView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            canLoadMore = true;

            if (requestType.equals("refresh")) {
                model.items.clear();
            }
            if (tmpItems != null) {
                totalPages = totalPage;
                model.setPageCount(totalPages);

                if (keepSelection) {
                    if (selectAll) {
                        for (int i = 0; i < tmpItems.size(); i++) {
                            tmpItems.get(i).checked = true;
                            tmpItems.get(i).editing = true;
                            model.items.add(tmpItems.get(i));
                        }
                    }
                    else {
                        for (int i = 0; i < tmpItems.size(); i++) {
                            tmpItems.get(i).editing = true;
                            model.items.add(tmpItems.get(i));
                        }
                        // carry the checked state over from the items shown before
                        for (int i = 0; i < savedList.size(); i++) {
                            for (int j = 0; j < model.items.size(); j++) {
                                if (model.items.get(j).commUserId.equals(savedList.get(i).commUserId)) {
                                    model.items.get(j).checked = savedList.get(i).checked;
                                    break;
                                }
                            }
                        }
                    }

                }
                else {
                    model.items.addAll(tmpItems);
                    for (int i = 0; i < savedList.size(); i++) {
                        for (int j = 0; j < model.items.size(); j++) {
                            if (model.items.get(j).commUserId.equals(savedList.get(i).commUserId)) {
                                model.items.get(j).checked = savedList.get(i).checked;
                                break;
                            }
                        }
                    }
                }

                model.currentPage = currentPage;
            }

            totalPages = model.getPageCount();
            currentPage = model.currentPage;

            if (model.items.size() > 0) {

                if (adapter == null) {
                    editPanel.setMaxCount(model.items.size());
                    adapter = new LetterAdapter2(activity, model.items, editPanel);
                    listView.setAdapter(adapter);
                }
                else {
                    adapter.setItems(model.items);
                    editPanel.setMaxCount(model.items.size());
                    adapter.notifyDataSetChanged();
                }
            }

            if (totalPages <= 1 || currentPage >= totalPages) {
                hideFooter();
            }
            finishLoading();
        }
        else {
            showFail();
        }

    }

    @Override
    public void showOldPanel() {
        editPanel.exit();
        listView.invalidateViews();
    }

    @Override
    public void disableOption() {
        editPanel.cancel();
        listView.invalidateViews();
    }

    public void handleUnreadResult(int res) {
        disableOption();
        progressView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        if (res == 1) {
            for (int i = 0; i < selectedForUnread.size(); i++) {
                selectedForUnread.get(i).unread = 0;
            }

            if (model.items.size() > 0) {
                adapter.setItems(model.items);
                adapter.notifyDataSetChanged();
            }
            Toast.makeText(activity, getResources().getString(R.string.coolyou_lettertagunreadsuccess), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(activity, getResources().getString(R.string.coolyou_lettertagunreadfailure), Toast.LENGTH_SHORT).show();
        }
        if (selectedForUnread != null) {
            selectedForUnread.clear();
        }
    }

    @Override
    public void onResult(String result) {

        String results = new String(result);

        try {
            JSONObject jo = new JSONObject(results);
            errorCode = jo.getInt("error");
            if (requestType.equals("privatemsg") || requestType.equals("loadmore") || requestType.equals("refresh")) {
                pageTotal = jo.getInt("page_total");
                if (pageTotal == 0) {
                    AppUtils.sendMessageWhat(handler, 201);
                } else {
                    if (errorCode == 1) {
                        JSONArray ja = jo.getJSONArray("return");
                        LetterItem item;
                        for (int i = 0; i < ja.length(); i++) {
                            item = new LetterItem();
                            JSONObject detailInfo = ja.getJSONObject(i);
                            item.avatarUrl = detailInfo.getString("avatarUrl");
                            item.commName = detailInfo.getString("CommName");
                            item.commUserId = detailInfo.getString("CommUserID");
                            item.content = detailInfo.getString("content");
                            item.dateLine = detailInfo.getString("dateLine");
                            item.unread = detailInfo.getInt("unread");
                            item.senderName = detailInfo.getString("SenderName");
                            item.senderUserId = detailInfo.getString("SenderUserID");
                            fetchedItems.add(item);

                        }
                    }
                    AppUtils.sendMessageWhat(handler, 200);
                }
            }
            if (requestType.equals("delete")) {
                AppUtils.sendMessageWhat(handler, 200);
            }
            if(requestType.equals("unread")){
                AppUtils.sendMessageWhat(handler, 200);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }

    }

    @Override
    public void showMorePanel() {
        editPanel.start();
        listView.invalidateViews();
    }

    @Override
    public void enableOption() {
        editPanel.complete();
        listView.invalidateViews();
    }

    @Override
    public void onDeleteClick() {
        selectedForDelete.clear();
        ArrayList checkedItems = editPanel.getSelectedItems();
        for (int i = 0; i < checkedItems.size(); i++) {
            selectedForDelete.add((LetterItem) checkedItems.get(i));
        }
        if (selectedForDelete.size() > 0) {
            requestType = "delete";
            loadData();
        } else {
            NetworkUtils.showToast(activity, R.string.coolyou_lettedelete_select);
        }
        editPanel.reset();
    }

    @Override
    public void onUnreadClick() {
        selectedForUnread.clear();
        ArrayList checkedItems = editPanel.getSelectedItems();
        for (int i = 0; i < checkedItems.size(); i++) {
            selectedForUnread.add((LetterItem) checkedItems.get(i));
        }
        if (selectedForUnread.size() > 0) {
            requestType = "unread";
            loadData();
        } else {
            NetworkUtils.showToast(activity, R.string.coolyou_letteunread_select);
        }
        editPanel.reset();
    }

    public void loadData() {
        boolean networkConnected = network.isNetworkAvailable();

        if (networkConnected) {
            failView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadTask = new LetterLoadTask2(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            progressView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            editPanel.setAllSelected(false);
        }

    }

    public void showNoData() {
        progressView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        if (editPanel != null) {
            editPanel.setAllSelected(false);
        }
    }

    public void showFail() {
        progressView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        if (editPanel != null) {
            editPanel.setAllSelected(false);
        }
    }

    @Override
    public void onPullRefresh() {
        hideFooterViews();

        boolean networkConnected = network.isNetworkAvailable();
        if ((canLoadMore || totalPages > 1) && networkConnected
                && System.currentTimeMillis() - lastRefreshMillis > 0) {
            requestType = "refresh";
            fetchedItems.clear();
            lastRefreshMillis = System.currentTimeMillis();
            currentPage = 1;
            loadData();
            canLoadMore = false;
            listView.startRefresh();
        } else {
            hideFooter();
            finishLoading();
            if (!networkConnected) {
                NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
            }
        }

    }

    @Override
    public void onLoadMore() {
        boolean networkConnected = network.isNetworkAvailable();
        if (currentPage < totalPages && totalPages != 1 && networkConnected) {
            if (canLoadMore) {
                requestType = "loadmore";
                fetchedItems.clear();
                showLoading();
                int nextPage = currentPage + 1;
                currentPage = nextPage;
                loadData();
                // handleListResult allows the next load again, so a second stop at the end waits
                // for this page.
                canLoadMore = false;
            }
        } else {

            finishLoading();
            if (!networkConnected) {
                NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
            }

        }
    }

    @Override
    public void onError() {
        errorCode = -1;
        AppUtils.sendMessageWhat(handler, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        currentPage = 1;
        requestType = "privatemsg";
        network=AppState.getInstance();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.coolyou_letterlist, null);
        loadingGif = (GifView) rootView.findViewById(R.id.gif);
        loadingGif.setMovieResource(R.raw.test);
        listView = (XListView) rootView.findViewById(R.id.letter_list);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new LetterScrollListener2(LetterListFragment.this));
        loadMoreFooter = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.coolyou_loadingdataview, null);
        loadMoreGif = (GifView) loadMoreFooter.findViewById(R.id.loading_datamore);
        loadMoreGif.setMovieResource(R.raw.coolyou_loading);
        loadingText = (TextView) loadMoreFooter.findViewById(R.id.loading_text);
        listView.addFooterView(loadMoreFooter);


        progressView = (LinearLayout) rootView.findViewById(R.id.loading_dataprogress);
        noDataView = (LinearLayout) rootView.findViewById(R.id.loading_dataprogress_nodata);
        noDataView.setOnClickListener(new NoDataClickListener(LetterListFragment.this));
        failView = (LinearLayout) rootView.findViewById(R.id.loading_dataprogress_fail);
        failView.setOnClickListener(new FailClickListener(LetterListFragment.this));
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }




}
