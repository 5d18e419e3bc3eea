/*
 * Exercises the sliding cart panel end to end: adding from the drinks list, editing lines,
 * confirming (which needs a logged-in customer with a complete address and creates the server's
 * cart), promotions and discount codes, sending with cash, PayPal or card, and repeating past
 * orders. Most tests enter through startLoggedInToMainScreen, which signs up on the preselection
 * steps, picks delivery now to the saved home address and hands over to showMain. Panel slides and
 * page swipes only finish when animate draws frames, and server calls only finish after
 * serverAnswered, so every tap that starts either one is followed by the matching helper. The web
 * service records the orders sent, and tests read those back to check the payload.
 */
package com.elvotia.apper_street.fragments.shopping_cart;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.next;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.settle;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.waitFor;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.activities.AppActivity_;
import com.elvotia.apper_street.activities.BannersActivity_;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.bind_views.views_group.BindSlidingUpPanel;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentStrings;
import com.elvotia.apper_street.dialogs.DialogFragmentTutorial;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.elvotia.apper_street.services.PayPal_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.refineria.apper_street.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import webservice.WebService;

/**
 * The cart panel, from the app's start: its lines and totals, the confirmation, promotions and
 * discount codes, sending the order, and the last orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * Records the orders the app sends, read back to check their fields.
     */
    private WebService webService;
    private AppActivity main;
    /**
     * The window's decor view, so that taps reach the panel, drawer and toolbar as well as the
     * fragments.
     */
    private View screen;
    /** The app's screen between the order and PayPal's. */
    private ActivityController<PayPal_.PaymentApperActivity_> bridge;

    @Before
    public void start() {
        // Only the service is readied here; each test chooses how the app starts, either straight
        // to the main screen or through preselection.
        webService = AppRun.webService();
    }

    /** From the start: signed up, delivery now to the saved home address, the main screen. */
    private void startLoggedInToMainScreen() {
        // Signs up on the preselection screen with true, unlike the later sign-ups in the main
        // screen, which pass false.
        FragmentActivity preselection = AppRun.startToPreselection();
        AppRun.signUp(preselection, true);
        View steps = preselection.getWindow().getDecorView();
        tap(steps, "Delivery");
        tap(steps, "Continue");
        // Loads the customer's saved addresses and picks the one named HOME from the strings
        // dialog.
        preselection.findViewById(R.id.bt_load_addresses).performClick();
        settle();
        tap(window(dialog(preselection, DialogFragmentStrings.class)), "HOME");
        tap(steps, "Continue");
        tap(steps, "As soon as possible");
        tap(steps, "Continue");
        // A banners screen comes before the main one and is closed to reach it.
        next(BannersActivity_.class).findViewById(R.id.iv_close).performClick();
        showMain(next(AppActivity_.class));
    }

    private void showMain(AppActivity activity) {
        main = activity;
        // Settling first lets the new activity show its rating prompt, which is answered before
        // anything else.
        settle();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        screen = main.getWindow().getDecorView();
    }

    /** Adds from the list of drinks with its add button. */
    private void addDrinks(String product, int times) {
        // Opens the drinks list only when it is not already showing, so repeated calls keep adding
        // on the same list.
        if (findText(screen, "DRINKS") == null) tap(screen, "Drinks");
        for (int i = 0; i < times; i++) {
            // Each tap adds one unit, and settle lets the cart update before the next tap.
            row(main.findViewById(R.id.rv_products), product).findViewById(R.id.vg_add).performClick();
            settle();
        }
        // The panel slides in on the first add, so frames are run until it is in place.
        animate();
    }

    /** Taps the panel's header to open it, and closes the cart's tutorial that comes first. */
    private void openPanel() {
        // Taps whatever the header's units text currently is, so the helper works with any count.
        tap(screen, text(panel(), R.id.tv_units));
        animate();
        window(dialog(main, DialogFragmentTutorial.class)).findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(PanelState.EXPANDED, panelState());
    }

    /** Logged in with the home address: these lemonades in the cart, confirmed. */
    private View confirmLemonades(int units) {
        startLoggedInToMainScreen();
        addDrinks("Lemonade", units);
        openPanel();
        tap(screen, "Confirm order");
        serverAnswered();
        // The container of the cart's pages, which shows the promotions page right after
        // confirming.
        return main.findViewById(R.id.fl_shopping_cart_container_fragment);
    }

    /** From the promotions page on, to the send page. */
    private View toSendPage(View page) {
        // Continue swipes to the send page; the same container view is returned and now shows that
        // page.
        tap(page, "Continue");
        animate();
        return page;
    }

    /**
     * Lets sliding and swiping run to their end: the screen is drawn frame by frame while the
     * clock runs, as the device does (Robolectric draws nothing by itself).
     */
    private void animate() {
        // A bitmap the size of the screen is the drawing target; 60 frames of 16 ms move the clock
        // about 960 ms while each draw advances the slides and scrolls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** Waits for the loading dialog of a call to the server to go. */
    private void serverAnswered() {
        // The first settle lets the call start and its dialog show; waitFor loops until the dialog
        // is gone, and the last settle runs whatever the answer posted.
        settle();
        waitFor(() -> dialog(main, DialogFragmentLoading.class) == null);
        settle();
    }

    private void tapAndWait(View root, String text) {
        tap(root, text);
        serverAnswered();
    }

    private void tapAndWait(int id) {
        main.findViewById(id).performClick();
        serverAnswered();
    }

    /** The row of a list that shows this text. */
    private static View row(View list, String text) {
        // Fails when no view shows the text; otherwise it climbs to the RecyclerView's direct
        // child, the whole line, so that its controls can be found by id.
        View view = findText(list, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The item of a promotion: its title, description and button. */
    private static View promo(View page, String title) {
        // Two levels above the title is the promotion's item, which also holds its Apply or Remove
        // button.
        return (View) findText(page, title).getParent().getParent();
    }

    private View cartLine(String product) {
        return row(main.findViewById(R.id.rv_products_shopping_cart), product);
    }

    private void tapInLine(String product, int id) {
        cartLine(product).findViewById(id).performClick();
        settle();
    }

    private View panel() {
        return main.findViewById(R.id.fl_shopping_cart);
    }

    private PanelState panelState() {
        return ((BindSlidingUpPanel) main.findViewById(R.id.sliding_layout)).getPanelState();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The panel's header: units and total. */
    private String header() {
        return text(panel(), R.id.tv_units) + " " + text(panel(), R.id.tv_total_price);
    }

    /** The shown dialog the app builds itself (not a fragment), its texts. */
    private static String shownDialog() {
        // Empty when no dialog was built or the latest one is closed, so a contains check then
        // fails with an empty message.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "";
    }

    @Test
    public void thePanelCountsUnitsAndTotalAndEditsItsLines() {
        showMain(AppRun.startToMainScreen());
        addDrinks("Lemonade", 2);
        addDrinks("Sparkling water", 1);
        // Adding from the list leaves the panel collapsed; 2 × 2.50 + 1.80 = 6.80 over 3 units.
        assertEquals(PanelState.COLLAPSED, panelState());
        assertEquals("3 units 6.80 EUR", header());

        openPanel();
        assertEquals("2", text(cartLine("Lemonade"), R.id.tv_units));
        assertEquals("5.00 EUR", text(cartLine("Lemonade"), R.id.tv_price));
        // One more lemonade gives 4 units and 3 × 2.50 + 1.80 = 9.30; the sparkling water's minus
        // from 1 removes its line, leaving 7.50.
        tapInLine("Lemonade", R.id.rpv_plus_unit);
        assertEquals("3", text(cartLine("Lemonade"), R.id.tv_units));
        assertEquals("4 units 9.30 EUR", header());
        tapInLine("Sparkling water", R.id.rpv_minus_unit);
        assertNull(findText(main.findViewById(R.id.rv_products_shopping_cart), "Sparkling water"));
        assertEquals("3 units 7.50 EUR", header());

        // Edit shows a Remove on each line; removing the last line empties the cart and hides the
        // panel.
        tap(screen, "Edit");
        animate();
        tap(cartLine("Lemonade"), "Remove");
        animate();
        assertEquals("0 units 0.00 EUR", header());
        assertEquals(PanelState.HIDDEN, panelState());
    }

    @Test
    public void confirmingAsksALoggedOutCustomerToLogInAndALoggedInOneToCompleteTheAddressThenItIsSent() {
        FragmentActivity preselection = AppRun.startToPreselection();
        View steps = preselection.getWindow().getDecorView();
        tap(steps, "Delivery");
        tap(steps, "Continue");
        ((BindFormEditText) preselection.findViewById(R.id.et_zip_code)).getEditText().setText("28001");
        tap(steps, "Continue");
        tap(steps, "As soon as possible");
        tap(steps, "Continue");
        next(BannersActivity_.class).findViewById(R.id.iv_close).performClick();
        showMain(next(AppActivity_.class));
        addDrinks("Lemonade", 5);
        openPanel();

        // Logged out, confirming asks the customer to log in; OK collapses the panel and shows the
        // login form, with the panel's pager on its first page.
        tap(screen, "Confirm order");
        View ask = window(dialog(main, DialogFragmentDoubleChoice.class));
        assertNotNull(screenText(ask), findText(ask, "You are not logged in."));
        tap(ask, "OK");
        animate();
        assertNotNull(screenText(screen), findText(screen, "Forgot your password?"));
        assertEquals(PanelState.COLLAPSED, panelState());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_fragments)).getCurrentItem());
        // The account shown stands for the drawer's My account, so Categories leads back.
        assertEquals("MY ACCOUNT", text(main.getToolbar(), R.id.tv_title));
        // The drawer's Categories leaves the account screen and shows the catalogue again.
        tap(main.findViewById(R.id.ll_drawer), "Categories");
        assertEquals("CATEGORIES", text(main.getToolbar(), R.id.tv_title));
        assertNotNull(findText(main.findViewById(R.id.fl_container), "Burgers & sides"));

        // Logged in now, but the address of the zip code typed has no street yet.
        AppRun.signUp(main, false);
        tap(screen, "Confirm order");
        ask = window(dialog(main, DialogFragmentDoubleChoice.class));
        assertNotNull(screenText(ask), findText(ask, "Please complete your delivery address before confirming the order."));
        tap(ask, "Cancel");
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_fragments)).getCurrentItem());
        // Cancel keeps the pager on its first page, and no server cart exists yet, so the id is
        // still 0.
        assertEquals(0, ShoppingCart_.getInstance_(main).getCart_id());

        // Completed on the profile's form and saved, the address is the one the order is sent to.
        tap(screen, "Confirm order");
        // OK opens the profile's form for the unfinished address.
        tap(window(dialog(main, DialogFragmentDoubleChoice.class)), "OK");
        animate();
        ((BindFormEditText) main.findViewById(R.id.et_address_unfinished)).getEditText().setText("Calle Mayor 5");
        ((BindFormEditText) main.findViewById(R.id.et_addressname_unfinished)).getEditText().setText("Home");
        // Saving the address calls the server and brings the expanded panel back.
        tapAndWait(R.id.vg_done_unfinished_address);
        animate();
        assertEquals(PanelState.EXPANDED, panelState());
        // Confirming now goes through, and the order is sent paying cash with the first change
        // option.
        tapAndWait(screen, "Confirm order");
        sendPayingCash(toSendPage(main.findViewById(R.id.fl_shopping_cart_container_fragment)), 0);
        // The latest toast serves as the failure message.
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, webService.orders().size());
        assertEquals("Calle Mayor 5", webService.orders().get(0).getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void confirmingCreatesTheCartWhosePromotionsAndCodeApplyAndRemove() {
        View page = confirmLemonades(8);
        // Confirming creates a cart on the server with a non-zero id and moves the panel's pager
        // to the promotions page, item 1.
        assertTrue(ShoppingCart_.getInstance_(main).getCart_id() != 0);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_fragments)).getCurrentItem());
        // Eight lemonades cost 20.00, enough for both promotions to be applied.
        assertNotNull(findText(promo(page, "A free drink"), "Apply"));

        // 3 € off takes 20.00 to 17.00, and the total without the discount is shown beside it.
        tapAndWait(promo(page, "3 € off"), "Apply");
        assertNotNull(findText(promo(page, "3 € off"), "Remove"));
        assertEquals("8 units 17.00 EUR", header());
        assertEquals("20.00 EUR", text(panel(), R.id.tv_total_without_discount));

        ((EditText) main.findViewById(R.id.et_discount_code)).setText("WELCOME5");
        // WELCOME5 takes off 5.00 more, giving 12.00; removing the code returns the total to
        // 17.00.
        tapAndWait(R.id.tv_apply_code);
        assertEquals("8 units 12.00 EUR", header());
        tapAndWait(R.id.tv_remove_code);
        assertEquals("8 units 17.00 EUR", header());

        // Removing the promotion restores 20.00 and hides the total without the discount.
        tapAndWait(promo(page, "3 € off"), "Remove");
        assertNotNull(findText(promo(page, "3 € off"), "Apply"));
        assertEquals("8 units 20.00 EUR", header());
        assertEquals(View.GONE, panel().findViewById(R.id.tv_total_without_discount).getVisibility());
    }

    @Test
    public void aPromotionOutOfReachHasNoApplyAGiftAsksForItsProductsAndAWrongCodeIsRefused() {
        // Seven lemonades come to 17.50, out of reach of 3 € off, so it shows no Apply.
        View page = confirmLemonades(7);
        assertNull(findText(promo(page, "3 € off"), "Apply"));

        // A gift promotion opens a dialog for choosing its products; OK with nothing chosen is
        // refused with a toast.
        tap(promo(page, "A free drink"), "Apply");
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(choice, "Choose your products 1"));
        tap(choice, "OK");
        assertEquals("Please finish choosing the products of this promotion.", ShadowToast.getTextOfLatestToast());
        // After one sparkling water is chosen, OK applies the gift, and the header stays at 7
        // units 17.50.
        row2(choice, "Sparkling water").findViewById(R.id.rpv_plus_unit).performClick();
        tapAndWait(choice, "OK");
        assertNotNull(findText(promo(page, "A free drink"), "Remove"));
        assertEquals("7 units 17.50 EUR", header());

        ((EditText) main.findViewById(R.id.et_discount_code)).setText("NOPE");
        // The server refuses an unknown code; the toast names the code and the totals stay the
        // same.
        tapAndWait(R.id.tv_apply_code);
        assertEquals("The discount code \"NOPE\" does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals("7 units 17.50 EUR", header());
    }

    /** A line of the dialog of a promotion's products. */
    private static View row2(View dialog, String product) {
        // Climbs from the product text to the first ancestor holding a plus-unit control, which is
        // that dialog line.
        View view = findText(dialog, product);
        while (view.findViewById(R.id.rpv_plus_unit) == null) view = (View) view.getParent();
        return view;
    }

    /** The send page: cash with this option, sent. */
    private void sendPayingCash(View page, int option) {
        ((Spinner) main.findViewById(R.id.sp_payment_methods)).setSelection(0);
        // Settle lets the method choice take effect before the option is set.
        settle();
        ((Spinner) main.findViewById(R.id.sp_payment_options)).setSelection(option);
        tapAndWait(page, "Send order");
    }

    @Test
    public void sendingTheOrderPayingCashEmptiesTheCart() {
        View page = toSendPage(confirmLemonades(5));
        // The recap shows 5 × 2.50 = 12.50, plus 2.00 delivery, for a total of 14.50.
        String recap = screenText(main.findViewById(R.id.vg_recap));
        assertEquals("5\nLemonade\n12.50 EUR\nDelivery\n2.00 EUR\nTotal\n14.50 EUR\n", recap);
        assertEquals("Calle Mayor 5", text(page, R.id.tv_where));
        assertEquals("As soon as possible", text(page, R.id.tv_when));

        // Option 1 is the change for 20 €, as the stored order shows.
        sendPayingCash(page, 1);
        assertTrue(shownDialog(), shownDialog().contains("Thank you! Your order has been sent."));
        animate();
        // After sending, the cart empties, the panel hides and its pager returns to the first
        // page.
        assertEquals("0 units 0.00 EUR", header());
        assertEquals(PanelState.HIDDEN, panelState());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_fragments)).getCurrentItem());

        assertEquals(1, webService.orders().size());
        JsonObject order = webService.orders().get(0);
        assertEquals("cash", order.get("payment_method").getAsString());
        assertEquals("Change for 20 €", order.get("change").getAsString());
        assertEquals(2, order.get("delivery_type_id").getAsInt());
        assertEquals("Home", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals(14.5, order.get("total_price").getAsDouble(), 0.001);
    }

    @Test
    public void aDeliveryUnderTheMinimumOrderAfterItsDiscountIsNotSent() {
        View page = confirmLemonades(5);
        ((EditText) main.findViewById(R.id.et_discount_code)).setText("WELCOME5");
        tapAndWait(R.id.tv_apply_code);
        // WELCOME5 takes 12.50 down to 7.50, which is below the 10 € delivery minimum.
        assertEquals("5 units 7.50 EUR", header());

        toSendPage(page);
        // Send order is refused with a toast and nothing reaches the server.
        tap(page, "Send order");
        assertEquals("The minimum order for delivery is 10.0 €", ShadowToast.getTextOfLatestToast());
        assertEquals(0, webService.orders().size());

        // Back returns to promotions; removing the code brings back 12.50, and the order is then
        // sent.
        tap(page, "Back");
        tapAndWait(R.id.tv_remove_code);
        toSendPage(page);
        sendPayingCash(page, 0);
        assertEquals(1, webService.orders().size());
    }

    @Test
    public void theLastOrdersShowTheOrderSentAndRepeatIt() {
        startLoggedInToMainScreen();
        View drawer = main.findViewById(R.id.ll_drawer);
        tap(drawer, "Last orders");
        // Before any order is sent, the list shows the empty message.
        assertNotNull(findText(screen, "You have not ordered anything yet."));

        tap(drawer, "Categories");
        addDrinks("Lemonade", 5);
        openPanel();
        tap(screen, "Confirm order");
        serverAnswered();
        View page = toSendPage(main.findViewById(R.id.fl_shopping_cart_container_fragment));
        sendPayingCash(page, 0);
        // Closes the thank-you dialog so the drawer can be tapped.
        ShadowDialog.getLatestDialog().dismiss();

        tap(drawer, "Last orders");
        // Past orders load from the server, so this waits until the Order again button shows.
        waitFor(() -> findText(screen, "Order again") != null);
        View products = main.findViewById(R.id.vg_products);
        assertEquals("5\nLemonade\n12.50 EUR\n", screenText(products));
        assertEquals("14.50 EUR", text(main.findViewById(R.id.vg_orders), R.id.tv_total_price));

        // Order again puts the 5 lemonades back with the panel collapsed; a second tap adds into
        // the same line, giving 10 units and 25.00 with one cart product.
        tap(screen, "Order again");
        animate();
        assertEquals("5 units 12.50 EUR", header());
        assertEquals(PanelState.COLLAPSED, panelState());
        tap(screen, "Order again");
        assertEquals("10 units 25.00 EUR", header());
        assertEquals(1, ShoppingCart_.getInstance_(main).getProductsCarts().size());

        // The order repeated is sent again.
        openPanel();
        tap(screen, "Confirm order");
        serverAnswered();
        // page is still the panel's container view, so it serves this send too.
        sendPayingCash(toSendPage(page), 0);
        assertEquals(2, webService.orders().size());
        // The second order's subtotal is 10 × 2.50 = 25.00.
        assertEquals(25.0, webService.orders().get(1).get("subtotal").getAsDouble(), 0.001);
    }

    /** Sends with PayPal: the app's bridge opens PayPal's screen; the intent that opens it. */
    private Intent sendWithPayPal(View page) {
        tap(page, "Send order");
        // The app first opens its own bridge activity; building it from the captured intent and
        // running setup starts PayPal's payment screen, which is captured next.
        Intent toBridge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayPal_.PaymentApperActivity_.class.getName(), toBridge.getComponent().getClassName());
        bridge = Robolectric.buildActivity(PayPal_.PaymentApperActivity_.class, toBridge).setup();
        Intent toPayPal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), toPayPal.getComponent().getClassName());
        return toPayPal;
    }

    /** PayPal's screen hands its result back to the bridge, which closes. */
    private void payPalAnswers(Intent toPayPal, int result, Intent data) {
        // Delivers the result to the bridge as though PayPal's screen had finished, then destroys
        // the bridge.
        shadowOf(bridge.get()).receiveResult(toPayPal, result, data);
        bridge.destroy();
        settle();
    }

    @Test
    public void payingWithPayPalOpensItsPaymentScreenWithTheOrdersTotalARefusalIsShownAndAPaymentSent() {
        startLoggedInToMainScreen();
        addDrinks("Lemonade", 5);
        addDrinks("Sparkling water", 1);
        openPanel();
        tap(screen, "Confirm order");
        serverAnswered();
        View page = toSendPage(main.findViewById(R.id.fl_shopping_cart_container_fragment));
        ((Spinner) main.findViewById(R.id.sp_payment_methods)).setSelection(2);
        // Method 2 is PayPal, which the page shows by name.
        settle();
        assertNotNull(findText(page, "PayPal"));
        Intent toPayPal = sendWithPayPal(page);
        PayPalPayment payment = toPayPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // 5 × 2.50 + 1.80 + 2.00 delivery = 16.30, sent as 16.3 EUR.
        assertEquals("16.3", payment.toJSONObject().optString("amount"));
        assertEquals("EUR", payment.toJSONObject().optString("currency_code"));
        assertTrue(payment.isProcessable());
        PayPalConfiguration configuration = toPayPal.getParcelableExtra("com.paypal.android.sdk.paypalConfiguration");
        assertTrue(configuration.toString(), configuration.toString().contains("client_id:sandbox-demoshop"));

        // PayPal refuses the payment: the app says so, nothing is sent and the cart is kept.
        payPalAnswers(toPayPal, PaymentActivity.RESULT_EXTRAS_INVALID, null);
        // An invalid-extras result is shown as PayPal being unavailable; the cart stays at 6 units
        // 14.30 and Send order remains.
        assertEquals("PayPal is not available right now. Please choose another payment method.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, webService.orders().size());
        assertEquals("6 units 14.30 EUR", header());
        assertNotNull(findText(page, "Send order"));

        // Paid, the screen turned meanwhile: the order is sent with PayPal's confirmation.
        toPayPal = sendWithPayPal(page);
        // The bridge is recreated before the answer, so the payment has to outlive the restart.
        bridge.recreate();
        // AppRun.payPalPaid supplies the paid result's data for this intent, and the app then
        // sends the order with PayPal's confirmation.
        payPalAnswers(toPayPal, Activity.RESULT_OK, AppRun.payPalPaid(toPayPal, PayPalConfiguration.ENVIRONMENT_PRODUCTION));
        serverAnswered();
        assertTrue(shownDialog(), shownDialog().contains("Thank you! Your order has been sent."));
        assertEquals(1, webService.orders().size());
        JsonObject order = webService.orders().get(0);
        assertEquals("paypal", order.get("payment_method").getAsString());
        assertEquals("PAY-1", order.getAsJsonObject("paypal_confirmation").getAsJsonObject("response").get("id").getAsString());
        assertEquals(16.3, order.get("total_price").getAsDouble(), 0.001);
        assertEquals("0 units 0.00 EUR", header());
    }

    @Test
    public void aCardPaymentTheGatewayDeclinesIsToldAndNothingIsSent() {
        View page = toSendPage(confirmLemonades(5));
        ((Spinner) main.findViewById(R.id.sp_payment_methods)).setSelection(3);
        // Method 3 is card, which shows the card form.
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cw_card).getVisibility());
        // The gateway declines: the app shows its message, sends nothing and keeps the cart at
        // 12.50.
        tap(page, "Send order");

        assertEquals("The card was declined", ShadowToast.getTextOfLatestToast());
        assertEquals(0, webService.orders().size());
        assertEquals("5 units 12.50 EUR", header());
    }
}
