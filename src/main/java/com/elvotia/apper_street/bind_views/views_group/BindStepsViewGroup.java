/*
 * Three-step selector built from a layout supplied by the appearance template. init adds that
 * layout, finds the three step text views, resolves the stroke width and colors, highlights the
 * first step and wires each step's click to the listener with its position, 0, 1 or 2.
 * setActiveBackgroundColor moves the highlight; taps only call the listener and do not move it
 * themselves.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindTextView;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.res.IntegerRes;

@EViewGroup
public class BindStepsViewGroup extends FrameLayout {

    /**
     * Filled from the integer resource with the same name; its value is used as an appearance
     * color id.
     */
    @IntegerRes protected int color_background_id;

    @Bean protected Appearance appearance;

    /**
     * Looked up in the template layout; each must be a BindTextView there, or the casts in init
     * fail.
     */
    private BindTextView tv_step_1;
    private BindTextView tv_step_2;
    private BindTextView tv_step_3;

    private int colorBackground;
    private int colorTransparent;
    private int colorWhite;

    private int strokeWidth;

    private Listener listener;

    public BindStepsViewGroup (Context context) {
        super(context);
    }

    public BindStepsViewGroup (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject protected void init () {
        addView(appearance.getTemplate().newPreselectionOrderStepsViewGroup());
        tv_step_1 = (BindTextView) this.findViewById(R.id.tv_step_1);
        tv_step_2 = (BindTextView) this.findViewById(R.id.tv_step_2);
        tv_step_3 = (BindTextView) this.findViewById(R.id.tv_step_3);

        // getDimension returns pixels as a float; the cast drops the fraction.
        strokeWidth = (int) getResources().getDimension(R.dimen._1dp);
        colorBackground = appearance.getColorById(color_background_id);
        colorTransparent = Color.TRANSPARENT;
        colorWhite = ContextCompat.getColor(getContext(), R.color.white);

        setData();
    }

    public void setListener (Listener listener) {
        this.listener = listener;
    }

    private void setData () {
        // The first step starts highlighted.
        setActiveBackgroundColor(0);

        tv_step_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                // setListener must be called before any tap, because the listener is used without
                // a null check.
                listener.onClick(0);
            }
        });

        tv_step_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                listener.onClick(1);
            }
        });

        tv_step_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                listener.onClick(2);
            }
        });
    }

    /**
     * Every step gets the same white color and width; only the step at position gets
     * colorBackground as the third argument, and the others get transparent. Position 1 fills step
     * 2 only, and a value outside 0 to 2 leaves all three transparent.
     */
    public void setActiveBackgroundColor (int position) {
        tv_step_1.bindBackground(colorWhite, strokeWidth, position == 0 ? colorBackground : colorTransparent);
        tv_step_2.bindBackground(colorWhite, strokeWidth, position == 1 ? colorBackground : colorTransparent);
        tv_step_3.bindBackground(colorWhite, strokeWidth, position == 2 ? colorBackground : colorTransparent);
    }

    /**
     * Receives the 0-based index of the tapped step.
     */
    public interface Listener {
        void onClick(int position);
    }
}
