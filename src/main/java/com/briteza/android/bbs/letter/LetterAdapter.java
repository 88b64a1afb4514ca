/*
 * Feeds one conversation's messages to a ListView and draws each row in one of two layouts,
 * depending on who sent it. getItemViewType compares each item's senderUserId with the uid stored
 * in the "myinfo" preferences. The user's own messages use the "from" layout and holder with the
 * stored avatar URL, and the other party's use the "to" layout with the item's own avatarUrl. Both
 * fill methods render the content as HTML with inline images and a link-aware movement method.
 * Avatars load through the image loader of LetterContentActivity, so the context passed in must be
 * that activity.
 */
package com.briteza.android.bbs.letter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.ClickLinkMovementMethod;
import com.briteza.android.bbs.post.PostImageGetter;
import com.briteza.android.bbs.post.ReplyTagHandler;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class LetterAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied, so changes made by the caller show up on the next
     * getView.
     */
    private ArrayList<LetterItem> items = null;
    /**
     * Replaced on each fill call, so this field only keeps the getter of the most recently filled
     * row.
     */
    private PostImageGetter imageGetter;
    private Handler handler;
    private Boolean hasMore = false;
    private String userId = "";
    private String myHeadUrl = "";
    private SharedPreferences prefs;

    public LetterAdapter(Context context, ArrayList<LetterItem> data, Handler handler) {
        this.context = context;
        this.items = data;
        this.handler = handler;
        // The user's id and avatar URL are read once, here; later changes to the preferences are
        // not seen by this adapter.
        prefs = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        userId = prefs.getString("uid", "1");
        myHeadUrl = prefs.getString("myheadurl", "1");
    }

    public void fillFromItem(FromViewHolder holder, int position) {

        try {

            // Own messages take the avatar URL from preferences rather than from the item. A
            // non-empty URL is loaded into the view through the activity's image loader; otherwise
            // the bundled default head image is set directly.
            if(!"".equals(myHeadUrl)){
                ((LetterContentActivity) context).userManager.imageLoader.fetchBitmapInto( myHeadUrl,
                            new ImageViewAware(holder.avatar) );
            }else{
                Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolyou_head_default);
                if (img != null) {
                    holder.avatar.setImageBitmap(img);
                }
            }

            String contents = items.get(position).content;
            // A new getter is made for each row because it is bound to that row's TextView and
            // content.
            imageGetter = new PostImageGetter(context, holder.content, contents);
            // ReplyTagHandler receives the tags that Html.fromHtml does not handle itself. Setting
            // a movement method lets the clickable spans in the text respond to taps.
            holder.content.setText(Html.fromHtml(contents, imageGetter, new ReplyTagHandler(context)));
            holder.content.setMovementMethod(ClickLinkMovementMethod.getInstance());

            String dateLine = items.get(position).dateLine;
            holder.sendTime.setText(dateLine);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void fillToItem(ToViewHolder holder, int position) {
        try{
            // Rows from the other party show the avatar URL that came with that item.
            String headUrl = items.get( position ).avatarUrl;
            if(!"".equals( headUrl )){
                ((LetterContentActivity) context).userManager.imageLoader.fetchBitmapInto( headUrl,
                            new ImageViewAware(holder.avatar) );
            }else{
                Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolyou_head_default);
                if (img != null) {
                    holder.avatar.setImageBitmap(img);
                }
            }

            String contents = items.get(position).content;
            imageGetter = new PostImageGetter(context, holder.content, contents);
            holder.content.setText(Html.fromHtml(contents, imageGetter, new ReplyTagHandler(context)));
            holder.content.setMovementMethod(ClickLinkMovementMethod.getInstance());

            String dateLine = items.get(position).dateLine;
            holder.sendTime.setText(dateLine);
        }catch (Exception ex){

        }

    }

    /**
     * Only swaps the reference; the list view redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setItems(ArrayList<LetterItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes when rows are inserted above it.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when senderUserId equals the stored uid and 2 otherwise. For example, with a
        // stored uid of "42", a sender of "42" gives 1 and a sender of "57" gives 2.
        int viewType = 1;
        String uId = items.get(position).senderUserId;
        if(uId.equals(userId)){
            viewType = 1;
        }else{
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared while only 1 and 2 are produced. ListView needs every type
        // value below this count, and 2 < 3 meets that.
        return 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The type selects both the layout and the holder class. ListView only hands back a
        // recycled view of the same type, so the cast of getTag matches.
        int type = getItemViewType(i);

        switch (type) {
            case 1:
                FromViewHolder fromViewHolder;
                if (view == null) {
                    fromViewHolder = new FromViewHolder();

                    // Inflating with a null parent means the root layout parameters from the XML
                    // are not measured against the list.
                    view = LayoutInflater.from(context).inflate(R.layout.coolyou_lettercontentitemfrom, null);

                    fromViewHolder.avatar = (ImageView) view.findViewById( R.id.SenderImg);
                    fromViewHolder.content = (TextView) view.findViewById( R.id.SenderContent );
                    fromViewHolder.sendTime = (TextView) view.findViewById( R.id.SendTime);
                    view.setTag(fromViewHolder);
                } else {
                    fromViewHolder = (FromViewHolder) view.getTag();
                }
                fillFromItem(fromViewHolder, i);
                break;
            case 2:
                ToViewHolder toViewHolder;
                if (view == null) {
                    toViewHolder = new ToViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.coolyou_lettercontentitemto, null);
                    toViewHolder.avatar = (ImageView) view.findViewById( R.id.SenderImg );
                    toViewHolder.content = (TextView) view.findViewById( R.id.SenderContent );
                    toViewHolder.sendTime = (TextView) view.findViewById( R.id.SendTime );
                    view.setTag(toViewHolder);
                } else {
                    toViewHolder = (ToViewHolder) view.getTag();
                }

                fillToItem(toViewHolder, i);
                break;

        }


        return view;
    }
}
