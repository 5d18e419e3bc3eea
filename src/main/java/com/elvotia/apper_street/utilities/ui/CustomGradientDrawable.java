/*
 * Recolors a view's background in place. The background must be a LayerDrawable, or a
 * StateListDrawable whose first child is one. The layer with id border is looked up, mutated, and
 * given a fill color and a stroke. The bindColor overloads take either explicit colors or read
 * them from a styleable TypedArray, where a color id resolved through Appearance wins over a plain
 * color. Backgrounds of any other type, and null backgrounds, are left untouched.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EBean
public class CustomGradientDrawable
{
    @Bean
    protected Appearance appearance;
    /**
     * Default stroke width in pixels, filled from the _1dp dimension; getStrokeWidth falls back to
     * it when the style gives no stroke width.
     */
    @DimensionPixelOffsetRes(R.dimen._1dp)
    int width;

    /**
     * Bind solamente color.
     */
    public void bindColor(View v, int color, int gradient)
    {
        // Here the stroke width and dash are both passed as 0, so the stroke is reset to width 0
        // with the given color while the fill takes the gradient value.
        if(v.getBackground() != null && (v.getBackground() instanceof StateListDrawable || v.getBackground() instanceof LayerDrawable))
        {
            LayerDrawable layerDrawable = getLayerDrawable(v);

            setStroke(color, 0, 0, layerDrawable);
            setColorBackground(gradient, layerDrawable);
        }
    }

    /**
     * Bind solamente color.
     */
    public void bindColor(View v, int strokecolor, int strokeWidth, int gradient)
    {
        if(v.getBackground() != null && (v.getBackground() instanceof StateListDrawable || v.getBackground() instanceof LayerDrawable))
        {
            LayerDrawable layerDrawable = getLayerDrawable(v);

            setStroke(strokecolor, strokeWidth, 0, layerDrawable);
            setColorBackground(gradient, layerDrawable);
        }
    }

    public void bindColor(View v, TypedArray arrayStyle)
    {
        if(v.getBackground() != null && (v.getBackground() instanceof StateListDrawable || v.getBackground() instanceof LayerDrawable))
        {
            LayerDrawable layerDrawable = getLayerDrawable(v);

            //Background color.
            int color = getColor(arrayStyle, R.styleable.Colors_colorGradientBackgroundId, R.styleable.Colors_colorPlainBackground);
            // A result of 0 means neither the id attribute nor the plain color was set, so the
            // fill already on the drawable is kept.
            if(color != 0){ setColorBackground(color, layerDrawable); }

            // Stroke.
            color = getColor(arrayStyle, R.styleable.Colors_colorStrokeId, R.styleable.Colors_colorPlainStroke);
            int width = getStrokeWidth(arrayStyle);
            int dash = getStrokeDash(arrayStyle);

            // With no stroke color the width is forced to 0, so the 1dp default is not applied
            // together with color 0.
            if(color == 0) { width = 0; }
            setStroke(color, width, dash, layerDrawable);
        }
    }

    private LayerDrawable getLayerDrawable(View v)
    {
        // A StateListDrawable is unwrapped to its first child; any other accepted background is
        // cast directly, which the callers' instanceof check guarantees will succeed.
        return v.getBackground() instanceof StateListDrawable ? getLayerDrawableFromStateListDrawable(v) :
                (LayerDrawable)v.getBackground();
    }

    private LayerDrawable getLayerDrawableFromStateListDrawable(View v)
    {
        StateListDrawable states = (StateListDrawable)v.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) states.getConstantState();

        // Only the first state's drawable is recolored, and it must be a LayerDrawable or this
        // cast throws ClassCastException.
        return (LayerDrawable)dcs.getChildren()[0];
    }

    private int getColor(TypedArray arrayStyle, int attrColorId, int attrColor)
    {
        // A value of -1 marks an absent id attribute. For example, an id of 3 returns
        // appearance.getColorById(3); otherwise the plain color's default-state color is used, or
        // 0 when that attribute is missing too.
        int idColor = arrayStyle.getInt(attrColorId, -1);

        if(idColor != -1)
        { return appearance.getColorById(idColor); }
        else
        {
            ColorStateList colorFilter = arrayStyle.getColorStateList(attrColor);
            return colorFilter != null ? colorFilter.getDefaultColor() : 0;
        }
    }


    private int getStrokeWidth(TypedArray arrayStyle){ return arrayStyle.getDimensionPixelSize(R.styleable.Colors_colorStrokeWidth, width); }
    private int getStrokeDash(TypedArray arrayStyle){ return arrayStyle.getDimensionPixelSize(R.styleable.Colors_colorStrokeDash, 0); }
    private void setColorBackground(int color, LayerDrawable layerDrawable)
    {
        GradientDrawable gdDefault = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.border);
        // Mutating first gives this drawable its own state, so the color change does not reach
        // other views that share the same background resource.
        if(gdDefault != null)
        { gdDefault.mutate(); gdDefault.setColor(color); }
    }

    public void setStroke(int color, int width, int dash, LayerDrawable layerDrawable)
    {
        GradientDrawable gdDefault = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.border);
        if(gdDefault != null)
        {
            gdDefault.mutate();
            // A dash of 0 draws a solid line. Any other value is used as both dash length and gap,
            // so a dash of 4 gives 4px dashes separated by 4px gaps.
            if(dash == 0)
            { gdDefault.setStroke(width, color); }
            else { gdDefault.setStroke(width, color, dash, dash); }
        }
    }
}
