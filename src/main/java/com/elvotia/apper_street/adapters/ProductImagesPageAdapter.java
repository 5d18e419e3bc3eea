/*
 * Pages through the image URLs of the product that Products holds as current. init copies that
 * product's list. Each page is a template imageProduct view, which instantiateItem adds to the
 * container and fills with Picasso. Pages are keyed by their own view, so isViewFromObject tests
 * identity and destroyItem removes that view.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * One page per image of the current product.
 */
@EBean
public class ProductImagesPageAdapter extends PagerAdapter {

    @Bean
    Appearance appearance;

    @Bean
    Products products;

    @App
    ApperApp app;

    private List<String> urls;

    /**
     * Reads the images of the current product; call it before the pager is attached.
     */
    public void init() {
        // A later change of the current product is not seen until init runs again and the pager is
        // notified.
        urls = products.getCurrentProduct().getImagesURL();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {
        View rootView = appearance.getTemplate().imageProduct();
        // The adapter adds the view itself here; destroyItem removes it again.
        collection.addView(rootView);

        ImageView mainImageView = (ImageView) rootView.findViewById(R.id.iv_image);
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
