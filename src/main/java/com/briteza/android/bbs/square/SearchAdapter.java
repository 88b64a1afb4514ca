/*
 * Shows search results as list rows, one per SearchThread in the list passed to the constructor.
 * getView inflates the row layout only when no recycled view is given, keeps the row's child views
 * in a SearchItemHolder stored as the view's tag, and hands it to bindView, which fills the
 * header, avatar, subject, author and time. Callers set the keyword, result count and search mode
 * to choose the header text on row 0. They also toggle cacheFirst while the list flings, so
 * avatars come from getCachedBitmap with a default-image fallback instead of from fetchBitmapInto.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.utils.StringUtils;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    /**
     * Total shown in the row-0 header when in search mode; set through setResultCount.
     */
    private int resultCount;
    /**
     * True while the list flings; bindView then only asks the cache for avatars and shows the
     * default image on a miss.
     */
    private boolean cacheFirst = false;
    private boolean searchMode = false;

    private Context context;
    private Handler handler;
    private Bitmap defaultAvatar;

    private AppState imageManager;
    private String keyword;
    private String separator;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<SearchThread> items2;

    public SearchAdapter(Context ct, ArrayList<SearchThread> items, Handler handler) {
        context = ct;
        this.handler = handler;
        items2 = items;
        imageManager = AppState.getInstance();
        separator = context.getResources().getString(R.string.coolyou_kupai_apostrophe);
        // Decoded once and reused for rows without an avatar URL or on a cache miss; after
        // recycleAvatar sets it to null, those rows keep whatever image they already had.
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.coolyou_head_default);
    }

    public ArrayList<SearchThread> getItems() {
        return items2;
    }

    public void setResultCount(int i) {
        resultCount = i;
    }

    /**
     * Fills one row from the item at position i; any exception, such as an index outside the list,
     * is printed and the row keeps what the recycled view showed.
     */
    public void bindView(SearchItemHolder DynamicItemHolder, int i) {
        String s = null;
        try {
            // Only the first row carries the header; every other row hides it, because a recycled
            // view may come from row 0.
            if (i == 0) {
                DynamicItemHolder.headLayout.setVisibility(View.VISIBLE);
                if (searchMode) {
                    // The keyword is passed first and resultCount second as the resource's format
                    // arguments.
                    s = String.format(context.getResources().getString(
                            R.string.coolyou_search_result), keyword, resultCount);
                    DynamicItemHolder.headText.setText(s);
                } else {
                    DynamicItemHolder.headText.setText(R.string.coolyou_search_post);
                }
            } else {
                DynamicItemHolder.headLayout.setVisibility(View.GONE);
            }
            SearchThread searchitem = getItems().get(i);
            String s1 = searchitem.authorImageUrl;
            // Avatars are only touched when the avatar view is visible; an empty URL shows the
            // default image.
            if (DynamicItemHolder.avatarView.getVisibility() == View.VISIBLE)
                if (!"".equals(s1)) {
                    if (cacheFirst) {
                        Bitmap bitmap = imageManager.cache.getCachedBitmap(s1, new ImageViewAware(
                                DynamicItemHolder.avatarView));
                        if (bitmap == null) {
                            if (defaultAvatar != null)
                                DynamicItemHolder.avatarView.setImageBitmap(defaultAvatar);
                        } else {
                            DynamicItemHolder.avatarView.setImageBitmap(bitmap);
                        }
                    } else {
                        imageManager.cache.fetchBitmapInto(s1, new ImageViewAware(DynamicItemHolder.avatarView));
                    }
                } else if (defaultAvatar != null)
                    DynamicItemHolder.avatarView.setImageBitmap(defaultAvatar);
            String s2 = searchitem.subject;
            // A blank subject, author or time skips its setText, so a recycled row keeps the text
            // of the item it showed before.
            if (!StringUtils.isBlank(s2)) {
                if (s2.length() > 30) {
                    s2 = (new StringBuilder()).append(s2.substring(0, 29)).append(separator)
                            .toString();
                    // The subject is parsed as HTML, so markup in it is rendered rather than shown
                    // as text.
                    DynamicItemHolder.subjectView.setText(Html.fromHtml(searchitem.subject));
                } else {
                    DynamicItemHolder.subjectView.setText(Html.fromHtml(searchitem.subject));
                }
            }
            if (!StringUtils.isBlank(searchitem.author)) {
                DynamicItemHolder.authorView.setText(searchitem.author);
            }
            if (!StringUtils.isBlank(searchitem.postTime)) {
                DynamicItemHolder.timeView.setText(searchitem.postTime);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setKeyword(String s) {
        keyword = s;
    }

    public void setSearchMode(boolean flag) {
        searchMode = flag;
    }

    /**
     * Returns null when there is no list; an index outside the list still throws
     * IndexOutOfBoundsException.
     */
    public SearchThread getThread(int i) {
        SearchThread result = null;
        if (items2 != null) {
            result = items2.get(i);
        }
        return result;
    }

    /**
     * A second call does nothing, because it checks for null and for an already recycled bitmap.
     */
    public void recycleAvatar() {

        if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }

    public void setCacheFirst(boolean flag) {
        cacheFirst = flag;
    }

    @Override
    public int getCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return getThread(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        SearchItemHolder DynamicItemHolder;
        // With no recycled view, the layout is inflated and its children are looked up once;
        // recycled views reuse the holder from their tag.
        if (view == null) {
            DynamicItemHolder = new SearchItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.coolyou_search_item, null);
            DynamicItemHolder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            DynamicItemHolder.avatarView = (ImageView) view.findViewById(R.id.userheadiamge);
            DynamicItemHolder.subjectView = (TextView) view.findViewById(R.id.tv_subject);
            DynamicItemHolder.authorView = (TextView) view.findViewById(R.id.postuserName);
            DynamicItemHolder.timeView = (TextView) view.findViewById(R.id.postupdateTime);
            DynamicItemHolder.headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
            DynamicItemHolder.headText = (TextView) view.findViewById(R.id.tv_head);
            DynamicItemHolder.dividerView = (ImageView) view.findViewById(R.id.divider);
            view.setTag(DynamicItemHolder);
        } else {
            DynamicItemHolder = (SearchItemHolder) view.getTag();
        }
        bindView(DynamicItemHolder, i);
        return view;
    }
}
