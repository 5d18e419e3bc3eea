/*
 * TextView styled from layout attributes: the shared text style, a named font, an Appearance text
 * color and text, an Appearance background color and the gradient drawable settings. init() reads
 * these once; setTypeFont() and bindBackground() let callers change the font and the stroked
 * background later.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;
import com.elvotia.apper_street.utilities.ui.Fonts;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindTextView extends TextView {

    private AttributeSet attrs;

    @Bean protected Fonts fonts;
    @Bean protected Appearance appearance;
    @Bean protected BindAttrs bindAttrs;
    @Bean protected CustomGradientDrawable gradientDrawable;

    /**
     * Passes a null attribute set, so every id read in init() gets its default of -1, and none of
     * the id-based colors or text is applied.
     */
    public BindTextView(Context context) {
        this(context, null);
    }

    public BindTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            bindAttrs.setTextStyle(this, attrs);
            loadTextAttrs();
            loadBackgroundAttrs();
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
        // bindTextId replaces any text given by the standard text attribute, because it is set
        // after the superclass constructor has applied that text.
        int idText = arrayStyle.getInt(R.styleable.BindTextView_bindTextId, -1);
        if(idText != -1) {
            setText(appearance.getTextById(idText));
        }
        arrayStyle.recycle();
    }

    /**
     * A name that Fonts does not resolve (a null typeface) leaves the current typeface unchanged.
     */
    public void setTypeFont(String nameFont) {
        Typeface typeface = fonts.getFontByArrayStyle(nameFont);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private void loadBackgroundAttrs() {
        TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
        int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
        if (idColorBackground != -1) {
            setBackgroundColor(appearance.getColorById(idColorBackground));
        }
        // Runs after the id-based background color, so any background it sets takes precedence.
        gradientDrawable.bindColor(this, arrayStyle);
        arrayStyle.recycle();
    }

    /**
     * Passes the stroke color, stroke width and fill straight to the gradient helper;
     * BindRadioButton makes the same call for its state colors.
     */
    public void bindBackground(int strokecolor, int strokeWidth, int colorBackground) {
        gradientDrawable.bindColor(this, strokecolor, strokeWidth, colorBackground);
    }

}
