/*
 * Gives read access to the glossary held in GlobalCache: a list of letters, each holding its
 * terms. Callers can list the letters, take the terms of one letter or of all letters, and narrow
 * a term list with a text query. Each method reads the cache again on every call, so nothing is
 * stored here.
 */
package com.elvotia.apper_street.services;

import com.elvotia.apper_street.models.DictionaryLetter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class Dictionary
{
    @Bean protected GlobalCache cache;

    public List<DictionaryLetter> getAll ()
    {
        return cache.getDictionary();
    }

    public List<DictionaryLetter.Term> getAllTerms ()
    {
        List<DictionaryLetter> dictionary = getAll();
        List<DictionaryLetter.Term> terms = new ArrayList<>();
        // Flattens the terms letter by letter, so the result follows the cache order.
        for (DictionaryLetter dictionaryLetter : dictionary)
            terms.addAll(dictionaryLetter.getTerms());

        return terms;
    }

    public List<DictionaryLetter.Term> getTermsByLetter (String letter)
    {
        List<DictionaryLetter> dictionary = getAll();
        for (DictionaryLetter dictionaryLetter : dictionary)
            if (dictionaryLetter.getLetter().equalsIgnoreCase(letter))
                return dictionaryLetter.getTerms();

        return new ArrayList<>();
    }

    public List<DictionaryLetter.Term> getTermsFiltered (List<DictionaryLetter.Term> terms, String query)
    {
        List<DictionaryLetter.Term> termsFiltered = new ArrayList<>();
        for (DictionaryLetter.Term term : terms)
        {
            // Term and definition are joined with a space and compared in lower case. For example,
            // the query "salt" matches a term whose definition mentions "Salt", and a query can
            // also span the end of the term and the start of the definition.
            String textToFind = term.getTerm() + " " + term.getDefinition();
            if (textToFind.toLowerCase().contains(query.toLowerCase()))
                termsFiltered.add(term);
        }

        return termsFiltered;
    }

    public String getFirstLetter ()
    {
        List<DictionaryLetter> dictionary = getAll();

        // Returns on the first pass, giving the first letter in cache order, or an empty string
        // when the dictionary is empty.
        for (DictionaryLetter dictionaryLetter : dictionary)
            return dictionaryLetter.getLetter();

        return "";
    }

    public List<String> getAllAsLetterArray ()
    {
        List<DictionaryLetter> dictionary = getAll();
        List<String> letters = new ArrayList<>();
        for (DictionaryLetter dictionaryLetter : dictionary)
            letters.add(dictionaryLetter.getLetter());

        return letters;
    }
}
