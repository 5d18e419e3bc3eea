/*
 * Singleton service that turns cached app configuration into display values: the template,
 * colours, texts, behaviour, and formatted prices and distances. Colours and texts are found by
 * linear search on id in GlobalCache lists, and the dark, light and ultra-light variants scale the
 * HSV brightness of a cached colour. The template is resolved by reflection from the cached
 * template name and stored after the first success. Price and distance formatting both depend on
 * whether the currency text equals the pound string resource.
 */
package com.elvotia.apper_street.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.Nullable;

import com.elvotia.apper_street.appearance.Color;
import com.elvotia.apper_street.appearance.Text;
import com.elvotia.apper_street.appearance.templates.Template;
import com.elvotia.apper_street.models.Behaviour;
import com.elvotia.apper_street.utilities.ApperApp;

import java.lang.reflect.Method;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.annotations.res.StringRes;

@EBean(scope = EBean.Scope.Singleton)
public class Appearance {

    @App
    protected ApperApp app;

    private Template template;

    @StringRes
    protected  String pound;

    @IntegerRes
    protected  int text_currency;

    @StringRes
    protected String kilometers;

    @StringRes
    protected String miles;

    @IntegerRes
    int color_background_id;

    @IntegerRes
    int color_dark_background_id;

    @Bean
    protected GlobalCache cache;

    private Behaviour behaviour;

    /**
     * The class name is the cached name plus a trailing underscore, and its static
     * getInstance_(Context) is called with the application. Any exception gives null and leaves
     * the field unset, so the next call tries again.
     */
    public Template getTemplate() {

        if (this.template != null) {
            return this.template;
        } else {
            String className;
            Template template = null;
            try {
                // Generated template beans are looked up by name and created through their factory method
                className = "com.elvotia.apper_street.appearance.templates." + cache.getNameTemplate() + "_";
                Class<?> theClass = Class.forName(className);
                Method method = theClass.getDeclaredMethod("getInstance_", Context.class);
                template = (Template) method.invoke(null, app);
                this.template = template;

            } catch (Exception e) {
                template = null;
            }

            return template;
        }
    }


	/**
	 * The dark-background id is not looked up directly; it maps to the dark variant of the
	 * background colour. Otherwise the first matching id wins, and null is returned when colours
	 * are not cached or no id matches.
	 */
	@Nullable
    public Integer getColorById(int colorId) {
        if (colorId == color_dark_background_id) return getDarkColorById(color_background_id);
        if (cache.getColors() != null) {
            for (Color color : cache.getColors()) {
                if (color.getId() == colorId)
                    return color.getValue();
            }
        }
        return null;
    }


    @Nullable
    public Integer getDarkColorById(int colorId) {

        return alterColorById(colorId ,  0.85);
    }

    @Nullable
    public Integer getLightColorById(int colorId) {
        return alterColorById(colorId, 1.15 );
    }

    @Nullable
    public Integer getUltraLightColorById(int colorId) {
        return alterColorById(colorId, 3.0);
    }
    /**
     * Multiplies the V component of HSV by value. For example, a V of 0.6 becomes 0.51 with 0.85
     * and 0.69 with 1.15. HSVToColor sets alpha to 0xFF, so the result is always opaque whatever
     * the source alpha was.
     */
    @Nullable
    public Integer alterColorById(int colorId, double value) {

        if (cache.getColors() == null) return null;
        for (Color color : cache.getColors()) {
            if (color.getId() == colorId) {
                int intColorValue = color.getValue();
                float[] hsv = new float[3];
                android.graphics.Color.colorToHSV(intColorValue, hsv);
                hsv[2] = (float) (hsv[2] * value);


                return android.graphics.Color.HSVToColor(hsv);
            }
        }
        return null;
    }


	/**
	 * Needs cache.getText() to be non-null; returns null when no id matches.
	 */
	@Nullable
    public String getTextById(int textId) {
        for (Text text : cache.getText()) {
            if (text.getId() == textId)
                return text.getValue();
        }
        return null;
    }

    @Nullable
    public String getTextGoogleAnalyticsById(int textId) {
        if (cache.getTextGoogleAnalytics() != null) {
            for (Text text : cache.getTextGoogleAnalytics()) {
                if (text.getId() == textId)
                    return text.getValue();
            }
        }
        return null;
    }

	/**
	 * Throws instead of returning null, so callers can use the result directly.
	 */
	public Behaviour getBehaviour() {
	    if (cache.getBehaviour() == null) {
            throw new RuntimeException("Behaviour can not be null");
        }
		return cache.getBehaviour();
	}

    /**
     * The currency is the text with id text_currency unless the cache holds an ISO currency, which
     * then takes precedence. The pound string goes before the amount and any other currency goes
     * after it, and commas from locale formatting become dots. For example, 3.5 in a comma-decimal
     * locale with "EUR" gives "3.50 EUR".
     */
    public String getFormattedPrice(double price) {
        String currency = getTextById(text_currency);
        if (cache.getISOCurrency() != null) {
            currency = cache.getISOCurrency();
        }
        if(currency.equals(pound)) {
            return String.format(currency + " %.02f", price).replace(",", ".");
        }
        else {
            return String.format("%.02f " + currency, price).replace(",",".");
        }
    }

    /**
     * The distance is in metres. With the pound currency it is divided by 1000 and 1.609344 to
     * give miles, so 3218.688 gives "2.00" followed by the miles text; otherwise 1500 gives "1.50"
     * followed by the kilometres text. Only the currency text is checked here, not the ISO
     * currency.
     */
    public String getDistanceFormatted(float distance) {

        if (distance == 0) return "";


        String currency = getTextById(text_currency);
        String distanceString;

        if(currency.equals(pound)){
            String valueDistance = String.format("%.2f",distance / 1000 / 1.609344f);
            distanceString = valueDistance+" "+ miles;
        }
        else{
            String valueDistance = String.format("%.2f",distance / 1000);
            distanceString = valueDistance+" "+ kilometers;
        }
        return distanceString;
    }

    /**
     * Turns a 24-hour "H:mm" into a 12-hour hour: 13 becomes 01, 0 becomes 12, and 12 stays 12, so
     * "15:30" gives "03:30". No AM/PM marker is added and the minutes are copied as given. Input
     * without ':' throws.
     */
    public String convertHourFromPmToAm(String hourMinutes) {

        String[] hmArray = hourMinutes.split(":");

        int hour = Integer.parseInt(hmArray[0]);
        if(hour > 12){
            hour = (hour-12);
        }else if(hour == 0){
            hour=12;
        }
        return String.format("%02d",hour)+":"+hmArray[1];
    }

    /**
     * Draws into a new ARGB_8888 bitmap, so the input bitmap is left unchanged. The SRC_IN filter
     * replaces colour with tintColor while keeping each pixel's alpha.
     */
    public Bitmap getTintedBitmap(Bitmap inputBitmap, int tintColor) {
        Paint paint = new Paint();

        ColorFilter filter = new PorterDuffColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_IN);

        paint.setColorFilter(filter);

        // The new bitmap has the input's size and starts fully transparent, so only the pixels
        // drawn from the input show.
        Bitmap mutableBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(inputBitmap, 0, 0, paint);

        return mutableBitmap;
    }
}
