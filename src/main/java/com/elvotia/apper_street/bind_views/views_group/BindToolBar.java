/*
 * A Toolbar that shows its own title TextView and two action ImageViews instead of the built-in
 * title. Colors come from the Colors styleable: the background id sets the background and the
 * status bar, and the color id tints the navigation icon through Appearance. The native title is
 * cleared through reflection. Showing or hiding the action buttons also sets the title's right
 * margin: 0 when the left icon is visible, otherwise rightMargin. The three views are bound after
 * inflation, so the action and title methods work only after that.
 */
package com.elvotia.apper_street.bind_views.views_group;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionRes;

@EView
public class BindToolBar extends Toolbar {

    @Bean
    protected
    Appearance appearance;

    @App
    protected
    ApperApp apperApp;

    /**
     * Bound by id when the view-changed notification arrives; null until then.
     */
    @ViewById
    protected
    TextView tv_title;

    @ViewById
    protected
    ImageView iv_action_left, iv_action_right;

    /**
     * Right margin given to the title when the left action icon is not visible.
     */
    @DimensionRes(R.dimen._55dp)
    protected
    float rightMargin;

    /**
     * Kept for init, which runs after the constructor.
     */
    private AttributeSet attrs;

    public interface ButtonListener {
        void onClick();
    }

    public BindToolBar(Context context, AttributeSet aAttrs) {
        super(context, aAttrs);
        attrs = aAttrs;
    }

    @AfterInject
    protected void init() {

        if (!isInEditMode()) {

            TypedArray arrayStyle = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);

            // If the id is absent (-1), neither the background nor the status bar is changed.
            int idColorBackground = arrayStyle.getInt(R.styleable.Colors_colorBackgroundId, -1);
            if (idColorBackground != -1) {
                setBackgroundColor(appearance.getColorById(idColorBackground));
                // The raw id is passed on, because setStatusBarColor resolves the dark variant of
                // the color itself.
                setStatusBarColor(idColorBackground);
            }

            int idColorIcons = arrayStyle.getInt(R.styleable.Colors_colorId, -1);
            // hackTintColor skips only an id of 0, so a missing attribute passes -1 on to
            // getColorById.
            hackTintColor(idColorIcons);

            hackRemoveTitle();

            arrayStyle.recycle();
        }
    }

    /**
     * Also makes the right button visible. The left setter below changes only the image, not the
     * visibility.
     */
    public void setActionDrawableRight(@DrawableRes int resId) {
        iv_action_right.setImageResource(resId);
        iv_action_right.setVisibility(View.VISIBLE);
    }

    public void setActionDrawableLeft(@DrawableRes int resId) {
        iv_action_left.setImageResource(resId);
    }

    public void setOnClickActionButtonListenerRight(final ButtonListener buttonListener) {

        // Posted, so the left icon's visibility is read when the runnable runs, not at call time.
        // The margin is 0 when that icon is visible, otherwise rightMargin.
        iv_action_left.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) tv_title.getLayoutParams()).rightMargin = isActionButtonLeftVisible() ?
                        0 : (int) rightMargin;
                iv_action_right.setVisibility(View.VISIBLE);
                // A null listener leaves the button visible, but clicking it does nothing.
                iv_action_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonListener != null) {
                            buttonListener.onClick();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the margin to 0 at once, without posting, because the left icon is about to become
     * visible.
     */
    public void setOnClickActionButtonListenerLeft(final ButtonListener buttonListener) {

        ((RelativeLayout.LayoutParams) tv_title.getLayoutParams()).rightMargin = 0;
        iv_action_left.setVisibility(View.VISIBLE);
        iv_action_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick();
                }
            }
        });
    }

    /**
     * Same margin logic as setOnClickActionButtonListenerRight; it is posted so the left icon's
     * visibility is read when it runs.
     */
    public void showActionButtonRight() {

        iv_action_left.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) tv_title.getLayoutParams()).rightMargin = isActionButtonLeftVisible() ?
                        0 : (int) rightMargin;
                iv_action_right.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideActionButtonRight() {
        iv_action_right.setVisibility(View.GONE);
    }

    public void showActionButtonLeft() {
        ((RelativeLayout.LayoutParams) tv_title.getLayoutParams()).rightMargin = 0;
        iv_action_left.setVisibility(View.VISIBLE);
    }

    public void hideActionButtonLeft() {
        ((RelativeLayout.LayoutParams) tv_title.getLayoutParams()).rightMargin = (int) rightMargin;
        // INVISIBLE keeps the left icon's space in the layout, while the right button's hide uses
        // GONE.
        iv_action_left.setVisibility(View.INVISIBLE);
    }

    private boolean isActionButtonLeftVisible() {
        // Only VISIBLE counts as visible; INVISIBLE and GONE both return false.
        return iv_action_left.getVisibility() == View.VISIBLE;
    }

    private void hackTintColor(final int idColor) {

        // Runs on a later pass of the UI loop. If the navigation button field is null, the
        // NullPointerException is caught and printed, and no tint is applied.
        post(new Runnable() {
            @Override
            public void run() {

                Field field;
                try {
                    field = Toolbar.class.getDeclaredField("mNavButtonView");
                    field.setAccessible(true);
                    ImageButton mNavButtonView = (ImageButton) field.get(BindToolBar.this);

                    if (appearance != null && idColor != 0) {
                        // SRC_IN replaces the icon's color and keeps its alpha.
                        mNavButtonView.setColorFilter(appearance.getColorById(idColor), PorterDuff.Mode.SRC_IN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the built-in title text so that only tv_title shows. It is posted like the tint, and
     * reflection failures are only printed.
     */
    private void hackRemoveTitle() {

        post(new Runnable() {
            @Override
            public void run() {
                Field field;
                try {
                    field = Toolbar.class.getDeclaredField("mTitleTextView");
                    field.setAccessible(true);
                    ((TextView) field.get(BindToolBar.this)).setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setStatusBarColor(int idColor) {
        // The status bar color is only set from API 21 on. The context must be an Activity, or the
        // cast throws ClassCastException.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) getContext()).getWindow().setStatusBarColor(appearance.getDarkColorById(idColor));
        }
    }

    public void setTitle(String title) {
        // Upper-cases using the default locale. A null title throws NullPointerException.
        tv_title.setText(title.toUpperCase());
    }

    /**
     * Sets the title without putting it in uppercase
     */
    public void setTitleNoUpperCase(String title) {
        // setAllCaps(false) stays in effect, but setTitle still upper-cases its own text.
        tv_title.setAllCaps(false);
        tv_title.setText(title);
    }

}
