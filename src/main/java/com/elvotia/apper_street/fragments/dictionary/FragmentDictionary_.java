/*
 * Subclass that carries out the injection and view binding that the base fragment's annotations
 * request. In onCreate it reads the integer resources and fetches the service singletons. Once the
 * view exists, it looks up the four widgets, wires the filter click and calls initViews. A
 * per-instance notifier links the two phases: the fragment registers itself with it during
 * onCreate and is called back from onViewCreated. View lookups before onCreateView or after
 * onDestroyView return null, because the stored root is null at those times.
 */
package com.elvotia.apper_street.fragments.dictionary;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.DictionaryAdapter_;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Dictionary_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentDictionary_
    extends FragmentDictionary
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so the registration
        // inside init_ lands on it. The notifier that was current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed view hierarchy and the widget references; onViewChanged binds them
        // again when a new view is created.
        contentView_ = null;
        eov_dictionary = null;
        rv_terms = null;
        rpv_filter_terms = null;
        et_query_term = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because the resources and every bean lookup go through
        // getActivity().
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_alphabetic_order = resources_.getInteger(R.integer.text_alphabetic_order);
        text_uds = resources_.getInteger(R.integer.text_uds);
        text_ga_screen_dictionary = resources_.getInteger(R.integer.text_ga_screen_dictionary);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        dictionary = Dictionary_.getInstance_(getActivity());
        adapter = DictionaryAdapter_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that contentView_ is set, so the view lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentDictionary_.FragmentBuilder_ builder() {
        return new FragmentDictionary_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        eov_dictionary = ((ExclusiveOptionView) hasViews.internalFindViewById(R.id.eov_dictionary));
        rv_terms = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_terms));
        rpv_filter_terms = hasViews.internalFindViewById(R.id.rpv_filter_terms);
        et_query_term = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_query_term));
        // The click listener is attached only if the layout actually contains the filter view.
        if (rpv_filter_terms!= null) {
            rpv_filter_terms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentDictionary_.this.rpv_filter_terms();
                }

            }
            );
        }
        // Called last, so initViews sees every widget already bound.
        initViews();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentDictionary_.FragmentBuilder_, FragmentDictionary>
    {


        @Override
        public FragmentDictionary build() {
            // Builds the subclass, so a fragment made through the builder gets the injection and
            // binding above.
            FragmentDictionary_ fragment_ = new FragmentDictionary_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
