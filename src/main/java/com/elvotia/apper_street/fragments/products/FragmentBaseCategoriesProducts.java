/*
 * Base for the product and category screens, managing the meat-free filter button on the
 * navigation toolbar. On resume it sets the button's icon from the customer's filter state,
 * applies the subclass title and, for a logged customer with the filter on, shows a popup once,
 * using a flag in the "closed" preferences. When the app's behaviour enables the filter, initViews
 * makes the button open a choice dialog. A choice is saved to preferences, then guests refresh and
 * reload data, while logged customers first send the change to the server. Every path then
 * navigates back to category screens.
 */
package com.elvotia.apper_street.fragments.products;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.bind_views.views_group.BindToolBar;
import com.elvotia.apper_street.dialogs.CustomToast;
import com.elvotia.apper_street.dialogs.DialogFragmentAskForFreeMeat;
import com.elvotia.apper_street.dialogs.DialogFragmentAskForFreeMeat_;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading_;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice_;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Abstract, so subclasses supply refreshViews, which applies a filter value and redraws, and
 * getTitleToolbar.
 */
@EFragment
public abstract class FragmentBaseCategoriesProducts extends FragmentBase {

    /**
     * Shows server error messages from the filter callbacks.
     */
    @Bean protected CustomToast customToast;

    @IntegerRes protected int text_yes;
    @IntegerRes protected int text_no;


    /* Android */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the appearance template instead of a layout id; subclasses may
        // return another template view.
        return appearance.getTemplate().fragmentProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume because the filter state may have changed while another screen
        // was shown.
        updateIconToolbarDependOnChooseCustomer();

        // A null title leaves the toolbar's current title as it is; FragmentCategories returns
        // null and sets its title itself.
        if (getTitleToolbar() != null) {
            app.getCurrentNavigationActivity().setTitleToolbar(getTitleToolbar());
        }

        // The "closed" preferences file holds the popup flag and also the isFreeMeatActive value
        // written in askForFreeMeat.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("closed", Context.MODE_PRIVATE);
        boolean closed = sharedPreferences.getBoolean("closed", false);
        // The popup appears at most once while the flag stays true, and no shown code resets it. A
        // logged customer with the filter on sees it on the first resume, and later resumes skip
        // it.
        if(currentCustomer.isLogged() && currentCustomer.isFreeMeatActive() && !closed){
            DialogFragmentSingleChoice dialogFragment = new DialogFragmentSingleChoice_();
            dialogFragment.setMessage(appearance.getTextById(253));
            dialogFragment.show(getChildFragmentManager(), "popUp");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("closed", true);
            // apply writes to disk in the background, but the in-memory value is true at once, so
            // the next onResume already sees it.
            editor.apply();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on pause so the next screen does not keep this screen's button; onResume shows it
        // again when the filter is enabled.
        app.getCurrentNavigationActivity().getToolbar().hideActionButtonRight();
    }

    protected abstract void refreshViews(boolean isFreemeat);



    /* Init */

    @AfterViews
    protected void initViews() {
        // Without the filter behaviour no listener is attached, and
        // updateIconToolbarDependOnChooseCustomer hides the button.
        if (appearance.getBehaviour().isShowVegansFilter()){
            BindToolBar toolBar = app.getCurrentNavigationActivity().getToolbar();

            toolBar.setOnClickActionButtonListenerRight(new BindToolBar.ButtonListener() {
                @Override
                public void onClick() {
                    askForFreeMeat();
                }
            });
        }
    }



    /* Vegans Filter */

    protected void askForFreeMeat() {
        // A new dialog is built for each click.
        final DialogFragmentAskForFreeMeat dialogFragment = new DialogFragmentAskForFreeMeat_();
        dialogFragment.setCancelable(true);
        // The dialog starts from the customer's current state; onUpdate receives the value the
        // user picked.
        dialogFragment.bind(currentCustomer.isFreeMeatActive(), new DialogFragmentAskForFreeMeat.Listener() {
            @Override
            public void onUpdate(final boolean isFreeMeat) {

                SharedPreferences sharedPreferences = getContext().getSharedPreferences("closed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The choice is written to preferences before any server call. Only a refused
                // profile update puts the earlier value back.
                editor.putBoolean("isFreeMeatActive", isFreeMeat);
                editor.apply();

                // [Customer] Loading data for updating the filter
                final DialogFragmentLoading dialogLoading = new DialogFragmentLoading_();
                // Not cancelable, so it stays until a server callback dismisses it.
                dialogLoading.setCancelable(false);
                dialogLoading.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");

                // The value before the change, used to put it back if the server refuses the
                // update.
                final boolean currentIsFreeMeat = currentCustomer.isFreeMeatActive();

                // [Customer] Updating the filter
                if (!currentCustomer.isLogged()) {

                    // Guests have no profile to send, so the screen is redrawn at once;
                    // refreshViews in both subclasses also stores the choice on currentCustomer.
                    refreshViews(isFreeMeat);

                    api.getData(ActionApi.GET_DATA, new Api.Callback() {
                        @Override
                        public void onResponse(boolean success, String message) {

                            // The labelled block lets the failure branch skip the success steps
                            // with break and still reach the navigation after the block.
                            onFinishGetData: {

                                // [Customer] Failed communication with the server
                                if (!success) {
                                    customToast.show(message);
                                    dialogLoading.dismiss();
                                    dialogFragment.dismiss();
                                    break onFinishGetData;
                                }

                                    refreshViews(isFreeMeat);
                                    dialogLoading.dismiss();
                                    dialogFragment.dismiss();
                            }

                            // Runs after success and failure alike. Category id 0 with the root
                            // flag makes setRecyclerView show all categories when no category has
                            // id 0, or only that category when one does.
                            FragmentCategories fragmentCategoriesAll = new FragmentCategories_();
                            fragmentCategoriesAll.setCategoryId(0, true);
                            app.getCurrentNavigationActivity().replaceFragment(fragmentCategoriesAll);

                            // Stored even when the data load failed, so the new choice stands.
                            currentCustomer.setIsFreeMeatActive(isFreeMeat);

                            FragmentCategories fragmentCategories = new FragmentCategories_();
                            // This second screen keeps the default category id 0 with the root
                            // flag off, and is added with a delay after the replace above.
                            app.getCurrentNavigationActivity().addFragmentWithDelay(fragmentCategories, true);
                        }
                    });
                }

                // [Customer] Sending to the server the updated filter
                else {

                    // [Customer] Loading data for updating the filter
                    final DialogFragmentLoading dialogLoadingUpdate = new DialogFragmentLoading_();
                    // A second non-cancelable loading dialog; each callback path below dismisses
                    // it together with the first.
                    dialogLoadingUpdate.setCancelable(false);
                    dialogLoadingUpdate.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");

                    // The new value is set before the request and put back if the request fails.
                    currentCustomer.setIsFreeMeatActive(isFreeMeat);

                    api.profileCreateOrUpdate(ActionApi.UPDATE_FREEMEAT, new Api.Callback() {
                        @Override
                        public void onResponse(boolean success, String message) {

                            // [Customer] Failed communication with the server
                            if (!success) {
                                // On refusal, both the customer object and the preferences go back
                                // to the earlier value; the same editor is reused and applied
                                // again.
                                currentCustomer.setIsFreeMeatActive(currentIsFreeMeat);
                                editor.putBoolean("isFreeMeatActive", currentIsFreeMeat).apply();

                                customToast.show(message);
                                dialogLoadingUpdate.dismiss();
                                dialogLoading.dismiss();

                                FragmentCategories fragmentCategoriesAll = new FragmentCategories_();
                                fragmentCategoriesAll.setCategoryId(0, true);
                                app.getCurrentNavigationActivity().replaceFragment(fragmentCategoriesAll);

                                currentCustomer.setIsFreeMeatActive(currentIsFreeMeat);

                                FragmentCategories fragmentCategories = new FragmentCategories_();
                                app.getCurrentNavigationActivity().addFragmentWithDelay(fragmentCategories, true);
                            }

                            // [Customer] Getting information for updating its filter
                            else {
                                // Once the server accepts, data is loaded again so the lists
                                // follow the new filter.
                                api.getData(ActionApi.GET_DATA, new Api.Callback() {
                                    @Override
                                    public void onResponse(boolean success, String message) {

                                        onFinishGetData: {

                                            // [Customer] Failed communication with the server
                                            if (!success) {
                                                customToast.show(message);
                                                dialogLoadingUpdate.dismiss();
                                                dialogLoading.dismiss();
                                                break onFinishGetData;
                                            }

                                                // The screen is redrawn only when the data load
                                                // succeeded.
                                                refreshViews(isFreeMeat);
                                                dialogLoadingUpdate.dismiss();
                                                dialogLoading.dismiss();
                                        }
                                        FragmentCategories fragmentCategoriesAll = new FragmentCategories_();
                                        fragmentCategoriesAll.setCategoryId(0, true);
                                        app.getCurrentNavigationActivity().replaceFragment(fragmentCategoriesAll);

                                        // Set again after the data load, whether it succeeded or
                                        // not.
                                        currentCustomer.setIsFreeMeatActive(isFreeMeat);

                                        FragmentCategories fragmentCategories = new FragmentCategories_();
                                        app.getCurrentNavigationActivity().addFragmentWithDelay(fragmentCategories, true);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // Shown on the navigation activity's fragment manager under the tag "askForFreeMeat".
        dialogFragment.show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "askForFreeMeat");
    }

    /**
     * Shows the button with the icon for the current filter state when the filter behaviour is
     * enabled, otherwise hides it; refreshViews calls it again after each change.
     */
    protected void updateIconToolbarDependOnChooseCustomer() {
        if (appearance.getBehaviour().isShowVegansFilter()) {
            BindToolBar toolBar = app.getCurrentNavigationActivity().getToolbar();

            // [Customer] Vegans filter active - it only show products that are not meat
            if (currentCustomer.isFreeMeatActive()) {
                toolBar.setActionDrawableRight(appearance.getTemplate().getResourceToolbarFreeMeat());
            }

            // [Customer] Vegans filter desactive - it wants to receive the complete list of products
            else {
                toolBar.setActionDrawableRight(appearance.getTemplate().getResourceToolbarNonFreeMeat());
            }

            toolBar.showActionButtonRight();
        }
        else {
            app.getCurrentNavigationActivity().getToolbar().hideActionButtonRight();
        }
    }

    /**
     * Null means the base onResume does not set a title.
     */
    protected abstract String getTitleToolbar();

}
