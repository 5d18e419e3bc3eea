/*
 * Adds field injection in onCreate to DialogFragmentAddAddress, plus a view-changed hook that
 * calls init() each time the view is created. The fragment registers itself as a listener on its
 * own notifier during onCreate, keeps the view returned by the base onCreateView, and fires the
 * notifier from onViewCreated. Callers get instances through builder(), which hands its collected
 * arguments to a new instance.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects its resources and beans, then runs init once the view exists.
 */
public final class DialogFragmentAddAddress_ extends DialogFragmentAddAddress implements HasViews, OnViewChangedListener {

    /**
     * Owned by this fragment; only listeners registered while it is current during onCreate hear
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root that internalFindViewById searches; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are set before the base class creates
        // the blur helper.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view the base class built so later lookups search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference after the base class destroys the view lets the old view tree be
        // collected while the fragment instance lives on.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Registration happens once per onCreate, but the notifier fires on every onViewCreated,
        // so init() runs again whenever the view is rebuilt while the fragment survives.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app_name and appearance are read through the activity, which is attached by the time
        // onCreate runs.
        app_name = resources_.getString(R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, which calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentAddAddress_.FragmentBuilder_ builder() {
        return new DialogFragmentAddAddress_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogFragmentAddAddress>
    {

        @Override
        public DialogFragmentAddAddress build() {
            DialogFragmentAddAddress_ fragment_ = new DialogFragmentAddAddress_();
            // Arguments collected by the builder are handed to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
