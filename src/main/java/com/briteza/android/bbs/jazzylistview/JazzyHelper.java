/*
 * Drives per-item entrance animations for an AbsListView by acting as its scroll listener.
 * onScrollStateChanged tracks whether the user is touch-scrolling or flinging. onScroll passes the
 * visible range to updateVisibleRange, which compares it with the previous range and animates only
 * items that have just entered at the top or bottom. animateItemIfNeeded gates each animation on
 * scroll state, the new-items-only set, the fling option and a smoothed scroll speed, and
 * startItemAnimation builds it from the current TransitionEffect. Every callback is then forwarded
 * to an optional user listener, so a list can hand its own listener slot to this helper.
 */
package com.briteza.android.bbs.jazzylistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import com.briteza.android.bbs.AttrIds;

import java.util.HashSet;

/**
 * This class will be used to handle the scrolling logic and applying an effect for this lib.
 * 
 */
public class JazzyHelper implements AbsListView.OnScrollListener {

    /**
     * Listener supplied by the list's owner; it may be null, and it receives every scroll callback
     * after the helper has handled it.
     */
    private AbsListView.OnScrollListener userScrollListener;
    private TransitionEffect transitionEffect = null;
    
    /**
     * True from a touch-scroll state until idle; a fling does not change it, so a fling that
     * follows a touch scroll still counts as scrolling.
     */
    private boolean scrolling = false;
    private boolean flinging;
    /**
     * Previous visible range; -1 means no range has been seen yet, which makes the next onScroll
     * seed the animated set instead of animating.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;

    /**
     * Position and timestamp of the last change of the first visible item, used to time how fast
     * positions go by.
     */
    private int lastSpeedPosition = 0;
    private long lastSpeedTime = 0;
    private double scrollSpeed = 0;    //value is items per second
    /**
     * Speed limit in items per second; zero or less turns off both speed tracking and the speed
     * check.
     */
    private int scrollSpeedThreshold = 0;

    private boolean onlyAnimateNewItems;
    private boolean animateOnFling;
    
    private boolean animateChildren;

    /**
     * Positions already animated, or visible when the first range arrived; consulted only when
     * onlyAnimateNewItems is set.
     */
    private final HashSet<Integer> animatedPositions = new HashSet<Integer>();

    /**
     * Constructs a new JazzyHelper with default values.
     */
    public JazzyHelper() {
        // Null context and attributes skip attribute reading, leaving effect id 8, threshold 0 and
        // all options false.
        this(null, null);
    }

    /**
     * Constructs a new JazzyHelper with the transition effect
     * taken from the attributes if attributes is not null.
     * Otherwise it will use the default value.
     * 
     * @param context the context to get the resources from.
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public JazzyHelper(Context context, AttributeSet attrs) {
        int currentTransitionEffect = 8;
        int scrollSpeedThreshold = 0;
        // Attributes are read only when both are present; indices 0 to 4 follow the order of the
        // AttrIds.JazzyListView array.
        if (context != null && attrs != null) {
            // read attributes
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.JazzyListView);
            currentTransitionEffect = typedArray.getInteger(0, 0);
            scrollSpeedThreshold = typedArray.getInteger(4, 0);
            this.onlyAnimateNewItems = typedArray.getBoolean(1, false);
            this.animateOnFling = typedArray.getBoolean(2, false);
            this.animateChildren = typedArray.getBoolean(3, false);
            typedArray.recycle();
        }
        // Goes through the id-based setter, which only maps id 14, so any other id leaves the
        // effect null.
        setTransitionEffect(currentTransitionEffect);
        setScrollSpeedThreshold(scrollSpeedThreshold);
    }

    private void updateScrollSpeed(final int firstVisibleItem, final int totalItemCount) {
        // Only measured when a threshold is set and the first visible item has moved, so scrolling
        // within one item does not reset the timing.
        if(scrollSpeedThreshold > 0 && lastSpeedPosition != firstVisibleItem) {
            long speedTime = System.currentTimeMillis();
            long speedTimeDelta = speedTime - lastSpeedTime;

            if(speedTimeDelta < 1) {
                // Inside this branch a reading below 90% of the current speed lowers it by only
                // 10%, one above 110% raises it by only 10%, and one in between replaces it.
                double currentSpeed = 1 / (double)speedTimeDelta * 1000;

                //lessen sudden changes in scroll speed
                if(currentSpeed < scrollSpeed * 0.9f) {
                    scrollSpeed *= 0.9f;
                }
                else if(currentSpeed > scrollSpeed * 1.1f) {
                    scrollSpeed *= 1.1f;
                }
                else {
                    scrollSpeed = currentSpeed;
                }
            }
            else {
                // Items per second from one step: if the first visible item changed 50 ms after
                // the last change, the speed becomes 1000 / 50 = 20.
                scrollSpeed = 1 / (double)speedTimeDelta * 1000;
            }

            lastSpeedPosition = firstVisibleItem;
            lastSpeedTime = speedTime;
        }
    }

    private void animateItemIfNeeded(View view, int position, int direction) {
        // All four must hold: touch-scrolling, the position not yet animated when
        // onlyAnimateNewItems is set, flinging when animateOnFling is set, and speed at or below a
        // positive threshold. With threshold 10 and a speed of 20 items per second, nothing
        // animates.
        if (scrolling && (!onlyAnimateNewItems || !animatedPositions.contains(position))
                && (!animateOnFling || flinging) && (scrollSpeedThreshold <= 0 || !(scrollSpeedThreshold < scrollSpeed))) {
            // With animateChildren the item must be a ViewGroup, because it is cast without a
            // check.
            if (animateChildren) {
            	// animate every child of the item instead of the item itself
            	ViewGroup g = (ViewGroup) view;
            	for (int i = 0; i < g.getChildCount(); i++) {
            		startItemAnimation(g.getChildAt(i), position, direction);
            	}
            } else {
            	startItemAnimation(view, position, direction);
            }
            
            // Recorded once per item even when several children were animated, so
            // onlyAnimateNewItems skips the whole item next time.
            animatedPositions.add(position);
        }
    }

    private void dispatchScrollStateChanged(final AbsListView view, final int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void dispatchScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startItemAnimation(View view, int position, int direction) {
        if (view != null && transitionEffect != null) {
            // A fresh animator per item: 300 ms with accelerate-decelerate easing, started only
            // after the effect has added its targets.
            ViewPropertyAnimator propertyAnimator = view.animate().setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            // Direction is reduced to 1 or -1 before reaching the effect; prepare sets the
            // starting state that animate then moves from, so prepare must come first.
            transitionEffect.prepare(view, position, direction > 0 ? 1 : -1);
            transitionEffect.animate(view, position, direction > 0 ? 1 : -1, propertyAnimator);
            propertyAnimator.start();
        }
    }

    public void setTransitionEffect(int transitionEffect) {
        // Only id 14 maps to an effect; any other id leaves the current effect untouched.
        switch (transitionEffect) {
	        case 14:
	        	setTransitionEffect(new SlideTransitionEffect());
	            break;
            default:
                break;
        }
    }
    
    public final void updateVisibleRange(final ViewGroup view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // A range exists only after an earlier call stored both ends.
        boolean alreadyHadStartPosition = this.firstVisiblePosition != -1 && this.lastVisiblePosition != -1;
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        if (scrolling && alreadyHadStartPosition) {
            updateScrollSpeed(firstVisibleItem, totalItemCount);

            // Items that entered at the top are the first children: previous range 5–10 and new
            // range 3–8 animate positions 3 and 4 from child indices 0 and 1 with direction -1.
            for (int i = 0; firstVisibleItem + i < this.firstVisiblePosition; i++) {
                animateItemIfNeeded(view.getChildAt(i), firstVisibleItem + i, -1);
            }
            for (int i = 0; lastVisibleItem - i > this.lastVisiblePosition; i++) {
                // Items that entered at the bottom are the last children: previous range 5–10 and
                // new range 7–12 animate positions 12 and 11 from child indices 5 and 4 with
                // direction 1.
                animateItemIfNeeded(view.getChildAt(lastVisibleItem - firstVisibleItem - i), lastVisibleItem - i, 1);
            }
        } else if (!alreadyHadStartPosition) {
            //add all visible items to animated positions on the first call (items inside the visible range shouln't be animated)
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                animatedPositions.add(i);
            }
        }

        // Stored even when not scrolling, so a range change while idle is not animated on the next
        // scroll.
        this.firstVisiblePosition = firstVisibleItem;
        this.lastVisiblePosition = lastVisibleItem;
    }

    public void setOnScrollListener(final AbsListView.OnScrollListener onScrollListener) {
        this.userScrollListener = onScrollListener;
    }
    
    public void setTransitionEffect(final TransitionEffect transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    public void setOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
        this.onlyAnimateNewItems = onlyAnimateNewItems;
    }

    public void setScrollSpeedThreshold(int maxAnimationVelocity) {
        this.scrollSpeedThreshold = maxAnimationVelocity;
    }

    public void setAnimateOnFling(boolean animateOnFling) {
        this.animateOnFling = animateOnFling;
    }

    public void setAnimateChildren(boolean animateChildren) {
        this.animateChildren = animateChildren;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The range is handled before dispatch, so the user listener runs after animations for
        // this frame have started.
        updateVisibleRange((ViewGroup) view, firstVisibleItem, visibleItemCount, totalItemCount);
        dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                flinging = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                flinging = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Leaves scrolling as it was: a fling after a touch scroll keeps it true, so
                // animations continue while flinging.
                flinging = true;
                break;
        }

        dispatchScrollStateChanged(view, scrollState);
    }
}
