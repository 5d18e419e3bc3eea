/*
 * Decides whether each of three tutorials should appear, and shows it in a dialog. Tutorial
 * content comes from GlobalCache. A per-tutorial enabled flag and a per-tutorial show counter live
 * in the private "tutorials" SharedPreferences. A tutorial is shown only if it has content, its
 * flag is not false and it has been shown fewer than three times. showTutorialIfNeeded increments
 * the counter before it opens the dialog.
 */
package com.elvotia.apper_street.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.elvotia.apper_street.dialogs.DialogFragmentTutorial;
import com.elvotia.apper_street.dialogs.DialogFragmentTutorial_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class Tutorial {

    /**
     * These ids are the keys for every switch below; any other value matches no case.
     */
    public static final int TUTORIAL_ALLERGENS = 1;

    public static final int TUTORIAL_PRODUCTS = 2;

    public static final int TUTORIAL_CART = 3;

    private final String PREF_STORE = "tutorials";

    private final String PREF_TUTORIAL_ALLERGENS = "allergens";

    private final String PREF_TUTORIAL_PRODUCTS = "products";

    private final String PREF_TUTORIAL_CART = "cart";

    /**
     * Suffix for the counter key, e.g. "cart" + "cont" gives "cartcont".
     */
    private final String PREFIX_CONT = "cont";

    @Bean
    protected GlobalCache cache;

    //GETTER TUTORIALS--------------------

    public List<String> getAll(int whichTutorial) {
        // An id not handled by the switch returns this empty list.
        List<String> tutorial = new ArrayList<>();

        switch (whichTutorial) {

            case TUTORIAL_ALLERGENS:
                tutorial = cache.getTutorials().getTutorialAllergens();
                break;
            case TUTORIAL_PRODUCTS:
                tutorial = cache.getTutorials().getTutorialProducts();
                break;
            case TUTORIAL_CART:
                tutorial = cache.getTutorials().getTutorialCart();
                break;
        }
        return tutorial;
    }

    public boolean any(int whichTutorial) {
        return getAll(whichTutorial).size() > 0;
    }

    //VALIDATION--------------------
    public void setShowTutorial(Context context, int whichTutorial, boolean show) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_STORE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Storing false stops the tutorial for good, whatever the counter says.
        editor.putBoolean(getPrefTutorial(whichTutorial), show);
        editor.apply();

    }

    public void incrementShowTutorialCounter(Context context, int whichTutorial) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_STORE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        final String PREF_COUNTER = getPrefCounter(whichTutorial);
        // A missing counter starts at 0; apply() writes it asynchronously.
        int cont = prefs.getInt(PREF_COUNTER, 0);
        editor.putInt(PREF_COUNTER, ++cont);
        editor.apply();
    }

    private String getPrefCounter(int whichTutorial) {
        return getPrefTutorial(whichTutorial) + PREFIX_CONT;
    }

    public boolean showTutorial(Context context, int whichTutorial) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_STORE,
                Context.MODE_PRIVATE);

        final String PREF_TUTORIAL = getPrefTutorial(whichTutorial);
        final String PREF_COUNTER = getPrefCounter(whichTutorial);

        // The flag defaults to true and the counter to 0. Counters of 0, 1 and 2 allow showing, so
        // it appears at most three times.
        return isThereAnyTutorialImage(whichTutorial) && prefs.getBoolean(PREF_TUTORIAL, true) &&
                prefs.getInt(PREF_COUNTER, 0) < 3;
    }

    private boolean isThereAnyTutorialImage(int whichTutorial) {
        boolean isThere = false;
        switch (whichTutorial) {

            case TUTORIAL_ALLERGENS:

                // Checks the same cached lists that getAll returns, so a tutorial with no images
                // is never shown.
                isThere = cache.getTutorials().getTutorialAllergens().size() > 0;
                break;

            case TUTORIAL_PRODUCTS:

                isThere = cache.getTutorials().getTutorialProducts().size() > 0;
                break;

            case TUTORIAL_CART:

                isThere = cache.getTutorials().getTutorialCart().size() > 0;
                break;
        }

        return isThere;
    }

    /**
     * Maps a tutorial id to its preference key; getPrefCounter also builds on this key.
     */
    private String getPrefTutorial(int whichTutorial) {
        String prefTutorial = "";
        switch (whichTutorial) {

            case TUTORIAL_ALLERGENS:
                prefTutorial = PREF_TUTORIAL_ALLERGENS;
                break;
            case TUTORIAL_PRODUCTS:
                prefTutorial = PREF_TUTORIAL_PRODUCTS;
                break;
            case TUTORIAL_CART:
                prefTutorial = PREF_TUTORIAL_CART;
                break;
        }
        return prefTutorial;
    }

    public void showTutorialIfNeeded(FragmentActivity activity, int whichTutorial) {
        if (showTutorial(activity, whichTutorial)) {

            // Counted before the dialog opens, so each showing counts even if it is never
            // finished.
            incrementShowTutorialCounter(activity, whichTutorial);

            DialogFragmentTutorial dialogFragmentTutorial = new DialogFragmentTutorial_();
            // Not cancelable, so back or an outside tap cannot dismiss it.
            dialogFragmentTutorial.setCancelable(false);
            dialogFragmentTutorial.bind(whichTutorial);
            dialogFragmentTutorial.show(
                    activity.getSupportFragmentManager(),
                    "tutorial");
        }
    }
}
