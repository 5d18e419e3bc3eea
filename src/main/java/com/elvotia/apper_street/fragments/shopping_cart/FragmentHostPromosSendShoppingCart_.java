/*
 * Wires up FragmentHostPromosSendShoppingCart. In onCreate, init_ registers the fragment with its
 * own notifier and assigns the beans, among them the shopping cart and the toast, then calls
 * init(). All of this happens before the superclass onCreate runs. After the view is created,
 * onViewChanged finds the container view for the nested fragment and calls initViews(). The
 * reference is cleared again in onDestroyView.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHostPromosSendShoppingCart_
    extends FragmentHostPromosSendShoppingCart
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier is per instance. onCreate makes it the current one only for the span in which
     * the listener is registered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped around init_ so that registerOnViewChangedListener targets this
        // fragment, and the earlier notifier is restored on the line after the superclass call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made outside the life of the view yield null instead of failing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the view the superclass built, so later lookups can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only this one field is filled in from the view, so it is the only one cleared.
        fl_shopping_cart_container_fragment = null;
    }

    /**
     * Unlike its siblings, this one reads no resource, so it does not call getResources().
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        // init() runs after all the beans are in place.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the superclass has finished with the view, so the container
        // lookup can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is written here: the generic return type of internalFindViewById is inferred
        // from the field's type.
        fl_shopping_cart_container_fragment = hasViews.internalFindViewById(R.id.fl_shopping_cart_container_fragment);
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentHostPromosSendShoppingCart_.FragmentBuilder_, FragmentHostPromosSendShoppingCart>
    {

        @Override
        public FragmentHostPromosSendShoppingCart build() {
            FragmentHostPromosSendShoppingCart_ fragment_ = new FragmentHostPromosSendShoppingCart_();
            fragment_.setArguments(args);
            // A new instance with the builder's arguments attached, returned as the base type.
            return fragment_;
        }

    }

}
