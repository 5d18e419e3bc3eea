/*
 * Draws a dashed straight line through the middle of the view, either horizontally or vertically.
 * Its color, dash length, gap, thickness and orientation come from XML attributes. These are
 * turned into a Paint once in init, which injection runs after the constructor has stored the
 * attribute set. onDraw then only draws with that Paint.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindDividerView extends View {

    /**
     * Values of the dividerOrientation attribute; onDraw draws vertically for anything other than
     * horizontal.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    private AttributeSet attrs;
    /**
     * Created only in init and only outside edit mode; onDraw checks the same edit-mode flag, so
     * it never draws without a paint.
     */
    private Paint mPaint;
    private int orientation;

    @Bean
    protected Appearance appearance;

    @AfterInject
    protected void init() {
        if (!isInEditMode()) {

            // Color precedence from lowest to highest is black, then the Appearance color for
            // colorId, then colorPlain, then dividerColor. Each later read keeps the earlier value
            // as its default when its own attribute is absent.
            int color = Color.BLACK;
            int dashGap;
            int dashLength;
            int dashThickness;

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.BindDividerView, 0, 0);

            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
            try {
                // Indices within R.styleable.Colors: 4 color id, 1 color
                int idColor = arrayStyle.getInt(R.styleable.Colors_colorId, -1);
                if (idColor != -1) {
                    color = appearance.getColorById(idColor);
                }

                color = arrayStyle.getColor(R.styleable.Colors_colorPlain, color);

                // Indices within R.styleable.BindDividerView: 0 color, 1 length, 2 gap, 3 thickness, 4 orientation
                dashGap = typedArray.getDimensionPixelSize(R.styleable.BindDividerView_dividerDashGap, 5);
                dashLength = typedArray.getDimensionPixelSize(R.styleable.BindDividerView_dividerDashLength, 5);
                dashThickness = typedArray.getDimensionPixelSize(R.styleable.BindDividerView_dividerDashThickness, 3);
                color = typedArray.getColor(R.styleable.BindDividerView_dividerColor, color);
                orientation = typedArray.getInt(R.styleable.BindDividerView_dividerOrientation, ORIENTATION_HORIZONTAL);
            } finally {
                // Recycling in finally releases both arrays even if a read throws.
                typedArray.recycle();
                arrayStyle.recycle();
            }

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dashThickness);
            mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
            // With the defaults, 5 + 5 = 10 is positive, so the layer is software; only a
            // dash-plus-gap total of zero or less selects a hardware layer.
            setLayerType(dashGap + dashLength <= 0 ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, mPaint);
        }
    }

    public BindDividerView(Context context) {
        // Passes a null attribute set, so no XML values are read and init uses the defaults.
        this(context, null);
    }

    public BindDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            // The line runs along the center; for example, a horizontal divider 20 px tall is
            // drawn at y = 10 across the full width.
            if (orientation == ORIENTATION_HORIZONTAL) {
                float center = getHeight() * 0.5f;
                canvas.drawLine(0, center, getWidth(), center, mPaint);
            } else {
                float center = getWidth() * 0.5f;
                canvas.drawLine(center, 0, center, getHeight(), mPaint);
            }
        }
    }

}
