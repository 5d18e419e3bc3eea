/*
 * Decorates RecyclerView items during layout. For each item it reports the position to an optional
 * callback, sets spacing offsets and, if configured, paints alternating backgrounds. verticalSpace
 * and horizontalSpace stay 0, adding no offsets, until a setter runs. numberColumns decides which
 * edges get full or half space.
 */
package com.elvotia.apper_street.appearance;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.refineria.apper_street.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EBean
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Filled from the 10dp dimension; the setDefault methods copy it into the working spaces.
     */
    @DimensionPixelOffsetRes(R.dimen._10dp)
    int defaultSpace;
    int verticalSpace;
    int horizontalSpace;

    private int color1;
    private int color2;

    private int numberColumns = 1;

    private CallbackCommonItemDecoration callback;
    /**
     * Called before spacing and colors are applied, so an active color pattern replaces any
     * background set here.
     */
    public interface CallbackCommonItemDecoration {
        void item(int position, boolean isEven, View v);
    }
    public void setCallback(CallbackCommonItemDecoration callback) {
        this.callback = callback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This adapter position drives the callback, the spacing and the color pattern below.
        int itemPosition = parent.getChildPosition(view);

        if (callback != null)
            callback.item(itemPosition, isEven(itemPosition), view);

        // The adapter must be set, since its item count decides which item gets the full bottom
        // space.
        computeSpacing(itemPosition, outRect, parent.getAdapter().getItemCount());

        computeColorsPattern(view, itemPosition);
    }

    public void setDefaultHorizontalSpace() {
        horizontalSpace = defaultSpace;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setDefaultVerticalSpace() {
        verticalSpace = defaultSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setSpace(int space) {
        this.verticalSpace = space;
        this.horizontalSpace = space;
    }

    public void setDefaultSpace() {
        verticalSpace = defaultSpace;
        horizontalSpace = defaultSpace;
    }

    /**
     * With two columns and both spaces 20 in a 6-item list, item 0 gets top 20, left 20, right 10
     * and bottom 10. Item 3 gets top 10, left 10, right 20 and bottom 10. Item 4 gets bottom 20.
     */
    private void computeSpacing(int itemPosition, Rect outRect, int itemCount) {
        //top
        if((verticalSpace != 0 && itemPosition == 0) ||
                (numberColumns > 1 && itemPosition == 1) ||
                (numberColumns > 2 && itemPosition == 2)) {
            // Leading items get the full top space and others get half, so two adjacent half gaps
            // add up to one full gap between rows.
            outRect.top = verticalSpace;
        }
        else if (verticalSpace != 0) {
            outRect.top = verticalSpace/2;
        }

        //left & right
        if ((numberColumns == 1 || isEven(itemPosition)) && horizontalSpace != 0) {
            // In one column both sides get the full space. Otherwise even positions get a full
            // left and half right, and odd positions mirror that.
            outRect.left = horizontalSpace;
            outRect.right = numberColumns == 1 ? horizontalSpace : horizontalSpace/2;
        }
        else if (horizontalSpace != 0) {
            outRect.right = horizontalSpace;
            outRect.left = horizontalSpace/2;
        }

        //bottom
        if((verticalSpace != 0 && itemPosition == (itemCount -1)) || (numberColumns > 1 && itemPosition == (itemCount -2)))
            outRect.bottom = verticalSpace;
        else if (verticalSpace != 0)
            outRect.bottom = verticalSpace/2;
    }

    public void setColorsPattern(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    /**
     * A pair of 0s turns painting off, so setColorsPattern(0, 0) disables the pattern.
     */
    private void computeColorsPattern(View view, int itemPosition) {
        if (color1 == 0 && color2 == 0)
            return;
        
        if (currentColorBasedOnPositionAndNumberOfColumns(itemPosition)) {
            view.setBackgroundColor(color1);
        }
        else {
            view.setBackgroundColor(color2);
        }
    }

    /**
     * In two columns, positions 1 and 2 of every four get color1, giving a checkerboard: rows read
     * color2, color1, then color1, color2. Otherwise the mod-6 test simply selects even positions
     * for color1.
     */
    private boolean currentColorBasedOnPositionAndNumberOfColumns(int itemPosition) {
        boolean result = false;
        if (numberColumns == 2) {
            if (itemPosition % 4 == 1 ||
                    itemPosition % 4 == 2) {
                result = true;
            }
        } else {
            if (itemPosition % 6 == 0 || itemPosition % 6 == 2 ||
                    itemPosition % 6 == 4) {
                result = true;
            }
        }
        return result;
    }

    private boolean isEven(int number) {
        return number % 2 == 0;
    }

    public void setNumberColumns(int numberColumns) {
        this.numberColumns = numberColumns;
    }

    public int getNumberColumns() {
        return numberColumns;
    }

    public void clearSettings() {
        color1 = 0;
        color2 = 0;
        numberColumns = 1;
        setSpace(0);
    }

}
