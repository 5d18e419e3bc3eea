/*
 * Shows dictionary terms in a RecyclerView. init loads one letter's terms from the dictionary
 * service into terms, and filterTerms replaces termsShown with a filtered result drawn from terms.
 * The bind and count callbacks read only termsShown. Rows come from the appearance template, and
 * their images are loaded with Picasso using the app as context. init must run before the list
 * asks for a count, because termsShown is null until then.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.DictionaryLetter;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Dictionary;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The terms of one letter; filterTerms narrows them to those matching a query.
 */
@EBean
public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.ViewHolder> {

    @Bean
    protected Appearance appearance;

    @Bean
    protected Dictionary dictionary;

    @App
    protected ApperApp app;

    /**
     * The letter's full list, kept so that every filter starts from it.
     */
    private List<DictionaryLetter.Term> terms;
    /**
     * What the list displays; right after init it is the very same list object as terms.
     */
    private List<DictionaryLetter.Term> termsShown;

    public void init(String letter) {
        terms = dictionary.getTermsByLetter(letter);
        termsShown = terms;
    }

    /**
     * Always filters the letter's whole list, so a new query is not narrowed by the previous one.
     */
    public void filterTerms(String query) {
        // No notifyDataSetChanged is called here, so after a new query the caller must notify the
        // list for the rows to change.
        termsShown = dictionary.getTermsFiltered(terms, query);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_term, tv_definition;
        ImageView iv_image;

        ViewHolder(View view) {
            super(view);
            tv_term = (TextView) view.findViewById(R.id.tv_term);
            tv_definition = (TextView) view.findViewById(R.id.tv_definition);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are not used; every row is the template's dictionaryItem view.
        return new ViewHolder(appearance.getTemplate().dictionaryItem());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes termsShown, the same list that getItemCount measures.
        DictionaryLetter.Term term = termsShown.get(position);
        holder.tv_term.setText(term.getTerm());
        holder.tv_definition.setText(term.getDefinition());
        // Terms without an image hide the image view; Picasso refuses an empty url.
        boolean hasImage = !TextUtils.isEmpty(term.getImageUrl());
        holder.iv_image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) Picasso.with(app).load(term.getImageUrl()).placeholder(R.drawable.common_placeholder).into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        return termsShown.size();
    }

}
