/*
 * Wires FragmentSendShoppingCart to its views, resources and beans. onCreate fills the text ids
 * and the bean fields before the parent's onCreate, and onCreateView keeps the view the parent
 * takes from the template. onViewCreated triggers onViewChanged, which looks up the recap,
 * spinners, card widget and note field, attaches the back and send clicks, and finally calls
 * initViews, which needs all of those fields. onDestroyView drops every view reference, so the
 * next view is bound the same way.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ExtrasInfo_;
import com.elvotia.apper_street.services.PayPal_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.refineria.apper_street.R;
import com.stripe.android.view.CardInputWidget;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSendShoppingCart_
    extends FragmentSendShoppingCart
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only around init_ and the parent's onCreate, so
        // init_ registers this fragment with it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView; the click views in onViewChanged
        // are checked for that.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so internalFindViewById can search the template's view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // References are dropped after the parent's onDestroyView, so no destroyed view is kept
        // until the next one is bound.
        vg_recap = null;
        tv_where = null;
        tv_when = null;
        sp_payment_methods = null;
        sp_payment_options = null;
        cw_card = null;
        et_observations = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read once here; the parent uses these integers later as text ids.
        text_ga_screen_send_order = resources_.getInteger(R.integer.text_ga_screen_send_order);
        text_discount = resources_.getInteger(R.integer.text_discount);
        text_shipping = resources_.getInteger(R.integer.text_shipping);
        text_total = resources_.getInteger(R.integer.text_total);
        text_order_now = resources_.getInteger(R.integer.text_order_now);
        text_invalid_card = resources_.getInteger(R.integer.text_invalid_card);
        text_generic_error = resources_.getInteger(R.integer.text_generic_error);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        // Bean fields are filled before init() and before the parent's onCreate, so both can use
        // them.
        shoppingCart = ShoppingCart_.getInstance_(getActivity());
        extrasInfo = ExtrasInfo_.getInstance_(getActivity());
        payPal = PayPal_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts only once the parent's onViewCreated has run and the view is stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before the listeners and before initViews, which dereferences every one
        // of them.
        vg_recap = ((ViewGroup) hasViews.internalFindViewById(R.id.vg_recap));
        tv_where = ((TextView) hasViews.internalFindViewById(R.id.tv_where));
        tv_when = ((TextView) hasViews.internalFindViewById(R.id.tv_when));
        sp_payment_methods = ((Spinner) hasViews.internalFindViewById(R.id.sp_payment_methods));
        sp_payment_options = ((Spinner) hasViews.internalFindViewById(R.id.sp_payment_options));
        cw_card = ((CardInputWidget) hasViews.internalFindViewById(R.id.cw_card));
        et_observations = ((EditText) hasViews.internalFindViewById(R.id.et_observations));
        View view_vg_back = hasViews.internalFindViewById(R.id.vg_back);
        View view_vg_send = hasViews.internalFindViewById(R.id.vg_send);
        // A view missing from the layout gets no listener instead of failing.
        if (view_vg_back != null) {
            view_vg_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentSendShoppingCart_.this.vg_back();
                }
            });
        }
        if (view_vg_send != null) {
            view_vg_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentSendShoppingCart_.this.vg_send();
                }
            });
        }
        // initViews runs last, after every field it touches is bound.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSendShoppingCart_.FragmentBuilder_, FragmentSendShoppingCart>
    {

        @Override
        public FragmentSendShoppingCart build() {
            // The builder creates the bound subclass and hands it the collected arguments.
            FragmentSendShoppingCart_ fragment_ = new FragmentSendShoppingCart_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
