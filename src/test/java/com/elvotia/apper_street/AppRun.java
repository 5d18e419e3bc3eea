/*
 * Test helper that drives the app inside Robolectric against a local WebService. webService() must
 * run first in each test: it starts the server once, resets it, and clears the app's static
 * singletons and the default event bus, so each test begins from fresh state. The start helpers
 * launch screens in the order the app starts them, reading each started Intent and building its
 * Activity from it. tap, findText and screenText work on view trees by their text, and waitFor and
 * settle advance the main looper so that posted and delayed work runs.
 */
package com.elvotia.apper_street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.activities.AppActivity_;
import com.elvotia.apper_street.activities.BannersActivity_;
import com.elvotia.apper_street.activities.PreselectionGetDataActivity_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.models.Customer;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.api.ActionApi;
import com.elvotia.apper_street.services.api.Api;
import com.elvotia.apper_street.services.api.Api_;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.activities.PreselectionOrderAppActivity_;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import webservice.WebService;

/**
 * Drives the app as a user would, against the web-service stand-in: starts screens the way the
 * app starts them, lets the main thread run while answers arrive, finds views by their text.
 */
public final class AppRun {

    /**
     * Shared by every test in the JVM, and null until the first webService call.
     */
    private static WebService webService;

    /**
     * The stand-in, started once for the JVM and reseeded for each test. Each test has an
     * application of its own, so the app's singletons of the test before are dropped too.
     */
    public static WebService webService() {
        if (webService == null) {
            webService = WebService.start();
            webService.useAsProxy();
        }
        // Every call resets the server before anything else in the test runs.
        webService.reset();
        // Walks the compiled classes under target/classes, a path relative to the working
        // directory, so tests must run from the module root. If that folder is missing, listFiles
        // returns null and the loop throws.
        dropSingletons(new File("target/classes/com/elvotia/apper_street"), "com.elvotia.apper_street");
        try {
            // and the event bus, whose subscribers are the screens of the test before
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            // Clearing this private static field makes the next EventBus.getDefault build a new
            // bus with no subscribers.
            bus.setAccessible(true);
            bus.set(null, null);
            // the application of this test takes the new ones
            Method init = ApperApp_.class.getDeclaredMethod("init_");
            init.setAccessible(true);
            init.invoke(ApperApp_.getInstance());
        } catch (Exception e) {
            // Any reflective failure fails the test instead of leaving stale state behind.
            throw new AssertionError(e);
        }
        return webService;
    }

    /**
     * Builds dotted class names from the folder path, so services/Foo_.class becomes
     * com.elvotia.apper_street.services.Foo_. Only classes whose file name ends in "_.class" are
     * tried. Those without a static instance_ field raise NoSuchFieldException and are skipped.
     */
    private static void dropSingletons(File folder, String pkg) {
        for (File file : folder.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                dropSingletons(file, pkg + "." + name);
            } else if (name.endsWith("_.class")) {
                try {
                    // Class.forName also initialises the class, running its static initialisers,
                    // if it was not loaded yet.
                    Field instance = Class.forName(pkg + "." + name.replace(".class", "")).getDeclaredField("instance_");
                    instance.setAccessible(true);
                    instance.set(null, null);
                } catch (NoSuchFieldException e) {
                    // not a singleton
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * Runs the main thread until the condition holds (ten seconds at most), its clock going on as
     * the time passes, so that delayed work (a dialog closing a moment after its answer) is done.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds of real time, so with the 20 ms idle and the 20 ms sleep
        // there are at most about 250 rounds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Advances the main looper's clock by 20 ms and runs whatever falls due. The sleep
                // below then gives work on other threads, such as a network answer, 20 ms of real
                // time per round.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // The condition is checked on the test thread after the looper has run; an
                // exception thrown by it fails the test.
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes with the condition still false.
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main thread for a moment, so posted and delayed work is done. */
    public static void settle() {
        // Twenty rounds of 100 ms move the main looper's clock 2 seconds without real waiting.
        // Work delayed longer than that stays pending.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Waits for the app to start the given screen, and starts it. */
    public static <T extends Activity> T next(final Class<T> screen) {
        // A one-element array lets the anonymous Callable hand back the Intent it read.
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent it returns, so each start is consumed
                // once. An earlier, unrelated start would be taken here instead and then fail the
                // class check below.
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible with the app's own
        // Intent, so the screen reads the extras it was given.
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /** Starts the app from its launcher and waits for the order preselection. */
    public static FragmentActivity startToPreselection() {
        // The launcher screen is built without an Intent, and is expected to start the order
        // preselection that next then waits for.
        Robolectric.buildActivity(PreselectionGetDataActivity_.class).setup();
        FragmentActivity activity = next(PreselectionOrderAppActivity_.class);
        settle();
        return activity;
    }

    /** From the start, takeaway now at the first shop, through its banners to the main screen. */
    public static AppActivity startToMainScreen() {
        FragmentActivity preselection = startToPreselection();
        // Each tap settles before returning, so the next text is already on screen when it is
        // looked up. The labels, including the shop's name, must match the seed's texts exactly.
        View screen = preselection.getWindow().getDecorView();
        tap(screen, "Takeaway");
        tap(screen, "Continue");
        tap(screen, "Apper Street Sol");
        tap(screen, "Continue");
        tap(screen, "As soon as possible");
        tap(screen, "Continue");
        // Closing the banners screen is expected to start the main screen.
        next(BannersActivity_.class).findViewById(R.id.iv_close).performClick();
        AppActivity main = next(AppActivity_.class);
        settle();
        return main;
    }

    /**
     * Signs up through the app's own Api, as the sign-up screen sends the customer, with a home
     * address at 28001 when asked.
     */
    public static void signUp(FragmentActivity activity, boolean withHomeAddress) {
        // A null home zip code adds no address. The zone is 28001 in both cases but is used only
        // when an address is added.
        signUp(activity, withHomeAddress ? "28001" : null, "28001");
    }

    /** The same, with a home address at this zip code and zone when a zip code is given. */
    public static void signUp(FragmentActivity activity, String homeZipCode, String homeZone) {
        // Fills the customer held by the app's own singleton, so the create-account request sends
        // these values.
        CurrentCustomer currentCustomer = CurrentCustomer_.getInstance_(activity);
        Customer customer = currentCustomer.getCustomer();
        customer.setEmail("ana@example.com");
        customer.setName("Ana");
        customer.setLastName("Ruiz");
        customer.setPhone("600000001");
        customer.setPassword("secret1");
        if (homeZipCode != null) {
            Address home = new Address();
            home.setAddressName("Home");
            home.setAddress("Calle Mayor 5");
            home.setPhone("600000001");
            home.setZipCode(homeZipCode);
            home.setZoneZipCode(homeZone);
            home.setCountry("es");
            // Needs the establishments list to be loaded and non-empty, as it is after
            // startToMainScreen; otherwise get(0) throws.
            home.setAssociatedEstablishment(Establishments_.getInstance_(activity).getAll().get(0));
            currentCustomer.addAddressToListing(home);
        }
        final boolean[] answered = new boolean[1];
        // The callback only records that an answer came. success and message are not checked here;
        // the isLogged assertion below checks the outcome instead.
        Api_.getInstance_(activity).profileCreateOrUpdate(ActionApi.CREATE_ACCOUNT, new Api.Callback() {
            @Override
            public void onResponse(boolean success, String message) {
                answered[0] = true;
            }
        });
        // The answer is delivered through the main looper, which waitFor keeps running.
        waitFor(() -> answered[0]);
        assertTrue(currentCustomer.isLogged());
    }

    /**
     * What PayPal's screen, opened with toPayPal, hands back when the customer has paid: the
     * confirmation, parcelled as the SDK parcels it (environment, payment, then the proof: state,
     * id, creation time, intent, transaction id).
     */
    public static Intent payPalPaid(Intent toPayPal, String environment) {
        // Reads back the payment the app put into the PayPal intent, so the confirmation carries
        // the same payment.
        PayPalPayment payment = toPayPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(environment);
        parcel.writeParcelable(payment, 0);
        // The class name is written before the proof's fields, the same layout writeParcelable
        // produces for a Parcelable.
        parcel.writeString(ProofOfPayment.class.getName());
        // The intent value is copied from the payment's JSON, so the proof matches what was asked
        // for.
        for (String part : new String[]{"approved", "PAY-1", "2026-12-01T12:00:00Z", payment.toJSONObject().optString("intent"), "TX-1"}) {
            parcel.writeString(part);
        }
        // Rewinds the parcel so the CREATOR reads the fields in the order they were written.
        parcel.setDataPosition(0);
        PaymentConfirmation confirmation = (PaymentConfirmation) PaymentConfirmation.CREATOR.createFromParcel(parcel);
        // The confirmation has been read out by now, so the parcel can be recycled.
        parcel.recycle();
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation);
    }

    /** The shown dialog of this class, searched through the screen's fragments, or null. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Searches depth-first. A fragment matches when it is of the type and its dialog exists and is
     * showing; otherwise the children of added fragments are searched. Dialogs not yet shown or
     * already dismissed are skipped, so null means that none is visible.
     */
    private static <T extends DialogFragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) return type.cast(fragment);
            // The child fragment manager is asked for only on fragments that are added.
            if (fragment.isAdded()) {
                T found = find(fragment.getChildFragmentManager().getFragments(), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The window of a shown dialog, to read and tap in. */
    public static View window(DialogFragment dialog) {
        // A null dialog fails here with a plain assertion rather than a NullPointerException
        // inside getDialog.
        assertNotNull(dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The shown view whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        // A hidden or gone view stops the search for its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is on the whole text and is case-sensitive, so "Continue" does not match
        // "Continue now".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Children are searched in order, so the first match in depth-first order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view with this text (or its clickable parent) and lets the app react. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest clickable ancestor, such as the clickable row layout around a
        // label. The climb stops below a RecyclerView, whose rows take their taps from the list.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // A list row with no clickable view is tapped with a press and a lift at its centre. These
        // reach touch listeners such as RecyclerItemClickListener, which a performClick call would
        // never reach.
        if (!view.isClickable() && view.getParent() instanceof RecyclerView) {
            // Rows of a list answer a touch on the list, as a finger gives it.
            RecyclerView list = (RecyclerView) view.getParent();
            // The row's left and top are in the list's coordinates, so a row at top 200 with
            // height 100 has its centre at y 250.
            float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // The lift comes 50 ms after the press, a short press that a GestureDetector takes as
            // a single tap.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            view.performClick();
        }
        // Lets the tap's effects run before the caller goes on.
        settle();
    }

    /** The texts shown under root, one a line. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /**
     * Searches depth-first, skipping hidden subtrees and empty texts. Each text ends with a
     * newline, so two labels give "Categories\nPromotions\n".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The server from now on answers with the seed so changed (the shop edited its data): each text
     * of the seed, then the one it becomes.
     */
    public static void serveSeedWith(WebService webService, String... changes) throws Exception {
        // The seed file is read relative to the working directory, like the class folder above.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/webservice/seed.json")), StandardCharsets.UTF_8);
        // changes is read in pairs, the old text and then the new one. An odd count throws
        // ArrayIndexOutOfBoundsException on the last item.
        for (int i = 0; i < changes.length; i += 2) {
            // Fails with the old text as the message when the seed does not contain it, so a
            // change that no longer matches is not silently ignored.
            assertTrue(changes[i], seed.contains(changes[i]));
            // String.replace changes every occurrence, not just the first.
            seed = seed.replace(changes[i], changes[i + 1]);
        }
        Files.write(Paths.get("target/seed-changed.json"), seed.getBytes(StandardCharsets.UTF_8));
        // The property points the server at the changed file for this reset only. The finally
        // block clears it even if reset throws, so it does not carry over to later resets.
        System.setProperty("webservice.seed", "target/seed-changed.json");
        try {
            webService.reset();
        } finally {
            System.clearProperty("webservice.seed");
        }
    }
}
