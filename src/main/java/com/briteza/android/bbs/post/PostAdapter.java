/*
 * Builds the list rows of a thread screen from a list of PostInfo. In reply mode, position 0 is a
 * header row for the first post (author, title, and an edit or letter button). Then comes one row
 * per chunk that PostUtils.divideContent cuts from the first post's content, and then one reply
 * floor row per later post. countFloorPages fixes the number of chunk rows, and getView uses it to
 * map list positions back to post indexes. getCount returns a cached total, so updateCount must
 * run after the posts or page number change. The context must be a PostFinalActivity, because
 * reply mode and the header avatar cast to it.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.content.ClickLinkMovementMethod;
import com.briteza.android.bbs.content.ContentItem;
import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.ImageContent;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.content.TextContent;
import com.briteza.android.bbs.utils.AppUtils;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Iterator;
import java.util.List;

public class PostAdapter extends BaseAdapter {

    /**
     * Posts of the shown page; index 0 is treated as the thread's first post by the header, the
     * chunk rows and several listeners.
     */
    List<PostInfo> posts = null;
    Context context;
    /**
     * Post whose reply button was last tapped, set by ReplyClickListener.
     */
    PostInfo selectedPost = null;
    /**
     * Refreshed from posts[0] by bindHeader; HeadClickListener reads its author id.
     */
    PostInfo landlordPost;
    String tid;

    /**
     * The header count is only recomputed while this is 1; see computeHeaderCount.
     */
    private int pageNum = 1;
    /**
     * Bitmap type, read once at construction; when it is "3", images are requested with an empty
     * URL.
     */
    private String userMode;

    /**
     * Holders of the row being built in getView; each call overwrites them, so they carry nothing
     * between rows.
     */
    private HeaderViewHolder headerHolder = null;
    private FloorViewHolder floorHolder = null;
    private SplitViewHolder splitHolder = null;
    /**
     * Cached result of computeHeaderCount, returned by getCount.
     */
    private int totalCount;
    /**
     * Level passed to AppUtils.setTextSizeByLevel for the title text.
     */
    private int headerMode = 1;

    /**
     * Last default avatar decoded by bindFloor; recycleBitmap frees it.
     */
    private Bitmap defaultBitmap;
    Handler handler;

    /**
     * Header row plus chunk rows of the first post. It is set only on page 1 with isSea false,
     * then kept for later pages until resetHeaderCount clears it.
     */
    private int headerCount;
    /**
     * Content of the first post as last used by a chunk row in getView.
     */
    private ContentList postContent;

    /**
     * Computes the row count right away, with isSea false.
     */
    public PostAdapter(Context context, List<PostInfo> data, Handler handler,
            String tid, int pageNum) {
        this.context = context;
        this.posts = data;
        this.handler = handler;
        this.tid = tid;
        this.pageNum = pageNum;
        this.userMode = AppUtils.getBitmapType(context);
        updateCount(this.posts, false);
    }

    /**
     * 组装图片显示效果
     */
    private ImageView createImageView(Context context, String imageurl,
            final ContentList content) {
        // Images fill the width with weight 1 and a 12 px bottom margin. The loader's target size
        // is the full screen in pixels, and PostImageLoadListener later rewrites imageParams once
        // the bitmap arrives.
        ImageView iv = new ImageView(context);

        LayoutParams imageParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

        // 底部留点空隙
        imageParams.setMargins(0, 0, 0, 12);
        iv.setLayoutParams(imageParams);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxWidth = dm.widthPixels;
        int maxHeight = dm.heightPixels;

        AppState appState = AppState.getInstance();
        // Load image
        String imageurl2 = "";
        // With bitmap type "3" the loader gets an empty URL, while the click listener below still
        // gets the real one.
        if (userMode.equals("3")) {
            imageurl2 = "";
        } else {
            imageurl2 = imageurl;
        }

        appState.cache.fetchBitmapWithDrawable(imageurl2, new ImageNonViewAware(
                        new ImageSize(maxWidth, maxHeight), ViewScaleType.CROP), (Drawable) null, new PostImageLoadListener(
                        this, context, iv, imageParams, maxWidth));
        // Set image click listener
        iv.setOnClickListener(new ImageClickListener(this, context,
                content, imageurl));

        return iv;
    }

    /**
     * Compose the array of content (text, image, etc.)
     */
    private LinearLayout createContentLayout(Context context,
            ContentList content, ContentList allGroup) {
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Add each content
        Iterator<ContentItem> It = content.iterator();
        // Adds one child per ContentItem in list order, choosing a text view or an image view by
        // the item's class; items of any other class add nothing.
        while (It.hasNext()) {
            ContentItem contentItem = It.next();

            if (contentItem instanceof ImageContent) {
                contentLayout
                        .addView(createTextView(context, contentItem));
            } else if (contentItem instanceof TextContent) {
                // Image views get allGroup, the whole post content, so a tap offers the images of
                // the entire post and not only this chunk.
                contentLayout.addView(createImageView(context,
                        contentItem.getText(), allGroup));
            }
        }
        return contentLayout;
    }

    /**
     * Reads the stored font level, "3" when unset; createTextView parses it with Integer.valueOf,
     * so the stored value must be a decimal integer string.
     */
    private String getFontSizeSetting(Context context) {
        SharedPreferences sp = context.getSharedPreferences("myinfo",
                Context.MODE_PRIVATE);
        return sp.getString("fontSizeSelect", "3");
    }

    /**
     * Looks up the reply-row views once and stores the holder as the view's tag, which is how
     * getView recognises a recycled floor row.
     */
    private void bindFloorHolder(View v, FloorViewHolder holder) {
        holder.dividerTop = (ImageView) v.findViewById(R.id.divide_top);
        holder.userHead = (ImageView) v.findViewById(R.id.useriamge);
        holder.userName = (TextView) v
                .findViewById(R.id.post_replay_username);
        holder.floorNumber = (TextView) v.findViewById(R.id.post_floor);
        holder.contentLayout = (LinearLayout) v.findViewById(R.id.content);
        holder.fromText = (TextView) v.findViewById(R.id.come_from_text);
        holder.replyButton = (TextView) v.findViewById(R.id.replay_button);
        holder.replyTime = (TextView) v.findViewById(R.id.replay_Time);
        holder.floorInfoLayout = (LinearLayout) v
                .findViewById(R.id.reply_floor_info);
        v.setTag(holder);
    }

    /**
     * 绑定Split视图
     */
    private void bindSplitHolder(SplitViewHolder holder, View v) {
        // Unlike the other bind methods this does not set the tag; getView does that itself for
        // new chunk rows.
        holder.contentLayout = (LinearLayout) v.findViewById(R.id.content);
        holder.dividerView = (ImageView) v.findViewById(R.id.divide_top);
    }

    /**
     * Fills a reply row from posts[index]. Content is appended to contentLayout, so a recycled row
     * must be emptied first, as getView does.
     */
    private void bindFloor(FloorViewHolder holder, int index) {

        final String headurl = posts.get(index).avatar;
        int floor = posts.get(index).position;
        final String username = posts.get(index).author;
        final String userID = posts.get(index).authorId;
        final String drl = posts.get(index).avatarStatus;
        final String comeFromType = posts.get(index).mobileFrom;
        final String comeFromDetail = posts.get(index).bbsVersion;
        String replytime = posts.get(index).dateline;

        final ContentList allContent = posts.get(index).contents;
        holder.contentLayout.addView(createContentLayout(context,allContent,allContent));
        
        // The default avatar is used when the URL is empty or avatarStatus is "0". It is decoded
        // anew on each bind and replaces the bitmap held in defaultBitmap.
        if ("".equals(headurl) || "0".equals(drl)) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.coolyou_head_default);
            if (null != defaultBitmap) {
                holder.userHead.setImageBitmap(defaultBitmap);
            }
        } else {
            // Remote avatars load only when the context is a PostFinalActivity, through its image
            // cache.
            if (context instanceof PostFinalActivity) {
                ((PostFinalActivity) context).appState.cache.fetchBitmapInto(headurl,
                        new ImageViewAware(holder.userHead));
            }
        }

        // Shows the localized prefix plus type and detail. For example, type "A" and detail "B"
        // give prefix + "A(B)". The text is cleared only when both are empty.
        if (comeFromType.equals("") && comeFromDetail.equals("")) {
            holder.fromText.setText(null);
        } else {
            holder.fromText.setText(context.getResources().getString(
                    R.string.coolyou_come_from)
                    + comeFromType + "(" + comeFromDetail + ")");
        }

        holder.userHead.setOnClickListener(new UserInfoClickListener(this,
                userID));

        holder.replyButton.setOnClickListener(new ReplyClickListener(this,
                index));

        holder.replyTime.setText(replytime);
        // Floor number followed by the localized floor suffix.
        holder.floorNumber.setText(floor
                + context.getResources()
                        .getString(R.string.coolyou_floor));

        holder.userName.setText(username);
    }

    /**
     * 绑定楼主内容，也就是首帖内容；判定是否是当前登录用户
     */
    private void bindHeader(HeaderViewHolder holder) {
        // Needs a non-empty post list and a PostFinalActivity context, which the avatar load below
        // casts to.
        landlordPost = posts.get(0);
        SharedPreferences sp = context.getSharedPreferences("myinfo",
                Context.MODE_PRIVATE);
        String currentUserID = sp.getString("uid", "1");
        // Only one's own thread can be edited, and only another's author gets a letter. A missing
        // stored uid reads as "1".
        if (landlordPost.authorId.equals(currentUserID))// 如果是当前用户自己的帖子，不显示发送私信
        {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.sendLetterButton.setVisibility(View.GONE);
        } else {
        	holder.editButton.setVisibility(View.GONE);
            holder.sendLetterButton.setVisibility(View.VISIBLE);
        }
        String headurl = landlordPost.avatar;
        // The avatar is fetched only with a non-empty URL and an avatarStatus other than "0";
        // otherwise nothing is loaded.
        if (!"".equals(headurl) && !"0".equals(landlordPost.avatarStatus)) {
            ((PostFinalActivity) context).appState.cache.fetchBitmapInto(headurl,
                    new ImageViewAware(holder.headImage));
        }
        holder.userName.setText(landlordPost.author);
        holder.timeText.setText(landlordPost.dateline);
        AppUtils.setTextSizeByLevel(true,
                headerMode, holder.titleText);
        holder.titleText.setText(landlordPost.subject);

        // 用户头像点击后，查看用户个人资料
        holder.headLayout.setOnClickListener(new HeadClickListener(this));
        // Both the edit and letter listeners are attached, but only the visible button can be
        // tapped.
        holder.editButton.setOnClickListener(new EditPostClickListener(this));

        holder.sendLetterButton.setOnClickListener(new SendLetterClickListener(this));
    }

    /**
     * Switches off title text selection and stores the holder as the tag, so getView can reuse the
     * header view.
     */
    private void bindHeaderHolder(HeaderViewHolder holder, View v) {
        holder.headLayout = (RelativeLayout) v
                .findViewById(R.id.louzhu_head_layout);
        holder.headImage = (ImageView) v.findViewById(R.id.louzhu_iamge);
        holder.userName = (TextView) v.findViewById(R.id.louzhu_username);
        holder.collectionText = (TextView) v.findViewById(R.id.post_collection);
        holder.timeText = (TextView) v.findViewById(R.id.post_Time);
        holder.titleText = (TextView) v.findViewById(R.id.post_title);
        holder.sendLetterButton = (ImageView) v.findViewById(R.id.send_letter);
        holder.editButton = (ImageView) v.findViewById(R.id.contenedit);
        holder.answerButton = (ImageView) v.findViewById(R.id.contentanswer);
        holder.titleText.setTextIsSelectable(false);
        v.setTag(holder);
    }

    /**
     * Compute the item count of the list; on the first page this also updates
     * the header count.
     */
    private int computeHeaderCount(List<PostInfo> data, boolean isSea) {

        // Example: on page 1 with isSea false, a first post whose countFloorPages is 3 gives
        // headerCount 4. With 20 posts the total is 4 + 20 - 1 = 23 rows: the header, 3 chunk rows
        // and 19 floors. On other pages headerCount keeps its page-1 value; when it is 0, each
        // post is one row. Null or empty data gives 0.
        int count = 0;
        int size = data == null ? 0 : data.size();

        if ((data != null) && (size > 0)) {
            if (pageNum == 1) {
                if (!isSea)
                {
                    headerCount = countFloorPages(data.get(0)) + 1;
                }
            }

            count = (headerCount == 0) ? size : headerCount + data.size() - 1;
        }

        return count;
    }

    /**
     * Long toast used by the click listeners.
     */
    final void showToast(int resId) {
        Toast.makeText(this.context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Reply mode means the activity's start page is 0, and only then are the header and chunk rows
     * used. Casts the context, so it must be a PostFinalActivity.
     */
    private boolean isReplyAllowed() {
        return ((PostFinalActivity) context).getStartPage() == 0;
    }

    /**
     * Counts chunk rows from the post's text count tlen: tlen / 4, plus one more when tlen is
     * below 4, the remainder is non-zero or the last item is not TextContent. Examples: tlen 8
     * ending in text gives 2, tlen 9 gives 3, tlen 8 ending in another item gives 3, and tlen 0
     * gives 1. A null post gives 0.
     */
    public int countFloorPages(PostInfo postInfo) {
        int count = 0;
        if (postInfo != null) {
            final ContentList postContent = postInfo.contents;
            int tlen = postContent.countTexts();

            count = tlen / 4;
            int rem = tlen % 4;

            if (tlen < 4
                    || !(postContent.getItem(postContent.size() - 1) instanceof TextContent)
                    || rem != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a text view from the item's HTML. The text size comes from the stored font level,
     * inline images go through PostImageGetter and tags through ReplyTagHandler, and a long press
     * offers to copy the text.
     */
    public TextView createTextView(Context context, ContentItem contentItem) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(
                R.color.coolyou_post_text_color));
        AppUtils
                .setTextSizeByLevel(
                        false,
                        Integer.valueOf(getFontSizeSetting(context)),
                        textView);
        // Adds 14 px of extra line spacing with multiplier 1.
        textView.setLineSpacing(14, 1);
        textView.setMovementMethod(ClickLinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(contentItem.getText(),
                new PostImageGetter(context, textView, contentItem.getText()),
                new ReplyTagHandler(context)));
        textView.setOnLongClickListener(new TextLongClickListener(this,context,textView));
        return textView;
    }

    /**
     * Frees only the last default avatar; once the field is null, further calls do nothing.
     */
    public void recycleBitmap() {
        if (null != defaultBitmap && !defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
            defaultBitmap = null;
        }
    }

    /**
     * Neither setter touches the row count; call updateCount afterwards, or getCount keeps the old
     * total.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPosts(List<PostInfo> posts) {
        this.posts = posts;
    }

    /**
     * With isSea true, headerCount stays unchanged even on page 1.
     */
    public void updateCount(List<PostInfo> posts, boolean isSea) {
        totalCount = computeHeaderCount(posts, isSea);
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Once cleared, the next count treats each post as one row, unless page 1 with isSea false
     * recomputes it.
     */
    public void resetHeaderCount() {
        headerCount = 0;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    /**
     * Rows are not backed by items here; getView reads posts directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Android requires every value from getItemViewType to be below this count; only 2, 3 and 4
     * are returned.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Example in reply mode with 3 chunk rows: position 0 is type 3, positions 1 to 3 are type 2,
     * and position 4 onward is type 4. Outside reply mode every row is type 4.
     */
    @Override
    public int getItemViewType(int position) {

        int type = 0;
        if (!isReplyAllowed()) {
            type = 4;
        } else {
            if (position == 0) {
                // header of the first post
                type = 3;
            } else if (position > 0
                    && position <= countFloorPages(posts.get(0))) {
                // split part of the first post
                type = 2;
            } else {
                // reply floor
                type = 4;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its tag holds the holder class for the wanted type;
        // otherwise a new row is inflated.
        View v = convertView;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int type = getItemViewType(position);

        // splitCount is the number of chunk rows in front of the replies; floor positions are
        // shifted back by it.
        int splitCount = posts == null ? 0 : countFloorPages(posts.get(0));
        switch (type) {
        case 2:
            if (convertView == null || !(convertView.getTag() instanceof SplitViewHolder)) {
                splitHolder = new SplitViewHolder();
                LinearLayout splitView = (LinearLayout) inflater.inflate(
                        R.layout.coolyou_postcontent_split, null);
                bindSplitHolder(splitHolder, splitView);
                splitView.setTag(splitHolder);
                v = splitView;
            } else {
                splitHolder = (SplitViewHolder) convertView.getTag();
                splitHolder.contentLayout.removeAllViews();
            }

            splitHolder.dividerView.setVisibility(View.VISIBLE);

            postContent = posts.get(0).contents;

            // Position p shows chunk p - 1 of the first post, and the content is re-divided on
            // every call.
            final ContentList splitContent = (ContentList) PostUtils.divideContent(postContent)
                    .get(position - 1);

            splitHolder.contentLayout.addView(createContentLayout(context,
                    splitContent, postContent));

            // The divider shows only on the last chunk row.
            if (position == splitCount) {
                splitHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                splitHolder.dividerView.setVisibility(View.GONE);
            }

            break;
        case 3:

            if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                headerHolder = new HeaderViewHolder();
                LinearLayout headerView = (LinearLayout) inflater.inflate(
                        R.layout.coolyou_normal_post_header_info, null);
                bindHeaderHolder(headerHolder, headerView);
                v = headerView;
            } else {
                headerHolder = (HeaderViewHolder) convertView.getTag();
            }

            bindHeader(headerHolder);

            break;
        case 4:
            if (convertView == null || !(convertView.getTag() instanceof FloorViewHolder)) {
                floorHolder = new FloorViewHolder();

                v = inflater.inflate(R.layout.coolyou_postcontent_floor_item,
                        null);

                bindFloorHolder(v, floorHolder);
            } else {
                floorHolder = (FloorViewHolder) convertView.getTag();
                // Emptied because bindFloor appends content rather than replacing it.
                floorHolder.contentLayout.removeAllViews();

            }

            if (isReplyAllowed()) {
                // Example: with 3 chunk rows, position 4 binds posts[1], the first reply. Outside
                // reply mode, position maps straight to posts[position].
                if ((position - splitCount) >= 0) {

                    bindFloor(floorHolder, position - splitCount);

                } else {
                    bindFloor(floorHolder, position);
                }
            } else {
                bindFloor(floorHolder, position);
            }
            break;
        }
        return v;
    }

    /**
     * The header row is not clickable in reply mode; every other row is.
     */
    @Override
    public boolean isEnabled(int position) {
        if (position == 0 && isReplyAllowed()) {
            return false;
        } else {
            return true;
        }
    }

}
