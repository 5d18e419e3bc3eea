/*
 * Checks a product's own screen, reached by tapping through categories to its list, against the
 * shop data the test web service seeds. A product without options adds units straight to the cart,
 * shows its allergens in a dialog and links to related products, and back walks through them in
 * order. A product with options shows a price that follows sizes, extras and sauce units, and each
 * Add to cart makes a cart line of its own. startWith restarts on changed seed data so that one
 * test can cover a minimum sauce count and an empty section.
 */
package com.elvotia.apper_street.fragments.products.product;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.settle;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.dialogs.DialogFragmentAllergens;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentTutorial;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.refineria.apper_street.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A product's screen, opened from its category's list: without options (units, allergens,
 * related products) and with options (the price follows the choices, then add to the cart).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private AppActivity main;
    private View content;

    @Before
    public void start() {
        // The result is not kept, since no test here reads the server back; the call only readies
        // the service before the start.
        AppRun.webService();
        main = AppRun.startToMainScreen();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        content = main.findViewById(R.id.fl_container);
    }

    /** Opens the product from the list of the categories tapped in turn. */
    private void open(String product, String... categories) {
        for (String category : categories) tap(content, category);
        // In each test the list opened is the first one, which shows the tutorial, so it is closed
        // before the product is tapped.
        window(dialog(main, DialogFragmentTutorial.class)).findViewById(R.id.iv_close).performClick();
        settle();
        tap(content, product);
    }

    private void click(int id) {
        // The click is followed by settle, so the next reads see the updated price and cart.
        content.findViewById(id).performClick();
        settle();
    }

    private String price() {
        return ((TextView) content.findViewById(R.id.tv_price)).getText().toString();
    }

    private String cart() {
        View panel = main.findViewById(R.id.fl_shopping_cart);
        return ((TextView) panel.findViewById(R.id.tv_units)).getText() + " " + ((TextView) panel.findViewById(R.id.tv_total_price)).getText();
    }

    @Test
    public void aProductWithoutOptionsShowsItsUnitsAllergensAndRelatedProducts() {
        open("Green salad", "Burgers & sides", "Sides");
        // The units counter starts at 0, and Fries is listed as the related product.
        assertEquals("Green salad\nLettuce, cucumber and a mustard dressing.\n6.50 EUR\n0\nFries\n3.00 EUR\n", screenText(content));
        assertEquals(1, ((ViewPager) content.findViewById(R.id.vp_images)).getAdapter().getCount());

        // Two pluses give 2 × 6.50 = 13.00; one minus leaves 1 unit at 6.50.
        click(R.id.rpv_plus_unit);
        click(R.id.rpv_plus_unit);
        assertEquals("2 units 13.00 EUR", cart());
        click(R.id.rpv_minus_unit);
        assertTrue(screenText(content).contains("6.50 EUR\n1\n"));
        assertEquals("1 units 6.50 EUR", cart());

        click(R.id.vg_allergens);
        // The allergens dialog lists Mustard and opens with a one-page tutorial over it, which is
        // closed before the dialog itself.
        assertEquals("Mustard\n", screenText(window(dialog(main, DialogFragmentAllergens.class))));
        View tutorial = window(dialog(main, DialogFragmentTutorial.class));
        assertEquals(1, ((ViewPager) tutorial.findViewById(R.id.vp_banners)).getAdapter().getCount());
        tutorial.findViewById(R.id.iv_close).performClick();
        window(dialog(main, DialogFragmentAllergens.class)).findViewById(R.id.iv_close).performClick();
        settle();

        // The related Fries opens its own screen; one unit there brings the cart to 6.50 + 3.00 =
        // 9.50 in 2 units.
        tap(content.findViewById(R.id.recycler_view), "Fries");
        assertEquals("Fries\nHand-cut potatoes, fried twice.\n3.00 EUR\n0\nClassic burger\n9.50 EUR\n", screenText(content));
        click(R.id.rpv_plus_unit);
        assertEquals("2 units 9.50 EUR", cart());
    }

    @Test
    public void minusDownToNoneTakesTheProductOutAndARelatedProductWithOptionsOpensItsOwnScreen() {
        open("Fries", "Burgers & sides", "Sides");
        // After one plus, the first minus returns to 0 and the second leaves it there, with the
        // product out of the cart.
        click(R.id.rpv_plus_unit);
        click(R.id.rpv_minus_unit);
        click(R.id.rpv_minus_unit);
        assertTrue(screenText(content).contains("3.00 EUR\n0\n"));
        assertEquals("0 units 0.00 EUR", cart());

        // Classic burger has options, so tapping it opens its screen with the options form instead
        // of adding it.
        tap(content.findViewById(R.id.recycler_view), "Classic burger");
        assertTrue(screenText(content), screenText(content).startsWith("Classic burger\nBeef, cheddar, lettuce and tomato in a brioche bun.\n1 units\nCooking\n"));
    }

    @Test
    public void backAfterARelatedProductShowsTheEarlierProductThenItsCategorysList() {
        open("Fries", "Burgers & sides", "Sides");
        tap(content.findViewById(R.id.recycler_view), "Classic burger");
        // Back goes first to the earlier product, whose plus still works, and then to its
        // category's list.
        main.onBackPressed();
        settle();
        assertTrue(screenText(content), screenText(content).startsWith("Fries\nHand-cut potatoes, fried twice.\n3.00 EUR\n"));
        click(R.id.rpv_plus_unit);
        assertEquals("1 units 3.00 EUR", cart());

        main.onBackPressed();
        settle();
        assertEquals("SIDES", ((TextView) main.getToolbar().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(screenText(content), screenText(content).startsWith("Fries\n"));
    }

    @Test
    public void theChosenOptionsSetThePriceAndGoToTheCart() {
        open("Margherita", "Pizzas");
        // Base 8.50; Large adds 3.00 to give 11.50, Mushrooms adds 1.50 to give 13.00, and tapping
        // Mushrooms again takes it off.
        assertEquals("8.50 EUR", price());
        tap(content, "Large");
        assertEquals("11.50 EUR", price());
        tap(content, "Mushrooms");
        assertEquals("13.00 EUR", price());
        tap(content, "Mushrooms");
        assertEquals("11.50 EUR", price());

        // The cart takes the 11.50 of the chosen options, and the form returns to the base price.
        tap(content, "Add to cart");
        assertEquals("1 units 11.50 EUR", cart());
        assertEquals("8.50 EUR", price());
    }

    @Test
    public void unitsOfAnOptionAddUpAndEachAddIsALineOfItsOwn() {
        open("Classic burger", "Burgers & sides", "Burgers");
        assertEquals("9.50 EUR", price());
        // The Ketchup label's parent is its row, which holds that sauce's own plus and minus.
        View ketchup = (View) findText(content, "Ketchup").getParent();
        // Two Ketchup units take 9.50 to 10.50, so each costs 0.50; one minus leaves 10.00.
        ketchup.findViewById(R.id.rpv_plus).performClick();
        ketchup.findViewById(R.id.rpv_plus).performClick();
        assertEquals("10.50 EUR", price());
        ketchup.findViewById(R.id.rpv_minus).performClick();
        assertEquals("10.00 EUR", price());

        // Two adds make 19.50 = 10.00 with ketchup + 9.50 without, because the form resets after
        // the first add; each add is its own line.
        tap(content, "Add to cart");
        tap(content, "Add to cart");
        assertEquals("2 units 19.50 EUR", cart());
        String lines = screenText(main.findViewById(R.id.rv_products_shopping_cart));
        // Splitting on the name gives one more piece than there are matches, so this counts the
        // Classic burger lines.
        assertEquals(lines, 2, lines.split("Classic burger").length - 1);
    }

    @Test
    public void moreSaucesThanRequiredOneWithoutSizesAndASectionWithoutItemsGoToTheCart() throws Exception {
        // The strings go in pairs of seed fragment and replacement: a typeable's min_quantity goes
        // from 0 to 1, Ketchup loses its sizes, and an empty inclusive Bun section is added.
        startWith("\"typeable\": {\"id\": 21, \"min_quantity\": 0", "\"typeable\": {\"id\": 21, \"min_quantity\": 1",
                "\"Ketchup\"}, \"sizes\": [{\"id\": 5, \"name\": \"Regular\", \"is_active\": true, \"feature_price_increase\": 0.5}]}", "\"Ketchup\"}}",
                "\"Mayonnaise\", \"allergens\": [3]}]}", "\"Mayonnaise\", \"allergens\": [3]}]}, {\"id\": 22, \"feature\": \"Bun\", \"type\": \"inclusive\", \"values\": []}");
        open("Classic burger", "Burgers & sides", "Burgers");
        View ketchup = (View) findText(content, "Ketchup").getParent();
        ketchup.findViewById(R.id.rpv_plus).performClick();
        // Ketchup without sizes costs nothing, so two units keep 9.50; one Mayonnaise brings the
        // price to 10.00.
        ketchup.findViewById(R.id.rpv_plus).performClick();
        assertEquals("9.50 EUR", price());
        ((View) findText(content, "Mayonnaise").getParent()).findViewById(R.id.rpv_plus).performClick();
        assertEquals("10.00 EUR", price());

        // The empty Bun section does not block the add.
        tap(content, "Add to cart");
        assertEquals("1 units 10.00 EUR", cart());
    }

    /** Starts again, the shop's data so changed (AppRun.serveSeedWith). */
    private void startWith(String... changes) throws Exception {
        // The main screen starts again so the app loads the changed data, which is why the prompt
        // and the container field are set again.
        AppRun.serveSeedWith(AppRun.webService(), changes);
        main = AppRun.startToMainScreen();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        content = main.findViewById(R.id.fl_container);
    }

    @Test
    public void theAllergensOfAProductWithOptionsAreAskedToTheShopByPhone() {
        open("Margherita", "Pizzas");
        // A product with options has no allergens list, so the button asks whether to call the
        // shop.
        click(R.id.vg_allergens);
        View question = window(dialog(main, DialogFragmentDoubleChoice.class));
        assertTrue(screenText(question).contains("For the allergens of this dish, please ask the restaurant. Do you want to call now?\n"));
        tap(question, "Call");
        // Call starts a dial intent, captured from the application's shadow, whose data is the
        // shop's tel: number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+34 910 000 001", call.getDataString());
    }
}
