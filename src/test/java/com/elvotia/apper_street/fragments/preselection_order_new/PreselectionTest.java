/*
 * Walks the preselection steps that follow the launcher and checks what the order ends up holding.
 * Each test starts from AppRun.startToPreselection and taps delivery or takeaway, Continue on each
 * step, the zip code or shop, the time and any zone or country dialog. AppRun.next then moves to
 * the banners activity, where the ShoppingCart_ and Categories_ singletons hold the chosen shop,
 * address, slot and categories. Taps go to the decor view, and list choices are made in dialogs
 * reached through their own windows.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.findText;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.activities.AppActivity_;
import com.elvotia.apper_street.activities.BannersActivity;
import com.elvotia.apper_street.activities.BannersActivity_;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.DialogFragmentNoRestaurantsZipCode;
import com.elvotia.apper_street.dialogs.DialogFragmentPreselectionOrderChooseDayHour;
import com.elvotia.apper_street.dialogs.DialogFragmentStrings;
import com.elvotia.apper_street.models.Address;
import com.elvotia.apper_street.services.Categories_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.refineria.apper_street.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The order preselection, from the app's start: delivery by zip code or takeaway by shop, now or
 * later, then the shop's banners and categories.
 */
@RunWith(RobolectricTestRunner.class)
public class PreselectionTest {

    /**
     * The preselection activity; one test replaces it with a second start once a customer exists.
     */
    private FragmentActivity activity;
    private View screen;

    @Before
    public void start() {
        AppRun.webService();
        activity = AppRun.startToPreselection();
        screen = activity.getWindow().getDecorView();
    }

    private void typeZipCode(String zipCode) {
        ((BindFormEditText) activity.findViewById(R.id.et_zip_code)).getEditText().setText(zipCode);
        // Continue submits the typed code, and what follows depends on how many shops, zones or
        // countries serve it.
        tap(screen, "Continue");
    }

    @Test
    public void takeawayNowLoadsTheShopsBannersAndCategories() {
        // Each Continue confirms the choice just made: mode, then shop, then time.
        tap(screen, "Takeaway");
        tap(screen, "Continue");
        tap(screen, "Apper Street Sol");
        tap(screen, "Continue");
        tap(screen, "As soon as possible");
        tap(screen, "Continue");

        // At the banners, the cart holds a takeaway from shop 1 and three categories are loaded.
        BannersActivity banners = AppRun.next(BannersActivity_.class);
        assertTrue(ShoppingCart_.getInstance_(activity).isForTakeAway());
        assertEquals(1, ShoppingCart_.getInstance_(activity).getEstablishmentTakeAway().getId());
        assertEquals(3, Categories_.getInstance_(activity).getAll().size());

        // Closing the banners is expected to lead to the main activity.
        banners.findViewById(R.id.iv_close).performClick();
        AppRun.next(AppActivity_.class);
    }

    @Test
    public void deliveryLaterSendsTheChosenSlot() {
        tap(screen, "Delivery");
        tap(screen, "Continue");
        typeZipCode("28001");
        tap(screen, "Later");
        tap(screen, "Continue");

        DialogFragmentPreselectionOrderChooseDayHour dayHour = dialog(activity, DialogFragmentPreselectionOrderChooseDayHour.class);
        // The cart's hour id, checked below, has to be the one of this slot.
        tap(window(dayHour), "13:00-14:00");
        tap(window(dayHour), "Confirm");

        AppRun.next(BannersActivity_.class);
        // The zip code's shop becomes the delivery address's associated establishment.
        assertEquals(1, ShoppingCart_.getInstance_(activity).getAddressDelivery().getAssociatedEstablishment().getId());
        assertEquals(11, ShoppingCart_.getInstance_(activity).getHourId());
    }

    @Test
    public void theLastStepsMarkChecksTheStepsOnTheWay() {
        tap(screen, "Delivery");
        // Jumping to the last step checks the earlier ones first; with no zip code typed, it stops
        // with a toast.
        activity.findViewById(R.id.tv_step_3).performClick();
        AppRun.settle();
        assertEquals("Please type a valid zip code.", ShadowToast.getTextOfLatestToast());

        typeZipCode("28001");
        // Once a code is typed, the same path goes on to the banners carrying that code.
        assertEquals("28001", whenNowToBanners().getZipCode());
    }

    @Test
    public void aCustomerPicksASavedAddressWithItsZone() {
        // The sign-up through AppRun leaves a logged-in customer with a saved address in the given
        // zip code and zone, which the assertions below read back.
        AppRun.signUp(activity, "28002", "Chamberi");

        // the next start of the app, logged in
        activity = AppRun.startToPreselection();
        screen = activity.getWindow().getDecorView();
        tap(screen, "Delivery");
        tap(screen, "Continue");
        tap(screen, "My addresses");
        // The load button opens the saved aliases, shown in upper case in the dialog while the
        // field shows the alias as saved.
        activity.findViewById(R.id.bt_load_addresses).performClick();
        AppRun.settle();
        tap(window(dialog(activity, DialogFragmentStrings.class)), "HOME");
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_alias_address)).getText().toString());
        tap(screen, "Continue");
        // Continue must not reopen the list, because a saved address already carries its zone.
        assertNull(dialog(activity, DialogFragmentStrings.class));

        Address address = whenNowToBanners();
        assertEquals("Calle Mayor 5", address.getAddress());
        assertEquals("Chamberi", address.getZoneZipCode());
    }

    /** From the "When" step, now, to the banners: the order's delivery address. */
    private Address whenNowToBanners() {
        // Choosing now skips the slot dialog, so the flow goes straight to the banners.
        tap(screen, "As soon as possible");
        tap(screen, "Continue");
        AppRun.next(BannersActivity_.class);
        return ShoppingCart_.getInstance_(activity).getAddressDelivery();
    }

    @Test
    public void aZipCodeNoShopServesIsToldAndAZoneChosenFromTheListLeadsOn() {
        tap(screen, "Delivery");
        tap(screen, "Continue");
        // A code that no shop serves gives a toast and stays on the zip step, with no time dialog.
        typeZipCode("28003");
        assertEquals("Choose delivery to an area we serve, or takeaway", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity, DialogFragmentPreselectionOrderChooseDayHour.class));

        // A code with several zones asks which one; zone names are shown in upper case.
        typeZipCode("28002");
        View zones = window(dialog(activity, DialogFragmentStrings.class));
        assertNotNull(findText(zones, "CHAMBERI"));
        // OTHER means none of the listed zones and is answered with the dialog for a code no shop
        // serves.
        tap(zones, "OTHER");
        assertNotNull(dialog(activity, DialogFragmentNoRestaurantsZipCode.class));

        // Continue brings the zone list back, and a served zone leads on.
        tap(screen, "Continue");
        tap(window(dialog(activity, DialogFragmentStrings.class)), "RETIRO");
        tap(screen, "Continue");

        Address address = whenNowToBanners();
        assertEquals("28002", address.getZipCode());
        assertEquals("Retiro", address.getZoneZipCode());
        // The address gets a lower-case country code along with its zone and shop.
        assertEquals("es", address.getCountry());
        assertEquals(1, address.getAssociatedEstablishment().getId());
    }

    @Test
    public void aZipCodeSortsTheShopsByTheirDistanceEvenWhenItDiffersByLessThanAMetre() {
        // about 688 km from each shop: Lausanne the nearest, then Sol and Bruxelles 0.6 m farther each
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(46.5259003);
        here.setLongitude(-2.3348086);
        // The location is simulated before the zip step so that the app orders the shops by their
        // distance from it.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        tap(screen, "Delivery");
        tap(screen, "Continue");
        typeZipCode("28001");
        tap(screen, "As soon as possible");
        tap(screen, "Continue");

        AppRun.next(BannersActivity_.class).findViewById(R.id.iv_close).performClick();
        AppActivity main = AppRun.next(AppActivity_.class);
        tap(main.findViewById(R.id.ll_drawer), "Establishments");
        String shown = screenText(main.findViewById(R.id.fl_container));
        // The gaps are well under a metre, so this order holds only if distances are compared
        // without rounding to whole metres.
        assertTrue(shown, shown.contains("Our establishments\nApper Street Lausanne\nApper Street Sol\nApper Street Bruxelles\n"));
    }

    @Test
    public void aCountryChosenFromTheListLeadsOn() {
        tap(screen, "Delivery");
        tap(screen, "Continue");
        // A code used in several countries asks for the country; the list shows upper-case codes,
        // and the address stores the chosen one in lower case together with that country's shop.
        typeZipCode("1000");
        View countries = window(dialog(activity, DialogFragmentStrings.class));
        assertNotNull(findText(countries, "BE"));
        tap(countries, "CH");
        tap(screen, "Continue");

        Address address = whenNowToBanners();
        assertEquals("1000", address.getZipCode());
        assertEquals("ch", address.getCountry());
        assertEquals("Apper Street Lausanne", address.getAssociatedEstablishment().getName());
    }
}
