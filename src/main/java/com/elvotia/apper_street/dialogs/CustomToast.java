/*
 * Shows short text messages through Android's Toast on the application context, taking the text
 * either directly or from an Appearance text id. It is a bean whose app, appearance and color id
 * fields are filled in by CustomToast_.
 */
package com.elvotia.apper_street.dialogs;

import android.graphics.PorterDuff;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;

import java.lang.reflect.Field;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;

@EBean
public class CustomToast {
	@App protected ApperApp app;
	@Bean protected Appearance appearance;	
    @IntegerRes protected int  color_text_on_background_id;
    @IntegerRes protected int color_background_id;
    
	public void show(int idMessage) {
		// Resolves the id to a string through Appearance, then takes the single-string path.
		show(appearance.getTextById(idMessage));
	}

	public void show(String message, int msDuration) {
		// Uses the application's base context, so showing a toast does not depend on any activity
		// still being alive.
		Toast.makeText(app.getBaseContext(), message, Toast.LENGTH_SHORT).show();

	}
	
	public void show(String message) {
		// Passes SuperToast's MEDIUM duration constant as the duration argument.
		show(message, SuperToast.Duration.MEDIUM);
	}
	
	private void setBackgroundColor(SuperToast customToast) {
		try {
			customToast.setBackground(SuperToast.Background.WHITE);
			// Reads SuperToast's private root layout by reflection. Any error is printed and
			// swallowed.
			Field field = SuperToast.class.getDeclaredField("mRootLayout");
			field.setAccessible(true);
			LinearLayout mRootLayout = (LinearLayout)field.get(customToast);
			// MULTIPLY over the white background set above yields the chosen color itself, because
			// white times any color equals that color.
			mRootLayout.getBackground().setColorFilter(appearance.getColorById(color_background_id), PorterDuff.Mode.MULTIPLY);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
