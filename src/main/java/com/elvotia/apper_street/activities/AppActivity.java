/*
 * Builds the main screen once its beans are set: the template's layout, a toolbar whose left
 * button opens the drawer, one drawer row per template entry, the cart host in its own container,
 * then the categories entry in the main container. Drawer taps, goToMyAccount and the post-login
 * refresh all go through showDrawerEntry, which asks Drawers for the fragment of a position and,
 * when it gets one, clears the back stack and sets that entry's title. The rate prompt is checked
 * last, on every creation.
 */
package com.elvotia.apper_street.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotia.apper_street.bind_views.views_group.BindSlidingUpPanel;
import com.elvotia.apper_street.bind_views.views_group.BindToolBar;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.elvotia.apper_street.dialogs.RateThisAppDialog_;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost;
import com.elvotia.apper_street.fragments.credentials.FragmentAccountHost_;
import com.elvotia.apper_street.fragments.shopping_cart.FragmentHostShoppingCart_;
import com.elvotia.apper_street.models.Drawer;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Drawers;
import com.elvotia.apper_street.utilities.GoToMarket;
import com.refineria.apper_street.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * The main screen: the drawer with the template's entries, the screen of the chosen entry, and
 * the cart panel. It asks to rate the app while that prompt asks to be shown.
 */
@EActivity
public class AppActivity extends BaseNavigationActivity {

    @Bean
    protected Appearance appearance;

    @Bean
    protected Drawers drawers;

    @Bean
    protected GoToMarket goToMarket;

    /**
     * One account host kept for the activity's life and handed to every drawer lookup, both at
     * start and on each row tap; goToMyAccount can pass another one instead.
     */
    private final FragmentAccountHost fragmentAccountHost = new FragmentAccountHost_();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(appearance.getTemplate().mainActivity());

        BindToolBar toolbar = getToolbar();
        toolbar.setActionDrawableLeft(appearance.getTemplate().getResourceToolbarHome());
        toolbar.setOnClickActionButtonListenerLeft(new BindToolBar.ButtonListener() {
            @Override
            public void onClick() {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            }
        });

        // The drawer is filled before the first entry is shown; the cart goes in fl_shopping_cart,
        // apart from fl_container, so replacing the main screen never removes it.
        setUpDrawer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_shopping_cart, new FragmentHostShoppingCart_())
                .commit();
        // Starts on the categories entry with force set, as goToMyAccount does; only drawer taps
        // pass false.
        showDrawerEntry(fragmentAccountHost, Drawers.POSITION_CATEGORIES, true);
        askToRateThisApp();
    }

    private void setUpDrawer() {
        LinearLayout drawerList = (LinearLayout) findViewById(R.id.ll_drawer);
        List<Drawer> entries = appearance.getTemplate().getDrawersDataSource();
        for (int i = 0; i < entries.size(); i++) {
            // A copy of i fixed for this row's listener. Rows are added in data-source order, so
            // with entries [A, B, C] the third row passes 2 and its title is read from
            // entries.get(2).
            final int position = i;
            ViewGroup item = appearance.getTemplate().drawerItem();
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(entries.get(i).getIconRes());
            ((TextView) item.findViewById(R.id.tv_title)).setText(entries.get(i).getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                    showDrawerEntry(fragmentAccountHost, position, false);
                }
            });
            drawerList.addView(item);
        }
    }

    /**
     * A null fragment (the same entry again, or an entry without a screen) keeps the current one
     * and its title; a new screen starts under the entry's name, set once the back stack is
     * cleared, since a screen it brings back sets its own.
     */
    private void showDrawerEntry(FragmentAccountHost accountHost, int position, boolean force) {
        // position indexes the template's drawer list here too, so the Drawers position constants
        // must be valid indexes into it; an out-of-range one throws once a fragment comes back.
        Fragment fragment = drawers.getFragmentByPosition(accountHost, position, force);
        if (fragment != null) {
            replaceFragment(fragment);
            setTitleToolbar(appearance.getTemplate().getDrawersDataSource().get(position).getTitle());
        }
    }

    /**
     * The given account host is shown as the drawer's My account entry, so the drawer knows it.
     */
    @Override
    public void goToMyAccount(FragmentAccountHost fragmentAccountHost) {
        showDrawerEntry(fragmentAccountHost, Drawers.POSITION_MY_ACCOUNT, true);
    }

    /**
     * The main screen shows the account with the signed-in customer, once the caller's screen is
     * done with its answer.
     */
    @Override
    public void updateDependenciesAfterLogin() {
        // Posting to a Handler of the calling thread's looper runs the switch after the current
        // message, so the caller's own handling finishes first. A fresh account host is shown each
        // time, not the field's one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                goToMyAccount(new FragmentAccountHost_());
            }
        });
    }

    public boolean isPanelExpanded() {
        // Only EXPANDED counts; a collapsed, anchored, hidden or dragging panel gives false.
        return ((BindSlidingUpPanel) findViewById(R.id.sliding_layout)).getPanelState()
                == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    private void askToRateThisApp() {
        final RateThisAppDialog dialog = new RateThisAppDialog_();
        // The dialog itself decides whether the prompt is due; when it is not, no dialog is shown
        // and no callback is set.
        if (dialog.askToRateThisApp(this)) {
            dialog.setCallbackRateDialog(new RateThisAppDialog.CallbackRateDialog() {
                @Override
                public void onDismiss() {
                    if (RateThisAppDialog.checkIfGoToMarket(AppActivity.this)) {
                        // The flag is cleared before the store opens, so a later dismiss does not
                        // open it again.
                        RateThisAppDialog.setPreferenceGoToMarket(AppActivity.this, false);
                        goToMarket.open(AppActivity.this);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "RateThisAppDialog");
        }
    }
}
