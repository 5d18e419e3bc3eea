/*
 * Adds injected beans and resources in onCreate to DialogFragmentAllergens, plus view binding once
 * the view exists: it finds rv_allergens, wires iv_close to the base iv_close(), and then calls
 * init(). The fragment listens on its own notifier and keeps the base onCreateView result as the
 * root for lookups. It clears both the root and rv_allergens when the view is destroyed.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.AllergensAdapter_;
import com.elvotia.apper_street.appearance.CommonItemDecoration_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.Tutorial_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects resources and beans, then binds the views and click handlers.
 */
public final class DialogFragmentAllergens_ extends DialogFragmentAllergens implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ attach here; the
        // previous notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate so the base class can use them from the start.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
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
        contentView_ = null;
        // rv_allergens is cleared along with the view so no stale RecyclerView is kept;
        // onViewChanged finds it again when the next view is created.
        rv_allergens = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_name = resources_.getString(R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
        // All beans come from the activity context, which is attached when onCreate calls init_.
        adapter = AllergensAdapter_.getInstance_(getActivity());
        itemDecoration = CommonItemDecoration_.getInstance_(getActivity());
        tutorial = Tutorial_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated means the whole view tree is in place when
        // onViewChanged looks views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentAllergens_.FragmentBuilder_ builder() {
        return new DialogFragmentAllergens_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_allergens = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_allergens));
        View view_iv_close = hasViews.internalFindViewById(R.id.iv_close);
        // A layout without iv_close is accepted; in that case no close handler is set.
        if (view_iv_close != null) {
            view_iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentAllergens_.this.iv_close();
                }
            });
        }
        // init() comes last so that rv_allergens and the close handler are already bound when it
        // runs.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogFragmentAllergens>
    {

        @Override
        public DialogFragmentAllergens build() {
            DialogFragmentAllergens_ fragment_ = new DialogFragmentAllergens_();
            // Setting the builder's values as fragment arguments keeps them when the fragment is
            // recreated.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
