/*
 * On creation the text ids and services are set while this instance's notifier is current, and
 * onCreateView keeps the content view. onViewCreated then fires onViewChanged, which binds the
 * categories list and runs initViews. Cleanup of the parent's objects is postponed instead of run
 * at once. The builder always returns this subclass with the given arguments.
 */
package com.elvotia.apper_street.fragments.products;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.CategoriesAdapter_;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Categories_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of FragmentCategories that injects resources, beans and views.
 */
public final class FragmentCategories_
    extends FragmentCategories
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, the register call inside init_ ties this fragment to it; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the parent already finds the fields set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?(T) null:(T) contentView_ .findViewById(id));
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
        // Released with the view; onViewChanged assigns it again if the view is created again.
        rv_categories = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each text_ field gets the integer resource of the same name, read once per creation.
        text_yes = resources_.getInteger(R.integer.text_yes);
        text_no = resources_.getInteger(R.integer.text_no);
        text_categories = resources_.getInteger(R.integer.text_categories);
        text_ga_screen_categories = resources_.getInteger(R.integer.text_ga_screen_categories);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        customToast = CustomToast_.getInstance_(getActivity());
        adapter = CategoriesAdapter_.getInstance_(getActivity());
        categoriesService = Categories_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Happens after onCreateView has stored the content view, so onViewChanged can find
        // rv_categories.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before initViews, so initViews sees the list bound whenever the layout contains
        // it.
        rv_categories = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_categories));
        initViews();
    }

    @Override
    protected void destroyObjects() {
        // The parent's destroyObjects is posted to the UI thread with a 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Calls the parent's version explicitly; calling destroyObjects here would post
                // the task again each time.
                FragmentCategories_.super.destroyObjects();
            }

        }
        , 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentCategories>
    {

        @Override
        public FragmentCategories build() {
            // Builds this subclass so that the injection runs; args holds whatever was set on the
            // builder.
            FragmentCategories_ fragment_ = new FragmentCategories_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
