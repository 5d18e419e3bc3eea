/*
 * Applies text attributes declared in XML to a TextView. These are a text appearance from the
 * custom bindTextStyle attribute, all caps, line counts, an exact pixel text size and an autofit
 * minimum size. Declared as a singleton bean, it keeps no state, and each call reads everything
 * from the given AttributeSet.
 */
package com.elvotia.apper_street.bind_views.views;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.refineria.apper_street.R;

import me.grantland.widget.AutofitHelper;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BindAttrs {

    public void setTextStyle(TextView view, AttributeSet attrs) {
        Context context = view.getContext();
        // Each attribute is read on its own. A missing value gives 0, or -1 for the two line
        // counts, and those defaults switch the matching step below off.
        int textStyle = context.obtainStyledAttributes(attrs, new int[]{R.attr.bindTextStyle}).getResourceId(0, 0);
        int minTextSize = context.obtainStyledAttributes(attrs, new int[]{R.attr.bindMinTextSize}).getDimensionPixelSize(0, 0);
        int textSize = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize}).getDimensionPixelSize(0, 0);
        int lines = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.lines}).getInteger(0, -1);
        int maxLines = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines}).getInteger(0, -1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textAllCaps});
        boolean capital = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (textStyle > 0) {
            view.setTextAppearance(context, textStyle);

            // Values written on the view win; only a missing minimum size or text size is looked
            // up in the style resource itself.
            if (minTextSize == 0) {
                TypedArray style = context.obtainStyledAttributes(textStyle, new int[]{R.attr.bindMinTextSize});
                minTextSize = style.getDimensionPixelSize(0, 0);
                style.recycle();
            }

            if (textSize == 0) {
                TypedArray style = context.obtainStyledAttributes(textStyle, new int[]{android.R.attr.textSize});
                textSize = style.getDimensionPixelSize(0, 0);
                style.recycle();
            }
        }

        // Called unconditionally, so a view without textAllCaps ends up with all caps off even if
        // the applied text appearance turned it on.
        view.setAllCaps(capital);

        if (lines > 0) {
            view.setLines(lines);
        }

        if (maxLines > 0) {
            view.setMaxLines(maxLines);
        }

        // Applied after setTextAppearance, so a size from the view or the style overrides the
        // appearance's size. The unit is pixels because getDimensionPixelSize has already
        // converted it.
        if (textSize > 0) {
            view.setTextSize(COMPLEX_UNIT_PX, textSize);
        }

        // AutofitHelper shrinks the text down to this minimum to make it fit; with no minimum from
        // either the view or the style, no autofit is attached.
        if (minTextSize > 0) {
            AutofitHelper.create(view).setMinTextSize(COMPLEX_UNIT_PX, minTextSize);
        }
    }


}
