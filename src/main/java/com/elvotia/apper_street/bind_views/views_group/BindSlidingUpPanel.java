/*
 * Sliding panel whose state follows cart actions. init subscribes to the bus, installs a slide
 * listener that posts HAS_BEEN_HIDDEN on collapse and HAS_BEEN_SHOW on expand, and queues a check
 * that collapses the panel when the cart has products. onEvent maps HIDE, COLLAPSE and EXPAND to
 * the matching panel states.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shopping cart panel driven by ShoppingCartActions on the default EventBus. It also announces its
 * own collapse and expand there. It leaves the bus when detached from its window, as its screen is
 * destroyed.
 */
@EView public class BindSlidingUpPanel extends SlidingUpPanelLayout {

    /**
     * Queried only in the task that init posts.
     */
    @Bean protected ShoppingCart shoppingCart;

    public BindSlidingUpPanel (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews protected void init () {
        // EventBus raises an error when the same object registers twice, so init must run only
        // once per instance.
        EventBus.getDefault().register(this);
        setUPSlidingUpPanel();

        // Deferred to the view's message queue, so the state is set after the current setup pass;
        // with an empty cart the panel keeps the state it already had.
        post(new Runnable() {
            @Override
            public void run() {
                if(shoppingCart.hasProducts()) {
                    setPanelState(PanelState.COLLAPSED);
                }
            }
        });
    }

    @Override protected void onDetachedFromWindow () {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void setUPSlidingUpPanel () {
        this.setPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {}

            @Override
            public void onPanelCollapsed(View panel) {
                EventBus.getDefault().post(ShoppingCartActions.HAS_BEEN_HIDDEN);
            }

            @Override
            public void onPanelExpanded(View panel) {
                EventBus.getDefault().post(ShoppingCartActions.HAS_BEEN_SHOW);
            }

            @Override
            public void onPanelAnchored(View panel) {}

            @Override
            public void onPanelHidden(View panel) {}
        });
    }

    /**
     * With the default thread mode, delivery happens on the posting thread; since setPanelState
     * changes views, actions must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(ShoppingCartActions shoppingCartActions) {
        // HAS_BEEN_HIDDEN and HAS_BEEN_SHOW, which this panel posts itself, also arrive here and
        // match no branch, so they are ignored, as is any other action.
        if(shoppingCartActions == ShoppingCartActions.HIDE) {
            setPanelState(PanelState.HIDDEN);
        }else if(shoppingCartActions == ShoppingCartActions.COLLAPSE) {
            setPanelState(PanelState.COLLAPSED);
        }else if(shoppingCartActions == ShoppingCartActions.EXPAND) {
            setPanelState(PanelState.EXPANDED);
        }
    }

}
