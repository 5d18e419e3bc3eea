/*
 * Adapts Runnables to an Animator listener, running one task when the animation starts or when it
 * ends; cancel and repeat events are ignored.
 */
package com.elvotia.apper_street.utilities.ui.animations;

import android.animation.Animator;

public class Callback implements Animator.AnimatorListener {

    private Runnable _callbackOnStart;

    private Runnable _callbackOnEnd;

    public Callback(Runnable callbackOnEnd) {
        _callbackOnEnd = callbackOnEnd;
    }

    /**
     * Momentum selects the slot; any other value leaves both tasks null, so the listener does
     * nothing.
     */
    public Callback(Runnable callback, int momentum) {
        if (momentum == Momentum.ON_START) {
            _callbackOnStart = callback;
        } else if (momentum == Momentum.ON_END) {
            _callbackOnEnd = callback;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (_callbackOnStart != null) {
            _callbackOnStart.run();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (_callbackOnEnd != null) {
            _callbackOnEnd.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Runs a task directly, without an animation: the end task if set, otherwise the start task,
     * so at least one must be set.
     */
    public void runCode() {
        if(_callbackOnEnd == null) {
            _callbackOnStart.run();
        } else {
            _callbackOnEnd.run();
        }
    }
}
