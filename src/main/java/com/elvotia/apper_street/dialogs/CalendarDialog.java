/*
 * Date picker dialog that is recolored at runtime from the app's Appearance service. The factory
 * methods create the annotation-enabled subclass CalendarDialog_ and initialize it with either
 * today's date or a given one, with a null listener. After the superclass creates its views,
 * setAppearance resolves two color ids and reaches private view fields of DatePickerDialog by
 * reflection to set background and text colors. Any failure is printed and skipped, so the dialog
 * still shows with its default colors.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.elvotia.apper_street.services.Appearance;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class CalendarDialog extends DatePickerDialog {
	@Bean protected Appearance appearance;
    @IntegerRes protected int  color_text_on_background_id;
    @IntegerRes protected int color_background_id;

    public static CalendarDialog newInstance() {
		final Calendar calendar = Calendar.getInstance();
		final CalendarDialog datePickerDialog = new CalendarDialog_();
		// Calendar.MONTH is zero-based, so the month passed on here is zero-based too.
		datePickerDialog.initialize(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
		return datePickerDialog;
	}
	
	/**
	 * month follows the same convention as the no-argument factory, which passes Calendar.MONTH,
	 * so 0 means January.
	 */
	public static CalendarDialog newInstance(int year, int month, int day) {
		final CalendarDialog datePickerDialog = new CalendarDialog_();
		datePickerDialog.initialize(null, year, month, day, false);
		return datePickerDialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, so the superclass view fields are already assigned when
		// reflection reads them.
		setAppearance();
	}

	private void setAppearance() {
		// The integer resources hold ids, and Appearance maps each id to an actual color value.
		int colorBackground        = appearance.getColorById(color_background_id);
		int colorTextOnBackground  = appearance.getColorById(color_text_on_background_id);

		setBackgroundColor("mDayOfWeekView"       , colorBackground);
		setTextColor      ("mDayOfWeekView"       , colorTextOnBackground);
		setBackgroundColor("mMonthAndDayView"     , colorBackground);
		setTextColor      ("mSelectedDayTextView" , colorTextOnBackground);
		setTextColor      ("mSelectedMonthTextView"     , colorTextOnBackground);
		setBackgroundColor("mDoneButton"     , colorBackground);
		setTextColor      ("mDoneButton"     , colorTextOnBackground);
    }

	private void setTextColor(String fieldName, int color) {
		try {
			// The field is looked up on DatePickerDialog, not on this class, because
			// getDeclaredField only sees fields declared by that exact class. A missing field, a
			// wrong type or a null view throws and is only logged.
			Field field = DatePickerDialog.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			TextView textView = (TextView)field.get(this);
			textView.setTextColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBackgroundColor(String fieldName, int color) {
		try {
			// Same lookup as setTextColor, but casts to View so that non-text views such as the
			// day-of-week container can be tinted.
			Field field = DatePickerDialog.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			View view = (View)field.get(this);
			view.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
