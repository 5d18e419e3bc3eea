/*
 * Fills the days list from the shopping cart once the views exist, and rebuilds the hours list
 * from that day's slots whenever a day is chosen. The choice is kept in daySelected and
 * hourSelected and shown by marking the list item whose tag equals the value. bind must be called
 * before the view is created, since init reads these fields when the view is set up.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotia.apper_street.services.ShoppingCart;
import com.refineria.apper_street.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Asks the day and the hour of an order for later, among the chosen shop's days and slots.
 * Confirm reports them once both are chosen.
 */
@EFragment
public class DialogFragmentPreselectionOrderChooseDayHour extends BlurDialogFragment {

    @ViewById
    protected LinearLayout ll_days, ll_hours;

    @Bean
    protected ShoppingCart shoppingCart;

    private String daySelected, hourSelected;
    private boolean selectFirstDay;
    private ListenerConfirm listener;

    public interface ListenerConfirm {
        void onConfirm(String daySelected, String hourSelected);
    }

    /**
     * The day and hour shown as chosen (null for none); selectFirstDay chooses the first day when
     * none is given.
     */
    public void bind(String daySelected, String hourSelected, boolean selectFirstDay) {
        this.daySelected = daySelected;
        this.hourSelected = hourSelected;
        this.selectFirstDay = selectFirstDay;
    }

    public void setOnConfirmListener(ListenerConfirm listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
        return appearance.getTemplate().dialogPreselectionOrderChooseDayHour();
    }

    @AfterViews
    protected void init() {
        List<String> days = shoppingCart.getAvailableDays();
        for (final String day : days) {
            addItem(ll_days, appearance.getTemplate().dateItem(), day, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a day clears the hour, since the old hour may not be a slot of the
                    // new day.
                    selectDay(day, null);
                }
            });
        }
        // Example: with days Mon and Tue, bind(null, null, true) selects Mon with no hour. With an
        // empty list nothing is selected and the hours list stays empty.
        if (daySelected == null && selectFirstDay && !days.isEmpty()) daySelected = days.get(0);
        if (daySelected != null) selectDay(daySelected, hourSelected);
    }

    private void selectDay(String day, String hour) {
        daySelected = day;
        hourSelected = hour;
        markSelected(ll_days, day);
        // Cleared first so slots from the previously chosen day do not remain.
        ll_hours.removeAllViews();
        for (final String slot : shoppingCart.getAvailableHoursByDay(day, shoppingCart.is24HoursFormat())) {
            addItem(ll_hours, appearance.getTemplate().dayHourItem(), slot, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hourSelected = slot;
                    markSelected(ll_hours, slot);
                }
            });
        }
        // A null hour marks no item, because no tag equals null.
        markSelected(ll_hours, hour);
    }

    private void addItem(LinearLayout list, ViewGroup item, String value, View.OnClickListener onClick) {
        ((TextView) item.findViewById(R.id.tv_value)).setText(value);
        // markSelected compares against this tag, so items with equal values are all marked
        // together.
        item.setTag(value);
        item.setOnClickListener(onClick);
        list.addView(item);
    }

    private void markSelected(LinearLayout list, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child here was added through addItem, so its tag is set.
            list.getChildAt(i).setSelected(list.getChildAt(i).getTag().equals(value));
        }
    }

    @Click
    protected void vg_confirm() {
        // Confirm does nothing until both a day and an hour are chosen. The dialog is dismissed
        // before the listener is told.
        if (daySelected != null && hourSelected != null) {
            dismiss();
            if (listener != null) listener.onConfirm(daySelected, hourSelected);
        }
    }
}
