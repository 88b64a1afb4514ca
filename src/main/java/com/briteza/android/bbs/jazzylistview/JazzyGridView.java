package com.briteza.android.bbs.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * This is the view that extends the {@link GridView}.
 *
 */
public class JazzyGridView extends GridView {

    /**
     * Every scroll event reaches the helper first; it drives the item animations and then forwards
     * the event to the caller's listener, if one is set.
     */
    private final JazzyHelper helper;

    public JazzyGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        helper = createHelper(context, attrs);
    }

    public JazzyGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        helper = createHelper(context, attrs);
    }

    private JazzyHelper createHelper(final Context context, final AttributeSet attrs) {
        final JazzyHelper helper = new JazzyHelper(context, attrs);
        // This calls super because this class's own setOnScrollListener only stores a listener in
        // the helper and never registers one with the grid.
        super.setOnScrollListener(helper);
        return helper;
    }

    /**
     * This is final so the helper cannot be bypassed. The listener passed here gets events only
     * after the helper has handled them.
     */
    @Override
    public final void setOnScrollListener(final OnScrollListener onScrollListener) {
        helper.setOnScrollListener(onScrollListener);
    }

    /**
     * Sets whether or not only new items should be animated
     *
     * @param shouldOnlyAnimateNewItems true, if only new items should be animated, false otherwise
     */
    public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNewItems) {
        helper.setOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
    }

    /**
     * Sets the transition effect by its id
     *
     * @param transitionEffect The id of the effect
     */
    public void setTransitionEffect(int transitionEffect) {
        helper.setTransitionEffect(transitionEffect);
    }

    /**
     * Custom transition effect
     *
     * @param transitionEffect The effect to be used while animating the views
     */
    public void setTransitionEffect(TransitionEffect transitionEffect) {
        helper.setTransitionEffect(transitionEffect);
    }
}
