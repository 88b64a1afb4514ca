/*
 * Implements the image loader's listener so that a finished load puts its bitmap into the
 * ImageView given to the constructor; PersonalInfoFragment.loadHead creates one for each request,
 * and the other three callbacks are left empty.
 */
package com.briteza.android.bbs.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class AvatarLoadListener
  implements ImageLoadingListener
{
  final PersonalInfoFragment fragment;
  final ImageView imageView;

  AvatarLoadListener(PersonalInfoFragment fragment, ImageView imageView)
  {
    this.fragment = fragment;
    this.imageView = imageView;
  }

  @Override
  public void a(String imageUri, View view)
  {
  }

  @Override
  public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable)
  {
    // A null bitmap leaves the view as it was, and an exception from setting the bitmap is only
    // logged, so this callback never throws back into the loader.
    if (loadedImage != null)
    {
      try
      {
        this.imageView.setImageBitmap(loadedImage);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void a(String imageUri, View view, FailReason failReason)
  {
  }

  @Override
  public void b(String imageUri, View view)
  {
  }
}
