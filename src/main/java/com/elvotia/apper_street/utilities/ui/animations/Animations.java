/*
 * Provides one-shot view animations: scale bounces, arrow rotations, a horizontal spring sway and
 * a staggered entry for list rows. Most effects go through animatePropertyFromTo, which builds one
 * ObjectAnimator on a named float property with a decelerate interpolator and starts it at once.
 * The class has no instance fields, only constants, so calls are independent and may overlap on
 * the same view. animateListView schedules inLeftWithSpring per row through a Handler.
 */
package com.elvotia.apper_street.utilities.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.refineria.apper_street.R;

import org.androidannotations.annotations.EBean;

@EBean
public class Animations {

    /**
     * Factor for DecelerateInterpolator; 2 makes the slowdown stronger than the interpolator's
     * default factor of 1.
     */
    private static final float DEFAULT_VALUE_INTERPOLATOR = 2;
    /**
     * Milliseconds used by the arrow rotations.
     */
    public static final int DEFAULT_TIME_ANIM = 500;

    /**
     * Scale down YOYO effect
     *
     * @param view
     */
    public void scaleDownYoYo(final View view) {
        // Shrinks to 85% then returns to full size, each step taking 350 ms.
        scaleYoYo(view, 0.85F, 1.0F);
    }

    /**
     * Scale up YOYO effect
     *
     * @param view
     */
    public void scaleUpYoYo(final View view) {
        scaleYoYo(view, 1.15F, 1.0F);
    }

    /**
     * Do scale animation
     *
     * @param view
     * @param scaleIn  View scale in
     * @param scaleOut View scale out
     */
    private void scaleYoYo(final View view, final float scaleIn, final float scaleOut) {
        // With a single value per holder, the animator reads its start value from the view's
        // current scale.
        final ObjectAnimator animation1 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scaleIn),
                PropertyValuesHolder.ofFloat("scaleY", scaleIn));

        animation1.setDuration(350);

        final ObjectAnimator animation2 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scaleOut),
                PropertyValuesHolder.ofFloat("scaleY", scaleOut));

        animation2.setDuration(350);

        animation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        // Sequential play starts the second step only after the first ends, so the bounce lasts
        // 700 ms in total.
        animatorSet.playSequentially(animation1, animation2);
        animatorSet.start();
    }

    /**
     * Rotate view
     *
     * @param view
     * @param value    Degrees to rotate
     * @param duration
     */
    public void rotate(final View view, int value, int duration, Callback callback) {
        // Always starts from 0 degrees, not the view's current rotation; for example value 90 with
        // duration 300 turns 0 to 90 over 300 ms.
        animatePropertyFromTo(view, "rotation", 0f, value, 0, duration, DEFAULT_VALUE_INTERPOLATOR, callback);
    }

    /**
     * Rotate arrow down
     *
     * @param view
     */
    public void rotateDown(Callback callback, final View view) {
        // Skips the call when already at 180 so repeated calls don't replay; otherwise it animates
        // from 0, so a view sitting at another angle jumps to 0 first.
        if (view.getRotation() != 180) {
            animatePropertyFromTo(view, "rotation", 0f, 180f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, callback);
        }
    }

    /**
     * Rotate arrow up
     *
     * @param view
     */
    public void rotateUp(final View view) {
        // Skips when already at 0; when it runs, the animation always starts from 180.
        if (view.getRotation() != 0) {
            animatePropertyFromTo(view, "rotation", 180f, 0f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, null);
        }
    }

    /**
     * Rotate arrow down from left
     *
     * @param view
     */
    public void rotateDownFromLeft(View view) {
        // Same pattern as above: the target angle is checked, and the start angle is fixed rather
        // than read from the view.
        if (view.getRotation() != -90) {
            animatePropertyFromTo(view, "rotation", 0f, -90f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, null);
        }
    }

    /**
     * Rotate arrow left from down
     *
     * @param view
     */
    public void rotateLeftFromDown(View view) {
        if (view.getRotation() != 0) {
            animatePropertyFromTo(view, "rotation", -90f, 0f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, null);
        }
    }

    /**
     * Rotate arrow right from left
     *
     * @param view
     */
    public void rotateRightFromLeft(View view) {
        if (view.getRotation() != -180) {
            animatePropertyFromTo(view, "rotation", 0f, -180f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, null);
        }
    }

    /**
     * Rotate arrow left from right
     *
     * @param view
     */
    public void rotateLeftFromRight(View view) {
        if (view.getRotation() != 0) {
            animatePropertyFromTo(view, "rotation", -180f, 0f, 0, DEFAULT_TIME_ANIM, DEFAULT_VALUE_INTERPOLATOR, null);
        }
    }

    /**
     * Moves the View horizontally with a spring effect, settling back at its origin.
     *
     * @param view
     */
    public void inLeftWithSpring(final View view) {
        // Four overlapping segments make a damped sway: 0 to 30 over 0–300 ms, 30 to -15 over
        // 200–600, -15 to 7 over 500–750, 7 to 0 over 650–850. The last segment both starts and
        // ends last, so the view settles at translation 0.
        animatePropertyFromTo(view, "translationX", 0, 30, 0, 300, DEFAULT_VALUE_INTERPOLATOR, null);
        animatePropertyFromTo(view, "translationX", 30, -15, 200, 400, DEFAULT_VALUE_INTERPOLATOR, null);
        animatePropertyFromTo(view, "translationX", -15, 7, 500, 250, DEFAULT_VALUE_INTERPOLATOR, null);
        animatePropertyFromTo(view, "translationX", 7, 0, 650, 200, DEFAULT_VALUE_INTERPOLATOR, null);
    }

    /**
     * Animates a property of the passed view.
     */

    public void animatePropertyFromTo(final View view, String propertyName, float initValue, float endValue,
                                      long startDelay, int duration, float interpolatorValue, Callback callback) {

        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, propertyName, initValue, endValue);
        valueAnimator.setStartDelay(startDelay);
        // A new interpolator is made per call from interpolatorValue.
        valueAnimator.setInterpolator(new DecelerateInterpolator(interpolatorValue));

        // The listener is attached before start, so its onAnimationStart also fires.
        if(callback != null) {
            valueAnimator.addListener(callback);
        }

        valueAnimator.setDuration(duration).start();
    }

    /**
     * Animate ListView entry
     * @param listView
     */
    public void animateListView(final ListView listView){
        // cont counts only rows that hold the wrapper, so rows without it add no gap; speed is the
        // stagger in milliseconds.
        int cont=0;
        int speed=110;

        // getChildCount covers only the rows currently laid out, not every adapter item.
        for (int i=0; i<listView.getChildCount(); i++){

            final View view = listView.getChildAt(i).findViewById(R.id.ll_wrapper);

            if(view != null) {
                cont++;
                // new Handler() binds to the calling thread's Looper, so this must run on a looper
                // thread such as the UI thread; the first three wrapped rows start at 0, 110 and
                // 220 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inLeftWithSpring(view);
                    }
                }, (cont-1)*speed);
            }
        }
    }

}
