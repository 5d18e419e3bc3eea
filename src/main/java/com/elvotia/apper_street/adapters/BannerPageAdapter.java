/*
 * A pager adapter over the list given to setPromotions: each page is built from the template for
 * its banner, added to the pager and returned as its own key.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.services.Appearance;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * One page per banner: its image and, when it has them, its title and description.
 */
@EBean
public class BannerPageAdapter extends PagerAdapter {

    @Bean
    protected Appearance appearance;

    private List<Banner> promotions;

    public void setPromotions(List<Banner> promotions) {
        this.promotions = promotions;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {
        Banner banner = promotions.get(position);

        View rootView = appearance.getTemplate().bannerItem(banner);
        // The texts are set even when hidden; hasTexts alone decides what shows.
        rootView.findViewById(R.id.vg_texts).setVisibility(banner.hasTexts() ? View.VISIBLE : View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(banner.getTitle());
        ((TextView) rootView.findViewById(R.id.tv_description)).setText(banner.getDescription());
        collection.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removed pages are not kept; coming back to a position builds its view again.
        collection.removeView((View) view);
    }

}
