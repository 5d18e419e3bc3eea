/*
 * Groups glossary terms under one letter, each term with an image, a name and a definition.
 */
package com.elvotia.apper_street.models;

import java.util.List;

public class DictionaryLetter {

    private String letter;
    private List<Term> terms;

    public String getLetter() {
        return letter;
    }

    public List<Term> getTerms() {
        return terms;
    }

    /**
     * Inner class, so each Term instance belongs to an enclosing DictionaryLetter.
     */
    public class Term {

        private String imageUrl;
        private String term;
        private String definition;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTerm() {
            return term;
        }

        public String getDefinition() {
            return definition;
        }

    }
}
