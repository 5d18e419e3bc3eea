package com.elvotia.apper_street.utilities.ui.animations;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplify animation code
 * <p/>
 * <p/>
 * The animation sequences
 * The animation is the creation of the animations for a particular property of a view.
 * Parameters are (1) View (2) name of the property animation as string (3) beginning attribute value (4) end attribute value
 * The three types of properties animation are:
 * 1) Property Animation: ANIM_TRANSLATION_X, ANIM_TRANSLATION_Y, ANIM_SCALE_X, ANIM_SCALE_Y, ANIM_ROTATION, ANIM_ALPHA , ANIM_TINT_COLOR_IMAGE_VIEW.
 * 2) Compound properties Animation: ANIM_TRANSLATION_XY, ANIM_SCALE_XY.
 * 3) Animation property size of a View: ANIM_HEIGHT, ANIM_WIDTH.
 * <p/>
 * <p/>
 * This class allows animation adding. Allow animate the same view or several views, putting a list to execute the
 * animations later.
 * The animations can be applied to the:
 * 1) Last animation created.
 * 2) To the second to last animation created.
 * <p/>
 * To the animation can add:
 * Animation Start Delay.
 * Duration of a particular animation.
 * Interpolator.
 * Define the visibility of the view at the beginning or the end of the animation. View.GONE, View.VISIBLE or View.INVISIBLE
 * Define the click event to the view at the beginning or the end of the animation.
 * <p/>
 * The method addListener (Runnable runnable, boolean onStart), allows launch a task after at the start or end of an animation (determined by a boolean).
 * To animate set visibility method executed, you must be responsible for the clearance of resources, hence the boolean play (boolean play).
 */
public class SimpleAnimation {

    //-------------------------------------------------------------
    //      CONSTANTS
    //-------------------------------------------------------------
    public static final String ANIM_TRANSLATION_X = "translationX";
    public static final String ANIM_TRANSLATION_Y = "translationY";
    /**
     * translationXY and scaleXY are not view properties. newAnimation and addAnimation split them
     * into separate X and Y animators.
     */
    public static final String ANIM_TRANSLATION_XY = "translationXY";
    public static final String ANIM_SCALE_X = "scaleX";
    public static final String ANIM_SCALE_Y = "scaleY";
    public static final String ANIM_SCALE_XY = "scaleXY";
    public static final String ANIM_ROTATION = "rotation";
    public static final String ANIM_ALPHA = "alpha";
    /**
     * Handled by tintColor, so the target view must be an ImageView.
     */
    public static final String ANIM_TINT_COLOR_IMAGE_VIEW = "color";
    /**
     * Height and width are written into the layout params by HeightEvaluator and WidthEvaluator,
     * and their values are cut to int.
     */
    public static final String ANIM_HEIGHT = "height";
    public static final String ANIM_WIDTH = "width";

    public static final int DELAY_500_MSEC = 500;
    public static final int DURATION_500_MSEC = 500;

    /**
     * These match ValueAnimator's RESTART (1) and REVERSE (2).
     */
    public static final int REPEAT_MODE_RESTART = ValueAnimator.RESTART;
    public static final int REPEAT_MODE_REVERSE = ValueAnimator.REVERSE;
    public static final int REPEAT_COUNT_INFINITE = ValueAnimator.INFINITE;

    /**
     * One interpolator instance is shared by every SimpleAnimation.
     */
    public static final Interpolator INTERPOLATOR_ACCCELERATE = new AccelerateInterpolator();
    public static final Interpolator INTERPOLATOR_DECELERATE = new DecelerateInterpolator();
    public static final Interpolator INTERPOLATOR_BOUNCE = new BounceInterpolator();
    public static final Interpolator INTERPOLATOR_LINEAR = new LinearInterpolator();

    //-------------------------------------------------------------
    //      ATRIBUTES
    //-------------------------------------------------------------
    private AnimatorSet animatorSet = null;
    /**
     * Animators already placed in animatorSet, in creation order. playAfterLast, playWithLast and
     * getBeforeLastValueAnimator all index from the end of this list.
     */
    private List<ValueAnimator> listValueAnimator = null;
    /**
     * The animator now being configured. It enters the set only through playLastValueAnimator,
     * playAfterLast or playWithLast.
     */
    private ValueAnimator lastValueAnimator = null;
    /**
     * Views given to newAnimation. The last one is the target of addAnimation and of the
     * visibility and clickable setters.
     */
    private List<View> listView = null;
    /**
     * True once lastValueAnimator has been linked by playAfterLast or playWithLast, so
     * playLastValueAnimator does not add it a second time.
     */
    private boolean isPlayed = false;
    /**
     * True right after an XY animation. The setters then also change the before-last animator,
     * which drives the other axis.
     */
    private boolean isCompoundAnimation = false;
    private long defaultDuration = DURATION_500_MSEC;

    //--------------------------------------------------------------
    //      PUBLIC METHODS
    //-------------------------------------------------------------

    public SimpleAnimation() {
        animatorSet = new AnimatorSet();
        listValueAnimator = new ArrayList<>();
        lastValueAnimator = null;
        listView = new ArrayList<>();
        isPlayed = false;
        isCompoundAnimation = false;
    }

    //---------------------------------------------------------
    //      GENERAL ANIMATIONS
    //----------------------------------------------------------


    /**
     * Start the sequencing animations.
     */
    public void start() {
        start(true);
    }


    /**
     * Start the sequencing animations.
     *
     * @param play All resources used for animation, will be released after.
     */
    public void start(final boolean play) {

        // The rest runs on a later pass of the calling thread's Looper, so start must be called
        // from a thread with a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Commits the animation still being built. Without this step the last animation in
                // the chain would never play.
                playLastValueAnimator();

                // Add listener to clear the used resources
                if (play) {
                    // With play true both lists are emptied when the set ends, so later
                    // addAnimation or setter calls find no view. Every start(true) adds one more
                    // such listener to the same set.
                    animatorSet.addListener(getAnimationListener(new Runnable() {
                        @Override
                        public void run() {
                            listValueAnimator.clear();
                            listView.clear();
                        }
                    }, false));
                }

                animatorSet.start();
            }
        });
    }

    /**
     * Clear the sequencing animations.
     */
    public void clear() {
        // end() jumps running animators to their final values before everything is dropped.
        if (animatorSet.isStarted()) {
            animatorSet.end();
        }
        listValueAnimator.clear();
        listView.clear();
        // A fresh set drops the old ordering links and every listener added with
        // addListenerGeneral.
        animatorSet = new AnimatorSet();
    }


    //----------------------------------------------------------
    //      NEW ANIMATIONS
    //----------------------------------------------------------

    /**
     * Create a new start animation.
     *
     * @param v
     * @param typeAnimation Use the constants ANIM_
     * @param from
     * @param to
     */
    public SimpleAnimation newAnimation(final View v, final String typeAnimation, final float from, final float to) {
        // The same from and to are used for both axes, so translationXY moves Y exactly as far as
        // X.
        newAnimation(v, typeAnimation, from, to, from, to);
        return this;
    }


    /**
     * Create a new start animation.
     *
     * @param v
     * @param typeAnimation Use the constants ANIM_
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     */
    public SimpleAnimation newAnimation(final View v, final String typeAnimation, final float fromX, final float toX, final float fromY, final float toY) {

        // If more than one property, then is a composed animation, else is an single animation
        if (typeAnimation.equals("scaleXY")) {
            // scaleXY uses only fromX and toX; fromY and toY are ignored.
            newCompoundAnimationScaleXY(v, fromX, toX);
        } else if (typeAnimation.equals("translationXY")) {
            newCompoundAnimationTranslationXY(v, fromX, toX, fromY, toY);
        } else {
            // Compound animations add their view through the nested newAnimation calls instead,
            // once for each axis.
            listView.add(v);
            // true gives the animation the default duration rather than copying settings from the
            // previous animator.
            createAnimation(true, v, typeAnimation, fromX, toX);
        }
        return this;
    }


    //----------------------------------------------------------
    //      ADD ANIMATION
    //----------------------------------------------------------

    /**
     * Create an animation after the last animation created.
     *
     * @param typeAnimation Use the constants ANIM_
     * @param from
     * @param to
     */
    public SimpleAnimation addAnimation(final String typeAnimation, final float from, final float to) {
        addAnimation(typeAnimation, from, to, from, to);
        return this;
    }


    /**
     * Create an animation after the last animation created.
     *
     * @param typeAnimation Use the constants ANIM_
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     */
    public SimpleAnimation addAnimation(final String typeAnimation, final float fromX, final float toX, final float fromY, final float toY) {
        // Without an earlier newAnimation there is no view, and the call does nothing.
        final int total = listView.size();
        if (total > 0) {
            final View v = listView.get(total - 1);

            // If more than one property, then is a composed animation, else is an single animation
            if (typeAnimation.equals("scaleXY")) {
                addCompoundAnimationScaleXY(fromX, toX);
            } else if (typeAnimation.equals("translationXY")) {
                addCompoundAnimationTranslationXY(fromX, toX, fromY, toY);
            } else {
                // false copies duration, interpolator, delay, repeat settings and listeners from
                // the animation committed just before.
                createAnimation(false, v, typeAnimation, fromX, toX);
            }
        }
        return this;
    }


    /**
     * Create a single animation
     *
     * @param newAnimation Is a new animation? There are two instances, when you have a new animation (newAnimation == true)
     *                     or is a composed animation.
     * @param v
     * @param typeAnimation Use the constants ANIM_
     * @param from
     * @param to
     */
    private void createAnimation(boolean newAnimation, final View v, final String typeAnimation, final float from, final float to) {
        // Commits the previous animator first. It then becomes the tail of listValueAnimator,
        // which copyAnimator and the play methods rely on.
        playLastValueAnimator();

        ValueAnimator valueAnimator;

        // Create style of animation
        if (typeAnimation.equals("height")) {
            // Height and width animate ints, so fractional values are cut, e.g. 10.7f becomes 10.
            valueAnimator = ValueAnimator.ofObject(new HeightEvaluator(v), (int) from, (int) to);
        } else if (typeAnimation.equals("width")) {
            valueAnimator = ValueAnimator.ofObject(new WidthEvaluator(v), (int) from, (int) to);
        } else if (typeAnimation.equals("color")) {
            valueAnimator = tintColor((ImageView) v, (int) from, (int) to);
        } else {
            // Any other name goes to ObjectAnimator as a property name, so it must name a float
            // property of the view.
            valueAnimator = ObjectAnimator.ofFloat(v, typeAnimation, from, to);
        }

        // Define parameters
        if (newAnimation) {
            lastValueAnimator = valueAnimator;
            lastValueAnimator.setDuration(defaultDuration);
        } else {
            lastValueAnimator = copyAnimator(valueAnimator);
        }

        // Every animation makes its view VISIBLE when it starts, even after setVisibilityInitial
        // has hidden it.
        setVisibility(v, View.VISIBLE, true);
        if (typeAnimation.equals("alpha")) {
            // On start, alpha is set to 0 for a rise or 1 for a fall. For example, 0.2 to 0.8
            // begins at 0 before the animator applies its own values.
            setAlphaOnStart(v, from < to ? 0 : 1);
        }
    }


    /**
     * Create a compound animation.
     */
    private SimpleAnimation newCompoundAnimationTranslationXY(View v, float fromX, float toX, float fromY, float toY) {
        // After both calls, X is committed to the list and Y is lastValueAnimator. playWithLast
        // runs Y together with X and adds Y to the list. isCompoundAnimation is still false at
        // that point, so the single branch is taken.
        newAnimation(v, "translationX", fromX, toX).newAnimation(v, "translationY", fromY, toY).playWithLast();
        // From here on the setters configure both X (before last) and Y (last).
        isCompoundAnimation = true;
        return this;
    }


    /**
     * Create a compound animation.
     */
    private SimpleAnimation addCompoundAnimationTranslationXY(float fromX, float toX, float fromY, float toY) {
        // Same layout as the new form: the X animator is before last, the Y animator is last, and
        // they play together.
        addAnimation("translationX", fromX, toX).addAnimation("translationY", fromY, toY).playWithLast();
        isCompoundAnimation = true;
        return this;
    }


    /**
     * Create a compound animation.
     */
    private SimpleAnimation newCompoundAnimationScaleXY(View v, float from, float to) {
        newAnimation(v, "scaleX", from, to).newAnimation(v, "scaleY", from, to).playWithLast();
        isCompoundAnimation = true;
        return this;
    }


    /**
     * Create a compound animation.
     */
    private SimpleAnimation addCompoundAnimationScaleXY(float from, float to) {
        addAnimation("scaleX", from, to).addAnimation("scaleY", from, to).playWithLast();
        isCompoundAnimation = true;
        return this;
    }


    //----------------------------------------------------------
    //      ANIMATION PROPERTIES
    //----------------------------------------------------------
    public SimpleAnimation addListener(Runnable runnable, boolean onStart) {
        if (runnable != null) {
            // lastValueAnimator is null after playLastValueAnimator has run. In a compound
            // animation only the Y animator gets the listener.
            lastValueAnimator.addListener(getAnimationListener(runnable, onStart));
        }
        return this;
    }

    /**
     * Fires on the start or end of the whole set, not of a single animation.
     */
    public SimpleAnimation addListenerGeneral(Runnable runnable, boolean onStart) {
        if (runnable != null) {
            animatorSet.addListener(getAnimationListener(runnable, onStart));
        }
        return this;
    }

    public SimpleAnimation setDuration(long duration) {
        if (isCompoundAnimation) {
            // In a compound animation the before-last animator drives the X axis.
            getBeforeLastValueAnimator().setDuration(duration);
        }

        lastValueAnimator.setDuration(duration);
        return this;
    }

    public SimpleAnimation setDurationGeneral(long duration) {
        // An AnimatorSet duration overrides the duration of every child animator.
        animatorSet.setDuration(duration);
        return this;
    }

    /**
     * Affects only animations created later with newAnimation. addAnimation copies the previous
     * duration instead.
     */
    public SimpleAnimation setDurationDefault(long duration) {
        defaultDuration = duration;
        return this;
    }

    public SimpleAnimation setInterpolator(Interpolator interpolator) {
        if (isCompoundAnimation) {
            getBeforeLastValueAnimator().setInterpolator(interpolator);
        }

        lastValueAnimator.setInterpolator(interpolator);
        return this;
    }

    public SimpleAnimation setInterpolatorGeneral(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public SimpleAnimation setStartDelay(long startDelay) {
        if (isCompoundAnimation) {
            getBeforeLastValueAnimator().setStartDelay(startDelay);
        }

        lastValueAnimator.setStartDelay(startDelay);
        return this;
    }

    public SimpleAnimation setStartDelayGeneral(long startDelay) {
        animatorSet.setStartDelay(startDelay);
        return this;
    }

    public SimpleAnimation setRepeatCount(int repeatCount) {
        if (isCompoundAnimation) {
            getBeforeLastValueAnimator().setRepeatCount(repeatCount);
        }

        lastValueAnimator.setRepeatCount(repeatCount);
        return this;
    }

    public SimpleAnimation setRepeatMode(int repeatMode) {
        if (isCompoundAnimation) {
            getBeforeLastValueAnimator().setRepeatMode(repeatMode);
        }

        lastValueAnimator.setRepeatMode(repeatMode);
        return this;
    }

    /**
     * Applied right away, not on an animation event.
     */
    public SimpleAnimation setVisibilityInitial(int visibility) {
        final int total = listView.size();
        if (total > 0) {
            View v = listView.get(total - 1);
            v.setVisibility(visibility);
        }
        return this;
    }

    public SimpleAnimation setVisibility(int visibility, boolean onStart) {
        final int total = listView.size();
        if (total > 0) {
            final View v = listView.get(total - 1);
            setVisibility(v, visibility, onStart);
        }
        return this;
    }

    public SimpleAnimation setClickable(boolean clickable, boolean onStart) {
        final int total = listView.size();
        if (total > 0) {
            final View v = listView.get(total - 1);
            setClickable(v, clickable, onStart);
        }
        return this;
    }

    public SimpleAnimation playAfterLast() {
        final int total = listValueAnimator.size();
        // The list ends […, previous, X, Y], so total-3 is the previous animation and X now
        // follows it. Y is already tied to X, and nothing is added to the list.
        if (isCompoundAnimation && total > 2) {
            animatorSet.play(listValueAnimator.get(total - 3)).before(getBeforeLastValueAnimator());
            isPlayed = true;
        } else if (!isCompoundAnimation && total > 0) {
            // The tail runs before lastValueAnimator, which then joins the list. isPlayed stops
            // playLastValueAnimator from adding it again.
            animatorSet.play(listValueAnimator.get(total - 1)).before(lastValueAnimator);
            listValueAnimator.add(lastValueAnimator);
            isPlayed = true;
        }
        return this;
    }

    public SimpleAnimation playWithLast() {
        final int total = listValueAnimator.size();
        if (isCompoundAnimation && total > 2) {
            animatorSet.play(listValueAnimator.get(total - 3)).with(getBeforeLastValueAnimator());
            isPlayed = true;
        } else if (!isCompoundAnimation && total > 0) {
            animatorSet.play(listValueAnimator.get(total - 1)).with(lastValueAnimator);
            listValueAnimator.add(lastValueAnimator);
            isPlayed = true;
        }
        return this;
    }

    //---------------------------------------------------------
    //      AUXILIAR METHODS
    //---------------------------------------------------------

    /**
     * Add the last animation not added to the animation sequencing to after playing or play.
     */
    private void playLastValueAnimator() {
        if ((lastValueAnimator != null) && (!isPlayed)) {
            animatorSet.play(lastValueAnimator);
            listValueAnimator.add(lastValueAnimator);
        }

        // Reset so that the next builder call starts a fresh current animation.
        lastValueAnimator = null;
        isPlayed = false;
        isCompoundAnimation = false;
    }


    /**
     * Auxiliary method.
     *
     * @return
     */
    private ValueAnimator getBeforeLastValueAnimator() {
        final int total = listValueAnimator.size();
        // Needs at least two committed animators; with fewer, get throws
        // IndexOutOfBoundsException.
        return listValueAnimator.get(total - 2);
    }


    /**
     * Set the visibility depending if the animation is completed or started animation.
     *
     * @param v
     * @param visibility Use the constants View ...
     * @param onStart    Start or end of animation
     */
    private void setVisibility(final View v, final int visibility, boolean onStart) {
        // The listener goes on lastValueAnimator, so v is only what the runnable changes.
        addListener(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(visibility);
            }
        }, onStart);
    }


    /**
     * Set view to be clickable.
     */
    private void setClickable(final View v, final boolean clickable, boolean onStart) {
        addListener(new Runnable() {
            @Override
            public void run() {
                v.setClickable(clickable);
            }
        }, onStart);
    }


    /**
     * Set alpha value on start.
     */
    private void setAlphaOnStart(final View v, final float alpha) {
        addListener(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(v, alpha);
            }
        }, true);
    }


    /**
     * The main reason for this method is to keep the last animation values of the animation built. To enable the interaction.
     * From an existing animation was not possible to create a new animation, copy it and change its configuration.
     *
     * @param valueAnimatorOld Animation to copy
     * @return
     */
    private ValueAnimator copyAnimator(ValueAnimator valueAnimatorOld) {
        // Settings are written onto the given animator itself, and that same object is returned.
        ValueAnimator valueAnimatorNew = valueAnimatorOld;
        // Never empty here: addAnimation requires an earlier newAnimation, whose animator
        // createAnimation has just committed.
        final ValueAnimator lastAnimator = listValueAnimator.get(listValueAnimator.size() - 1);

        valueAnimatorNew.setDuration(lastAnimator.getDuration());
        valueAnimatorNew.setInterpolator(lastAnimator.getInterpolator());
        valueAnimatorNew.setStartDelay(lastAnimator.getStartDelay());
        valueAnimatorNew.setRepeatCount(lastAnimator.getRepeatCount());
        valueAnimatorNew.setRepeatMode(lastAnimator.getRepeatMode());
        // Listeners are shared, so the previous animation's visibility, click and alpha runnables
        // also fire for this animator.
        for (Animator.AnimatorListener animatorListener : lastAnimator.getListeners()) {
            valueAnimatorNew.addListener(animatorListener);
        }

        return valueAnimatorNew;
    }


    /**
     * Get the listener depending if the animation is completed or started animation.
     *
     * @param runnable Task executed when you finish the animation
     * @param onStart  Start or end of animation
     */
    private Animator.AnimatorListener getAnimationListener(final Runnable runnable, final boolean onStart) {
        // Each listener fires on only one of start or end, chosen by onStart. A cancelled animator
        // still reports its end.
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                if ((runnable != null) && onStart) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if ((runnable != null) && !onStart) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        };
    }

    public ValueAnimator tintColor(final ImageView v, Integer colorFrom, Integer colorTo) {

        // ArgbEvaluator blends each channel separately, and every frame sets the result as the
        // ImageView's color filter.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setColorFilter((Integer) animator.getAnimatedValue());
            }
        });

        return colorAnimation;

    }

    //---------------------------------------------------------
    //      Class IntEvaluator
    //---------------------------------------------------------
    private class HeightEvaluator extends IntEvaluator {

        private View v;

        public HeightEvaluator(View v) {
            super();
            this.v = v;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            // Every frame writes the height into the layout params and asks for a new layout. For
            // example, 100 to 300 at fraction 0.5 gives 200.
            Integer num = super.evaluate(fraction, startValue, endValue);
            // v must already have layout params, for example from being added to a parent.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = num;
            v.setLayoutParams(params);
            return num;
        }
    }

    private class WidthEvaluator extends IntEvaluator {

        private View v;

        public WidthEvaluator(View v) {
            super();
            this.v = v;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            // Same as HeightEvaluator but for width.
            Integer num = super.evaluate(fraction, startValue, endValue);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = num;
            v.setLayoutParams(params);
            return num;
        }
    }


}
