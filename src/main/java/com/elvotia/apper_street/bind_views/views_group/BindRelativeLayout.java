/*
 * RelativeLayout counterpart of BindLinearLayout. init reads the Colors styleable, sets the
 * background from an optional color id through the appearance bean, and hands the attributes to
 * the gradient helper. setShapeColor reapplies the helper with a single color at run time.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindRelativeLayout extends RelativeLayout implements ViewGroupBindable {

    @Bean protected Appearance appearance;
    @Bean protected CustomGradientDrawable gradientDrawable;

    /**
     * Stored because init, which the subclass calls after construction, still needs the layout
     * attributes.
     */
    private AttributeSet attrs;

    public BindRelativeLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject protected void init () {
        // In the layout editor the styled lookups are skipped and the view keeps its default
        // drawing.
        if(!isInEditMode()) {
            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            // The default of -1 stands for not set; an id of 3, for example, becomes
            // appearance.getColorById(3).
            int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) {
                setBackgroundColor(appearance.getColorById(idColorBackground));
            }
            gradientDrawable.bindColor(this, arrayStyle);
            // Released only after bindColor has read it.
            arrayStyle.recycle();
        }
    }

    @Override
    public void setShapeColor (int color) {
        // Passes color as both color arguments of bindColor.
        gradientDrawable.bindColor(this, color, color);
    }
}
