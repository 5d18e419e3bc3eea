/*
 * Shows a list of promotion banners as swipeable pages in a ViewPager, with a circle indicator
 * under them. The caller passes the list in through setPromotions before the view exists. Once the
 * views are bound, initViews gives that same list to the banner adapter and sizes both the pager
 * and the indicator from it.
 */
package com.elvotia.apper_street.fragments.promotions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotia.apper_street.adapters.BannerPageAdapter;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.services.Banners;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentPromotions extends FragmentBase {

    @ViewById
    protected CirclePageIndicator pi_banners;
    @ViewById
    protected ViewPager vp_banners;
    @ViewById
    protected ImageView iv_close;

    @Bean
    protected BannerPageAdapter adapter;
    @Bean
    protected Banners banners;

    @IntegerRes
    protected int text_ga_screen_banners;

    private List<Banner> promotions;

    /**
     * Must be called before the view is created, because initViews reads this list and its size
     * directly.
     */
    public void setPromotions(List<Banner> promotions) {
        this.promotions = promotions;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().bannersPromotionsFragment();
    }

    @AfterViews
    protected void initViews() {
        adapter.setPromotions(promotions);
        vp_banners.setAdapter(adapter);
        // The page limit equals the banner count, so every page stays alive. With 4 banners, each
        // page keeps 4 neighbours on either side, which covers the whole list.
        vp_banners.setOffscreenPageLimit(promotions.size());
        pi_banners.setViewPager(vp_banners);
        // With one banner or none there is nothing to page through, so the indicator is taken out
        // of the layout.
        pi_banners.setVisibility((promotions.size() > 1) ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_banners);
    }
}
