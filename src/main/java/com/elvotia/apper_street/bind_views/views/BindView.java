/*
 * Plain view that colors itself from layout attributes. init reads the Colors styleable, maps an
 * optional background id through the appearance bean to a color, then lets the gradient helper
 * apply its own settings from the same attributes.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindView extends View {

    @Bean protected Appearance appearance;
    @Bean protected CustomGradientDrawable gradientDrawable;

    /**
     * Kept from the constructor because init runs later, after the subclass has filled the beans,
     * when the constructor argument is no longer in reach.
     */
    private AttributeSet attrs;

    public BindView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject protected void init () {
        // Skipped in the layout editor preview, so the appearance and gradient beans are not used
        // there.
        if(!isInEditMode()) {
            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            // -1 marks the attribute as absent; any other value is treated as an id for
            // getColorById.
            int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) {
                setBackgroundColor(appearance.getColorById(idColorBackground));
            }
            gradientDrawable.bindColor(this, arrayStyle);
            // Recycled last, because bindColor on the line above reads the array and could not do
            // so after recycling.
            arrayStyle.recycle();
        }
    }
}
