// Stand-in for com.selsaria.universalimageloader.core.assist.PauseOnScrollListener; hands on to
// Universal Image Loader 1.9.0's PauseOnScrollListener.
package com.selsaria.universalimageloader.core.assist;

import android.widget.AbsListView;

import com.selsaria.universalimageloader.core.ImageLoader;

/** Pauses the loader while a list scrolls or flings, then passes the events on. */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.assist.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
            boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
