/*
 * Starts the app on the test web service, answers the rating prompt, opens Promotions from the
 * drawer and checks the banner pager. The pager must hold one page per promotion the service
 * offers, its page indicator must be visible, and each page must show its title and description in
 * order. The pages are read by child position, so the first child is the first promotion.
 */
package com.elvotia.apper_street.fragments.promotions;

import static com.elvotia.apper_street.AppRun.dialog;
import static com.elvotia.apper_street.AppRun.screenText;
import static com.elvotia.apper_street.AppRun.tap;
import static com.elvotia.apper_street.AppRun.window;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvotia.apper_street.AppRun;
import com.elvotia.apper_street.activities.AppActivity;
import com.elvotia.apper_street.dialogs.RateThisAppDialog;
import com.refineria.apper_street.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The promotions pages, opened from the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Test
    public void theDrawerOpensThePagesOfAllTheShopsPromotions() {
        AppRun.webService();
        AppActivity main = AppRun.startToMainScreen();
        tap(window(dialog(main, RateThisAppDialog.class)), "Remind me later");

        tap(main.findViewById(R.id.ll_drawer), "Promotions");
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_banners);
        // Two promotions give two pages, and the indicator is shown.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pi_banners).getVisibility());
        assertEquals("Pizza week\nLarge pizzas with mushrooms, olives or extra cheese, baked to order.\n",
                screenText(pages.getChildAt(0)));
        assertEquals("A free drink\nOrder 15 € or more and choose a lemonade or a sparkling water on us.\n",
                screenText(pages.getChildAt(1)));
    }
}
