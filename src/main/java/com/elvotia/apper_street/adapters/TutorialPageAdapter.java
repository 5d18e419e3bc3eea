/*
 * Shows the images of one tutorial, chosen by setWhichTutorial, as ViewPager pages. getCount and
 * instantiateItem both fetch that tutorial's URL list from Tutorial on each call. Each page is a
 * template view built from one URL, added to the pager and returned as its own key.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Tutorial;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TutorialPageAdapter extends PagerAdapter {

    @Bean
    Appearance appearance;

    @Bean
    protected Tutorial tutorial;

    private int whichTutorial;

    /**
     * The int default of 0 applies until this is called, so set it before the pager first calls
     * getCount.
     */
    public void setWhichTutorial(int whichTutorial) {
        this.whichTutorial = whichTutorial;
    }

    @Override
    public int getCount() {
        return tutorial.getAll(whichTutorial).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {
        final String imageUrl = tutorial.getAll(whichTutorial).get(position);

        //layout
        View rootView = appearance.getTemplate().tutorialItem(imageUrl);
        collection.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

}
