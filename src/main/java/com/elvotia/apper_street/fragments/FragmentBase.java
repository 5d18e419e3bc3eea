/*
 * Abstract base for the app's fragments: it gets shared services injected, reports a screen view
 * to Google Analytics once injection ends, and swaps child fragments inside containers of this
 * fragment. A static flag shared by every FragmentBase in the process lets replaceFragment empty
 * the child back stack with all transition animations made instant, then turns normal animations
 * back on before adding the new child. Subclasses decide whether analytics is sent by what
 * getScreenNameForGoogleAnalytics returns.
 */
package com.elvotia.apper_street.fragments;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.utilities.ApperApp;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class FragmentBase extends Fragment {

    /**
     * While true, every FragmentBase returns a zero-length animation from onCreateAnimation, not
     * just the fragment that set it.
     */
    private static boolean disableFragmentAnimations = false;

    @Bean
    protected com.elvotia.apper_street.utilities.System system;
    @Bean
    protected Api api;
    @Bean
    protected GoogleAnalyticsService googleAnalytics;
    @App
    protected ApperApp app;
    @Bean
    protected Appearance appearance;
    @Bean
    protected CurrentCustomer currentCustomer;

    /**
     * Runs after the beans are injected, so googleAnalytics is set here; a null screen name sends
     * nothing.
     */
    @AfterInject
    protected void init() {
        String screenName = getScreenNameForGoogleAnalytics();

        if (screenName != null) {
            googleAnalytics.send(screenName);
        }
    }

    @Override
    public Animation onCreateAnimation (int transit, boolean enter, int nextAnim){
        Animation anim;

        if (disableFragmentAnimations) {
            // An empty Animation with duration 0 applies no change and finishes at once, so the
            // fragment appears or disappears without a visible transition.
            anim = new Animation() {};
            anim.setDuration(0);
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return anim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void disableFragmentAnimations(boolean isDisabled) {
        disableFragmentAnimations = isDisabled;
    }

    /**
     * Despite its name this uses replace, so any fragment already in the container is removed; the
     * optional back stack entry has no name.
     */
    protected void addFragment(@IdRes int idContainer, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(idContainer, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    protected void replaceFragment(@IdRes int idContainer, FragmentBase newFragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Clear the back stack without playing the pop animations
        FragmentBase.disableFragmentAnimations(true);
        // Animations stay off only for this synchronous pop. The call after it turns them back on before the
        // new fragment is added.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentBase.disableFragmentAnimations(false);

        // The new child is tagged with its runtime class name, so it can later be looked up by
        // that tag.
        fragmentManager
                .beginTransaction()
                .replace(idContainer, newFragment, newFragment.getValueForTag())
                .commit();
    }

    protected Fragment getCurrentFragment(@IdRes int idContainer) {
        FragmentManager fragmentManager = getChildFragmentManager();

        return fragmentManager.findFragmentById(idContainer);
    }

    /**
     * Uses the runtime class, so an instance of FragmentLogin_ yields "FragmentLogin_", not
     * "FragmentLogin".
     */
    public String getValueForTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Returning null opts the subclass out of the analytics call in init.
     */
    @Nullable
    protected abstract String getScreenNameForGoogleAnalytics();
}
