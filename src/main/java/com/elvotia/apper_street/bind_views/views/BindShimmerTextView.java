/*
 * ShimmerTextView styled from layout attributes: the shared text style, a named font, an
 * Appearance text color, an Appearance background color and the shimmer reflection color. The
 * attributes are read once, in init(). runOneTimeWithScaleUpYoYo() later plays a single shimmer
 * pass together with a scale animation.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.Fonts;
import com.elvotia.apper_street.utilities.ui.animations.Animations;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindShimmerTextView extends ShimmerTextView {

    private AttributeSet attrs;

    @Bean protected Fonts fonts;
    @Bean protected Appearance appearance;
    @Bean protected BindAttrs bindAttrs;
    @Bean protected Animations animations;

    public BindShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {
            bindAttrs.setTextStyle(this, attrs);
            // Unlike BindTextView, this view reads no bindTextId text; only the font and text
            // color come from this group.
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
            arrayStyle.recycle();
            // The first TypedArray is recycled before the variable is reused for the Colors group,
            // so each array obtained here is recycled once.
            arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) {
                setBackgroundColor(appearance.getColorById(idColorBackground));
            }
            int idReflectionColor = arrayStyle.getInt(R.styleable.Colors_colorShimmerId, -1);
            if (idReflectionColor != -1) {
                setReflectionColor(appearance.getColorById(idReflectionColor));
            }
            arrayStyle.recycle();
        }
    }

    public void runOneTimeWithScaleUpYoYo() {
        // A duration of 1000 ms with a repeat count of 0 plays the sweep once. The scale animation
        // is started in the same call.
        new Shimmer().setDuration(1000).setRepeatCount(0).start(this);
        animations.scaleUpYoYo(this);
    }

}
