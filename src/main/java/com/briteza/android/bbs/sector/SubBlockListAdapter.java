/*
 * Backs the thread list of one forum sub-block. When subBlock is non-null, position 0 is a header
 * built from it (icon, name, moderators, counts, category and sort selectors, follow toggle), and
 * every later row maps to the item at position - 1. getItemViewType sorts rows into header, normal
 * post, top post and last top post with a "more" link, and getView inflates the matching layout
 * once per recycled view before binding it. The package's click listeners receive the adapter
 * itself and read its shared fields, such as context and the item index that bindItem and
 * bindTopItem store as view ids.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.model.Moderator;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.StartWebView;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as shared state for the package's click listeners, which read context, items and the
 * clicked-item fields directly.
 */
@SuppressLint("NewApi")
public class SubBlockListAdapter extends BaseAdapter {
    /**
     * The header row and its listeners cast this to SubBlockActivity; getView also checks for
     * MoreTopActivity to decide whether normal rows show their order image.
     */
    Context context;
    /**
     * Shared app state; its cache field loads avatar, attachment and block-icon images into views.
     */
    AppState imageLoader;
    /**
     * When true, bindPost only reads images already in the cache and shows the default bitmap on a
     * miss, instead of starting a load.
     */
    private boolean useCache = false;
    /**
     * Null means no header row: getCount adds no extra position and row positions map straight to
     * item indexes.
     */
    ForumInfo subBlock;
    /**
     * The adapter's own list: the constructor and setItems copy entries into it, so later changes
     * to the caller's list are not seen here.
     */
    ArrayList<ThreadSummary> items = new ArrayList<ThreadSummary>();
    /**
     * The three default bitmaps are decoded once in the constructor and reused by every row;
     * recycleBitmaps frees the avatar and post-image defaults.
     */
    private Bitmap headDefaultBitmap;
    private Bitmap postImageDefaultBitmap;
    private Bitmap blockDefaultBitmap;
    /**
     * When false, the list is trimmed and rows before the first item with display order "0" are
     * drawn as compact top rows.
     */
    public boolean showAll;
    /**
     * Set from outside; getItemViewType uses it to decide how many rows after the header are top
     * rows, at most three of them.
     */
    public int topPostCount;
    Handler handler;
    /**
     * Mirrors subBlock.selected for the follow icon; bindHeader refreshes it on every header bind.
     */
    boolean followed = false;
    /**
     * Set elsewhere to the counter view of the row last acted on; increasePraise updates nothing
     * and returns false while it is null.
     */
    TextView praiseCountView;
    /**
     * Same role as praiseCountView for the reply counter used by increaseComment.
     */
    TextView commentCountView;
    /**
     * Item index of the last clicked post, read from the clicked view's id; increasePraise and
     * increaseComment act on this item.
     */
    int clickedPosition;
    String clickedTid;
    String clickedFid;
    String accumulatedText;
    private String clickedUrl;
    private String clickedBlockName;

    /**
     * Copies the items, trims them unless showAll is set, and decodes the default bitmaps so rows
     * never decode them per bind.
     */
    public SubBlockListAdapter(Context context,
                               ArrayList<ThreadSummary> items, ForumInfo subblock,
                               Handler handler, boolean showAll) {
        this.context = context;
        this.handler = handler;
        this.imageLoader = AppState.getInstance();
        this.items.addAll(items);
        this.subBlock = subblock;
        this.showAll = showAll;
        if (!this.showAll) {
            trimItems();
        }
        this.headDefaultBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.coolyou_head_default);
        this.postImageDefaultBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.coolyou_post_image_default);
        this.blockDefaultBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.coolyou_block_default_img);
    }

    /**
     * Chooses the icon from the current followed flag; call it after followed changes so the icon
     * matches.
     */
    private void updateAttentionIcon(ImageView view) {
        if (followed) {
            view.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.coolyou_dis_block_guanzhu));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.coolyou_to_block_guanzhu));
        }
    }

    /**
     * Position here is an item index, not a list position; the avatar click opens the profile of
     * that post's author.
     */
    private void bindUserClick(ImageView view, int position) {
        String uid = getItems().get(position).uid;
        view.setOnClickListener(new UserProfileClickListener(this, uid));
    }

    /**
     * Builds one 12sp label with 4px side padding per moderator; a moderator whose uid is empty
     * gets a label with no click handler, and an empty moderators list gives an empty result.
     */
    private ArrayList<TextView> buildModeratorViews() {
        List<Moderator> mods = subBlock.moderators;
        int modsCount = mods.size();
        ArrayList<TextView> modViews = new ArrayList<TextView>(modsCount);
        for (int i = 0; i < modsCount; i++) {
            TextView tvMod = new TextView(context);
            String modName = mods.get(i).name4;
            String modUid = mods.get(i).uid;
            tvMod.setText(modName);
            tvMod.setPadding(4, 0, 4, 0);
            tvMod.setTextSize(12);
            if (!modUid.equals("")) {
                tvMod.setOnClickListener(new ModInfoClickListener(this,
                        modUid));
            }
            modViews.add(tvMod);
        }
        return modViews;
    }

    /**
     * Fills the moderator area only while it has no children, so a recycled header view is not
     * filled twice. One to three labels share one row; with four or more, e.g. five moderators,
     * the rows hold 3 and 2 labels; no moderators adds nothing.
     */
    private void fillModerators(LinearLayout tagLayout) {
        if (tagLayout.getChildCount() <= 0) {
            ArrayList<TextView> modViews = buildModeratorViews();
            int mivSize = modViews.size();
            if (mivSize > 0 && mivSize < 4) {
                LinearLayout modLayout = new LinearLayout(context);
                modLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (TextView view : modViews) {
                    modLayout.addView(view);
                }
                tagLayout.addView(modLayout);
            } else if (mivSize >= 4) {
                // Three moderators on the first row, the rest on the second
                LinearLayout mod1Layout = new LinearLayout(context);
                mod1Layout.setOrientation(LinearLayout.HORIZONTAL);
                mod1Layout.addView(modViews.get(0));
                mod1Layout.addView(modViews.get(1));
                mod1Layout.addView(modViews.get(2));
                LinearLayout mod2Layout = new LinearLayout(context);
                mod2Layout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 3; i < mivSize; i++) {
                    mod2Layout.addView(modViews.get(i));
                }
                tagLayout.addView(mod1Layout);
                tagLayout.addView(mod2Layout);
            }
        }
    }

    /**
     * Does nothing when subBlock is null. The icon is loaded through the image cache, or the
     * default block bitmap is shown when the icon string is empty.
     */
    private void bindHeader(final SectorItemHolder holder) {
        if (subBlock != null) {
            if (!subBlock.icon.equals("")) {
                imageLoader.cache.fetchBitmapBlock(subBlock.icon,
                        new ImageViewAware(holder.sideImage));
            } else {
                holder.sideImage
                        .setImageBitmap(blockDefaultBitmap);
            }
            holder.sideText.setText(subBlock.name3);
            fillModerators(holder.tagLayout);
            // Formats the data resource string with the posts count first and the threads count
            // second.
            holder.scoreText.setText(context.getResources().getString(
                    R.string.coolyou_subblock_data,
                    Integer.valueOf(subBlock.posts),
                    Integer.valueOf(subBlock.threads)));
            // The category and sort labels come from the host activity, so the context must be a
            // SubBlockActivity here.
            holder.timeLabel.setText(((SubBlockActivity) context)
                    .getCategoryName());
            holder.ratingText.setText(context.getResources().getString(
                    R.string.coolyou_sort_mode,
                    ((SubBlockActivity) context).getSortName()));
            bindHeaderClicks(holder);
            // Takes the follow state from the model each time the header binds; a toggle writes
            // it back to the model.
            followed = subBlock.selected;
            updateAttentionIcon(holder.flagImage);
            bindAttentionClick(holder.flagImage);
        }
    }

    /**
     * SubscribeBlockListener receives both the adapter and the icon view it is attached to.
     */
    private void bindAttentionClick(ImageView view) {
        view.setOnClickListener(new SubscribeBlockListener(this, view));
    }

    private String getAttachmentOne(int position) {
        return getItems().get(position).attachmentImg1;
    }

    /**
     * Opens the post whose list position is stored as the clicked view's id.
     * Posts with threadtype=0 open natively, others in a web view.
     */
    void openPost(View view) {
        // The id was set by bindItem or bindTopItem to the item index, already shifted past the
        // header. It is stored before the bounds check, so an out-of-range index is kept even
        // though no post opens; increasePraise and increaseComment check it again.
        clickedPosition = view.getId();
        if (items != null && items.size() > clickedPosition) {
            try {
                clickedUrl = items.get(clickedPosition).threadUrl;
                clickedBlockName = items.get(clickedPosition).subject;
                clickedTid = items.get(clickedPosition).tid;
                clickedFid = items.get(clickedPosition).fid;
                Log.d("SubBlockListAdapter", "mTid\ufffd\ufffd" + clickedTid + "mFid\ufffd\ufffd" + clickedFid + "mUrl:" + clickedUrl);
                Intent intent = new Intent();
                // Both target activities receive the same four extras.
                intent.putExtra("urladdress", clickedUrl);
                intent.putExtra("blockname", clickedBlockName);
                intent.putExtra("tid", clickedTid);
                intent.putExtra("fid", clickedFid);
                // The choice is a plain substring test on the URL: any URL containing
                // "threadtype=0" opens PostFinalActivity. A null threadUrl throws here and is
                // caught below, so nothing opens.
                if (clickedUrl.contains("threadtype=0")) {
                    intent.setClass(context, PostFinalActivity.class);
                } else {
                    intent.setClass(context, StartWebView.class);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("out of bound", "exception");
            }
        }
    }

    /**
     * Both listeners receive the holder so the popup can update that header's category and sort
     * labels.
     */
    private void bindHeaderClicks(SectorItemHolder holder) {
        if (holder != null) {
            holder.leftFrame.setOnClickListener(new CategoryClickListener(
                    this, holder));
            holder.rightFrame
                    .setOnClickListener(new SortClickListener(this, holder));
        }
    }

    private String getAttachmentTwo(int position) {
        return getItems().get(position).attachmentImg2;
    }

    /**
     * Returns the live list, not a copy; changes made through it show up on the next bind.
     */
    public ArrayList<ThreadSummary> getItems() {
        return items;
    }

    private String getContent(int position) {
        return getItems().get(position).message;
    }

    /**
     * Returns null when position is at or past the end of items; a negative position passes the
     * check and makes get throw.
     */
    public ThreadSummary getPost(int position) {
        if (items != null && items.size() > position)
            return items.get(position);

        return null;
    }

    // Past the first three entries, drops those whose display order is not "0".
    private void trimItems() {
        // The i-- after a removal makes the loop recheck the index the next entry shifted into.
        // Example: display orders 1,1,1,1,0 remove index 3, then the former index 4 sits at index
        // 3, is checked and kept, leaving 1,1,1,0.
        for (int i = 3; i < items.size(); i++) {
            if (!items.get(i).displayOrder.equals("0")) {
                items.remove(i);
                i--;
            }
        }
    }

    /**
     * Replaces the contents in place, keeping the list object that getItems returns, then trims
     * exactly as the constructor does.
     */
    public void setItems(ArrayList<ThreadSummary> items) {
        this.items.clear();
        this.items.addAll(items);
        if (!this.showAll) {
            trimItems();
        }
    }

    /**
     * Affects only rows bound afterwards; rows already bound keep their images until they are
     * bound again.
     */
    public void setUseCache(boolean flag) {
        this.useCache = flag;
    }

    /**
     * Frees the default avatar and post-image bitmaps and nulls them; bindPost checks for null, so
     * rows bound later simply skip setting those defaults.
     */
    public void recycleBitmaps() {
        if (this.headDefaultBitmap != null) {
            this.headDefaultBitmap.recycle();
            this.headDefaultBitmap = null;
        }

        if (this.postImageDefaultBitmap != null
                && !this.postImageDefaultBitmap.isRecycled()) {
            this.postImageDefaultBitmap.recycle();
            this.postImageDefaultBitmap = null;
        }
    }

    /**
     * Adds one to the like count of the item at clickedPosition, shows it through praiseCountView,
     * writes it back as a string and logs an analytics event. Example: recommendAdd "41" becomes
     * 42, displayed through AppUtils.formatCount and stored as "42". Returns false for an empty
     * list, an out-of-range index or a null praiseCountView; a non-numeric count throws
     * NumberFormatException.
     */
    public boolean increasePraise() {
        boolean clicked = false;
        if (getItems() != null && getItems().size() > 0) {
            if (clickedPosition >= getItems().size()) {
                return false;
            }
            int praise = Integer.valueOf(
                    getItems().get(clickedPosition).recommendAdd).intValue();
            praise++;
            if (praiseCountView != null) {
                praiseCountView.setText(AppUtils.formatCount(praise));
                getItems().get(clickedPosition).recommendAdd = praise + "";
                clicked = true;

                HashMap<String, String> item = new HashMap<String, String>();
                // The event value is the item's subject, stored under the same resource key that
                // ModInfoClickListener uses.
                String threadId = items.get(clickedPosition).subject;
                item.put(context.getResources().getString(R.string.coolyou_postid), threadId);
                MobclickAgent.onEvent(context, "praise", item);
            }
        }


        return clicked;
    }

    /**
     * Same steps as increasePraise for the replies count, without an analytics event; returns
     * false for an empty list, an out-of-range clickedPosition or a null commentCountView.
     */
    public boolean increaseComment() {
        if (getItems() != null && getItems().size() > 0) {
            if (clickedPosition >= getItems().size()) {
                return false;
            }

            int comment = Integer.valueOf(
                    getItems().get(clickedPosition).replies).intValue();
            comment++;
            if (null != commentCountView) {
                commentCountView.setText(AppUtils.formatCount(comment));
                getItems().get(clickedPosition).replies = comment + "";

                return true;
            }
        }

        return false;
    }

    /**
     * Stores the item index as the id of the row and its three footer layouts, so a click handler
     * can read the item back from the view id, as openPost does.
     */
    void bindItem(View convertView, ImageView ivAuth,
                  LinearLayout llPop, LinearLayout llComment,
                  LinearLayout llGood, int position) {
        convertView.setId(position);
        llPop.setId(position);
        llComment.setId(position);
        llGood.setId(position);
        bindUserClick(ivAuth, position);
        bindPostClick(convertView);
        bindMoreClick(llComment);
        bindTopClick(llGood);
    }

    private void bindTopClick(LinearLayout llGood) {
        llGood.setOnClickListener(new ExcellentClickListener(this));
    }

    private void bindMoreClick(LinearLayout llComment) {
        llComment.setOnClickListener(new ReplyClickListener(this));
    }

    void bindPostClick(View convertView) {
        convertView.setOnClickListener(new ContentClickListener(this));
    }

    /**
     * Top rows only get the open-post handler; they have no avatar or footer handlers.
     */
    void bindTopItem(LinearLayout llContent, int position) {
        llContent.setId(position);
        bindPostClick(llContent);
    }

    /**
     * All fields are read and parsed before any view is touched, so when an item fails, for
     * example a non-numeric views count that makes Integer.parseInt throw, the row keeps the texts
     * of its previous bind and the exception is only logged.
     */
    public void bindPost(SectorItemHolder holder, int position) {
        try {
            String avatarStatus = getItems().get(position).avatarStatus;
            String authorImg = getItems().get(position).authorImg;
            String postAuthor = getItems().get(position).username;
            String postTime = getItems().get(position).dateline;
            // Subject and message both go through NetworkUtils.formatText; the message is also
            // trimmed and turned into a SpannableString by matching
            // FaceExpressions.expressionPattern.
            String subject = NetworkUtils.formatText(getItems().get(position).subject);
            String tagContent = NetworkUtils
                    .trimContent(NetworkUtils.formatText(getContent(position)));
            SpannableString content = FaceExpressions
                    .buildExpressionText(context, tagContent,
                            FaceExpressions.expressionPattern);
            String attachmentOne = getAttachmentOne(position);
            String attachmentTwo = getAttachmentTwo(position);
            String viewCount = AppUtils.formatCount(Integer.parseInt(
                    getItems().get(position).views));
            String commentCount = AppUtils.formatCount(Integer.parseInt(
                    getItems().get(position).replies));
            String likeCount = AppUtils.formatCount(Integer.parseInt(
                    getItems().get(position).recommendAdd));

            // The avatar is loaded only when an image path exists and avatarStatus is not "0";
            // otherwise the default head bitmap is shown.
            if (!"".equals(authorImg) && !"0".equals(avatarStatus)) {
                // Cache-only mode: a miss shows the default avatar instead of starting a load.
                if (useCache) {
                    Bitmap faceBmp = imageLoader.cache.getCachedBitmap(
                            authorImg,
                            new ImageViewAware(holder.avatarImage));
                    if (faceBmp == null) {
                        if (this.headDefaultBitmap != null) {
                            holder.avatarImage
                                    .setImageBitmap(this.headDefaultBitmap);
                        }
                    } else {
                        holder.avatarImage.setImageBitmap(faceBmp);
                    }
                } else {
                    imageLoader.cache.fetchBitmapInto(authorImg,
                            new ImageViewAware(holder.avatarImage));
                }
            } else {
                if (this.headDefaultBitmap != null) {
                    holder.avatarImage.setImageBitmap(this.headDefaultBitmap);
                }
            }

            // An attachment starting with "#" is loaded without that prefix
            holder.imageOne.setVisibility(View.VISIBLE);
            // The view was made visible first, so a recycled row that hid it shows it again; it is
            // hidden when image loading is not allowed or the attachment is empty.
            if (AppUtils.isImageLoadAllowed() && !"".equals(attachmentOne)) {
                // The first branch loads a URL as is. The second branch, reached for a value
                // starting with "#", loads it from index 1, e.g. "#a.jpg" is loaded as "a.jpg".
                // Any value that fails NetworkUtils.isImageUrl falls through to the default post
                // image.
                if (!"".equals(attachmentOne)
                        && attachmentOne.indexOf("#") != 0
                        && (NetworkUtils.isImageUrl(attachmentOne))) {
                    if (useCache) {
                        Bitmap bap = imageLoader.cache.getCachedBitmap(
                                attachmentOne, new ImageViewAware(
                                        holder.imageOne));
                        if (bap == null) {
                            if (this.postImageDefaultBitmap != null) {
                                holder.imageOne
                                        .setImageBitmap(this.postImageDefaultBitmap);
                            }
                        } else {
                            holder.imageOne.setImageBitmap(bap);
                        }
                    } else {
                        imageLoader.cache.fetchBitmapDefault(attachmentOne,
                                new ImageViewAware(holder.imageOne));
                    }
                } else if (!"".equals(attachmentOne)
                        && (NetworkUtils.isImageUrl(attachmentOne))) {
                    if (useCache) {
                        Bitmap bap = imageLoader.cache.getCachedBitmap(
                                attachmentOne.substring(1),
                                new ImageViewAware(holder.imageOne));
                        if (bap == null) {
                            if (this.postImageDefaultBitmap != null) {
                                holder.imageOne
                                        .setImageBitmap(this.postImageDefaultBitmap);
                            }
                        } else {
                            holder.imageOne.setImageBitmap(bap);
                        }
                    } else {
                        imageLoader.cache.fetchBitmapDefault(attachmentOne.substring(1),
                                new ImageViewAware(holder.imageOne));
                    }
                } else {
                    if (this.postImageDefaultBitmap != null) {
                        holder.imageOne
                                .setImageBitmap(this.postImageDefaultBitmap);
                    }
                }
            } else {
                holder.imageOne.setVisibility(View.GONE);
            }

            // The second attachment follows exactly the same rules as the first, applied to
            // imageTwo.
            holder.imageTwo.setVisibility(View.VISIBLE);
            if (AppUtils.isImageLoadAllowed() && !"".equals(attachmentTwo)) {
                if (!"".equals(attachmentTwo)
                        && attachmentTwo.indexOf("#") != 0
                        && (NetworkUtils.isImageUrl(attachmentTwo))) {
                    if (useCache) {
                        Bitmap bap = imageLoader.cache.getCachedBitmap(
                                attachmentTwo, new ImageViewAware(
                                        holder.imageTwo));
                        if (bap == null) {
                            if (this.postImageDefaultBitmap != null) {
                                holder.imageTwo
                                        .setImageBitmap(this.postImageDefaultBitmap);
                            }
                        } else {
                            holder.imageTwo.setImageBitmap(bap);
                        }
                    } else {
                        imageLoader.cache.fetchBitmapDefault(attachmentTwo,
                                new ImageViewAware(holder.imageTwo));
                    }
                } else if (!"".equals(attachmentTwo)
                        && (NetworkUtils.isImageUrl(attachmentTwo))) {
                    if (useCache) {
                        Bitmap bap = imageLoader.cache.getCachedBitmap(
                                attachmentTwo.substring(1),
                                new ImageViewAware(holder.imageTwo));
                        if (bap == null) {
                            if (this.postImageDefaultBitmap != null) {
                                holder.imageTwo
                                        .setImageBitmap(this.postImageDefaultBitmap);
                            }
                        } else {
                            holder.imageTwo.setImageBitmap(bap);
                        }
                    } else {
                        imageLoader.cache.fetchBitmapDefault(attachmentTwo.substring(1),
                                new ImageViewAware(holder.imageTwo));
                    }
                } else {
                    if (this.postImageDefaultBitmap != null) {
                        holder.imageTwo
                                .setImageBitmap(this.postImageDefaultBitmap);
                    }
                }
            } else {
                holder.imageTwo.setVisibility(View.GONE);
            }

            // Holder fields follow the layout ids mapped in getView: floorText shows the subject,
            // replyText the message, titleText the view count, countText the replies and
            // excellentText the likes.
            holder.nameText.setText(postAuthor);
            holder.timeText.setText(postTime);
            holder.floorText.setText(subject);
            holder.replyText.setText(content);
            holder.titleText.setText(viewCount);
            holder.countText.setText(commentCount);
            holder.excellentText.setText(likeCount);
        } catch (Exception e) {
            Log.d("SubBlockListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    /**
     * Counts one extra position for the header when subBlock is set; e.g. 10 items give 11 rows,
     * and 0 items with a header still give one row.
     */
    @Override
    public int getCount() {
        if (getItems() != null) {
            if (subBlock == null) {
                return getItems().size();
            } else {
                return getItems().size() + 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 0: sub-block header, 1: normal post, 2: top post,
     * 3: last top post with the "more" link.
     */
    @Override
    public int getItemViewType(int position) {
        int type;

        // Every row is a normal post when showAll is set; otherwise a row is normal when
        // items.get(position - 1) has display order "0". With a header that item is the row's own
        // item; without one it is the item before it. Position 0 with a header always becomes type
        // 0.
        if (showAll || ((position > 0) && (items.get(position - 1).displayOrder.equals("0")))) {
            if (position == 0 && (subBlock != null))
                type = 0;
            else
                type = 1;
        } else {
            if (subBlock == null) {
                // Without a header and more than three top posts, only rows 0 to 2 are top rows
                // and row 2 carries the "more" link; e.g. topPostCount 5 gives types 2, 2, 3, then
                // 1. With three or fewer, rows 0 to topPostCount - 1 are plain top rows with no
                // link.
                if (topPostCount > 3) {
                    switch (position) {
                        case 0:
                            type = 2;
                            break;

                        case 1:
                            type = 2;
                            break;

                        case 2:
                            type = 3;
                            break;

                        default:
                            type = 1;
                            break;

                    }

                } else {
                    if ((position >= 0) && (position <= (topPostCount - 1)))
                        type = 2;
                    else {
                        type = 1;
                    }
                }
            } else {
                // With a header everything shifts by one: row 0 is the header, rows 1 and 2 are
                // top rows and row 3 carries the link when topPostCount exceeds 3; e.g.
                // topPostCount 2 gives types 0, 2, 2, then 1.
                if (topPostCount > 3) {
                    switch (position) {
                        case 0:
                            type = 0;
                            break;

                        case 1:
                            type = 2;
                            break;

                        case 2:
                            type = 2;
                            break;

                        case 3:
                            type = 3;
                            break;

                        default:
                            type = 1;
                            break;
                    }
                } else {
                    if (position == 0)
                        type = 0;
                    else if ((position > 0) && (position <= topPostCount))
                        type = 2;
                    else {
                        type = 1;
                    }

                }
            }
        }


        return type;
    }

    /**
     * Must cover the four types 0 to 3 returned by getItemViewType, so the ListView keeps a
     * separate pool of recycled views for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @SuppressLint("NewApi")
    @TargetApi(16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled convertView comes from the pool of the same type, so its tagged holder
        // already has the fields this type binds.
        if (convertView == null) {
            SectorItemHolder holder = new SectorItemHolder();
            switch (type) {
                case 0:
                    // Inflated with a null parent, so the root layout parameters from the XML are
                    // not applied.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.coolyou_subblock_header_info, null);
                    holder.sideImage = (ImageView) convertView
                            .findViewById(R.id.sub_block_icon);
                    holder.sideText = (TextView) convertView
                            .findViewById(R.id.sub_block_name);
                    holder.tagLayout = (LinearLayout) convertView
                            .findViewById(R.id.sub_block_moderators);
                    holder.scoreText = (TextView) convertView
                            .findViewById(R.id.sub_block_data);
                    holder.flagImage = (ImageView) convertView
                            .findViewById(R.id.block_attention_img);
                    holder.leftFrame = (FrameLayout) convertView
                            .findViewById(R.id.postlist_category);
                    holder.rightFrame = (FrameLayout) convertView
                            .findViewById(R.id.post_sort);
                    holder.timeLabel = (TextView) convertView
                            .findViewById(R.id.category_name);
                    holder.ratingText = (TextView) convertView
                            .findViewById(R.id.sort_name);
                    break;

                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.coolyou_hotpost_listitem, null);
                    holder.imageThree = (ImageView) convertView
                            .findViewById(R.id.tv_order);
                    holder.avatarImage = (ImageView) convertView
                            .findViewById(R.id.userheadiamge);
                    holder.nameText = (TextView) convertView
                            .findViewById(R.id.postuserName);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.postupdateTime);
                    holder.floorText = (TextView) convertView
                            .findViewById(R.id.postsubject);
                    holder.replyText = (TextView) convertView
                            .findViewById(R.id.postcontent);
                    holder.imageOne = (ImageView) convertView
                            .findViewById(R.id.attachmentimg_one);
                    holder.imageTwo = (ImageView) convertView
                            .findViewById(R.id.attachmentimg_two);
                    holder.titleText = (TextView) convertView
                            .findViewById(R.id.postcheck);
                    holder.footerLayout = (LinearLayout) convertView
                            .findViewById(R.id.postcheck_layout);
                    holder.countText = (TextView) convertView
                            .findViewById(R.id.postcomment_new);
                    holder.actionLayout = (LinearLayout) convertView
                            .findViewById(R.id.postcomment_layout);
                    holder.excellentText = (TextView) convertView
                            .findViewById(R.id.postexellent);
                    holder.excellentImage = (ImageView) convertView
                            .findViewById(R.id.postexellent_img);
                    holder.sideLayout = (LinearLayout) convertView
                            .findViewById(R.id.postexellent_layout);
                    holder.badgeImage = (ImageView) convertView
                            .findViewById(R.id.postanswer);
                    break;

                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.coolyou_toppost_listitem, null);
                    holder.rootLayout = (LinearLayout) convertView
                            .findViewById(R.id.linear_post);
                    holder.floorText = (TextView) convertView
                            .findViewById(R.id.postsubject);
                    break;

                case 3:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.coolyou_topend_listitem, null);
                    holder.rootLayout = (LinearLayout) convertView
                            .findViewById(R.id.linear_post);
                    holder.floorText = (TextView) convertView
                            .findViewById(R.id.postsubject);
                    holder.contentLayout = (LinearLayout) convertView
                            .findViewById(R.id.linear_more);
                    break;
                default:
                    break;
            }
            // The holder is kept as the view's tag so later binds of a recycled view skip
            // findViewById.
            convertView.setTag(holder);
        }

        SectorItemHolder holder = (SectorItemHolder) convertView.getTag();
        int idx;
        switch (type) {
            case 0:
                bindHeader(holder);
                break;

            case 1:
                // Rows after the header map to item position - 1; e.g. row 1 shows items.get(0).
                if (subBlock != null)
                    idx = position - 1;
                else
                    idx = position;
                bindItem(convertView, holder.avatarImage,
                        holder.footerLayout, holder.actionLayout,
                        holder.sideLayout, idx);

                // The order image shows only when the host is MoreTopActivity; INVISIBLE keeps its
                // space in the row elsewhere.
                if (context instanceof MoreTopActivity) {
                    holder.imageThree.setVisibility(View.VISIBLE);
                } else {
                    holder.imageThree.setVisibility(View.INVISIBLE);
                }

                // recommendFlag 0 picks the normal like icon and 1 the pressed one; any other
                // value leaves whatever icon a recycled view showed last.
                if (getItems().get(idx).recommendFlag == 0) {
                    holder.excellentImage
                            .setBackgroundDrawable(context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.coolyou_postexellent));
                } else if (getItems().get(idx).recommendFlag == 1) {
                    holder.excellentImage
                            .setBackgroundDrawable(context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.coolyou_postexellent_press));
                }

                bindPost(holder, idx);

                break;

            case 2:
                if (subBlock != null)
                    idx = position - 1;
                else
                    idx = position;
                bindTopItem(holder.rootLayout, idx);
                // The subject is shown raw here, without the formatText step that bindPost applies
                // to normal rows.
                holder.floorText.setText(items.get(idx).subject);
                break;

            case 3:
                if (subBlock != null)
                    idx = position - 1;
                else
                    idx = position;
                bindTopItem(holder.rootLayout, idx);
                holder.floorText.setText(items.get(idx).subject);
                // Only the last top row gets the "more" link, which opens the full top-post list.
                holder.contentLayout
                        .setOnClickListener(new MoreTopClickListener(this));
                break;
        }

        return convertView;
    }
}
