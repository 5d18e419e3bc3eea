/*
 * Subclass that performs the injection declared on DialogFragmentStringsTwoLists through
 * annotations. onCreate resolves strings, colors, the appearance service and both adapters. Once
 * the view exists, onViewCreated triggers onViewChanged, which looks up each view by id and then
 * calls init. onDestroyView clears the view references. builder creates instances of this
 * subclass, which is the class to instantiate so that the injection happens.
 */
package com.elvotia.apper_street.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.StringAdapter_;
import com.elvotia.apper_street.services.Appearance_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogFragmentStringsTwoLists_
    extends DialogFragmentStringsTwoLists
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; internalFindViewById searches it, and it is null before
     * creation and after destruction.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener registers
        // this fragment with its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept so that later id lookups can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View fields are cleared after destruction; the delayed scroll task in init checks
        // scrollView for null for this reason.
        super.onDestroyView();
        contentView_ = null;
        rv_values = null;
        rv_values_2 = null;
        vg_root = null;
        v_overlay = null;
        v_separator = null;
        v_separator_2 = null;
        iv_close = null;
        tv_title = null;
        tv_title_2 = null;
        scrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, since resources, colors and beans all come from getActivity.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app_name is a field declared higher in the class hierarchy.
        this.app_name = resources_.getString(R.string.app_name);
        this.white = ContextCompat.getColor(this.getActivity(), com.refineria.apper_street.R.color.white);
        this.white_transparent = ContextCompat.getColor(this.getActivity(), com.refineria.apper_street.R.color.white_transparent);
        this.appearance = Appearance_.getInstance_(this.getActivity());
        // Each list's adapter is requested through its own getInstance_ call.
        this.adapter = StringAdapter_.getInstance_(this.getActivity());
        this.adapter_2 = StringAdapter_.getInstance_(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls back onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogFragmentStringsTwoLists_ .FragmentBuilder_ builder() {
        return new DialogFragmentStringsTwoLists_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is looked up before init runs, so init can use all of them.
        rv_values = ((RecyclerView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.rv_values));
        rv_values_2 = ((RecyclerView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.rv_values_2));
        vg_root = hasViews.internalFindViewById(com.refineria.apper_street.R.id.vg_root);
        v_overlay = hasViews.internalFindViewById(com.refineria.apper_street.R.id.v_overlay);
        v_separator = hasViews.internalFindViewById(com.refineria.apper_street.R.id.v_separator);
        v_separator_2 = hasViews.internalFindViewById(com.refineria.apper_street.R.id.v_separator_2);
        iv_close = hasViews.internalFindViewById(com.refineria.apper_street.R.id.iv_close);
        tv_title = ((TextView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.tv_title));
        tv_title_2 = ((TextView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.tv_title_2));
        scrollView = ((ScrollView) hasViews.internalFindViewById(com.refineria.apper_street.R.id.scrollView));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogFragmentStringsTwoLists_ .FragmentBuilder_, DialogFragmentStringsTwoLists>
    {


        @Override
        public DialogFragmentStringsTwoLists build() {
            // The builder returns this subclass, typed as the base class, with any arguments
            // collected by FragmentBuilder.
            DialogFragmentStringsTwoLists_ fragment_ = new DialogFragmentStringsTwoLists_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
