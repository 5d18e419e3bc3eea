/*
 * RadioButton whose font, text, colors, background and stroke come from layout attributes that
 * name Appearance ids or plain colors, with separate colors for the checked and unchecked states.
 * init() applies the shared text style, then the font and text attributes, then loads the six
 * state colors and the stroke width into fields, and finally paints the current state. After that,
 * refreshStateRadioButton() repaints from those stored fields, so the colors are read from the
 * attributes only once.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;
import com.elvotia.apper_street.utilities.ui.Fonts;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindRadioButton extends RadioButton {

    private AttributeSet attrs;
    private int colorBackground;
    private int colorText;
    private int colorTextSelected;
    private int colorBackgroundSelected;
    private int colorStroke;
    private int colorStrokeSelected;
    private int strokeWidth;

    @Bean protected Fonts fonts;
    @Bean protected Appearance appearance;
    @Bean protected CustomGradientDrawable gradientDrawable;
    @Bean protected BindAttrs bindAttrs;

    /**
     * Passes a null attribute set, so every attribute read in init() falls back to its default,
     * leaving the stroke width and all six state colors at 0.
     */
    public BindRadioButton(Context context) {
        this(context, null);
    }

    public BindRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            bindAttrs.setTextStyle(this, attrs);
            loadTextAttrs();
            loadRadioAttrs();
            // Must come after loadRadioAttrs(); otherwise the colors are still 0. It also replaces
            // any text color set from bindColorId with colorText or colorTextSelected.
            refreshStateRadioButton();
        }
    }

    /**
     * Repaints the background, stroke and text color for the current checked state. Nothing in
     * this class calls it when the checked state changes, so callers must call it after toggling.
     */
    public void refreshStateRadioButton() {
        if (isChecked()) {
            gradientDrawable.bindColor(this, colorStrokeSelected, strokeWidth, colorBackgroundSelected);
            setTextColor(colorTextSelected);
        } else {
            gradientDrawable.bindColor(this, colorStroke, strokeWidth, colorBackground);
            setTextColor(colorText);
        }
    }

    private void loadTextAttrs() {
        TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.BindTextView);
        String nameFont = arrayStyle.getString(R.styleable.BindTextView_bindFont);
        Typeface typeface = fonts.getFontByArrayStyle(nameFont);
        if (typeface != null) {
            setTypeface(typeface);
        }
        int idColor = arrayStyle.getInt(R.styleable.BindTextView_bindColorId, -1);
        if(idColor != -1) {
            setTextColor(appearance.getColorById(idColor));
        }
        int idText = arrayStyle.getInt(R.styleable.BindTextView_bindTextId, -1);
        if(idText != -1) {
            setText(appearance.getTextById(idText));
        }
        arrayStyle.recycle();
    }

    // Each color is read as an appearance color id first, falling back to a plain color attribute.
    private void loadRadioAttrs() {
        TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.BindRadioButton);
        colorBackground = getColor(arrayStyle, R.styleable.BindRadioButton_radioBackgroundId, R.styleable.BindRadioButton_radioBackground);
        colorBackgroundSelected = getColor(arrayStyle, R.styleable.BindRadioButton_radioBackgroundSelectedId, R.styleable.BindRadioButton_radioBackgroundSelected);
        colorStroke = getColor(arrayStyle, R.styleable.BindRadioButton_radioStrokeId, R.styleable.BindRadioButton_radioStroke);
        colorStrokeSelected = getColor(arrayStyle, R.styleable.BindRadioButton_radioStrokeSelectedId, R.styleable.BindRadioButton_radioStrokeSelected);
        // Stroke width in pixels, converted from the dimension; 0 when the attribute is absent.
        strokeWidth = arrayStyle.getDimensionPixelSize(R.styleable.BindRadioButton_radioStrokeWidth, 0);
        colorText = getColor(arrayStyle, R.styleable.BindRadioButton_radioTextId, R.styleable.BindRadioButton_radioText);
        colorTextSelected = getColor(arrayStyle, R.styleable.BindRadioButton_radioTextSelectedId, R.styleable.BindRadioButton_radioTextSelected);
        arrayStyle.recycle();
    }

    /**
     * Returns the Appearance color when the id attribute is set, else the default color of the
     * plain color attribute, else 0 (transparent). For example, radioStrokeId="5" yields
     * appearance.getColorById(5) whatever radioStroke says; with only radioStroke="#FF0000" it
     * yields 0xFFFF0000.
     */
    private int getColor(TypedArray arrayStyle, int attrColorId, int attrColor) {
        int intColor;
        int idColor = arrayStyle.getInt(attrColorId, -1);
        if (idColor != -1) {
            intColor = appearance.getColorById(idColor);
        } else {
            ColorStateList colorFilter = arrayStyle.getColorStateList(attrColor);
            if (colorFilter != null) {
                intColor = colorFilter.getDefaultColor();
            } else {
                intColor = 0;
            }
        }
        return intColor;
    }

}
