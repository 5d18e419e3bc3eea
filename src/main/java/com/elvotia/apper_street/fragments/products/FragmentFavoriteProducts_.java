/*
 * Concrete subclass that fills the annotated fields of the favorites fragment and binds its views.
 * In onCreate, init_ reads integer resources and bean instances, then calls init(). After
 * onViewCreated, onViewChanged looks up the list views and calls initViews. onDestroyView drops
 * the view references, and destroyObjects runs the parent cleanup on the UI thread 500 ms later.
 * Instances come from builder(), which attaches the arguments.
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

public final class FragmentFavoriteProducts_
    extends FragmentFavoriteProducts
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by the parent's onCreateView. It is null before that call and after
     * onDestroyView, and view lookups search only inside it.
     */
    private View contentView_;
    /**
     * Per-fragment notifier that holds this fragment as its only view-change listener, registered
     * in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current static one, so the registration inside init_ lands on
        // it. The previous notifier is put back after super.onCreate, so other components are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view exists. A view of another type at the id fails with
        // ClassCastException at the caller's assignment.
        return ((contentView_ == null)?(T) null:(T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, while the references below still point at the old
        // views.
        super.onDestroyView();
        contentView_ = null;
        rv_products = null;
        vg_root_no_records = null;
        tv_text = null;
    }

    /**
     * Every resource int and bean is assigned before init() runs, so init can rely on them.
     */
    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate only runs on an attached fragment.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_yes = resources_.getInteger(R.integer.text_yes);
        text_no = resources_.getInteger(R.integer.text_no);
        text_ga_screen_list_products = resources_.getInteger(R.integer.text_ga_screen_list_products);
        text_favorites = resources_.getInteger(R.integer.text_favorites);
        text_no_favorites = resources_.getInteger(R.integer.text_no_favorites);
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
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment once the parent has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks that id.
        rv_products = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_products));
        vg_root_no_records = hasViews.internalFindViewById(R.id.vg_root_no_records);
        tv_text = ((TextView) hasViews.internalFindViewById(R.id.tv_text));
        // initViews runs only after all three view fields are set.
        initViews();
    }

    @Override
    protected void destroyObjects() {
        // Posts the parent cleanup to the main thread 500 ms later instead of running it now.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's method and avoids recursing into
                // this override.
                FragmentFavoriteProducts_.super.destroyObjects();
            }

        }
        , 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentFavoriteProducts>
    {


        @Override
        public FragmentFavoriteProducts build() {
            // Builds the concrete subclass so the wiring above takes effect, and returns it as the
            // parent type.
            FragmentFavoriteProducts_ fragment_ = new FragmentFavoriteProducts_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
