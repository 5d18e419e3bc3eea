/*
 * Subclass of NewFragmentWhen that supplies the services, the shared builder and the two option
 * views, and routes their taps to vg_now and vg_later. onCreate runs init_ with this fragment's
 * notifier in place, and onCreateView keeps the returned view. onViewCreated then triggers
 * onViewChanged to bind the views. Unlike the type step, no initial view setup runs after binding,
 * so the screen starts with neither option selected. builder() always yields this subclass with
 * the given arguments.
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

public final class NewFragmentWhen_
    extends NewFragmentWhen
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means the register call in init_ attaches this
        // fragment to it. Restoring the previous notifier leaves other fragments' notifiers
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the span between onCreateView and onDestroyView there is no content view, so
        // lookups give null.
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

        // Cleared together with the view so the old hierarchy is not kept alive; the next
        // onViewChanged sets them again.
        vg_now = null;
        vg_later = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        // Must happen before any view exists, because notifyViewChanged in onViewCreated only
        // calls listeners registered on this notifier.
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
        // This is the same instance the other steps receive, so setForNow here is visible to every
        // holder of the builder.
        newPreselectionOrderBuilder = NewPreselectionOrderBuilder_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the content view is stored, which is why the lookups there
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewFragmentWhen_.FragmentBuilder_ builder() {
        return new NewFragmentWhen_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vg_now = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_now);
        vg_later = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_later);
        {
            View view = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_now);
            // Left without a click handler if the template's layout has no such view.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewFragmentWhen_.this.vg_now();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_later);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A tap goes through vg_later, which records the later choice and flips
                        // both selected states.
                        NewFragmentWhen_.this.vg_later();
                    }

                });
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewFragmentWhen_.FragmentBuilder_, NewFragmentWhen>
    {

        @Override
        public NewFragmentWhen build() {
            // Returns the subclass so that init_ and the view binding run for fragments built this
            // way.
            NewFragmentWhen_ fragment_ = new NewFragmentWhen_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
