/*
 * ImageView that tints itself from the Colors attributes after injection. The tint comes from a
 * color id resolved through Appearance, or from a plain color attribute whose default color is
 * used. Nothing is applied in the layout editor.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindImageView extends ImageView {

    private AttributeSet attrs;

    @Bean
    protected Appearance appearance;

    public BindImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if ( !isInEditMode() ) {
            // Get attributes defined in XML
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);

            // Color filter given by a color id
            int idColorFilter = a.getInt(R.styleable.Colors_colorId, -1);
            if (idColorFilter != -1) setColorFilter(appearance.getColorById(idColorFilter));


            // Color filter given by a plain color attribute
            ColorStateList colorImageAttr = a.getColorStateList(R.styleable.Colors_colorPlain);
            // When both attributes are set, the plain color is applied last and wins, since each
            // setColorFilter replaces the previous filter.
            if (colorImageAttr != null){
                int color = colorImageAttr.getDefaultColor();
                setColorFilter(color);
            }

            a.recycle();
        }
    }
}
