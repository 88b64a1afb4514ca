/*
 * Shows the user's system notices in a pull-to-refresh list that loads ten per page. loadData runs
 * a SystemLoadTask whose request reports back to onResult or onError; those post codes to
 * SystemHandler, which calls onDataLoaded, the fail view or the no-data view on the handler's
 * thread. onResult adds each page to the items list, and onDataLoaded merges it into
 * messages.replies, skipping notices whose tid is already there, before binding MessageListAdapter
 * with the avatar URL read from preferences. page, totalPage and the refreshing flag decide
 * whether a refresh or a next page may start.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseFragment2;
import com.briteza.android.bbs.model.MessageItem;
import com.briteza.android.bbs.model.PagedResult;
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

public class SystemNoticeFragment extends BaseFragment2 implements
    ResponseListener, XListViewListener {

	/**
	 * Handles the codes that onResult and onError post, on the thread that created the fragment.
	 */
	private Handler handler = new SystemHandler(this);
	   
  private Context context;
  /**
   * Application context, used for preferences, strings and toasts.
   */
  private Context appContextCopy;
  public AppState appContext;
  private XListView listView;
  private GifView footerGif;
  private GifView gifView;
  private TextView footerText;
  private LinearLayout footerLayout;

  private LinearLayout failLayout;
  private LinearLayout noDataLayout;
  private LinearLayout loadingLayout;

  /**
   * Read once in onCreate and handed to the adapter on every bind; null when the preference is not
   * set.
   */
  private String avatarUrl;
  private String refreshTime;
  private MessageListAdapter adapter;
  /**
   * Every notice shown so far; created by the first onDataLoaded.
   */
  private PagedResult messages;
  private SystemLoadTask loadTask;
  /**
   * Time of the last pull refresh in milliseconds; reset to 0 when the view is built.
   */
  private long lastLoadTime;
  /**
   * Current 1-based page; SystemLoadTask reads it for each request.
   */
  int page = 1;

  /**
   * Cleared only on refresh, so each later page adds to what earlier ones put here, and that
   * whole list is what gets posted.
   */
  private ArrayList<MessageItem> items = new ArrayList<MessageItem>();
  /**
   * Total page count from the last response; 0 until one arrives.
   */
  private int totalPage = 0;
  /**
   * True when no load is pending; onLoadMore starts a page only while it is set.
   */
  private boolean refreshing = true;

  static SystemNoticeFragment newInstance(String type) {
    SystemNoticeFragment f = new SystemNoticeFragment();

    Bundle args = new Bundle();
    args.putString("FRAGMEN_TYPE", type);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appContext = AppState.getInstance();
    context = getActivity();
    appContextCopy = AppState.getApplicationContext();
    SharedPreferences userPre = appContextCopy.getSharedPreferences("myinfo",
        Context.MODE_PRIVATE);
    avatarUrl = userPre.getString("myheadurl", null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.coolyou_system_info, null);

    loadingLayout = (LinearLayout) root.findViewById(R.id.loading_dataprogress);

    noDataLayout = (LinearLayout) root.findViewById(R.id.loading_dataprogress_nodata);

    failLayout = (LinearLayout) root.findViewById(R.id.loading_dataprogress_fail);

    gifView = (GifView) root.findViewById(R.id.gif);
    gifView.setMovieResource(R.raw.test);

    listView = (XListView) root.findViewById(R.id.sys_list);
    listView.setPullLoadEnable(false);
    listView.setXListViewListener(this);

    // The footer is added once; its spinner and text switch between loading, no-more and hidden.
    footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
        R.layout.coolyou_loadingdataview, null);
    footerGif = (GifView) footerLayout.findViewById(R.id.loading_datamore);
    footerGif.setMovieResource(R.raw.coolyou_loading);
    footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
    lastLoadTime = 0L;
    listView.addFooterView(footerLayout);
    // Scrolling to rest near the end of the list calls onLoadMore.
    listView.setOnScrollListener(new SystemScrollListener(this));

    // Only the fail view retries; the no-data view has no click listener.
    failLayout.setOnClickListener(new SystemRetryListener(this));

    failLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    noDataLayout.setVisibility(View.GONE);
    // Starts the first load as soon as the view is built.
    showLoadingState();

    return root;
  }

  /**
   * Ends both list indicators, marks load-more finished on the list and stamps the current time as
   * the refresh time.
   */
  private void updateRefreshTime() {
	  listView.stopRefresh();
	  listView.loadMoreFinished = true;
	  listView.stopLoadMore();
	  
    refreshTime =AppUtils.getCurrentTimeString();
    listView.setRefreshTime(refreshTime);
  }

  final void showLoadingState() {
    failLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    loadData();
  }

  /**
   * Footer while a next page loads: spinner plus loading text.
   */
  private void showLoadingFooter() {
    footerLayout.setVisibility(View.VISIBLE);
    footerGif.setVisibility(View.VISIBLE);
    footerText.setVisibility(View.VISIBLE);
    footerText.setText(getString(R.string.coolyou_tip_loading));
  }

  /**
   * Footer once the last page is shown: end text without the spinner.
   */
  private void showNoMoreFooter() {
    footerLayout.setVisibility(View.VISIBLE);
    footerGif.setVisibility(View.GONE);
    footerText.setVisibility(View.VISIBLE);
    footerText.setText(appContextCopy
        .getString(R.string.coolyou_xlistview_footer_endmore));
  }

  final void showFailState() {
    loadingLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    failLayout.setVisibility(View.VISIBLE);
    // The list itself is hidden too; hideLoadingAndFail shows it again.
    listView.setVisibility(View.GONE);
  }

  private void hideFooter() {
    footerLayout.setVisibility(View.GONE);
    footerGif.setVisibility(View.GONE);
    footerText.setVisibility(View.GONE);
  }

  /**
   * Hides the list as well; hideLoadingAndFail shows it again.
   */
  final void showNoDataState() {
    loadingLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.VISIBLE);
    failLayout.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
  }

  /**
   * Called by SystemHandler on code 10000 with the accumulated items and the server's total page
   * count. It shows the list, allows the next load and merges items into messages.replies; when
   * replies is null it returns there, leaving the adapter and indicators as they were.
   */
  public void onDataLoaded(ArrayList<MessageItem> items, int totalPage) {
    hideLoadingAndFail();
    refreshing = true;
    if (messages == null) {
        messages=new PagedResult();
    }
    
    if (messages.replies == null) {
      return;
    }
    if (items != null) {
        if(items.size() > 0){
        	messages.setPage(this.totalPage);
            // skip items whose tid is already in the list
            if(messages.replies.size()>0){
            	// Because items holds every page since the last refresh, this check keeps earlier
            	// pages from being added twice. Example: replies with tids 5 and 7 and items with
            	// 5, 7 and 9 add only 9.
            	for(int i=0;i<items.size();i++){
    				  boolean b =true;
    				  for(int j=0;j<messages.replies.size();j++){
    	    	    	if(messages.replies.get(j).tid.equals(items.get(i).tid)){
    	    	    		b = false;
    	    	    	}
    	    	      }
    				  if(b){
    					  messages.replies.add(items.get(i));
    				  }
    	    	 }
            }else{
            	// With replies empty, the whole batch is added without the tid check.
            	messages.replies.addAll(items);
            }

          	// pageTotal stores the current page and is read back into page below.
          	messages.pageTotal=page;
       }
    } 
    this.totalPage = totalPage;
    page = messages.pageTotal;
    
    //show list for first time
    if(adapter==null){
    	// First load: the list gets a new adapter; later loads pass the merged list and avatar URL
    	// to it.
    	adapter=new MessageListAdapter(context, messages.replies, avatarUrl);
    	listView.setAdapter(adapter);
    }else{//update listview
    	adapter.setItems(messages.replies);
    	adapter.setAvatarUrl(avatarUrl);
    	adapter.notifyDataSetChanged();
    }
    
    // Example: page 2 with totalPage 2 shows the end footer; a totalPage of 0 or 1 shows it after
    // the first page.
    if (this.totalPage <= 1 || page >= this.totalPage) {
      showNoMoreFooter();
    }

    updateRefreshTime();
  }

  /**
   * Expects an object with result "1", an integer totalPage and a data array of notices, each
   * carrying the nine string fields read below.
   */
  @Override
  public void onResult(String content) {
	  String resultJson=new String(content);
	  try{	 
		  JSONObject jsonObject=new JSONObject(resultJson);
          if(jsonObject.getString("result").equals("1")){
              int totalPage=jsonObject.getInt("totalPage");
              // get data array
              JSONArray dataArray=jsonObject.optJSONArray("data");
              // A missing or empty "data" adds nothing; with no notices at all the no-data state
              // shows.
              if(dataArray != null){
                for(int i=0;i<dataArray.length();i++){
                    JSONObject json=dataArray.getJSONObject(i);
                     
                    MessageItem listItem=new MessageItem();
                     
                      // getString throws if a field is missing; the loop then ends in the catch
                      // below with no message posted, after the earlier notices of this response
                      // have already been added to items.
                      listItem.isNew=json.getString("isnew");
                      listItem.uid=json.getString("userid");
                      listItem.dateline=json.getString("dateline");
                      listItem.type=json.getString("type");
                      listItem.threadUrl=json.getString("thread_url");
                      listItem.content=json.getString("content");
                      listItem.username=json.getString("username");
                      listItem.pid=json.getString("pid");
                      listItem.tid=json.getString("tid");
                      items.add(listItem);
                  }        
              }
                   
              Message m = new Message();
              // Example: result "1" with an empty data array and nothing from earlier pages posts
              // 50002 for the no-data view; otherwise 10000 carries the list and the total page
              // count.
              m.what = items.isEmpty() ? 50002 : 10000;
              m.obj =items;
              m.arg1 = totalPage;
              handler.sendMessage(m);        
          }
          
          else{
        	  // Any other result posts 50002 for the no-data view.
        	  Message m = new Message();
              m.what = 50002;
              handler.sendMessage(m);        
              return; 
          }
        
         }catch(JSONException e){ 
           // Malformed JSON or a missing totalPage posts nothing, so the current view stays as it
           // was.
           e.printStackTrace();
         }
	  
  }

  /**
   * Used when data arrives; shows the list again after the fail or no-data views hid it.
   */
  public void hideLoadingAndFail() {
    loadingLayout.setVisibility(View.GONE);
    failLayout.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
  }

  /**
   * Without network the fail view shows. Otherwise a new SystemLoadTask always runs; a stored task
   * not yet cancelled is cancelled first.
   */
  public void loadData() {
    if (appContext.isNetworkAvailable()) {

      if (loadTask == null || loadTask.isCancelled()) {

        loadTask = new SystemLoadTask(this);
        loadTask.execute();

      } else if (loadTask.isCancelled() == false) {
        loadTask.cancel(true);
        loadTask = null;

        loadTask = new SystemLoadTask(this);
        loadTask.execute();
      }

    } else {
      showFailState();
    }
  }

  /**
   * As the condition shows, a refresh may start when no load is pending, or over a pending one
   * when there is more than one page.
   */
  @Override
  public void onPullRefresh() {
    hideFooter();
    boolean connect = appContext.isNetworkAvailable();
    if (refreshing || (!refreshing && totalPage > 1)) {
      if (connect) {
        // Passes unless the clock has not moved past the last refresh time.
        if (System.currentTimeMillis() - lastLoadTime > 0) {
          lastLoadTime = System.currentTimeMillis();
          page = 1;
          // Both lists are cleared so the merge in onDataLoaded starts again from page 1.
          items.clear();
          if (messages != null && messages.replies != null) {
            messages.replies.clear();
          }
          loadData();
          refreshing = false;
          listView.startRefresh();
          return;
        }
      }
    }

    // When no refresh starts, the end footer shows, the indicators stop and a toast reports a
    // missing connection.
    showNoMoreFooter();
    updateRefreshTime();
    if (!connect) {
      NetworkUtils.showToast(appContextCopy,
          R.string.coolyou_network_connect_fail);
    }
  }

  /**
   * Example: page 1 of 3 with network and no pending load shows the loading footer and asks for
   * page 2; items is not cleared, so page 2 is added to page 1's entries. Before the first
   * response totalPage is 0, so page 1 already counts as the last and nothing loads.
   */
  @Override
  public void onLoadMore() {
    boolean connect = appContext.isNetworkAvailable();

    if (page >= totalPage || totalPage == 1 || !connect) {
      updateRefreshTime();
      if (!connect) {
        NetworkUtils.showToast(appContextCopy,
            R.string.coolyou_network_connect_fail);
      }
    } else {// load next page
      if (refreshing) {
        showLoadingFooter();
        page++;
        loadData();
        // onDataLoaded allows the next load again, so a second stop at the end waits for this page.
        refreshing = false;
      }
    }
  }

  /**
   * A failed request posts 10001, which SystemHandler shows as the fail view.
   */
  @Override
  public void onError() {
    Message m = new Message();
    m.what = 10001;
    handler.sendMessage(m);        
  }
}
