/*
 * Takes over Gallery's flinging: onFling never scrolls by itself. Instead it asks the page handler
 * to show the neighboring advert and returns true, which ends the fling. The fragment and handler
 * come from setScrollCallbacks; until it is called both are null, so a fling does nothing and
 * touches get only the default Gallery behavior.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.briteza.android.bbs.menu.HomeFragment;

/**
 * The home advert gallery (image_wall_gallery). A fling moves exactly one advert, and any touch
 * by the user restarts the fragment's 5 s auto-advance so it does not jump right after a swipe.
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {
    private HomeFragment fragment;
    private Handler pageHandler;

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollCallbacks(HomeFragment fragment, Handler pageHandler) {
        this.fragment = fragment;
        this.pageHandler = pageHandler;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: with advert 2 selected, a left fling (negative velocityX) asks for 3; from 0 a
        // right fling gives -1, which is never sent.
        int position = getSelectedItemPosition();
        // Swiping left shows the next advert, swiping right the previous one.
        position += velocityX < 0 ? 1 : -1;
        if (position >= 0 && pageHandler != null) {
            // Message 10010 carries the target position in arg1.
            Message msg = pageHandler.obtainMessage(10010);
            msg.arg1 = position;
            pageHandler.sendMessage(msg);
        }
        if (fragment != null) {
            fragment.restartAutoScroll();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP restarts the timer, once per lift of the finger rather than on every move
        // event.
        if (fragment != null && event.getAction() == MotionEvent.ACTION_UP) {
            fragment.restartAutoScroll();
        }
        // The event still reaches Gallery, so taps and drags work as usual.
        return super.onTouchEvent(event);
    }
}
