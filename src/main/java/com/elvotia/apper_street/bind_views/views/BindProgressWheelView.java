/*
 * ProgressWheel whose bar color can come from the app's Appearance color table, chosen by an
 * integer id in the layout attributes. The attribute set is kept from the constructor because
 * init() reads it later, once the Appearance bean has been assigned.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindProgressWheelView extends ProgressWheel {

    private AttributeSet attrs;

    @Bean protected Appearance appearance;

    public BindProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            // -1 marks the attribute as absent. For example, colorId="3" sets the bar to
            // appearance.getColorById(3), while a missing attribute leaves the bar color
            // unchanged.
            int idColorFilter = arrayStyle.getInt(R.styleable.Colors_colorId, -1);
            if (idColorFilter != -1) {
                setBarColor(appearance.getColorById(idColorFilter));
            }
            arrayStyle.recycle();
        }
    }

}
