/*
 * Opens the drawer's information screens on the main screen and checks the text they show, the
 * map's markers and the intents they fire. Before each test, AppRun reaches the main screen and
 * the rate prompt is dismissed. open then taps a drawer entry and returns the fragment container,
 * whose text screenText flattens to one line per view, so the assertions compare runs of lines in
 * order. Tapping an establishment, a letter or a recipe replaces the details in that container,
 * and each test checks both what appears and what must be gone.
 */
package com.elvotia.apper_street.fragments;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.refineria.apper_street.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The information screens of the drawer: our establishments with their map, the dictionary and the
 * recipes.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * The main activity that every helper searches; it is built anew before each test.
     */
    private AppActivity main;

    @Before
    public void start() {
        AppRun.webService();
        main = AppRun.startToMainScreen();
        // The rate dialog is open once the main screen is reached, so it is dismissed before any
        // drawer tap.
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
    }

    /** Opens the drawer entry and gives the screen it shows. */
    private View open(String entry) {
        tap(main.findViewById(R.id.ll_drawer), entry);
        // The drawer entry swaps the fragment inside fl_container, so this view stays the one to
        // read and tap after later selections change its contents.
        return main.findViewById(R.id.fl_container);
    }

    @Test
    public void eachEstablishmentShowsItsDetailsAndZonesAndCallDialsItsNumber() {
        View screen = open("Establishments");
        String shown = screenText(screen);
        // The shop list comes first in its served order, then the first shop's details: its city,
        // the call button, its phone number and its street.
        assertTrue(shown, shown.contains("Our establishments\nApper Street Sol\nApper Street Bruxelles\nApper Street Lausanne\n"
                + "Madrid\nCall\n+34 910 000 001\nCalle Mayor 1\n"));
        // zone names only where a zip code has several zones, and not when the name is the zip code
        assertTrue(shown, shown.contains("Delivery zones\n28001\n10.00 EUR\n30 min approx.\n"
                + "28002 : Chamberi\n10.00 EUR\n40 min approx.\n28002 : Retiro\n10.00 EUR\n45 min approx.\n"));
        // The notes block belongs to this shop only; the check on the second shop expects no
        // "Notes" line.
        assertTrue(shown, shown.contains("Opening hours\nMonday to Saturday, 13:00-15:00 and 20:00-22:00\nNotes\nTerrace open in summer.\n"));

        tap(screen, "Apper Street Bruxelles");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("Bruxelles\nCall\n+32 2 000 00 02\nRue Neuve 10\n"
                + "Delivery zones\n1000\n12.00 EUR\n35 min approx.\nOpening hours\nEvery day, 12:00-14:00 and 19:00-21:00\n"));
        // These absences make sure no details of the first shop are left behind when the selection
        // changes.
        assertFalse(shown, shown.contains("Madrid") || shown.contains("28002") || shown.contains("Notes"));

        tap(screen, "Call");
        // Robolectric records started intents instead of running them; the dial intent has to
        // carry the selected shop's number as a tel URI, not the first shop's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+32 2 000 00 02", dial.getDataString());
    }

    @Test
    public void theMapShowsTheMarkerOfTheChosenEstablishment() {
        View screen = open("Establishments");
        GoogleMap map = shownMap();
        // One marker per map: choosing another shop replaces the marker instead of adding a second
        // one.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("HOW TO GET THERE", marker.getTitle());
        assertEquals(40.4168, marker.getPosition().latitude, 1e-9);
        assertEquals(-3.7038, marker.getPosition().longitude, 1e-9);
        // The camera is centred on the marker, and zoom 14 is compared with zero tolerance, so it
        // must match exactly.
        assertEquals(marker.getPosition(), map.getCameraTarget());
        assertEquals(14f, map.getCameraZoom(), 0f);

        tap(screen, "Apper Street Bruxelles");
        map = shownMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(50.8503, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(4.3517, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(map.getMarkers().get(0).getPosition(), map.getCameraTarget());
    }

    /** The map of the establishments screen, as its fragment hands it to the app. */
    private GoogleMap shownMap() {
        Fragment establishments = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The map fragment is a child of the establishments fragment, so it is looked up through
        // that fragment's child manager, not the activity's.
        SupportMapFragment mapFragment = (SupportMapFragment) establishments.getChildFragmentManager().findFragmentById(R.id.fl_map);
        final GoogleMap[] map = new GoogleMap[1];
        // getMapAsync hands the map over through a callback; the one-element array lets the
        // callback store it, and the method returns it right after the call, so it gives null if
        // the callback has not run by then.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        return map[0];
    }

    @Test
    public void theDictionaryShowsTheTermsOfTheChosenLetterAndFiltersThem() {
        View screen = open("Dictionary");
        String shown = screenText(screen);
        // The letter index comes first, and the dictionary opens on the first letter with its
        // terms listed.
        assertTrue(shown, shown.startsWith("Alphabetical order\nA\nB\nAioli\n"));
        assertTrue(shown, shown.contains("Arugula\nA peppery salad leaf, also called rocket.\n"));

        tap(screen, "B");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("Brioche\n") && shown.contains("Burrata\nA fresh Italian cheese with a creamy heart.\n"));
        assertFalse(shown, shown.contains("Aioli"));

        // The query is in upper case and matches a word in Burrata's description only, so the test
        // expects a case-blind filter that also searches descriptions.
        search("CHEESE");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("Burrata\n"));
        assertFalse(shown, shown.contains("Brioche"));
    }

    /** Types the query and taps the search button. */
    private void search(String query) {
        ((BindFormEditText) main.findViewById(R.id.et_query_term)).getEditText().setText(query);
        // settle lets the app apply the filter to the list before the screen is read again.
        main.findViewById(R.id.rpv_filter_terms).performClick();
        AppRun.settle();
    }

    @Test
    public void eachRecipeShowsItsDetails() {
        View screen = open("Recipes");
        String shown = screenText(screen);
        // The recipe picker comes first, then the first recipe's time, energy, ingredient lines
        // and the start of its preparation.
        assertTrue(shown, shown.startsWith("Choose a recipe\nPizza dough\nFresh lemonade\nPizza dough\n2 h\n250 kcal\nIngredients\n"
                + "- 500 g strong flour\n- 325 ml warm water\n- 7 g dry yeast\n- 10 g salt\n- 2 tbsp olive oil\n\nPreparation\nMix the flour,"));
        // the dots of the images only for more than one image
        assertEquals(View.VISIBLE, main.findViewById(R.id.pi_images).getVisibility());

        tap(screen, "Fresh lemonade");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("Fresh lemonade\n10 min\n120 kcal\nIngredients\n- 4 lemons\n- 1 l cold water\n- 100 g sugar\n- Ice\n\n"
                + "Preparation\nSqueeze the lemons, stir in the sugar until it dissolves, add the water and serve over ice.\n"));
        assertFalse(shown, shown.contains("strong flour"));
        // A recipe with a single image removes its page indicator from layout (GONE), while the
        // first recipe, checked above, shows it.
        assertEquals(View.GONE, main.findViewById(R.id.pi_images).getVisibility());

        tap(screen, "Pizza dough");
        // Going back to the first recipe checks that its details are drawn again after being
        // replaced.
        assertTrue(screenText(screen), screenText(screen).contains("Pizza dough\n2 h\n250 kcal\n"));
    }
}
