/*
 * Subclasses the preselection wizard fragment to do the AndroidAnnotations wiring. In onCreate it
 * fills the injected beans and integer resources, swapping in its own view-change notifier so only
 * this fragment registers for view events. It keeps the view built by the base class for id
 * lookups. Once the view exists, it binds the step bar, the pager and the next-button click, and
 * then calls initViews. The static builder creates instances that carry fragment arguments.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.bind_views.views_group.BindStepsViewGroup;
import com.elvotia.apper_street.bind_views.views_group.BindViewPager;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Banners_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.GlobalCache_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFragmentHostPreselectionOrder_
    extends NewFragmentHostPreselectionOrder
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration inside init_ go to this fragment's notifier. Restoring the
        // previous notifier afterwards leaves other components' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so a destroyed view is not kept. onViewChanged binds them
        // again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        svg_steps = null;
        vp_steps = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity; fragment onCreate runs after attachment.
        Resources resources_ = this.getActivity().getResources();
        // Registers this fragment so that onViewChanged runs once the view exists.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_select_where = resources_.getInteger(com.refineria.apper_street.R.integer.text_select_where);
        text_validation_empty = resources_.getInteger(com.refineria.apper_street.R.integer.text_validation_empty);
        text_select_when = resources_.getInteger(com.refineria.apper_street.R.integer.text_select_when);
        text_not_order_now = resources_.getInteger(com.refineria.apper_street.R.integer.text_not_order_now);
        text_ga_screen_where_when = resources_.getInteger(com.refineria.apper_street.R.integer.text_ga_screen_where_when);
        text_generic_error = resources_.getInteger(com.refineria.apper_street.R.integer.text_generic_error);
        // Fields of the base fragment are filled here too; the base init() runs last, after every
        // bean is set.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        cache = GlobalCache_.getInstance_(getActivity());
        // apiService and the base field api are both taken from Api_.getInstance_ for this
        // activity.
        apiService = Api_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        banners = Banners_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        newPreselectionOrderBuilder = NewPreselectionOrderBuilder_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base view setup, which triggers onViewChanged and through it initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewFragmentHostPreselectionOrder_.FragmentBuilder_ builder() {
        return new NewFragmentHostPreselectionOrder_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        svg_steps = ((BindStepsViewGroup) hasViews.internalFindViewById(com.refineria.apper_street.R.id.svg_steps));
        vp_steps = ((BindViewPager) hasViews.internalFindViewById(com.refineria.apper_street.R.id.vp_steps));
        // The click handler is attached only when the layout contains this id; otherwise the next
        // button does nothing.
        View view_vg_next_step = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_next_step);
        if (view_vg_next_step!= null) {
            view_vg_next_step.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewFragmentHostPreselectionOrder_.this.vg_next_step();
                }

            });
        }
        // Runs after the step bar and pager are bound, so initViews sees them whenever the layout
        // provides those ids.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewFragmentHostPreselectionOrder_.FragmentBuilder_, NewFragmentHostPreselectionOrder>
    {


        @Override
        public NewFragmentHostPreselectionOrder build() {
            // Each build gives a new instance with the arguments collected by the builder.
            NewFragmentHostPreselectionOrder_ fragment_ = new NewFragmentHostPreselectionOrder_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
