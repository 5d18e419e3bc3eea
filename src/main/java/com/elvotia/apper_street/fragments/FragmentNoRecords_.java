/*
 * Subclass of FragmentNoRecords that injects the app, appearance, customer, api, analytics and
 * system instances in onCreate, then binds tv_text once the view exists. init_ runs while this
 * fragment's notifier is installed, so the listener registered there is fired by onViewCreated,
 * which leads to onViewChanged and then initViews. init, by contrast, is called at the end of
 * init_, before the parent's onCreate and before any view exists.
 */
package com.elvotia.apper_street.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of FragmentNoRecords that injects beans and views.
 */
public final class FragmentNoRecords_
    extends FragmentNoRecords
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches here; the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root is set, which is the case before onCreateView or after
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
        // Dropped together with the root so the destroyed view isn't held; onViewChanged sets it
        // again on the next onViewCreated.
        tv_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        // Runs with the fields above already set but with no view yet, so tv_text is still null
        // here.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_text = ((TextView) hasViews.internalFindViewById(R.id.tv_text));
        // initViews runs only after tv_text has been looked up.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentNoRecords>
    {

        @Override
        public FragmentNoRecords build() {
            FragmentNoRecords_ fragment_ = new FragmentNoRecords_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
