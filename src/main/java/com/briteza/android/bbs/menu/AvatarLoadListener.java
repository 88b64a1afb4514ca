package com.briteza.android.bbs.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

/**
 * Only the completion callback acts. Start, failure and cancel callbacks are left empty.
 */
class AvatarLoadListener
  implements ImageLoadingListener
{
  final PersonalInfoFragment fragment;
  final ImageView imageView;

  AvatarLoadListener(PersonalInfoFragment paramPersonalInfoFragment, ImageView paramImageView)
  {
    this.fragment = paramPersonalInfoFragment;
    this.imageView = paramImageView;
  }

  @Override
  public void a(String paramString, View paramView)
  {
  }

  @Override
  public void a(String paramString, View paramView, Bitmap paramBitmap, LoadedFrom paramLoadedFrom, Drawable paramDrawable)
  {
    // A null bitmap leaves the current image, for example the default head, in place.
    if (paramBitmap != null)
    {
      try
      {
        // Exceptions from setImageBitmap are caught and logged so a failed avatar does not crash
        // the page.
        this.imageView.setImageBitmap(paramBitmap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  @Override
  public void a(String paramString, View paramView, FailReason paramFailReason)
  {
  }

  @Override
  public void b(String paramString, View paramView)
  {
  }
}
