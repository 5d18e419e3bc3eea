/*
 * Spinner whose background can be colored, shaped through the gradient drawable helper and tinted,
 * all from layout attributes read once in init(). The steps run in a fixed order: background
 * color, then gradient binding, then tint filters on whatever background is current at that point.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindSpinner extends Spinner {

    private AttributeSet attrs;

    @Bean protected Appearance appearance;
    @Bean protected CustomGradientDrawable gradientDrawable;

    public BindSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) {
                setBackgroundColor(appearance.getColorById(idColorBackground));
            }
            gradientDrawable.bindColor(this, arrayStyle);
            int idColorFilter = arrayStyle.getInt(R.styleable.Colors_colorId, -1);
            if (idColorFilter != -1) {
                // mutate() gives this view its own copy of the drawable state, so the filter does
                // not tint other views that share the same background. SRC_ATOP colors only where
                // the drawable already has pixels.
                getBackground().mutate().
                        setColorFilter(appearance.getColorById(idColorFilter), PorterDuff.Mode.SRC_ATOP);
            }
            // Applied after colorId, so the plain color replaces an id-based filter when both are
            // present.
            ColorStateList colorFilter = arrayStyle.getColorStateList(R.styleable.Colors_colorPlain);
            if (colorFilter != null) {
                getBackground().mutate().
                        setColorFilter(colorFilter.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
            }
            arrayStyle.recycle();
        }
    }

}
