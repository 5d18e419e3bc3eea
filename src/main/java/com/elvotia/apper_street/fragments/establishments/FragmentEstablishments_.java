/*
 * Wires FragmentEstablishments for run time. init_ reads four integer resources and sets the
 * service beans, the images adapter and the establishments service, all before the base onCreate.
 * onCreateView keeps the root view, and onViewCreated fires onViewChanged. That method binds the
 * sixteen views the base class uses and then calls initViews, so the screen is filled only after
 * every field has been looked up. onDestroyView reverses the binding, and builder() hands out this
 * subclass.
 */
package com.elvotia.apper_street.fragments.establishments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.EstablishmentImagesPageAdapter_;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentEstablishments_
        extends FragmentEstablishments
        implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; registerOnViewChangedListener in init_ attaches the fragment
     * to it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, so that notifier can be restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base onCreate already sees the beans.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field bound in onViewChanged is cleared here, so none of them keeps the destroyed
        // hierarchy reachable.
        contentView_ = null;
        eov_establishments = null;
        tv_city = null;
        tv_phone = null;
        tv_address = null;
        tv_days = null;
        tv_hours = null;
        tv_notes = null;
        v_phone = null;
        vg_timetable = null;
        vg_timetable_header = null;
        vg_zones = null;
        vg_notes = null;
        pi_images = null;
        vp_images = null;
        ll_zones_container = null;
        vg_map = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The four values are integer resources, read once on each onCreate.
        text_min_aprox = resources_.getInteger(R.integer.text_min_aprox);
        text_ga_screen_establishments = resources_.getInteger(R.integer.text_ga_screen_establishments);
        our_establishments = resources_.getInteger(R.integer.our_establishments);
        text_establishments = resources_.getInteger(R.integer.text_establishments);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        // imagesAdapter and establishments come from their factories, with the activity as
        // context.
        imagesAdapter = EstablishmentImagesPageAdapter_.getInstance_(getActivity());
        establishments = Establishments_.getInstance_(getActivity());
        // init() runs only after all beans have been assigned.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the inflated template leaves its field null, because findViewById
        // finds nothing.
        eov_establishments = ((ExclusiveOptionView) hasViews.internalFindViewById(R.id.eov_establishments));
        tv_city = ((TextView) hasViews.internalFindViewById(R.id.tv_city));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_days = ((TextView) hasViews.internalFindViewById(R.id.tv_days));
        tv_hours = ((TextView) hasViews.internalFindViewById(R.id.tv_hours));
        tv_notes = ((TextView) hasViews.internalFindViewById(R.id.tv_notes));
        v_phone = hasViews.internalFindViewById(R.id.v_phone);
        vg_timetable = hasViews.internalFindViewById(R.id.vg_timetable);
        vg_timetable_header = hasViews.internalFindViewById(R.id.vg_timetable_header);
        vg_zones = hasViews.internalFindViewById(R.id.vg_zones);
        vg_notes = hasViews.internalFindViewById(R.id.vg_notes);
        pi_images = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.pi_images));
        vp_images = ((ViewPager) hasViews.internalFindViewById(R.id.vp_images));
        ll_zones_container = ((ViewGroup) hasViews.internalFindViewById(R.id.ll_zones_container));
        vg_map = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_map));
        // initViews comes after all sixteen lookups, so it sees every view that the template
        // contains.
        initViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentEstablishments>
    {

        @Override
        public FragmentEstablishments build() {
            // Arguments given to the builder become this fragment's arguments.
            FragmentEstablishments_ fragment_ = new FragmentEstablishments_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
