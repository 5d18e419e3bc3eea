/*
 * Shows dictionary terms one initial letter at a time. A horizontal letter selector picks the
 * letter, and the recycler view lists that letter's terms through the shared adapter. The filter
 * button narrows the current list by the typed query. Each letter change reinitialises the adapter
 * and empties the query box, so a filter never carries over to another letter.
 */
package com.elvotia.apper_street.fragments.dictionary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.DictionaryAdapter;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.services.Dictionary;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentDictionary extends FragmentBase {

    /**
     * These hold integer resource values that are used as text ids for the appearance service;
     * they are not display strings.
     */
    @IntegerRes protected int text_alphabetic_order;
    @IntegerRes protected int text_uds;
    @IntegerRes protected int text_ga_screen_dictionary;


    @ViewById
    protected ExclusiveOptionView eov_dictionary;

    @ViewById
    protected RecyclerView rv_terms;

    @ViewById
    protected View  rpv_filter_terms;

    @ViewById
    protected BindFormEditText et_query_term;


    @Bean
    protected Dictionary dictionary;

    @Bean
    protected DictionaryAdapter adapter;




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentDictionary();
    }

    @AfterViews
    protected void initViews() {
        rv_terms.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout when rows change.
        rv_terms.setHasFixedSize(true);

        setUpExclusiveOptionLetters();
    }

    private void setUpExclusiveOptionLetters() {
        String nameSection = appearance.getTextById(text_alphabetic_order);
        List<String> values = dictionary.getAllAsLetterArray();
        eov_dictionary.bindValues(nameSection, values, 0, new ExclusiveOptionView.ValueListener() {
            @Override
            public void onSelected(View view, int position, String nameValue) {
                setUpTermsList(nameValue);
                eov_dictionary.centerItemIfEndsVisibleItemsAreClicked();
            }
        });

        // Loads the first letter's terms right away, which matches the selector's initial position
        // 0.
        setUpTermsList(dictionary.getFirstLetter());
    }


    protected void setUpTermsList(String letter) {

        adapter.init(letter);
        rv_terms.setAdapter(adapter);

        // Clears the query so the new letter's list shows unfiltered and the box agrees with it.
        et_query_term.setText("");
        et_query_term.clearFocus();
    }


    @Click
    protected void rpv_filter_terms() {
        // Filters the current letter's terms by the raw query text, then notifies the adapter so
        // the list redraws.
        adapter.filterTerms(et_query_term.getEditableText().toString());
        adapter.notifyDataSetChanged();
    }

    @Nullable @Override protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_dictionary);
    }
}
