/*
 * Subclass of NewFragmentType that fills in what the parent declares. On creation it sets the
 * shared services and the preselection builder. Once the view exists, it looks up the two option
 * views, hooks their clicks to the parent's handlers and then runs initViews. The content view is
 * held only between onCreateView and onDestroyView, and view lookups return null outside that
 * span. Instances come either from the framework re-creating the fragment or from builder() with
 * arguments, and both paths yield this class.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFragmentType_
    extends NewFragmentType
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier; onViewCreated fires it so that onViewChanged runs on this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the register call inside init_ lands on
        // this fragment's notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are set before the parent's onCreate runs, so the parent already finds the
        // services in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // yields null.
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
        super.onDestroyView();
        contentView_ = null;

        // Dropping the view references keeps the destroyed view hierarchy from being held; the
        // next onViewChanged assigns fresh ones.
        vg_delivery = null;
        vg_takeaway = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        establishmentService = Establishments_.getInstance_(getActivity());
        // Every wizard step is handed the same builder instance, which is how this step's choice
        // reaches the others.
        newPreselectionOrderBuilder = NewPreselectionOrderBuilder_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after onCreateView has stored the content view, so the lookups
        // there can find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewFragmentType_.FragmentBuilder_ builder() {
        return new NewFragmentType_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before the click bindings and before initViews, which reads
        // both of them.
        vg_delivery = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_delivery);
        vg_takeaway = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_takeaway);
        {
            View view = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_delivery);
            // A template layout without this view gives null here and simply gets no click
            // handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewFragmentType_.this.vg_delivery();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_takeaway);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewFragmentType_.this.vg_takeaway();
                    }

                });
            }
        }
        // Runs last, once both fields and both click handlers are in place.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewFragmentType_.FragmentBuilder_, NewFragmentType>
    {

        @Override
        public NewFragmentType build() {
            // Always builds this subclass, so the injection above happens even though the declared
            // return type is the parent.
            NewFragmentType_ fragment_ = new NewFragmentType_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
