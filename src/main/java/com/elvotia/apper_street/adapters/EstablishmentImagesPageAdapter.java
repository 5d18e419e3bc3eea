/*
 * Pages through an establishment's image URLs in a ViewPager. init copies the URL list from the
 * establishment, and getCount reports its size. instantiateItem builds a page from the template,
 * adds it to the pager's container and starts a Picasso load into its iv_image. The page view is
 * itself the key object, which is why isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * One page per image of an establishment, drawn through the template's imageEstablishment layout.
 */
@EBean
public class EstablishmentImagesPageAdapter extends PagerAdapter {

    @Bean
    Appearance appearance;

    @App
    ApperApp app;

    private List<String> urls;

    /**
     * Call this before the pager is attached, since getCount reads urls.
     */
    public void init(Establishment establishment) {
        urls = establishment.getImagesUrl();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View rootView = appearance.getTemplate().imageEstablishment();
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // undoes exactly this step.
        collection.addView(rootView);

        ImageView mainImageView = (ImageView) rootView.findViewById(R.id.iv_image);
        // fit and centerCrop size the image to the view and crop the overflow; the placeholder
        // shows until the load finishes.
        Picasso.with(app)
                .load(urls.get(position)).placeholder(R.drawable.common_placeholder)
                .fit().centerCrop().into(mainImageView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

}
