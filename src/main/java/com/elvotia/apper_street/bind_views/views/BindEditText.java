/*
 * An EditText that styles itself from custom XML attributes once its beans are in place. It
 * applies the shared text style, a font looked up by name, and text and hint colors from one color
 * id. It also sets the text and hint from integer ids and sets a background color from a separate
 * Colors attribute. Each id attribute defaults to -1, which leaves that property unchanged. The
 * whole setup is skipped in the layout editor.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.Fonts;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindEditText extends EditText {

    /**
     * Kept from the constructor because init runs later, once beans are injected, and still needs
     * the XML attributes.
     */
    private AttributeSet attrs;

    @Bean
    protected Fonts fonts;

    @Bean
    protected Appearance appearance;

    @Bean
    protected BindAttrs bindAttrs;

    public BindEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if ( !isInEditMode() ) {
            bindAttrs.setTextStyle(this, attrs);
            // Define properties
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BindTextView);

            String nameFont = a.getString(R.styleable.BindTextView_bindFont);
            Typeface typeface = fonts.getFontByArrayStyle(nameFont);
            if (typeface != null) {
                setTypeface(typeface);
            }
            // Color
            int idColor = a.getInt(R.styleable.BindTextView_bindColorId, -1);
            if (idColor != -1) {
                setTextColor(appearance.getColorById(idColor));
                // The hint uses the light variant of the same color id, so a single attribute
                // styles both text and hint.
                setHintTextColor(appearance.getLightColorById(idColor));
            }
            // Text
            int idText = a.getInt(R.styleable.BindTextView_bindTextId, -1);
            if (idText != -1) setText(appearance.getTextById(idText));
            // Hint
            int idHintText = a.getInt(R.styleable.BindTextView_bindHintId, -1);
            if (idHintText != -1) setHint(appearance.getTextById(idHintText));
            a.recycle();

            // Background color
            a = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            // The background id belongs to the separate Colors styleable, so the first TypedArray
            // is recycled and a second one is obtained.
            int idColorBackground = a.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) setBackgroundColor(appearance.getColorById(idColorBackground));
            // Recycle
            a.recycle();
        }
    }
}
