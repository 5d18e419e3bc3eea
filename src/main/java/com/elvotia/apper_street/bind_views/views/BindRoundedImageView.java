/*
 * RoundedImageView whose tint and border color come from layout attributes, given either as
 * Appearance color ids or as a plain color. The attribute set is held until init(), which runs
 * once the Appearance bean is in place.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindRoundedImageView extends RoundedImageView {

    private AttributeSet attrs;

    @Bean protected Appearance appearance;

    public BindRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            int idColorFilter = arrayStyle.getInt(R.styleable.Colors_colorId, -1);
            if (idColorFilter != -1) {
                setColorFilter(appearance.getColorById(idColorFilter));
            }
            // When absent (-1), the border color is left untouched.
            int borderIdColor = arrayStyle.getInt(R.styleable.Colors_colorBorderId, -1);
            if (borderIdColor != -1) {
                setBorderColor(appearance.getColorById(borderIdColor));
            }
            // Applied after colorId, so when both are given the plain color wins: colorId="2"
            // together with colorPlain="#00FF00" ends up tinted 0xFF00FF00. Only the default color
            // of a state list is used.
            ColorStateList colorFilter = arrayStyle.getColorStateList(R.styleable.Colors_colorPlain);
            if (colorFilter != null) {
                setColorFilter(colorFilter.getDefaultColor());
            }
            arrayStyle.recycle();
        }
    }

}
