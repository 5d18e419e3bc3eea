/*
 * Hosts the account screen: a signed-out customer sees a login fragment in one container, while a
 * signed-in customer sees a tab bar over a pager of account pages. Both shopping-cart flags must
 * be set through their setters before the views are bound, since they are read only in initViews
 * and handed to the login or profile fragment. Tab width comes from the longest word in any tab
 * title.
 */
package com.elvotia.apper_street.fragments.credentials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.GenericFragmentPageAdapter;
import com.elvotia.apper_street.bind_views.views_group.BindTabLayout;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.fragments.FragmentBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionRes;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentAccountHost extends FragmentBase {

    @ViewById
    protected View fl_container_login;
    @ViewById
    protected View ll_vp_account;
    @ViewById
    protected BindTabLayout tab_layout;
    @ViewById
    protected BindViewPager vp_fragments;

    /**
     * Integer resource values used as ids for appearance.getTextById to fetch the tab titles.
     */
    @IntegerRes
    protected int text_profile;
    @IntegerRes
    protected int text_allergens_customer;
    @IntegerRes
    protected int text_payment_methods;
    @IntegerRes
    protected int text_notifications;
    /**
     * Per-letter width in pixels from a dimension resource, multiplied by the longest title word
     * length to size tabs.
     */
    @DimensionRes(R.dimen._10dp)
    float widthLetter;

    /**
     * Both go to FragmentLogin when signed out; only the second also goes to FragmentProfileUpdate
     * when signed in.
     */
    private boolean showShoppingCartAfterLogin;
    private boolean showShoppingCartAfterUncompletedAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentAccountHost();
    }

    public void setShowShoppingCartAfterLogin(boolean showShoppingCartAfterLogin) {
        this.showShoppingCartAfterLogin = showShoppingCartAfterLogin;
    }

    public void setShowShoppingCartAfterUncompletedAddress(boolean showShoppingCartAfterUncompletedAddress) {
        this.showShoppingCartAfterUncompletedAddress = showShoppingCartAfterUncompletedAddress;
    }

    @AfterViews
    protected void initViews() {
        if (!currentCustomer.isLogged()) {
            FragmentLogin fragmentLogin = new FragmentLogin_();
            fragmentLogin.setGoToShoppingCart(showShoppingCartAfterLogin);
            fragmentLogin.setGoToUncompletedAddress(showShoppingCartAfterUncompletedAddress);
            // replaceFragment empties this fragment's child back stack before the login fragment
            // goes into the container.
            replaceFragment(R.id.fl_container_login, fragmentLogin);

            ll_vp_account.setVisibility(View.GONE);
            fl_container_login.setVisibility(View.VISIBLE);
        } else {
            ll_vp_account.setVisibility(View.VISIBLE);
            fl_container_login.setVisibility(View.GONE);

            GenericFragmentPageAdapter adapter = new GenericFragmentPageAdapter(getChildFragmentManager());

            FragmentProfileUpdate fragmentProfileUpdate = new FragmentProfileUpdate_();
            // The profile page takes the uncompleted-address flag, not the after-login one.
            fragmentProfileUpdate.setGoToShoppingCart(showShoppingCartAfterUncompletedAddress);
            // Titles and fragments are added in pairs so the same index matches in both lists; the
            // two optional pages depend on behaviour switches, giving two to four tabs.
            List<Fragment> fragments = new ArrayList<>();
            List<String> listTitles = new ArrayList<>();

            listTitles.add(appearance.getTextById(text_profile));
            fragments.add(fragmentProfileUpdate);

            listTitles.add(appearance.getTextById(text_notifications));
            fragments.add(new FragmentLastNotifications_());

            if (appearance.getBehaviour().isInAppBillingActive()) {
                listTitles.add(appearance.getTextById(text_payment_methods));
                fragments.add(new FragmentPaymentMethods_());
            }

            if (appearance.getBehaviour().isAllergensActive()) {
                listTitles.add(appearance.getTextById(text_allergens_customer));
                fragments.add(new FragmentAllergens_());
            }

            adapter.bindData(fragments);
            adapter.setTitle(listTitles);
            // Passes the same login state checked at the top of this method.
            vp_fragments.setPagingEnabled(currentCustomer.isLogged());
            vp_fragments.setAdapter(adapter);
            // Keeps up to two pages on each side of the visible one created instead of destroyed.
            vp_fragments.setOffscreenPageLimit(2);

            // With titles "My notifications" and "Profile", the longest word is "notifications",
            // so the minimum width is 13 times widthLetter.
            tab_layout.setTabMinWidth((int) (longestTitleWordLength(listTitles) * widthLetter));
            tab_layout.setViewPager(vp_fragments);
        }
    }

    // Length of the longest single word among the titles, used to size the tabs
    private int longestTitleWordLength(List<String> titles) {
        // An empty list leaves this at 0.
        int maxLength = 0;

        for (String title : titles) {
            // Java's \W matches anything outside [a-zA-Z0-9_], so accented letters also split
            // words.
            List<String> words = Arrays.asList(title.split("\\W+"));
            // A piece from this split holds no \W, so the recursive call sees single pieces and
            // goes only one level deep.
            if (words.size() > 1) {
                int wordsMaxLength = longestTitleWordLength(words);
                if (wordsMaxLength > maxLength) maxLength = wordsMaxLength;
            } else if (title.length() > maxLength) {
                maxLength = title.length();
            }
        }

        return maxLength;
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // No screen name, so this host sends no analytics event.
        return null;
    }
}
