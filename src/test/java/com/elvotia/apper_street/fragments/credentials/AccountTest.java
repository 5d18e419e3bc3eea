/*
 * Walks the account screen from end to end against the web service object and checks both what the
 * app shows and what the service has stored. Each test creates that service first, then start,
 * openAccount or signUp drive the app from launch to the account. The log-in form stays behind the
 * account's pages, so profile fields are read through pages() to reach the right copy. Server
 * calls finish asynchronously: until advances the main looper in 100 ms steps and answered waits
 * for the loading dialog to close before toasts and stored records are checked. The allergen test
 * compares the shown bitmaps with Picasso's cache to tell the selected icon from the plain one.
 */
package com.elvotia.apper_street.fragments.credentials;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.CalendarDialog;
import com.elvotia.apper_street.dialogs.DialogFragmentAskForFreeMeat;
import com.elvotia.apper_street.dialogs.DialogFragmentAddAddress;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentLoading;
import com.elvotia.apper_street.dialogs.DialogFragmentStringsTwoLists;
import com.elvotia.apper_street.dialogs.DialogFragmentTermsOfUse;
import com.elvotia.apper_street.dialogs.DialogFragmentTutorial;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.google.gson.JsonObject;
import com.refineria.apper_street.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import webservice.WebService;

/**
 * The customer's account, from the drawer's "My account": sign-up, log-in and log-out, the
 * passwords, the profile with its birthday, the addresses and the account's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Lets tests inspect stored customers and password resets; it is assigned before any start so
     * the app talks to it.
     */
    private WebService webService;
    private AppActivity main;
    /**
     * The main window's decor view, so taps and lookups reach whichever page is shown; dialogs
     * live in their own windows and are reached through window(dialog(...)).
     */
    private View screen;

    /** From the start to the main screen (takeaway at the first shop). */
    private void start() {
        main = AppRun.startToMainScreen();
        // The rate dialog is open on arrival at the main screen and would otherwise sit over every
        // later tap.
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");
        screen = main.getWindow().getDecorView();
    }

    /** From the start to the main screen, then "My account" in the drawer: the log-in. */
    private void openAccount() {
        start();
        tap(main.findViewById(R.id.ll_drawer), "My account");
    }

    /**
     * Sets the text on the EditText inside the custom form field, which is how a user's typing
     * reaches the form.
     */
    private static void type(View root, int field, String text) {
        ((BindFormEditText) root.findViewById(field)).getEditText().setText(text);
    }

    /**
     * Reads the field's own text, which is how tests see values the app filled in from the stored
     * customer.
     */
    private static String typed(View root, int field) {
        return ((BindFormEditText) root.findViewById(field)).getText().toString();
    }

    /** Lets the app run until the condition holds, the server's answer being awaited in real time. */
    private static void until(final Callable<Boolean> condition) {
        // waitFor repeats this check; each round moves the main looper 100 ms on so posted and
        // delayed work runs before the condition is evaluated.
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
        // A last settle runs what the met condition left queued, such as the toast or page change
        // that follows an answer.
        AppRun.settle();
    }

    /** Waits for the server's answer: the loading dialog closes and the app reacts. */
    private void answered() {
        // The loading dialog is up while a request is out, so its absence marks the answer; if no
        // request was sent, this returns at once.
        until(() -> dialog(main, DialogFragmentLoading.class) == null);
    }

    /** The account's pages (the log-in, kept hidden behind them, has its own e-mail field). */
    private View pages() {
        // Searching from vp_fragments keeps findViewById inside the pages, so et_email here is the
        // profile's field and not the hidden log-in one.
        return main.findViewById(R.id.vp_fragments);
    }

    private static void tapId(View root, int id) {
        // Clicks by id for controls found without a label, then settles so the click's effects can
        // be read.
        root.findViewById(id).performClick();
        AppRun.settle();
    }

    /**
     * Only the e-mail and password pairs vary, so a test can make either confirmation mismatch on
     * its own; the other fields keep fixed valid values.
     */
    private void fillSignUp(String email, String emailAgain, String password, String passwordAgain) {
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_email_confirm, emailAgain);
        type(screen, R.id.et_name, "Ana");
        type(screen, R.id.et_last_name, "Lopez");
        type(screen, R.id.et_phone, "600111222");
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_confirm, passwordAgain);
    }

    /** Signs up as ana@example.com (password secret1), which ends on the account, now with its tabs. */
    private void signUp() {
        openAccount();
        tap(screen, "Sign up");
        fillSignUp("ana@example.com", "ana@example.com", "secret1", "secret1");
        // The first Sign up tap opens the form and the second sends it, which opens the terms; the
        // request goes out only after Accept.
        tap(screen, "Sign up");
        tap(window(dialog(main, DialogFragmentTermsOfUse.class)), "Accept");
        answered();
    }

    private void logOut() {
        // The account toolbar's right icon asks before logging out; the second tap confirms.
        tapId(screen, R.id.iv_action_right);
        tap(window(dialog(main, DialogFragmentDoubleChoice.class)), "Log out");
    }

    private void logIn(String password) {
        type(screen, R.id.et_email, "ana@example.com");
        type(screen, R.id.et_password, password);
        // The log-in button has no text lookup here, so it is clicked by id, and answered waits
        // for the reply.
        tapId(screen, R.id.vg_login);
        answered();
    }

    @Test
    public void signUpAcceptingTheTermsEndsOnTheAccountWithTheOrderKept() {
        webService = AppRun.webService();
        start();
        // A product goes into the cart before signing up, so the end of the test can check that
        // the order survives the sign-up.
        tap(screen, "Drinks");
        // The tutorial dialog opened with the first category has to be closed before the products
        // can be tapped.
        window(dialog(main, DialogFragmentTutorial.class)).findViewById(R.id.iv_close).performClick();
        tap(screen, "Lemonade");
        tapId(screen, R.id.rpv_plus_unit);
        tap(main.findViewById(R.id.ll_drawer), "My account");
        tap(screen, "Sign up");
        fillSignUp("ana@example.com", "ana@example.com", "secret1", "secret1");

        tap(screen, "Sign up");
        View terms = window(dialog(main, DialogFragmentTermsOfUse.class));
        assertNotNull(findText(terms, "Terms of use"));
        // Cancelling the terms leaves the service with no customer: nothing is sent before Accept.
        tap(terms, "Cancel");
        assertTrue(webService.customers().isEmpty());

        tap(screen, "Sign up");
        tap(window(dialog(main, DialogFragmentTermsOfUse.class)), "Accept");
        answered();
        assertEquals("Welcome, Ana!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, webService.customers().size());
        assertTrue(CurrentCustomer_.getInstance_(main).isLogged());
        // The sign-up button is gone because the account pages now replace the form.
        assertNull(findText(screen, "Sign up"));
        assertEquals("ana@example.com", typed(pages(), R.id.et_email));
        assertEquals("Ana", typed(pages(), R.id.et_name));
        assertNotNull(findText(screen, "Change password"));
        // The cart badge still counts the one unit added before signing up.
        assertEquals("1 units", ((TextView) main.findViewById(R.id.fl_shopping_cart).findViewById(R.id.tv_units)).getText().toString());
    }

    @Test
    public void categoriesAfterSignUpShowTheirOwnToolbar() {
        webService = AppRun.webService();
        signUp();
        // leaving the password's page rebuilds the account's pages on the way
        tap(screen, "Change password");
        tap(main.findViewById(R.id.ll_drawer), "Categories");
        // The toolbar's title and right icon are the categories screen's own again; the icon opens
        // its own dialog, not the account's log-out question.
        assertEquals("CATEGORIES", ((TextView) main.getToolbar().findViewById(R.id.tv_title)).getText().toString());
        tapId(screen, R.id.iv_action_right);
        assertNotNull(dialog(main, DialogFragmentAskForFreeMeat.class));
    }

    @Test
    public void withoutTermsInTheConfigurationSignUpIsSentAtOnce() throws Exception {
        // A copy of the seed with legal info turned off is written to a temporary file; the path
        // is read relative to the working directory.
        File seed = File.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/webservice/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), json.replace("\"legalInfoActive\": true", "\"legalInfoActive\": false").getBytes(StandardCharsets.UTF_8));
        // The property points the service at the copy only while the service is created; the
        // finally clears it and deletes the file so later tests get the default seed.
        System.setProperty("webservice.seed", seed.getPath());
        try {
            webService = AppRun.webService();
        } finally {
            System.clearProperty("webservice.seed");
            seed.delete();
        }
        openAccount();
        tap(screen, "Sign up");
        fillSignUp("ana@example.com", "ana@example.com", "secret1", "secret1");
        tap(screen, "Sign up");
        // With legal info off, the terms dialog never appears and the request is sent straight
        // away.
        assertNull(dialog(main, DialogFragmentTermsOfUse.class));
        answered();
        assertEquals("Welcome, Ana!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, webService.customers().size());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndMismatchedConfirmations() {
        webService = AppRun.webService();
        openAccount();
        tap(screen, "Sign up");

        // This second tap sends the empty form, which is refused on the device with the
        // required-field message.
        tap(screen, "Sign up");
        assertNotNull(findText(screen, "This field is required."));

        // Each case differs from a valid form in one confirmation pair only, so the message has to
        // name that pair; no terms dialog or request follows.
        fillSignUp("ana@example.com", "ana@example.org", "secret1", "secret1");
        tap(screen, "Sign up");
        assertNotNull(screenText(screen), findText(screen, "The E-mail fields do not match"));

        fillSignUp("ana@example.com", "ana@example.com", "secret1", "secret2");
        tap(screen, "Sign up");
        assertNotNull(screenText(screen), findText(screen, "The Password fields do not match"));
        assertNull(dialog(main, DialogFragmentTermsOfUse.class));
        assertTrue(webService.customers().isEmpty());
    }

    @Test
    public void logOutWithoutAnErrorThenLogInWithTheRightPassword() {
        webService = AppRun.webService();
        signUp();
        // Clearing the sign-up toasts lets the count below tell whether log-out showed any
        // message.
        ShadowToast.reset();
        logOut();
        assertNotNull(findText(screen, "Forgot your password?"));
        assertFalse(CurrentCustomer_.getInstance_(main).isLogged());
        // The cart's promotions are reset with the server, which answers the empty cart.
        until(() -> ShoppingCart_.getInstance_(main).getCart_id() != 0 || ShadowToast.shownToastCount() > 0);
        // The wait ends when the cart gets a server id or when any toast appears; a count of zero
        // afterwards means the reset went through with no error message.
        assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());

        // A wrong password keeps the log-in form in place and shows the server's error toast.
        logIn("wrong12");
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(screen, "Forgot your password?"));

        logIn("secret1");
        assertEquals("Welcome back, Ana", ShadowToast.getTextOfLatestToast());
        // After log-in, the profile fields are filled from the stored customer.
        assertEquals("Ana", typed(pages(), R.id.et_name));
        assertTrue(CurrentCustomer_.getInstance_(main).isLogged());
    }

    @Test
    public void recoverPasswordAsksForTheEmail() {
        webService = AppRun.webService();
        signUp();
        logOut();
        tap(screen, "Forgot your password?");
        type(screen, R.id.et_email, "ana@example.com");
        tapId(screen, R.id.vg_recover_passwords);
        answered();
        assertEquals("We have sent you an e-mail to reset your password", ShadowToast.getTextOfLatestToast());
        // The service records each reset request by e-mail; the list holds exactly the one request
        // just sent.
        assertEquals("[ana@example.com]", webService.passwordResets().toString());
        assertNotNull(findText(screen, "Forgot your password?"));
    }

    /** Sends the change-password form: secret1 to secret2, confirmed with this one. */
    private void sendChangePassword(String confirmation) {
        tap(screen, "Change password");
        type(screen, R.id.et_email, "ana@example.com");
        type(screen, R.id.et_old_password, "secret1");
        type(screen, R.id.et_password, "secret2");
        type(screen, R.id.et_password_confirm, confirmation);
        // The same button id sends both the recover form and the change-password form.
        tapId(screen, R.id.vg_recover_passwords);
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        webService = AppRun.webService();
        signUp();
        sendChangePassword("secret2");
        answered();
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // back on the profile, which shows the customer's own values
        assertEquals("ana@example.com", typed(pages(), R.id.et_email));
        assertEquals("Ana", typed(pages(), R.id.et_name));

        logOut();
        logIn("secret2");
        assertEquals("Welcome back, Ana", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordFormsRefuseWrongInputWithTheirMessage() {
        webService = AppRun.webService();
        signUp();
        sendChangePassword("secret3");
        // A mismatched confirmation is caught on the device, before any request is sent.
        assertNotNull(findText(screen, "The Password fields do not match"));

        // With the confirmation fixed but a wrong current password, the refusal comes from the
        // server, and the form stays open with its old-password field.
        type(screen, R.id.et_old_password, "wrong12");
        type(screen, R.id.et_password_confirm, "secret2");
        tapId(screen, R.id.vg_recover_passwords);
        answered();
        assertEquals("The current password is not right", ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.et_old_password));

        // Back leaves the password form for the profile, whose toolbar holds the log-out icon.
        main.onBackPressed();
        AppRun.settle();
        logOut();
        // Logging in with empty fields is refused on the device with the required-field message.
        tapId(screen, R.id.vg_login);
        assertNotNull(findText(screen, "This field is required."));

        tap(screen, "Forgot your password?");
        type(screen, R.id.et_email, "bea@example.com");
        tapId(screen, R.id.vg_recover_passwords);
        answered();
        assertEquals("There is no account with this e-mail", ShadowToast.getTextOfLatestToast());
        // An unknown e-mail adds no reset request to the service.
        assertTrue(webService.passwordResets().isEmpty());
    }

    @Test
    public void editTheProfileAndPickTheBirthday() {
        webService = AppRun.webService();
        signUp();
        type(pages(), R.id.et_name, "Anna");
        tapId(pages(), R.id.bt_birthday);
        CalendarDialog picker = dialog(main, CalendarDialog.class);
        // The day is chosen through the dialog's own callback; the month argument counts from
        // zero, so 2 is the third month.
        picker.onDayOfMonthSelected(1990, 2, 7);   // a tap on 7 March 1990
        tap(window(picker), "Done");
        // The field shows the picked day in medium date format, while the service stores it as
        // year-month-day, as the checks after Update show.
        assertEquals("Mar 7, 1990", typed(pages(), R.id.et_birthday));

        tap(screen, "Update");
        answered();
        assertEquals("Your profile has been updated", ShadowToast.getTextOfLatestToast());
        JsonObject stored = webService.customers().get(0);
        assertEquals("Anna", stored.get("firstname").getAsString());
        assertEquals("1990-03-07", stored.get("birthday").getAsString());
        // After the answer, the field keeps the display format instead of the stored one.
        assertEquals("Mar 7, 1990", typed(pages(), R.id.et_birthday));
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        webService = AppRun.webService();
        signUp();
        tap(screen, "Add a new address");
        View form = window(dialog(main, DialogFragmentAddAddress.class));
        type(form, R.id.et_address_name, "Home");
        type(form, R.id.et_address, "Calle Mayor 5");
        type(form, R.id.et_zip, "28002");
        // Settling after the zip code lets the form offer that code's zones before one is tapped.
        AppRun.settle();
        tap(form, "Retiro");
        tap(form, "Save");
        // The wait is for the new row's name to appear in the account's list.
        until(() -> findText(screen, "Home") != null);
        JsonObject home = webService.customers().get(0).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("Calle Mayor 5", home.get("address").getAsString());
        // The chosen zone is stored as zoneZipCode next to the street.
        assertEquals("Retiro", home.get("zoneZipCode").getAsString());

        tap(screen, "Home");
        form = window(dialog(main, DialogFragmentAddAddress.class));
        // Tapping a saved address reopens the same dialog, now titled for editing.
        assertNotNull(findText(form, "Edit address"));
        type(form, R.id.et_address, "Calle Mayor 7");
        tap(form, "Update");
        answered();
        home = webService.customers().get(0).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("Calle Mayor 7", home.get("address").getAsString());

        tap(screen, "Home");
        // The trash icon inside the edit dialog asks for confirmation before anything is deleted.
        tapId(window(dialog(main, DialogFragmentAddAddress.class)), R.id.rv_trash);
        View question = window(dialog(main, DialogFragmentDoubleChoice.class));
        assertNotNull(findText(question, "Do you want to delete this address?"));
        tap(question, "OK");
        answered();
        assertEquals(0, webService.customers().get(0).getAsJsonArray("addresses").size());
        assertNotNull(findText(screen, "Add a new address"));
        assertNull(findText(screen, "Home"));
        // the deleted address is no longer the one to deliver to
        assertNull(CurrentCustomer_.getInstance_(main).getCurrentSelectedAddressForDelivery());
    }

    @Test
    public void profileAndAddressFormsRefuseWrongInputWithTheirMessage() {
        webService = AppRun.webService();
        signUp();
        // An empty name blocks Update on the device: no loading dialog opens and the stored first
        // name is unchanged.
        type(pages(), R.id.et_name, "");
        tap(screen, "Update");
        assertNotNull(findText(screen, "This field is required."));
        assertNull(dialog(main, DialogFragmentLoading.class));
        assertEquals("Ana", webService.customers().get(0).get("firstname").getAsString());
        // The name is restored so the profile is valid for the rest of the test.
        type(pages(), R.id.et_name, "Ana");

        tap(screen, "Add a new address");
        View form = window(dialog(main, DialogFragmentAddAddress.class));
        type(form, R.id.et_address, "Calle Mayor 5");
        type(form, R.id.et_zip, "28001");
        tap(form, "Save");
        // The address form also requires its name before saving.
        assertNotNull(findText(form, "This field is required."));
        type(form, R.id.et_address_name, "Home");
        tap(form, "Save");
        until(() -> findText(screen, "Home") != null);

        tap(screen, "My addresses");
        // The addresses list offers a new address as well; a second address with a name already in
        // use is refused on the device, and the service keeps one address.
        tap(window(dialog(main, DialogFragmentStringsTwoLists.class)), "NEW ADDRESS");
        form = window(dialog(main, DialogFragmentAddAddress.class));
        type(form, R.id.et_address_name, "Home");
        type(form, R.id.et_address, "Calle Mayor 9");
        type(form, R.id.et_zip, "28001");
        tap(form, "Save");
        assertNotNull(findText(form, "You already have an address with this name."));
        assertEquals(1, webService.customers().get(0).getAsJsonArray("addresses").size());
    }

    @Test
    public void theAllergensNotificationsAndPaymentMethodsTabs() {
        webService = AppRun.webService();
        signUp();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_fragments);

        tap(main.findViewById(R.id.tab_layout), "My allergens");
        // Each tab selects a fixed pager page: allergens 3, notifications 1, payment methods 2.
        assertEquals(3, pages.getCurrentItem());
        String allergens = screenText(main.findViewById(R.id.rv_allergens));
        assertEquals("Gluten\nMilk\nEgg\nMustard\n", allergens);
        showsIcon("Milk", "allergen_milk.png");
        tap(main.findViewById(R.id.rv_allergens), "Milk");
        answered();
        // Milk is the second allergen, index 1 in the stored array; tapping it sets its selected
        // flag on the service.
        assertTrue(webService.customers().get(0).getAsJsonArray("allergens").get(1).getAsJsonObject().get("selected").getAsBoolean());
        // The icon swaps to the selected picture once the answer is in.
        showsIcon("Milk", "allergen_milk_on.png");

        tap(main.findViewById(R.id.tab_layout), "Notifications");
        assertEquals(1, pages.getCurrentItem());
        assertTrue(screenText(main.findViewById(R.id.rv_notifications)).startsWith("Welcome to Apper Street\n"));

        tap(main.findViewById(R.id.tab_layout), "Payment methods");
        assertEquals(2, pages.getCurrentItem());
        assertEquals("Cash\nCard on delivery\nPayPal\nCard online\n", screenText(main.findViewById(R.id.rv_payment_methods)));

        // Opened again, the tab shows the allergen marked.
        tap(main.findViewById(R.id.tab_layout), "My allergens");
        showsIcon("Milk", "allergen_milk_on.png");
    }

    /** Waits for the allergen's cell to show the picture at this address of the stand-in. */
    private void showsIcon(String allergen, String image) {
        // The icon sits in the same cell as the allergen's label, so it is found through the
        // label's parent.
        ImageView icon = (ImageView) ((View) findText(main.findViewById(R.id.rv_allergens), allergen).getParent()).findViewById(R.id.iv_image);
        // Bitmaps are compared by identity, so the wait ends only when the cell shows the very
        // bitmap that Picasso holds for that image.
        until(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap() == picture("http://webservice.example/images/" + image));
    }

    /** The picture the app has from this address (Picasso's cache, which the screens show), or null. */
    private Bitmap picture(String url) {
        // Picasso calls the target back with the bitmap; the one-element array lets the callback
        // store it.
        Bitmap[] loaded = new Bitmap[1];
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loaded[0] = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // If no bitmap is delivered during into, loaded stays empty and null is returned, which
        // keeps until waiting.
        Picasso.with(main).load(url).into(target);
        return loaded[0];
    }
}
