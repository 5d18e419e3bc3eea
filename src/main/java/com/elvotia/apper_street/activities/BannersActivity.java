/*
 * Shows every banner from Banners in a pager built from the template, and leaves for the main
 * screen when the close icon is tapped.
 */
package com.elvotia.apper_street.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.BannerPageAdapter;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Banners;
import com.refineria.apper_street.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * The shop's banners after the preselection; closing them opens the main screen.
 */
@EActivity
public class BannersActivity extends BaseAppCompatActivity {

    @Bean
    protected Appearance appearance;

    @Bean
    protected Banners banners;

    @Bean
    protected BannerPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup root = appearance.getTemplate().bannerActivity();
        setContentView(root);
        // The list must be set before the pager gets the adapter, since the pager asks the adapter
        // for its count, which reads the list.
        adapter.setPromotions(banners.getAll());
        ((ViewPager) root.findViewById(R.id.vp_banners)).setAdapter(adapter);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen opens first and this one finishes, so back from the main screen
                // does not return to the banners.
                AppActivity_.intent(BannersActivity.this).start();
                finish();
            }
        });
    }
}
