/*
 * Checks that Appearance formats prices, distances, hours and colours from a configuration fetched
 * from the web service. A helper fetches the configuration with a blocking call, parses it with
 * Gson and can override its currency before putting it into the GlobalCache singleton. Appearance
 * is read only after that, so both tests format with the configuration just loaded.
 */
package com.elvotia.apper_street.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.models.Configuration;
import com.elvotia.apper_street.services.api.RestClient;
import com.google.gson.Gson;
import com.refineria.apper_street.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server-driven look: the configuration loaded from the web service gives the currency,
 * texts and colours that Appearance formats with.
 */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {

    /**
     * Passing null keeps the served currency, while a non-null value replaces it. The cache must
     * be populated before Appearance is returned, because its formatting depends on this
     * configuration.
     */
    private Appearance loadConfiguration(String currency) throws Exception {
        AppRun.webService();
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Gson().fromJson(
                new RestClient().getApiService().getConfiguration().execute().body(), Configuration.class);
        if (currency != null) configuration.currency = currency;
        GlobalCache_.getInstance_(context).populate(configuration);
        return Appearance_.getInstance_(context);
    }

    @Test
    public void formatsPricesDistancesAndHoursWithTheConfiguredCurrency() throws Exception {
        Appearance appearance = loadConfiguration(null);
        Context context = RuntimeEnvironment.getApplication();

        // With the served currency the symbol comes after the amount with two decimals: 3.5
        // becomes "3.50 EUR". 5000 becomes "5.00 km" and 0 becomes an empty string.
        assertEquals("3.50 EUR", appearance.getFormattedPrice(3.5));
        assertEquals("5.00 km", appearance.getDistanceFormatted(5000));
        assertEquals("", appearance.getDistanceFormatted(0));
        // Hours go from 24-hour to 12-hour form: 13:05 becomes 01:05, and midnight, 00:30, becomes
        // 12:30.
        assertEquals("01:05", appearance.convertHourFromPmToAm("13:05"));
        assertEquals("12:30", appearance.convertHourFromPmToAm("00:30"));
        int background = context.getResources().getInteger(R.integer.color_background_id);
        // Altering by a factor of 1.0 must leave the colour as it is.
        assertEquals(appearance.getColorById(background), appearance.alterColorById(background, 1.0));
        // The dark variant of the background id must be the colour stored under the dark
        // background id.
        assertEquals(appearance.getDarkColorById(background),
                appearance.getColorById(context.getResources().getInteger(R.integer.color_dark_background_id)));
    }

    @Test
    public void poundGoesBeforeThePrice() throws Exception {
        // With "£" the symbol goes before the amount, separated by a space, so 3.5 becomes "£
        // 3.50".
        Appearance appearance = loadConfiguration("£");

        assertEquals("£ 3.50", appearance.getFormattedPrice(3.5));
    }
}
