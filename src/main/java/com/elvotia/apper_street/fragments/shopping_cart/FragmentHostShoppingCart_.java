/*
 * A concrete subclass that fills in the parent's injected fields and views. In onCreate it reads
 * the integer resources and fetches per-activity bean instances. Once the view exists it looks up
 * each view by id and calls initViews. onDestroyView drops those view references, and the builder
 * creates instances that carry arguments.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindShimmerTextView;
import com.elvotia.apper_street.bind_views.views_group.BindTabLayout;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.Tutorial_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.elvotia.apper_street.utilities.ui.animations.Animations_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHostShoppingCart_
    extends FragmentHostShoppingCart
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A static current notifier is swapped in so that the registration inside init_ attaches
        // to this instance's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are set before super.onCreate, so the base class already sees resources and beans
        // during its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, since lookups search only the
        // stored root view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared with the view. A later onCreateView and onViewCreated rebind
        // them and run initViews again, which is why the parent guards its EventBus registration.
        contentView_ = null;
        tv_total_price = null;
        tv_total_without_discount = null;
        tv_units = null;
        iv_arrow = null;
        tv_total_without_discount_strikethrough = null;
        vp_fragments = null;
        tab_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity; it runs from onCreate, where getActivity is available.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        color_text_id = resources_.getInteger(R.integer.color_text_id);
        text_non_connected_user = resources_.getInteger(R.integer.text_non_connected_user);
        my_order = resources_.getInteger(R.integer.my_order);
        text_confirm = resources_.getInteger(R.integer.text_confirm);
        text_uds = resources_.getInteger(R.integer.text_uds);
        text_incomplete_address = resources_.getInteger(R.integer.text_incomplete_address);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        animations = Animations_.getInstance_(getActivity());
        establishments = Establishments_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        tutorial = Tutorial_.getInstance_(getActivity());
        // init() is called only after every resource and bean field has been set.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs initViews each time a view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts fail with ClassCastException if the template's view types differ, and an id
        // absent from the template yields null.
        tv_total_price = ((BindShimmerTextView) hasViews.internalFindViewById(R.id.tv_total_price));
        tv_total_without_discount = ((BindShimmerTextView) hasViews.internalFindViewById(R.id.tv_total_without_discount));
        tv_units = ((TextView) hasViews.internalFindViewById(R.id.tv_units));
        iv_arrow = hasViews.internalFindViewById(R.id.iv_arrow);
        tv_total_without_discount_strikethrough = hasViews.internalFindViewById(R.id.tv_total_without_discount_strikethrough);
        vp_fragments = ((BindViewPager) hasViews.internalFindViewById(R.id.vp_fragments));
        tab_layout = ((BindTabLayout) hasViews.internalFindViewById(R.id.tab_layout));
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentHostShoppingCart>
    {


        @Override
        public FragmentHostShoppingCart build() {
            // Builds this subclass, not the parent, and attaches whatever arguments were set on
            // the builder.
            FragmentHostShoppingCart_ fragment_ = new FragmentHostShoppingCart_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
