/*
 * ScrollView that tells a listener when scrolling comes within the listener's own offset of the
 * content's end. Every scroll change runs the check before the base class handles the change. The
 * listener is set through setOnBottomReachedListener and also supplies the distance that counts as
 * the bottom.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import org.androidannotations.annotations.EView;

@EView
public class BindScrollView extends ScrollView {

    /**
     * Null until set; while it is null the check does nothing.
     */
    OnBottomReachedListener listener;

    public interface OnBottomReachedListener {
        void onBottomReached();

        float getBottomOffset();
    }

    public BindScrollView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BindScrollView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindScrollView (Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {

        executeListenerIfBottomIsReached();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void executeListenerIfBottomIsReached() {
        // A ScrollView holds a single direct child, so the last child is the scrolled content.
        View view = getChildAt(getChildCount() - 1);
        // Pixels of content still below the visible area: a child bottom of 2000, a height of 800
        // and a scrollY of 1150 give 50.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));


        // A height of 0 means the view has not been laid out yet. With an offset of 100, the 50
        // above fires the callback; it fires again on every further scroll change while within
        // range, so onBottomReached must tolerate repeats.
        if ( getHeight() > 0 && listener != null && diff <= listener.getBottomOffset()) {
            listener.onBottomReached();
        }
    }

    public void setOnBottomReachedListener (OnBottomReachedListener onBottomReachedListener) {
        this.listener = onBottomReachedListener;
    }
}
