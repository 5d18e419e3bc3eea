/*
 * Concrete subclass that wires the category product fragment. onCreate runs init_, which reads
 * integer resources, fetches bean instances and then calls init(). onViewCreated triggers
 * onViewChanged, which finds the list views and calls initViews. onDestroyView clears the view
 * references. destroyObjects defers the parent cleanup by 500 ms on the UI thread, and builder()
 * creates instances with arguments.
 */
package com.elvotia.apper_street.fragments.products;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.ProductsAdapter_;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Products_;
import com.elvotia.apper_street.services.Tutorial_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentProducts_
    extends FragmentProducts
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView. It is null outside the window between onCreateView and
     * onDestroyView, so lookups then give null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment, with this fragment registered on it during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so registerOnViewChangedListener in init_ targets it.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A missing view or an absent id yields null. A wrong view type only fails at the caller's
        // cast.
        return ((contentView_ == null)?(T) null:(T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout, and the result is stored so internalFindViewById can
        // search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Teardown of the parent comes first. The fields are then cleared so the discarded
        // hierarchy is not kept reachable.
        super.onDestroyView();
        contentView_ = null;
        rv_products = null;
        vg_root_no_records = null;
        tv_text = null;
    }

    /**
     * Resources and beans are set before init(), so the parent's init sees them filled.
     */
    private void init_(Bundle savedInstanceState) {
        // Safe to use getActivity() here because onCreate is only called while the fragment is
        // attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_yes = resources_.getInteger(R.integer.text_yes);
        text_no = resources_.getInteger(R.integer.text_no);
        text_ga_screen_list_products = resources_.getInteger(R.integer.text_ga_screen_list_products);
        text_products_empty = resources_.getInteger(R.integer.text_products_empty);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        adapter = ProductsAdapter_.getInstance_(getActivity());
        products = Products_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        tutorial = Tutorial_.getInstance_(getActivity());
        products = Products_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three list views are looked up inside contentView_, and each is null if the layout
        // lacks its id.
        rv_products = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_products));
        vg_root_no_records = hasViews.internalFindViewById(R.id.vg_root_no_records);
        tv_text = ((TextView) hasViews.internalFindViewById(R.id.tv_text));
        // Called after the views are assigned, since initViews uses them.
        initViews();
    }

    @Override
    protected void destroyObjects() {
        // Queues the parent cleanup on the main thread with a 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs the parent version and does not recurse into this
                // override.
                FragmentProducts_.super.destroyObjects();
            }

        }
        , 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentProducts>
    {


        @Override
        public FragmentProducts build() {
            // Instantiates this wiring subclass, not the bare parent, and attaches the builder's
            // arguments.
            FragmentProducts_ fragment_ = new FragmentProducts_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
