/*
 * A SmartTabLayout whose selected and unselected colors come from the Colors styleable attributes.
 * Each color is taken either from a color id resolved through Appearance or from a plain color
 * attribute. The constructor keeps the AttributeSet, and initViews reads it after appearance has
 * been injected. Both colors must end up defined, or setColors throws. addTabListener adds a touch
 * listener to each existing tab. A down event is passed to the caller once per tab, and a repeat
 * on the same tab is blocked until fixBugCallSeveralTimes clears the cached index. setTabMinWidth
 * writes a private SmartTabLayout field through reflection.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;

@EView
public class BindTabLayout extends SmartTabLayout {

    /**
     * -1 means no tab is blocked; otherwise it holds the index of the last tab whose down was
     * passed on.
     */
    private int cacheIndexPreventCallSeveralTimes = -1;

    /**
     * Kept because initViews runs after the constructor and still needs the XML attributes.
     */
    private AttributeSet attrs;

    @Bean
    protected Appearance appearance;

    public BindTabLayout(Context context, AttributeSet aAttrs) {
        super(context, aAttrs);
        attrs = aAttrs;
    }

    @AfterInject
    protected void initViews() {

        // In the layout editor no colors are read or applied, so setColors cannot throw there.
        if (!isInEditMode()) {

            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);

            // -1 marks a missing id. When an id is present it is resolved through appearance. If
            // the id is absent, or its resolved color is -1, the plain color attribute below is
            // used instead.
            int colorSelected = arrayStyle.getInt(R.styleable.Colors_colorTabSelectedId, -1);
            if (colorSelected != -1) {
                colorSelected = appearance.getColorById(colorSelected);
            }
            if (colorSelected == -1) {
                ColorStateList color = arrayStyle.getColorStateList(R.styleable.Colors_colorPlainTabSelected);
                if (color != null) {
                    colorSelected = color.getDefaultColor();
                }
            }

            int colorUnselected = arrayStyle.getInt(R.styleable.Colors_colorTabUnselectedId, -1);
            if (colorUnselected != -1) {
                colorUnselected = appearance.getColorById(colorUnselected);
            }
            if (colorUnselected == -1) {
                ColorStateList color = arrayStyle.getColorStateList(R.styleable.Colors_colorPlainTabUnselected);
                if (color != null) {
                    colorUnselected = color.getDefaultColor();
                }
            }

            setColors(colorSelected, colorUnselected);

            // All attribute reads have to come before recycle; the TypedArray must not be used
            // after it.
            arrayStyle.recycle();
        }
    }

    private void setColors(int colorSelected, int colorUnselected) {

        // -1 here means that neither the id nor the plain attribute supplied a color.
        if (colorSelected == -1 || colorUnselected == -1) {
            throw new RuntimeException("BindTabLayout needs to be specified a color selected and a color unselected");
        }

        setSelectedIndicatorColors(colorSelected);
        setDividerColors(colorUnselected);

        // The first matching state wins. A selected tab gets colorSelected, and any tab without
        // state_selected matches the negated entry and gets colorUnselected.
        ColorStateList myColorStateList = new ColorStateList(new int[][]{{android.R.attr.state_selected},
                {-android.R.attr.state_selected}}, new int[]{colorSelected, colorUnselected});
        setDefaultTabTextColor(myColorStateList);
    }

    public void addTabListener(final TabListener tabListener) {

        // Child 0 is taken to be the strip that holds the tab views. Only tabs present at this
        // call get a listener, so tabs must be populated first.
        LinearLayout tabStrip = (LinearLayout) getChildAt(0);

        for (int index = 0; index < tabStrip.getChildCount(); index++) {

            final int finalIndex = index;
            tabStrip.getChildAt(index).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = true;
                    // The touch listener fires for every event of a gesture (down, move, up). Only
                    // the down reaches onClick, once per tab. The other events return true, so
                    // they are consumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && cacheIndexPreventCallSeveralTimes != finalIndex) {
                        // Set before onClick is called. For example, a down on tab 2 caches 2, and
                        // another down on tab 2 within the 50 ms window returns true without
                        // calling onClick. A down on tab 3 still goes through.
                        cacheIndexPreventCallSeveralTimes = finalIndex;
                        fixBugCallSeveralTimes();
                        // The listener's return value decides whether this down event is consumed.
                        consumed = tabListener.onClick(finalIndex);
                    }
                    return consumed;
                }
            });
        }
    }

    /**
     * Through the annotation, the reset runs about 50 ms later on the UI thread, which ends the
     * block on repeated downs.
     */
    @UiThread(delay = 50)
    protected void fixBugCallSeveralTimes() {
        cacheIndexPreventCallSeveralTimes = -1;
    }

    public void setTabMinWidth(int minWidth){
        hackTabMinWidth(minWidth);
    }

    private void hackTabMinWidth(int minWidth) {

        // If the field lookup or the write fails, the stack trace is printed and the minimum width
        // stays as it was.
        try {
            Field f = SmartTabLayout.class.getDeclaredField("tabViewTextMinWidth");
            f.setAccessible(true);
            f.set(this, minWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean returned becomes the result of the tab's touch listener for the down event.
     */
    public interface TabListener {
        boolean onClick(int position);
    }

}
