/*
 * Shows one of three personal thread lists, chosen by a type of "reply", "at" or "mythread", with
 * pull-to-refresh and paged loading. loadData starts a LoadTask, which posts the request with this
 * fragment as listener; onResult parses the reply into the shared items list and posts a code to
 * FragmentHandler, which then calls onDataLoaded or shows the no-data view. onDataLoaded appends
 * each page to model.threads, tracks page and totalPage, and binds the adapter that matches the
 * type. The refreshing flag holds back load-more while a page is still pending.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.SearchPage;
import com.briteza.android.bbs.model.SearchThread;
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

public class MessageListFragment extends Fragment implements ResponseListener, XListViewListener {
  private Context context;
  public AppState app;
  private BaseAdapter adapter;
  private XListView listView;
  private GifView gifView;

  /**
   * Built along with the fragment, so the codes posted from the response callbacks are handled on
   * the thread that created the fragment.
   */
  private Handler handler = new FragmentHandler(this);
  private LoadTask loadTask;

  /**
   * Items per page, sent as perpage or count by buildParams.
   */
  private static int pageSize = 10;

  private LinearLayout failLayout;
  private LinearLayout footerLoading;
  private LinearLayout loadingLayout;
  private LinearLayout noDataLayout;
  private TextView noDataText;

  /**
   * Fixed values that buildParams sends; reply and at requests differ only in postType versus
   * atType.
   */
  private static String category = "mypost";
  private static String postType="post";
  private static String atType="at";
  
  // url to load data  
  String noticeUrl= AppUtils.getBaseUrl() + "apkapi/get_notice.php?";

  // type of page: reply, at or mythread
  private String type = "reply";
  /**
   * Current 1-based page; onLoadMore raises it before a load and pull refresh resets it to 1.
   */
  private int page = 1;
  private String threadListAction = "mythreadlist";

  /**
   * Total page count from the last non-empty page; load-more stops once page reaches it.
   */
  private int totalPage = 1;
  /**
   * Holds every thread shown so far; the adapters are given model.threads.
   */
  private SearchPage model = new SearchPage();
  /**
   * Threads from the latest response only: cleared before each refresh and next page, filled by
   * the response handlers and read by FragmentHandler on code 200.
   */
  public ArrayList<SearchThread> items = new ArrayList<SearchThread>();
  /**
   * True means no refresh is in flight; onPullRefresh sets it false and onDataLoaded sets it back.
   */
  private boolean refreshing = true;

  HttpRequester httpRequest;

  /**
   * Stores the list type under the key that onCreate reads back.
   */
  static MessageListFragment newInstance(String type) {
    MessageListFragment f = new MessageListFragment();

    Bundle args = new Bundle();
    args.putString("FRAGMEN_TYPE", type);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = AppState.getInstance();
    context = getActivity();

    Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getString("FRAGMEN_TYPE");
    }
    // Runs after type is read, since the URL depends on it.
    updateUrl();
    page = 1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.coolyou_news_reply, null);

    gifView = (GifView) view.findViewById(R.id.gif);
    gifView.setMovieResource(R.raw.test);

    listView = (XListView) view.findViewById(R.id.newsreply_list);
    listView.setPullLoadEnable(false);
    listView.setXListViewListener(this);
    // Scrolling to rest near the end of the list calls onLoadMore.
    listView.setOnScrollListener(new LoadMoreScrollListener(this));

    footerLoading = (LinearLayout) inflater.inflate(R.layout.coolyou_loadingdataview, null);
    GifView footerProgress = (GifView) footerLoading.findViewById(R.id.loading_datamore);
    footerProgress.setMovieResource(R.raw.coolyou_loading);

    loadingLayout = (LinearLayout) view.findViewById(R.id.loading_dataprogress);

    failLayout = (LinearLayout) view.findViewById(R.id.loading_dataprogress_fail);

    noDataLayout = (LinearLayout) view.findViewById(R.id.loading_dataprogress_nodata);
    noDataText = (TextView) view.findViewById(R.id.reloading_nodata_tip);
    showEmptyTip();

    // Tapping either the no-data or the fail view starts a new load.
    noDataLayout.setOnClickListener(new RetryClickListener(this));

    failLayout.setOnClickListener(new RetryClickListener(this));

    // The footer is added once and then hidden; showLoadMore reveals it during a next-page load.
    listView.addFooterView(footerLoading);
    hideLoadMore();
    // Starts the first load as soon as the view is built.
    showLoadingState();
    return view;
  }

  /**
   * Called by the HttpRequester that LoadTask registered this fragment with; parsing goes by type
   * and ends by posting a code to the handler.
   */
  @Override
  public void onResult(String content) {
    this.dispatchResponse(content);
  }

  private void dispatchResponse(String content) {
    // A type other than these three names adds nothing and posts nothing.
    if (type.equals("reply") || type.equals("at")) {
      this.handleReplyResponse(content);
    } else if (type.equals("mythread")) {
      this.handleThreadResponse(content);
    }
  }

  /**
   * Expects an object with an integer result: 0, or no result at all, posts 201 for the no-data
   * view, and 1 takes the data array. Example: {"result":1,"data":[{...},{...}]} adds both parsed
   * threads to items and posts 200. Any other result, or text that does not parse, returns without
   * posting anything.
   */
  private void handleReplyResponse(String content) {
    
    String dataJsonStr=null;
    try {
      JSONObject json=new JSONObject(content);
      int result=json.optInt("result", 0);
      if(result==0){
        AppUtils.sendMessageWhat(handler, 201);
        return;
      }
      else if(result==1){
        JSONArray data	= json.getJSONArray("data");
        dataJsonStr=data.toString();
      }
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    if (dataJsonStr == null || dataJsonStr.equals("")) {
      return;
    }
    try {
      JSONArray array=new JSONArray(dataJsonStr);
      parseList(array, items);
      AppUtils.sendMessageWhat(handler, 200);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A JSON object whose error field is "-1" posts 201 for the no-data view. Any other body,
   * including an object without that field, is then parsed as a JSON array of threads; if that
   * fails the exception is only printed and no code is posted.
   */
  private void handleThreadResponse(String content) {
	  try{
		  JSONObject json = new JSONObject(content);
		  if(null != json.getString("error") ){
			  if(json.getString("error").equals("-1")){
				  AppUtils.sendMessageWhat(handler, 201);
				  return;
			  }
		  }
	  } catch(JSONException e){
	      e.printStackTrace();
	  }
    if (content.equals("") || content == null) {
      return;
    }
    try {
      JSONArray jsonObjects = new JSONArray(content);
      parseList(jsonObjects, items);
      AppUtils.sendMessageWhat(handler, 200);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets to the loading view and starts a load; the retry listeners call this.
   */
  final void showLoadingState() {
    failLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    loadData();
  }

  /**
   * Ends both the pull-refresh and load-more indicators and stamps the current time as the refresh
   * time.
   */
  private void finishRefresh() {
	  listView.stopRefresh();
	  listView.stopLoadMore();
	  
    String currentTime = AppUtils.getCurrentTimeString();
    listView.setRefreshTime(currentTime);
  }

  private void showLoadMore() {
    footerLoading.setVisibility(View.VISIBLE);
  }

  private void hideLoadMore() {
    footerLoading.setVisibility(View.GONE);
  }

  private void hideFooterView() {
    footerLoading.setVisibility(View.GONE);
  }
  

  /**
   * Picks the no-data text for the type; any other type keeps the layout's text.
   */
  private void showEmptyTip() {
    if (type.equals("reply")) {
        noDataText.setText(R.string.coolyou_myreply_nodata);
      } else if (type.equals("at")) {
        noDataText.setText(R.string.coolyou_myat_nodata);
      } else if (type.equals("mythread")) {
        noDataText.setText(R.string.coolyou_mypost_nodata);
      }
  }  

  /**
   * Picks the adapter class for the type, over model.threads; the ifs are separate, but a type
   * matches at most one.
   */
  private void createAdapter() {
    if(type.equals("reply")){
      adapter=new MyReplyListAdapter(context, model.threads);
    }if(type.equals("at")){
      adapter=new MyMentionListAdapter(context, model.threads);
    }if(type.equals("mythread")){
      adapter=new MyThreadListAdapter(context, model.threads,null);
    }
  }
  
  /**
   * type is set only in onCreate, so each cast matches the class createAdapter built for it.
   */
  private void refreshAdapter(){
    if(type.equals("reply")){
      ((MyReplyListAdapter) adapter).setItems(model.threads);
    }if(type.equals("at")){
      ((MyMentionListAdapter)adapter).setItems(model.threads);
    }if(type.equals("mythread")){
      ((MyThreadListAdapter)adapter).setThreads(model.threads);
    }
  }
  
  /**
   * Example: type "reply" on page 2 sends category, type=postType, page "2" and perpage "10";
   * "mythread" sends action, page and count instead. Any other type sends no parameters.
   */
  final RequestParams buildParams() {
    RequestParams params = new RequestParams();
    if(type.equals("reply")){
      params.put("category", category);
      params.put("type", postType);
      params.put("page",Integer.toString(page));
      params.put("perpage",Integer.toString(pageSize));
    }else if(type.equals("at") ){
      params.put("category", category);
      params.put("type", atType);
      params.put("page",Integer.toString(page));
      params.put("perpage",Integer.toString(pageSize));
    }else if(type.equals("mythread")){
      params.put("action", threadListAction);
      params.put("page", Integer.toString(page));
      params.put("count", Integer.toString(pageSize));
    } 
    
    return params;
  }
  /**
   * reply and at share the notice endpoint and mythread uses the thread-list endpoint; any other
   * type keeps the field's initial URL.
   */
  private void updateUrl() {
    if(type.equals("reply") || type.equals("at")){
      noticeUrl= AppUtils.getBaseUrl() + "apkapi/get_notice.php?";
    }else if(type.equals("mythread")){
      noticeUrl=AppUtils.getBaseUrl()+ "apkapi/getthreadlist.php?";
    }
  }

  /**
   * Parses threads from a JSON array into the given list.
   * 
   * @return the length of the array, or 0 when the list is null
   * @throws JSONException
   */
  public int parseList(JSONArray jsonArray, ArrayList<SearchThread> threads) throws JSONException {
    int len = 0;
    if (threads != null) {
      // len counts every element, so it can exceed the number added: 10 elements of which 2 yield
      // null or throw add 8 and return 10.
      len = jsonArray.length();

      for (int i = 0; i < jsonArray.length(); i++) {
        // getJSONObject sits outside the try, so an element that is not an object throws out of
        // the method.
        JSONObject json = jsonArray.getJSONObject(i);
        try {
          SearchThread mInfo = SearchThread.parseSearchThread(json);
          if (mInfo != null)
            threads.add(mInfo);
        } catch (JSONException e) {
        }
      }
    }
    return len;
  }

  public void hideAllStates() {
    loadingLayout.setVisibility(View.GONE);
    failLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
  }

  /**
   * Runs on the handler after code 200 with the threads of the latest response.
   */
  public void onDataLoaded(ArrayList<SearchThread> items) {
    hideAllStates();
    refreshing = true;
    if (items != null) {
      if (items.size() > 0) {
        // The total page count comes from the first item's pageTotal and is round-tripped through
        // model.setPage and getPage below.
        totalPage = Integer.valueOf(items.get(0).pageTotal);
        model.setPage(totalPage);

        // Both branches append the page to the end of model.threads.
        if (model.threads.size() > 0) {
          for (int i = 0; i < items.size(); i++) {
            model.threads.add(items.get(i));
          }
        } else {
          model.threads.addAll(items);
        }
        // model.pageTotal stores the current page number, read back into page below; an empty page
        // leaves page and totalPage at the values stored by the last non-empty one.
        model.pageTotal = page;
      }
    }

    totalPage = model.getPage();
    page = model.pageTotal;

    // The first load sets a new adapter on the list; later loads hand the same list to the adapter
    // and notify it.
    if (adapter == null) {
      createAdapter();
      listView.setAdapter(adapter);
    } else {
    	refreshAdapter();
      adapter.notifyDataSetChanged();
    }
    // Example: on page 3 of 3 the footer is hidden, so no loading row shows past the last page.
    if (totalPage <= 1 || page >= totalPage) {
      hideFooterView();
    }

    finishRefresh();
  }

  public void showNoDataState() {
    loadingLayout.setVisibility(View.GONE);
    failLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.VISIBLE);
  }

  public void showFailState() {
    loadingLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    failLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Without network the fail view shows. Otherwise a new LoadTask always runs; a stored task not
   * yet cancelled is cancelled first, and cancelling one that has finished has no effect.
   */
  public void loadData() {
    if (app.isNetworkAvailable()) {

      if (loadTask == null || loadTask.isCancelled()) {

        loadTask = new LoadTask(this);
        loadTask.execute();

      } else if (loadTask.isCancelled() == false) {
        loadTask.cancel(true);
        loadTask = null;

        loadTask = new LoadTask(this);
        loadTask.execute();
      }

    } else {
      showFailState();
    }
  }

  /**
   * listView is null until onCreateView has run.
   */
  public void scrollToTop() {
    if (listView != null) {
      listView.setSelection(0);
    }
  }

  /**
   * The condition equals refreshing || totalPage > 1: a refresh may start when no page is pending,
   * or over a pending one when there is more than one page. It clears both lists, returns to page
   * 1 and shows the refresh header; otherwise the footer is hidden, the indicators stop and a
   * toast reports a missing connection.
   */
  @Override
  public void onPullRefresh() {
    hideLoadMore();
    boolean connect = app.isNetworkAvailable();
    if (refreshing || (!refreshing && totalPage > 1)) {
      if (connect) {
        if (items != null) {
          items.clear();
        }
        if (model.threads != null) {
          model.threads.clear();
        }
        page = 1;
        loadData();
        refreshing = false;
        listView.startRefresh();
        return;
      }
    }

    hideFooterView();
    finishRefresh();
    if (!connect) {
      NetworkUtils.showToast(context, R.string.coolyou_network_connect_fail);
    }
  }

  /**
   * Example: page 2 of 3 with network and no pending load shows the footer, moves to page 3,
   * clears items and loads; on page 3 of 3, or with a single page, only the indicators stop.
   */
  @Override
  public void onLoadMore() {
    boolean connect = app.isNetworkAvailable();

    if (page >= totalPage || totalPage == 1 || !connect) {
      finishRefresh();
      if (!connect) {
        NetworkUtils.showToast(context, R.string.coolyou_network_connect_fail);
      }
    } else {// load next page
      if (refreshing) {
        showLoadMore();
        page++;
        if (items != null) {
          items.clear();
        }
        loadData();
        // onDataLoaded allows the next load again, so a second stop at the end waits for this page.
        refreshing = false;
      }
    }
  }

  /**
   * A failed request posts 202, which FragmentHandler shows as the no-data view, not the fail
   * view.
   */
  @Override
  public void onError() {
    AppUtils.sendMessageWhat(handler, 202);
  }
}
