/*
 * Drives the app's main screen under Robolectric against the test web service and checks the
 * catalogue: navigating categories, adding from a product list, the meat-free filter, the
 * product-list tutorial and favourites. Every test starts from start(), which reaches the main
 * screen and answers the rating prompt so the fragment container can be read and tapped. The
 * helpers find views by the text they show, tap them, settle the main looper and then compare
 * screenText. Steps that call the server go through waitWhileLoading, so assertions only run once
 * the loading dialog has gone. The kept web service lets a test read back what the server stored,
 * or reset it so that later calls come back asking the customer to log in again.
 */
package com.elvotia.apper_street.fragments.products;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.settle;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.waitFor;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.dialogs.DialogFragmentAskForFreeMeat;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentTutorial;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.refineria.apper_street.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * The catalogue from the main screen: categories and sub-categories, a category's products and
 * adding from the list, favourites, the meat-free filter and the tutorial on the product lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Kept so that tests can read the customer the server stored (favourites, filter) and reset
     * the service between signing up and a request.
     */
    private WebService webService;
    private AppActivity main;
    private View content;

    @Before
    public void start() {
        // The service is fetched before the app is started; every test class here keeps that
        // order.
        webService = AppRun.webService();
        main = AppRun.startToMainScreen();
        // The rating prompt opens over the main screen at start, and answering it first keeps
        // later taps and texts on the catalogue.
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        // The container that every list, the favourites and each product screen fill in turn, so
        // one field serves all the steps.
        content = main.findViewById(R.id.fl_container);
    }

    /** The row of a list that shows this name. */
    private View row(String name) {
        // Fails the test when no view shows the name; otherwise it climbs to the RecyclerView's
        // direct child, which is the whole row, so that the row's add and heart controls can be
        // found by id.
        View view = findText(content, name);
        assertNotNull("no row shows " + name, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private void closeTutorial() {
        // Expects the tutorial dialog to be showing; openFavourites checks for it first because
        // favourites can open without it.
        window(dialog(main, DialogFragmentTutorial.class)).findViewById(R.id.iv_close).performClick();
        settle();
    }

    private String title() {
        // The title is compared in the upper case the toolbar shows, such as CATEGORIES or SIDES.
        return ((TextView) main.getToolbar().findViewById(R.id.tv_title)).getText().toString();
    }

    private String cart() {
        View panel = main.findViewById(R.id.fl_shopping_cart);
        // Joins units and total with one space, for example "1 units 3.00 EUR" after a single
        // Fries.
        return ((TextView) panel.findViewById(R.id.tv_units)).getText() + " " + ((TextView) panel.findViewById(R.id.tv_total_price)).getText();
    }

    @Test
    public void aCategoryWithSubCategoriesOpensThemAndASubCategoryItsProducts() {
        // Texts come in list order, each one ending in a newline.
        assertEquals("Pizzas\nBurgers & sides\nDrinks\n", screenText(content));
        assertEquals("CATEGORIES", title());

        tap(content, "Burgers & sides");
        assertEquals("Burgers\nSides\n", screenText(content));
        assertEquals("BURGERS & SIDES", title());

        tap(content, "Sides");
        // Sides is the first product list opened, so its tutorial shows and is closed before the
        // list is read.
        closeTutorial();
        assertEquals("Fries\n3.00 EUR\nGreen salad\n6.50 EUR\n", screenText(content));
        assertEquals("SIDES", title());

        // Back returns to the sub-categories, not to the top categories.
        main.onBackPressed();
        settle();
        assertEquals("Burgers\nSides\n", screenText(content));
    }

    @Test
    public void aProductWithoutOptionsIsAddedFromTheList() {
        tap(content, "Burgers & sides");
        tap(content, "Sides");
        closeTutorial();
        assertEquals("0 units 0.00 EUR", cart());

        // Each add puts one unit in the cart: one Fries is 3.00; a second Fries plus one Green
        // salad give 3 units and 2 × 3.00 + 6.50 = 12.50.
        row("Fries").findViewById(R.id.vg_add).performClick();
        settle();
        assertEquals("1 units 3.00 EUR", cart());
        row("Fries").findViewById(R.id.vg_add).performClick();
        row("Green salad").findViewById(R.id.vg_add).performClick();
        settle();
        assertEquals("3 units 12.50 EUR", cart());
        // The two Fries share one cart line of 2 units priced 6.00.
        assertEquals("Fries\n-\n2\n+\n6.00 EUR\nGreen salad\n-\n1\n+\n6.50 EUR\n", screenText(main.findViewById(R.id.rv_products_shopping_cart)));
    }

    @Test
    public void onlyProductsWithNothingToChooseCanBeAddedFromTheList() {
        tap(content, "Pizzas");
        closeTutorial();
        // Pizzas have sizes to choose (Pepperoni shows Large later on), so their rows hide the add
        // button, while Lemonade shows it.
        assertEquals(View.GONE, row("Margherita").findViewById(R.id.vg_add).getVisibility());
        assertEquals(View.GONE, row("Pepperoni").findViewById(R.id.vg_add).getVisibility());
        main.onBackPressed();
        settle();
        tap(content, "Drinks");
        assertEquals(View.VISIBLE, row("Lemonade").findViewById(R.id.vg_add).getVisibility());
    }

    private int filterIcon() {
        // The resource the toolbar's right icon was created from tells the meat state from the
        // meat-free state; the icon must be visible.
        ImageView icon = (ImageView) main.findViewById(R.id.iv_action_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void chooseInFilter(int option) {
        // Opens the filter dialog from the toolbar icon, picks the option view by id, confirms
        // with OK and waits for the server to take the choice.
        main.findViewById(R.id.iv_action_right).performClick();
        settle();
        View filter = window(dialog(main, DialogFragmentAskForFreeMeat.class));
        filter.findViewById(option).performClick();
        tap(filter, "OK");
        waitWhileLoading();
    }

    /**
     * Lets the app run until its loading dialog is gone. The clock moves on meanwhile, since the
     * dialog stays a moment after it is dismissed.
     */
    private void waitWhileLoading() {
        // Each check moves the main looper's clock 100 ms on, so the dialog's delayed removal can
        // run; waitFor repeats until no loading dialog is found.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dialog(main, DialogFragmentLoading.class) == null;
        });
        settle();
    }

    /** Taps a favourite's heart and waits for the server's answer. */
    private void tapHeart(View heart) {
        heart.performClick();
        waitWhileLoading();
    }

    @Test
    public void theMeatFreeFilterShowsOnlyMeatFreeCategoriesAndProducts() {
        // Before any choice the icon shows the meat state.
        assertEquals(R.drawable.fabrica_meat_icon, filterIcon());

        chooseInFilter(R.id.vg_vegetables);
        assertEquals(R.drawable.fabrica_freemeat_icon, filterIcon());
        // Meat-free hides Burgers & sides, and inside Pizzas only Margherita is left.
        assertEquals("Pizzas\nDrinks\n", screenText(content));
        tap(content, "Pizzas");
        closeTutorial();
        assertEquals("Margherita\n8.50 EUR\n", screenText(content));

        // Switching back brings every category and product back.
        chooseInFilter(R.id.vg_meat);
        assertEquals(R.drawable.fabrica_meat_icon, filterIcon());
        assertEquals("Pizzas\nBurgers & sides\nDrinks\n", screenText(content));
        tap(content, "Pizzas");
        assertEquals("Margherita\n8.50 EUR\nPepperoni\n10.00 EUR\n", screenText(content));
        // the filter left the pizzas' sizes whole
        tap(content, "Pepperoni");
        assertNotNull(findText(content, "Large"));
    }

    @Test
    public void theTutorialShowsOnTheFirstThreeListsOnly() {
        tap(content, "Drinks");
        View tutorial = window(dialog(main, DialogFragmentTutorial.class));
        // The tutorial on a product list has two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) tutorial.findViewById(R.id.vp_banners)).getAdapter().getCount());
        closeTutorial();
        assertNull(dialog(main, DialogFragmentTutorial.class));

        // Drinks was the first list; two more visits to Pizzas make three lists with a tutorial,
        // each one closed, and the fourth list, Drinks again, opens without one.
        for (int shown = 2; shown <= 3; shown++) {
            main.onBackPressed();
            settle();
            tap(content, "Pizzas");
            closeTutorial();
        }
        main.onBackPressed();
        settle();
        tap(content, "Drinks");
        assertNull(dialog(main, DialogFragmentTutorial.class));
        assertEquals("Lemonade\n2.50 EUR\nSparkling water\n1.80 EUR\n", screenText(content));
    }

    @Test
    public void dontShowAgainStopsTheTutorial() {
        tap(content, "Drinks");
        View tutorial = window(dialog(main, DialogFragmentTutorial.class));
        // Ticking iv_show before closing stops the tutorial from showing on the next list.
        tutorial.findViewById(R.id.iv_show).performClick();
        closeTutorial();
        main.onBackPressed();
        settle();
        tap(content, "Pizzas");
        assertNull(dialog(main, DialogFragmentTutorial.class));
    }

    /** The favourites the server keeps for the customer, as product ids. */
    private String savedFavourites() {
        // The first stored customer's idsFavorites as JSON text, with no spaces, for example
        // "[6,7]".
        return webService.customers().get(0).get("idsFavorites").toString();
    }

    private void openFavourites() {
        tap(main.findViewById(R.id.ll_drawer), "Favourites");
        // The tutorial only shows on the first lists, so it is closed only when present and this
        // helper works at any point in a test.
        if (dialog(main, DialogFragmentTutorial.class) != null) closeTutorial();
    }

    @Test
    public void aCustomerMarksAndUnmarksFavouritesAndSeesThemListed() {
        // The left edge of a category row, used to check that product rows keep the same margin
        // whether the heart is hidden or shown.
        int margin = row("Drinks").getLeft();
        tap(content, "Drinks");
        closeTutorial();
        assertEquals(margin, row("Lemonade").getLeft());
        // Logged out, the heart is hidden.
        assertEquals(View.GONE, row("Lemonade").findViewById(R.id.vg_favorite).getVisibility());
        main.onBackPressed();
        settle();

        AppRun.signUp(main, false);
        tap(content, "Drinks");
        View heart = row("Lemonade").findViewById(R.id.vg_favorite);
        assertEquals(View.VISIBLE, heart.getVisibility());
        tapHeart(heart);
        assertTrue(row("Lemonade").findViewById(R.id.vg_favorite).isSelected());
        // On the server Lemonade has id 6 and Sparkling water has id 7.
        assertEquals("[6]", savedFavourites());
        tap(content, "Sparkling water");
        // Sparkling water's own screen has a single heart, so it is found by id in the container.
        tapHeart(content.findViewById(R.id.vg_favorite));
        assertTrue(content.findViewById(R.id.vg_favorite).isSelected());
        assertEquals("[6,7]", savedFavourites());

        openFavourites();
        assertEquals("FAVOURITES", title());
        assertEquals("Lemonade\n2.50 EUR\nSparkling water\n1.80 EUR\n", screenText(content));
        assertEquals(margin, row("Lemonade").getLeft());
        // On the favourites list, unmarking removes the row at once; after both are unmarked the
        // empty message shows and the server holds [].
        tapHeart(row("Lemonade").findViewById(R.id.vg_favorite));
        assertEquals("Sparkling water\n1.80 EUR\n", screenText(content));
        tapHeart(row("Sparkling water").findViewById(R.id.vg_favorite));
        assertEquals("You have no favourites yet.\n", screenText(content));
        assertEquals("[]", savedFavourites());
    }

    @Test
    public void aFavouriteTheServerRefusesIsToldAndLeftUnmarked() {
        AppRun.signUp(main, false);
        // After reset, the customer who signed up is refused: the app shows the log-in-again
        // toast, the heart stays unselected and favourites stay empty.
        webService.reset();
        tap(content, "Drinks");
        closeTutorial();
        tapHeart(row("Lemonade").findViewById(R.id.vg_favorite));
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(row("Lemonade").findViewById(R.id.vg_favorite).isSelected());

        openFavourites();
        assertEquals("You have no favourites yet.\n", screenText(content));
    }

    @Test
    public void aCustomersFilterIsSavedInTheAccountAndAppliedToTheFavourites() {
        AppRun.signUp(main, false);
        tap(content, "Pizzas");
        closeTutorial();
        tapHeart(row("Pepperoni").findViewById(R.id.vg_favorite));
        main.onBackPressed();
        settle();
        tap(content, "Drinks");
        closeTutorial();
        tapHeart(row("Lemonade").findViewById(R.id.vg_favorite));
        // Pepperoni has id 2, so the saved list holds both marks.
        assertEquals("[2,6]", savedFavourites());

        chooseInFilter(R.id.vg_vegetables);
        // Signed in, the filter is stored on the server's customer as well.
        assertTrue(webService.customers().get(0).get("isFreeMeatActive").getAsBoolean());
        assertEquals("Pizzas\nDrinks\n", screenText(content));
        openFavourites();
        // Favourites follow the filter: Pepperoni is hidden and Lemonade stays.
        assertEquals("Lemonade\n2.50 EUR\n", screenText(content));
    }

    @Test
    public void aFilterTheServerRefusesIsToldAndLeftOff() {
        AppRun.signUp(main, false);
        webService.reset();
        chooseInFilter(R.id.vg_vegetables);
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the meat icon and every product.
        assertEquals(R.drawable.fabrica_meat_icon, filterIcon());
        tap(content, "Pizzas");
        closeTutorial();
        assertEquals("Margherita\n8.50 EUR\nPepperoni\n10.00 EUR\n", screenText(content));
    }

    @Test
    public void aCustomerWithTheFilterOnIsToldOnceOnTheNextStart() {
        // The filter is chosen while logged out, then the customer signs up; the restart that
        // follows shows a notice about the filter once.
        chooseInFilter(R.id.vg_vegetables);
        AppRun.signUp(main, false);
        // A new main activity replaces the old one, so the fields are reassigned and the rating
        // prompt is answered again.
        main = AppRun.startToMainScreen();
        content = main.findViewById(R.id.fl_container);
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        View notice = window(dialog(main, DialogFragmentSingleChoice.class));
        assertNotNull(findText(notice, "The meat-free filter is on: only meat-free products are shown. Tap the leaf in the toolbar to change it."));
        tap(notice, "OK");
        assertEquals("Pizzas\nDrinks\n", screenText(content));

        tap(content, "Drinks");
        // Opening a list afterwards brings no second notice.
        assertNull(dialog(main, DialogFragmentSingleChoice.class));
    }
}
