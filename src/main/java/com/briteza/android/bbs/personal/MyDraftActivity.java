/*
 * Lists the current user's saved post drafts from the local SQLite table postcontent and lets the
 * user select and delete them in an edit mode. onCreate builds a SelectionController first and
 * then the views. initViews ends in showListState, which runs loadDrafts: it reads every row
 * newest first, keeps the rows whose uid column matches the uid in the myinfo preferences, and
 * hands the list to showDrafts. showDrafts then either fills the DraftListAdapter or shows the
 * no-data layout. The selection callbacks switch the controller's mode and redraw the rows, and
 * onLoadEnd deletes the checked drafts in one transaction before reloading.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.base.SelectionController;
import com.briteza.android.bbs.model.BaseModel;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.square.DraftPost;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.util.ArrayList;

public class MyDraftActivity extends BaseActivity implements
        XListViewListener {

    private Context context;
    public AppState accountManager;
    private XListView listView;
    private BaseAdapter adapter;
    private GifView gifView;
    private LinearLayout progressLayout;
    private LinearLayout failLayout;
    private LinearLayout noDataLayout;
    private LinearLayout loadingFooter;
    private TextView noDataTip;
    LinearLayout editOperate;
    private ImageView deleteImage;

    /**
     * Rebuilt in place by loadDrafts (cleared, then refilled), and this same list object is the
     * one handed to the adapter.
     */
    public ArrayList<DraftPost> drafts = new ArrayList<DraftPost>();
    /**
     * Refilled from the controller's selected items at the start of each onLoadEnd, just before
     * the deletes.
     */
    public ArrayList<DraftPost> selectedDrafts = new ArrayList<DraftPost>();
    /**
     * Opened on the first loadDrafts from MainActivity.dbHelper and then reused for every later
     * query and delete.
     */
    private SQLiteDatabase database;
    /**
     * Flips on each pull to refresh: true means the next pull reloads the drafts, false means it
     * only closes the header.
     */
    private boolean firstLoad = true;

    private FrameLayout rightIcon;
    FrameLayout goBack;
    FrameLayout selectAll;
    FrameLayout disSelectAll;
    FrameLayout edit;
    FrameLayout disEdit;
    /**
     * In edit mode this hides the back button, shows the edit toolbar and the right icon, and
     * swaps edit for disEdit; fullSelect then picks whether selectAll or disSelectAll is visible.
     * Outside edit mode both select buttons are hidden whatever fullSelect is. Both arguments are
     * unboxed, so neither may be null.
     */
    final void setEditState(Boolean editMode, Boolean fullSelect) {
        if(editMode) {
            editOperate.setVisibility(View.VISIBLE);
            goBack.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);
            disEdit.setVisibility(View.VISIBLE);
            if(fullSelect) {
                selectAll.setVisibility(View.GONE);
                disSelectAll.setVisibility(View.VISIBLE);
            }
            else {
                selectAll.setVisibility(View.VISIBLE);
                disSelectAll.setVisibility(View.GONE);
            }
        }
        else {
            editOperate.setVisibility(View.GONE);
            goBack.setVisibility(View.VISIBLE);
            selectAll.setVisibility(View.GONE);
            disSelectAll.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
            disEdit.setVisibility(View.GONE);
        }
    }

    private SelectionController selectionManager;
    /**
     * Must run before initViews, because initViews ends in a load whose first non-empty result
     * builds the adapter with selectionManager; if this ran later, the adapter would get a null
     * controller.
     */
    private void initSelector() {
        selectionManager = new SelectionController(this);
        selectionManager.setListener(new MyDraftStateListener(this));
        setCallback(selectionManager);
    }


    /**
     * Shows the progress layout before loading; the load runs synchronously, so showDrafts or
     * showEmptyState replaces this state within the same call.
     */
    final void showListState() {
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        loadDrafts();
    }


    private View.OnClickListener clickListener = new MyDraftToolbarListener(this);

    private void loadDrafts() {
        // A missing uid falls back to "1", so with no stored user the drafts saved under uid 1 are
        // listed.
        SharedPreferences preferences = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "1");
        if(database == null) {
            database = MainActivity.dbHelper.getWritableDatabase();
        }
        // A null projection selects all columns, which the index-based reads below rely on.
        Cursor cursor = database.query("postcontent", null, null, null, null, null, "creattime desc");
        //用于查询表postcontent（发布草稿表），查询到的数据放在cursor里面
        drafts.clear();
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false) {//如果cursor不是最后一行，加载cursor中的内容
            // Rows of other users are skipped; equals is called on the column value, so the uid
            // column is expected to be non-null.
            if(cursor.getString(8).equals(uid)) {
                DraftPost draft = new DraftPost();
                // Columns 0 to 9 are read by position, so this mapping depends on the column order
                // of postcontent as the table was created.
                draft.id = cursor.getString(0);
                draft.title = cursor.getString(1);
                draft.content = cursor.getString(2);
                draft.postFid = cursor.getString(3);
                draft.postTypeId = cursor.getString(4);
                draft.pos = cursor.getString(5);
                draft.picList = cursor.getString(6);
                draft.updateTime = cursor.getString(7);
                draft.uid = cursor.getString(8);
                draft.isSent = cursor.getString(9);
                drafts.add(draft);
            }
            cursor.moveToNext();
        }
        if (cursor != null && !cursor.isClosed()) {//如果cursor不为空，并且没有关闭就关闭掉cursor
            cursor.close();
        }
        // Passes the field itself, so the adapter and the activity share one list object.
        showDrafts(drafts);
    }

    /**
     * Ends both the pull-refresh header and the load-more footer animation of the list.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Has the same effect as hideFooterView; both only hide the inflated loading footer.
     */
    private void hideLoadingFooter() {
        loadingFooter.setVisibility(View.GONE);
    }

    private void hideFooterView() {
        loadingFooter.setVisibility(View.GONE);
    }

    private void showNoDataTip() {
        noDataTip.setText(R.string.coolyou_draft_nodata);
    }

    private void createAdapter() {
        adapter = new DraftListAdapter(context, drafts, selectionManager);
    }

    private void updateAdapter() {
        ((DraftListAdapter)adapter).setDrafts(drafts);
    }

    /**
     * A non-empty list shows the content state, builds the adapter on the first call, and
     * afterwards re-sets the list and notifies the adapter. A null or empty list shows the no-data
     * layout and leaves the adapter untouched.
     */
    public void showDrafts(ArrayList<DraftPost> drafts) {
        if (drafts != null && drafts.size() > 0) {
            // Despite its name, showLoading hides the progress, fail and no-data layouts and shows
            // the right icon, which is the content state.
            showLoading();
            if (adapter == null) {
                createAdapter();
                listView.setAdapter(adapter);
            } else {
                updateAdapter();
                adapter.notifyDataSetChanged();
            }
            finishRefresh();
        } else {
            showEmptyState();
        }
    }
    /**
     * Each of these four callbacks moves the selection controller to another state (exit, start,
     * complete, cancel) and then redraws the visible rows so they match it.
     */
    @Override
    public void onStartLoad() {
        selectionManager.exit();
        listView.invalidateViews();
    }
    @Override
    public void onFinishLoad() {
        selectionManager.start();
        listView.invalidateViews();
    }

    @Override
    public void onRefresh() {
        selectionManager.complete();
        listView.invalidateViews();
    }
    @Override
    public void onLoadStart() {
        selectionManager.cancel();
        listView.invalidateViews();
    }
    /**
     * Copies the selected items out first, since the controller is reset right after. It then
     * deletes each draft by id inside one transaction and reloads. Example: two checked drafts
     * with ids 5 and 9 run two deletes, then loadDrafts rebuilds the list without them. With
     * nothing checked, only a toast is shown.
     */
    @Override
    public void onLoadEnd() {
        selectedDrafts.clear();
        ArrayList<BaseModel> temps = selectionManager.getSelectedItems();
        for(int i=0;i<temps.size();i++){
            // Each item is cast to DraftPost, so the controller must hold only drafts here.
            selectedDrafts.add((DraftPost)temps.get(i));
        }
        selectionManager.reset();
        int size = selectedDrafts.size();
        //画了勾的草稿数
        if(size > 0) {
            // Leaves selection mode through onStartLoad before touching the database.
            onStartLoad();
            database.beginTransaction();
            try{
                for(int i = 0; i < size; i++){
                    String[] idArgs = new String[]{selectedDrafts.get(i).id};
                    //删除id为
                    database.delete("postcontent", "id= ?", idArgs);
                }
                // Without this mark endTransaction rolls back, so an exception in the loop
                // discards every delete of the batch.
                database.setTransactionSuccessful();
            }finally{
                database.endTransaction();//提交事务
            }
            loadDrafts();
        }
        else {
            NetworkUtils.showToast(context, R.string.coolyou_lettedelete_select);
        }
    }

    /**
     * Looks up the toolbar, list and state layouts and wires every toolbar button to the one
     * clickListener. It then starts the first load, so context and selectionManager must already
     * be set.
     */
    public void initViews() {
        rightIcon = (FrameLayout) findViewById(R.id.right_icon);
        goBack = (FrameLayout) findViewById(R.id.content_index_goback);
        goBack.setOnClickListener(clickListener);
        selectAll = (FrameLayout) findViewById(R.id.content_selectall);
        selectAll.setOnClickListener(clickListener);
        disSelectAll = (FrameLayout) findViewById(R.id.content_disselectall);
        disSelectAll.setOnClickListener(clickListener);
        edit = (FrameLayout) findViewById(R.id.content_edit);
        edit.setOnClickListener(clickListener);
        disEdit = (FrameLayout) findViewById(R.id.content_disedit);
        disEdit.setOnClickListener(clickListener);
        editOperate = (LinearLayout) findViewById(R.id.lettereditoperate);
        deleteImage = (ImageView) findViewById(R.id.deleteimage);
        deleteImage.setOnClickListener(clickListener);

        gifView = (GifView) findViewById(R.id.gif);
        gifView.setMovieResource(R.raw.test);
        listView = (XListView) findViewById(R.id.newsreply_list);
        // Pull-up paging is off because all drafts come from one local query; pull to refresh
        // still works.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        LayoutInflater inflater = getLayoutInflater();
        loadingFooter = (LinearLayout) inflater.inflate(
                R.layout.coolyou_loadingdataview, null);
        progressLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
        failLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
        noDataLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_nodata);
        noDataTip = (TextView) findViewById(R.id.reloading_nodata_tip);
        showNoDataTip();
        noDataLayout.setOnClickListener(new MyDraftRetryListener(this));
        failLayout.setOnClickListener(new MyDraftRetryListener(this));

        // The footer is added here, before the first load may set the adapter, and is hidden right
        // away.
        listView.addFooterView(loadingFooter);
        hideLoadingFooter();
        showListState();
    }

    /**
     * Also hides the right icon, which showLoading shows again once drafts exist.
     */
    public void showEmptyState() {
        rightIcon.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        progressLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Trace: the first pull finds firstLoad true, reloads the drafts synchronously, clears the
     * flag and shows the header. The second pull takes the else branch, stops the refresh and sets
     * the flag back to true.
     */
    @Override
    public void onPullRefresh() {
        hideLoadingFooter();
        // alternates between reloading and just closing the refresh header
        if (firstLoad) {
            loadDrafts();
            firstLoad = false;
            listView.refreshHeader();
        } else {
            hideFooterView();
            finishRefresh();
            firstLoad = true;
        }
    }

    /**
     * Left empty because pull-up loading is disabled in initViews.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * context must be assigned before initViews, because the first load reads the preferences
     * through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolyou_activity_mydraft);
        AppUtils.applyTranslucentTitleBar(this, (LinearLayout)findViewById(R.id.title_bar));
        accountManager = AppState.getInstance();
        context = this;
        initSelector();
        initViews();
    }
}
