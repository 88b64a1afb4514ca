/*
 * Fills a list of FanProfile rows with name, signature, avatar and a follow badge, and makes each
 * row open that fan's profile. getView inflates a row or reuses a recycled one through an
 * ItemViewHolder kept in the view's tag, then calls bindView and bindItemClick. bindView picks the
 * badge and any follow action from listType, ownList and the fan's mutual or vmutual flag. Click
 * listeners keep a reference to this adapter and read its context and fans list, so replacing the
 * list with setFans changes what later clicks resolve to.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.FanProfile;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class FansListAdapter extends BaseAdapter {
  /**
   * Used both to inflate rows and by the click listeners to start activities and show toasts.
   */
  Context context;

  /**
   * May be null; getCount then reports 0 and getFan returns null.
   */
  ArrayList<FanProfile> fans;

  /**
   * Compared against "0", "1" and "2" in bindView; any other value leaves the badge cleared with
   * no follow action.
   */
  private String listType;

  /**
   * Decoded again from resources each time a row with an empty avatar URL is bound.
   */
  private Bitmap defaultHead;

  /**
   * Unboxed in bindView; together with listType it chooses which flag drives the badge.
   */
  private Boolean ownList;
  
  public FansListAdapter(Context context_, ArrayList<FanProfile> fans,
      String listType_, Boolean ownList_) {
    context = context_;
    listType = listType_;
    ownList = ownList_;
    this.fans = fans;
  }

  @Override
  public int getCount() {
    return getFans() != null ? getFans().size() : 0;
  }

  @Override
  public Object getItem(final int position_) {
    return getFan(position_);
  }

  public FanProfile getFan(final int position_) {
    // A position outside the list throws rather than returning null.
    return fans != null ? fans.get(position_) : null;
  }

  @Override
  public long getItemId(final int position_) {
    // Every row reports id 0, so ids cannot be used to tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position_, View convertView_, ViewGroup parent_) {
    View view = convertView_;
    ItemViewHolder holder;
    // Only a fresh row pays for inflation and the four findViewById lookups; recycled rows reuse
    // the holder stored in their tag.
    if (view == null) {
      holder = new ItemViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.coolyou_myfans_listitem, null);
      holder.icon = (ImageView) view.findViewById(R.id.fans_head);
      holder.title = (TextView) view.findViewById(R.id.fans_name);
      holder.subtitle = (TextView) view.findViewById(R.id.fans_sign);
      holder.time = (TextView) view.findViewById(R.id.fans_guanzhu);
      view.setTag(holder);
    } else {
      holder = (ItemViewHolder) view.getTag();
    }
    // bindView runs first and resets the badge; the followed check below then overrides only the
    // background, keeping any follow listener bindView attached.
    bindView(holder, position_);
    bindItemClick(view, position_);
    // Applies for every listType: a fan marked followed always shows the has_guanzhu badge. Unlike
    // getCount, this line reads fans directly.
    if (fans.get(position_).followed) {
      holder.time.setBackgroundDrawable(context.getResources().getDrawable(
          R.drawable.coolyou_has_guanzhu));
    }
    return view;
  }

  public ArrayList<FanProfile> getFans() {
    return fans;
  }

  public void setFans(ArrayList<FanProfile> fans) {
    this.fans = fans;
  }

  /**
   * Any exception while binding, such as a null list, a bad position or a null listType, is caught
   * and logged, leaving the row only partly updated.
   */
  public void bindView(ItemViewHolder holder_, int position) {
    try {
      String name = getFans().get(position).userName;
      String url = getFans().get(position).avatarUrl;
      String address = getFans().get(position).signature;
      String has_fansOfmyfans = getFans().get(position).mutual;
      String has_followOfmyfollow = getFans().get(position).vmutual;
      holder_.title.setText(name);
      holder_.subtitle.setText(address);
      // A recycled row starts without the previous row's badge or follow action.
      holder_.time.setBackgroundDrawable(null);
      holder_.time.setOnClickListener(null);
      // Example: listType "0" with ownList true and mutual "1" shows the mutual badge, mutual "0"
      // shows has_guanzhu, and null or any other value shows nothing.
      if (listType.equals("0") && ownList) {
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("1")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_mutual_guanzhu));
        }
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("0")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_has_guanzhu));
        }
      }
      // Other users' lists use vmutual; "0" shows the to_guanzhu badge and makes it clickable,
      // passing the fan's userName as the listener's uid argument.
      if (listType.equals("0") && !ownList) {
        if (has_followOfmyfollow != null && has_followOfmyfollow.equals("1")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_has_guanzhu));
        }
        if (has_followOfmyfollow != null && has_followOfmyfollow.equals("0")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_to_guanzhu));
          holder_.time.setOnClickListener(new FollowButtonClickListener(this, name, position));
        }
      }
      // 我的关注列表
      if (listType.equals("1") && ownList) {
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("1")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_mutual_guanzhu));
        }
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("0")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_to_guanzhu));
          holder_.time.setOnClickListener(new FollowButtonClickListener(this, name, position));
        }
      }

      // 他人的关注列表
      if (listType.equals("1") && !ownList) {
        if (has_followOfmyfollow != null && has_followOfmyfollow.equals("1")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coolyou_has_guanzhu));
        }
        if (has_followOfmyfollow != null && has_followOfmyfollow.equals("0")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_to_guanzhu));
          holder_.time.setOnClickListener(new FollowButtonClickListener(this, name, position));
        }
      }
      // 他人的粉丝列表
      if (listType.equals("2")) {
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("1")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_has_guanzhu));
        }
        if (has_fansOfmyfans != null && has_fansOfmyfans.equals("0")) {
          holder_.time.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.coolyou_to_guanzhu));
          holder_.time.setOnClickListener(new FollowButtonClickListener(this, name, position));
        }
      }
      // Only an empty URL falls back to the default head; a null URL goes to the fetch branch, and
      // a context that is not MyFansActivity leaves the icon untouched.
      if (!"".equals(url)) {
        if (context instanceof MyFansActivity) {
          ((MyFansActivity) context).accountManager.cache.fetchBitmapInto(url,
              new ImageViewAware(holder_.icon));
        }
      } else {
        defaultHead = BitmapFactory.decodeResource(context.getResources(),
            R.drawable.coolyou_head_default);
        if (defaultHead != null) {
          holder_.icon.setImageBitmap(defaultHead);
        }
      }
    } catch (Exception e) {
      // Logs a fixed message whatever the exception was.
      Log.d("myThreadListAdapter", "result of server back is failure.");
      e.printStackTrace();
    }
  }

  /**
   * The row's id is set to its position, and a new listener is attached on every bind so a
   * recycled row opens the fan it now shows.
   */
  void bindItemClick(View view_, int position) {
    view_.setId(position);
    view_.setOnClickListener(new FanItemClickListener(this, position));
  }
}
