/*
 * Keeps ApperApp's current navigation activity pointing at this screen from creation on, and gives
 * the rest of the app two ways to swap the main container's fragment: replaceFragment for a fresh
 * root, addFragmentWithDelay for a deferred, optionally stacked step. Back presses first walk the
 * visible fragment tree so that a fragment can keep the screen.
 */
package com.elvotia.apper_street.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvotia.apper_street.bind_views.views_group.BindToolBar;
import com.elvotia.apper_street.fragments.OnBackPressListener;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost;
import com.refineria.apper_street.R;

import java.util.List;

/**
 * A screen with the template's toolbar (id toolbar) and a main container (id fl_container) whose
 * fragment the other parts of the app replace. While resumed it is the current navigation
 * activity.
 */
public abstract class BaseNavigationActivity extends BaseAppCompatActivity {

    /**
     * Delay of addFragmentWithDelay, so that a closing dialog or drawer finishes first.
     */
    private static final int DELAY_ADD_FRAGMENT = 300;

    /**
     * Set from onCreate on, since the first screen's fragments reach it before onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().setCurrentNavigationActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().setCurrentNavigationActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only while it still points at this screen, so a pause never unsets another
        // screen that registered since.
        if (getApp().getCurrentNavigationActivity() == this) {
            getApp().setCurrentNavigationActivity(null);
        }
    }

    public BindToolBar getToolbar() {
        return (BindToolBar) findViewById(R.id.toolbar);
    }

    public void setTitleToolbar(String title) {
        getToolbar().setTitle(title);
    }

    /**
     * Clears the back stack, then shows the fragment in the main container.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and at once, so the replace
        // below becomes the new root and back then leaves the screen.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Allowing state loss lets this run after the state is saved, at the cost of the change
        // being lost if the activity is restored.
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in the main container a moment later, on the back stack if asked.
     */
    public void addFragmentWithDelay(final Fragment fragment, final boolean addToBackStack) {
        // The runnable runs on the looper of the thread that calls this, the main thread when
        // called from the UI.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // It replaces what fl_container shows rather than adding over it; with
                // addToBackStack, back restores the previous fragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment);
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                transaction.commitAllowingStateLoss();
            }
        }, DELAY_ADD_FRAGMENT);
    }

    public void goToMyAccount(FragmentAccountHost fragmentAccountHost) {
        replaceFragment(fragmentAccountHost);
    }

    /**
     * Screens that show the customer refresh here after a log-in or a sign-up.
     */
    public void updateDependenciesAfterLogin() {
    }

    /**
     * A shown fragment that listens to back presses is asked first: false keeps the screen.
     */
    @Override
    public void onBackPressed() {
        if (letFragmentsHandleBack(getSupportFragmentManager().getFragments())) {
            super.onBackPressed();
        }
    }

    /**
     * Depth first: each visible fragment, then its visible children, is asked in list order, and
     * the first false stops the walk. For example, a visible host whose visible child returns
     * false gives false, and the activity keeps its screen. Null and hidden entries are skipped.
     */
    private boolean letFragmentsHandleBack(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible()) continue;
            if (fragment instanceof OnBackPressListener && !((OnBackPressListener) fragment).onBackPressed()) {
                return false;
            }
            if (!letFragmentsHandleBack(fragment.getChildFragmentManager().getFragments())) {
                return false;
            }
        }
        return true;
    }
}
