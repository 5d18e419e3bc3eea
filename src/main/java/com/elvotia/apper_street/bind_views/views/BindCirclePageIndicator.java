/*
 * Circle page indicator whose fill and stroke colors come from XML, either as an id resolved
 * through the Appearance service or as a plain color. The constructor keeps the attribute set
 * because the colors can only be read in init, after injection has supplied Appearance.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindCirclePageIndicator extends CirclePageIndicator {

    private AttributeSet attrs;

    @Bean
    protected Appearance appearance;

    public BindCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        // Skipped in edit mode, so the preview keeps whatever colors the superclass constructor
        // set.
        if (!isInEditMode()) {

            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.BindCirclePageIndicator);

            // Indices within R.styleable.BindCirclePageIndicator: 0/1 fill color, 2/3 stroke color
            int color = getColor(arrayStyle, R.styleable.BindCirclePageIndicator_indicatorFillId, R.styleable.BindCirclePageIndicator_indicatorFill);
            setFillColor(color);

            color = getColor(arrayStyle, R.styleable.BindCirclePageIndicator_indicatorStrokeId, R.styleable.BindCirclePageIndicator_indicatorStroke);
            setStrokeColor(color);

            arrayStyle.recycle();
        }
    }

    /**
     * An id attribute takes precedence over a plain color, and -1 marks the id as absent. For
     * example, indicatorFillId 3 yields appearance.getColorById(3) whatever indicatorFill holds.
     * With neither attribute set, 0 is returned, which is fully transparent.
     */
    private int getColor(TypedArray arrayStyle, int idColorId, int colorId) {
        int idColor = arrayStyle.getInt(idColorId, -1);
        if (idColor != -1) {
            return  appearance.getColorById(idColor);
        } else {
            final ColorStateList colorFilter = arrayStyle.getColorStateList(colorId);
            if (colorFilter != null) {
                return colorFilter.getDefaultColor();
            }
        }
        return 0;
    }
}
