/*
 * Shows a recipe's images as ViewPager pages. init stores the recipe and its URL list, and
 * getCount reports the size of that list. For each page, instantiateItem builds an image template,
 * adds it to the pager and has Picasso load the URL into it with a placeholder. The page view is
 * also the key object, so isViewFromObject compares identity and destroyItem removes that same
 * view.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Recipe;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class RecipeImagesPageAdapter extends PagerAdapter {

    @Bean
    Appearance appearance;

    @App
    ApperApp app;

    private List<String> urls;
    private Recipe recipe;

    /**
     * Must run before the pager asks for getCount or a page, because urls stays null until then.
     */
    public void init(Recipe anRecipe) {
        this.recipe = anRecipe;
        urls = recipe.getImagesUrls();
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
        final String url = urls.get(position);

        //layout
        View rootView = appearance.getTemplate().imageRecipe();
        // The view must be added to the pager before it is returned; destroyItem later removes it.
        collection.addView(rootView);

        ImageView mainImageView = (ImageView) rootView.findViewById(R.id.iv_image);

        Picasso.with(app)
                .load(url).placeholder(R.drawable.common_placeholder)
                .fit().centerCrop().into(mainImageView);


        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

}
