/*
 * Subclass that wires the no-delivery dialog. onCreate injects fields and registers for view
 * callbacks, onCreateView keeps the returned view, and onViewCreated fires onViewChanged, which
 * binds the close icon. Lookups go through contentView_, which onDestroyView clears, so any lookup
 * after that returns null.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.elvotia.apper_street.services.Appearance_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogFragmentNoRestaurantsZipCode_ extends DialogFragmentNoRestaurantsZipCode implements HasViews, OnViewChangedListener {

    /**
     * Made the current notifier during onCreate so the listener registered in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so creation happening elsewhere
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, which is why onViewChanged checks each
        // lookup.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so this fragment does not keep the destroyed view tree alive.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_name = resources_.getString(com.refineria.apper_street.R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only once the view exists, so each recreated view gets its close icon
        // bound again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentNoRestaurantsZipCode_.FragmentBuilder_ builder() {
        return new DialogFragmentNoRestaurantsZipCode_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // If the layout has no iv_close, the click binding is skipped silently.
            View view = hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_close);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DialogFragmentNoRestaurantsZipCode_.this.iv_close();
                    }

                });
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogFragmentNoRestaurantsZipCode>
    {

        @Override
        public DialogFragmentNoRestaurantsZipCode build() {
            // Arguments from the builder go onto the instance before it is returned.
            DialogFragmentNoRestaurantsZipCode_ fragment_ = new DialogFragmentNoRestaurantsZipCode_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
