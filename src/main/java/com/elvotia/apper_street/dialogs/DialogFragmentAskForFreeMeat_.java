/*
 * Fills in the annotated members of DialogFragmentAskForFreeMeat: the app_name string, the
 * Appearance bean, the four image views and the three click handlers. onCreate registers this
 * fragment on its own OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated
 * then fires the notifier, so onViewChanged looks up views by id, attaches listeners and finally
 * calls init. onDestroyView clears the kept view and the image fields, and builder() returns a
 * FragmentBuilder_ whose build creates this subclass with the collected arguments.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogFragmentAskForFreeMeat_ extends DialogFragmentAskForFreeMeat implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards, so other registrations do not get mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so app_name and appearance are set before any base-class
        // code executes.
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
        // Returns null before onCreateView and after onDestroyView. onViewChanged treats a null
        // result as a missing view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView returns the template's dialog view, which is kept for later lookups
        // by id.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree so it can be garbage collected while the
        // fragment instance lives on.
        contentView_ = null;
        iv_meat = null;
        iv_meat_tick = null;
        iv_vegetables = null;
        iv_vegetables_tick = null;
    }

    private void init_(Bundle savedInstanceState) {
        // onCreate only runs while the fragment is attached, so getActivity is non-null here.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_name = resources_.getString(R.string.app_name);
        appearance = Appearance_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, so the view tree is complete when onViewChanged
        // looks views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentAskForFreeMeat_.FragmentBuilder_ builder() {
        return new DialogFragmentAskForFreeMeat_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_meat = ((ImageView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_meat));
        iv_meat_tick = ((ImageView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_meat_tick));
        iv_vegetables = ((ImageView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_vegetables));
        iv_vegetables_tick = ((ImageView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_vegetables_tick));
        View view_vg_meat = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_meat);
        View view_vg_vegetables = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_vegetables);
        View view_vg_done = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_done);
        // A view that is absent from the template gets no handler instead of causing a failure.
        if (view_vg_meat != null) {
            view_vg_meat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentAskForFreeMeat_.this.vg_meat();
                }
            });
        }
        if (view_vg_vegetables != null) {
            view_vg_vegetables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentAskForFreeMeat_.this.vg_vegetables();
                }
            });
        }
        if (view_vg_done != null) {
            view_vg_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragmentAskForFreeMeat_.this.vg_done();
                }
            });
        }
        // init runs last, after the image fields are assigned, because refreshIcons writes to
        // them.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogFragmentAskForFreeMeat>
    {

        @Override
        public DialogFragmentAskForFreeMeat build() {
            // Always creates the subclass, so the injection above takes effect. args is the Bundle
            // collected by FragmentBuilder.
            DialogFragmentAskForFreeMeat_ fragment_ = new DialogFragmentAskForFreeMeat_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
