/*
 * Extension functions that animate Android views: fades, height and width expand and collapse, top
 * padding, height, vertical position, text colour, card elevation and text size. Most return a
 * Completable built from a CompletableSubject whose doOnSubscribe block starts the animation.
 * Nothing moves until the Completable is subscribed, and each subscription runs that block again.
 * The subject completes through the animation's end callback. The width-change, colour, shadow and
 * text-size functions start at once and return nothing, and moveToY starts at once and returns a
 * wrapper. Since view work happens inside doOnSubscribe, it runs on whichever thread subscribes.
 */
package com.lorvalor.lorvalor.utils.extensions

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.lorvalor.lorvalor.utils.extended.SimpleAnimationListener

import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * Default duration for most animations here, computed once on first read by the initializer passed
 * to lazy and reused afterwards; mergeFadeIn and mergeFadeOut default to 0 instead.
 */
val defaultAnimDuration: Long by lazy(AnimationsDefaultAnimDurationClosure)

/**
 * Fades every given view in at the same time; with the default duration of 0 each view is shown at
 * full alpha at once.
 */
fun mergeFadeIn(vararg views: View, duration: Long = 0) = mergeObservableWithFade(views, Fade.FADE_IN, duration)

/**
 * Starts from an already-completed Completable and merges each view's fade into it, so all fades
 * run in parallel and the result completes once the last one finishes; an empty array completes
 * immediately.
 */
private fun mergeObservableWithFade(views: Array<out View>, fade: Fade, duration: Long): Completable {
    var syncFadeCompletable = Completable.complete()
    for (view in views) {
        syncFadeCompletable =
                syncFadeCompletable.mergeWith(
                        if (fade == Fade.FADE_IN) view.fadeIn(duration)
                        else view.fadeOut(duration)
                )
    }
    return syncFadeCompletable
}

/**
 * Counterpart of mergeFadeIn; each view ends invisible, because fadeOut is called with its default
 * useGone of false.
 */
fun mergeFadeOut(vararg views: View, duration: Long = 0) = mergeObservableWithFade(views, Fade.FADE_OUT, duration)

fun View.fadeIn(duration: Long = defaultAnimDuration): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                // Made visible before the fade so the alpha change can be seen; the fade starts
                // from the current alpha, so a view already at 1 stays unchanged but still takes
                // the full duration.
                visibility = View.VISIBLE
                if (duration == 0L) {
                    alpha = 1f
                    animationSubject.onComplete()
                } else {
                    // A ViewCompat property animator starts on its own with no start() call; the
                    // end action is the only place the subject completes for non-zero durations.
                    ViewCompat
                            .animate(this)
                            .setDuration(duration)
                            .alpha(1f)
                            .withEndAction {
                                animationSubject.onComplete()
                            }
                }
            }
}

/**
 * Visibility changes only after alpha reaches 0, so the fade stays visible while it runs; useGone
 * picks gone(), otherwise invisible() is used.
 */
fun View.fadeOut(duration: Long = defaultAnimDuration, useGone : Boolean = false): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                if (duration == 0L) {
                    alpha = 0f
                    if (useGone) gone() else invisible()
                    animationSubject.onComplete()
                } else {
                    ViewCompat
                            .animate(this)
                            .setDuration(duration)
                            .alpha(0f)
                            .withEndAction {
                                if (useGone) gone() else invisible()
                                animationSubject.onComplete()
                            }
                }
            }
}

// An animationTime of -1 derives the duration from the distance in dp.
fun View.expand(animationTime: Long = defaultAnimDuration): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                // Measuring with UNSPECIFIED on both axes gives the view's natural size, whatever
                // the parent's limits, which becomes the target height.
                this.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED)

                val targetHeight = this.measuredHeight
                // With -1 the duration is one millisecond per dp of height; for example 300 px at
                // density 2.0 gives 150 ms.
                val finalDuration = if (animationTime == -1L) (this.measuredHeight / this.context.resources.displayMetrics.density).toLong() else animationTime
                // The height is shrunk before the view is made visible, so the view does not show
                // at full height before the first frame.
                this.layoutParams.height = 1
                this.visibility = View.VISIBLE

                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        // The last frame sets WRAP_CONTENT rather than the measured pixels, so the
                        // view can still resize to later content changes; earlier frames scale the
                        // target, e.g. 200 px at 0.25 gives 50.
                        this@expand.layoutParams.height =
                                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                                else (targetHeight * interpolatedTime).toInt()

                        this@expand.requestLayout()
                    }

                    override fun willChangeBounds(): Boolean {
                        return true
                    }
                }.apply {
                    duration = finalDuration
                    setAnimationListener(SimpleAnimationListener({
                        animationSubject.onComplete()
                    }))
                    // Inside apply, this is the Animation, so startAnimation resolves to the
                    // view's own method and runs this animation on the view.
                    startAnimation(this)
                }
            }
}

fun View.toPadding(paddingTopExpected: Int, animationTime: Long = defaultAnimDuration): Completable {
    val completable = CompletableSubject.create()
    // Read when toPadding is called, not at subscription, so the animation starts from the padding
    // the view had at that moment.
    val initialPaddingTop = this.paddingTop
    return completable.doOnSubscribe {
        // With -1 the duration is the padding distance in dp, in milliseconds; from 0 to 48 px at
        // density 3.0 this gives 16 ms.
        val finalDuration = when (animationTime) {
            -1L -> ((Math.abs(initialPaddingTop - paddingTopExpected)) / this.context.resources.displayMetrics.density).toLong()
            else -> animationTime
        }

        object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The last frame uses the exact target so integer truncation cannot leave it
                // short; from 0 to 48 at 0.5 the padding is 24. Left, right and bottom padding are
                // re-read each frame and kept.
                val paddingTop =
                        if (interpolatedTime == 1f) paddingTopExpected
                        else initialPaddingTop + ((paddingTopExpected - initialPaddingTop) * interpolatedTime).toInt()

                this@toPadding.setPadding(
                        this@toPadding.paddingLeft,
                        paddingTop,
                        this@toPadding.paddingRight,
                        this@toPadding.paddingBottom
                )
            }

            /**
             * Only padding changes, so the animation reports that it does not alter the view's
             * bounds.
             */
            override fun willChangeBounds(): Boolean {
                return false
            }
        }.apply {
            duration = finalDuration
            setAnimationListener(SimpleAnimationListener({
                completable.onComplete()
            }))
            startAnimation(this)
        }
    }
}

fun View.animateHeightChange(finalHeight: Int, animationTime: Long = defaultAnimDuration): Completable {
    val completable = CompletableSubject.create()
    // The current laid-out height, taken at call time, is the start; from 100 to 300 at
    // interpolated time 0.25 the height is 150, and the last frame sets exactly finalHeight.
    val startHeight = this.height
    return completable.doOnSubscribe {
        val finalDuration = when (animationTime) {
            -1L -> ((Math.abs(startHeight - finalHeight)) / this.context.resources.displayMetrics.density).toLong()
            else -> animationTime
        }


        object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val height =
                        if (interpolatedTime == 1f) finalHeight
                        else startHeight + ((finalHeight - startHeight) * interpolatedTime).toInt()

                this@animateHeightChange.layoutParams.height = height
                this@animateHeightChange.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return false
            }
        }.apply {
            duration = finalDuration
            setAnimationListener(SimpleAnimationListener({
                completable.onComplete()
            }))
            startAnimation(this)
        }
    }
}

/**
 * Starts at once and returns nothing, so callers cannot wait for the end.
 */
fun View.animateWidthChange(width: Int, duration: Long) {
    // Animates from the last measured width, not the current layout width.
    val anim = ValueAnimator.ofInt(this.measuredWidth, width)

    anim.addUpdateListener { valueAnimator ->
        val layoutParams = this.layoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        // Assigning the params back through the setter makes the view request a new layout on each
        // frame.
        this.layoutParams = layoutParams
    }

    anim.duration = duration
    anim.start()
}

fun View.expandWidth(animationTime: Long = defaultAnimDuration): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                this.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED)

                val targetWidth = this.measuredWidth
                // Same one millisecond per dp rule as expand, applied to the measured width.
                val finalDuration = if (animationTime == -1L) (targetWidth / this.context.resources.displayMetrics.density).toLong() else animationTime
                this.layoutParams.width = 1
                this.visibility = View.VISIBLE

                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        this@expandWidth.layoutParams.width =
                                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                                else (targetWidth * interpolatedTime).toInt()

                        this@expandWidth.requestLayout()
                    }

                    override fun willChangeBounds(): Boolean {
                        return true
                    }
                }.apply {
                    duration = finalDuration
                    setAnimationListener(SimpleAnimationListener({
                        animationSubject.onComplete()
                    }))
                    startAnimation(this)
                }
            }
}

fun View.collapse(animationTime: Long = defaultAnimDuration): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                // Uses the size from the last measure pass, so the view should already be laid
                // out; e.g. 200 px at interpolated time 0.3 gives 200 - 60 = 140.
                val initialHeight = this.measuredHeight
                val finalDuration = if (animationTime == -1L) (this.measuredHeight / this.context.resources.displayMetrics.density).toLong() else animationTime

                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        // The last frame hides the view with GONE instead of writing height 0, so
                        // the height param is left at the last intermediate value.
                        if (interpolatedTime == 1f) {
                            this@collapse.visibility = View.GONE
                        } else {
                            this@collapse.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                            this@collapse.requestLayout()
                        }
                    }

                    override fun willChangeBounds(): Boolean {
                        return true
                    }
                }.apply {
                    duration = finalDuration
                    setAnimationListener(SimpleAnimationListener({
                        animationSubject.onComplete()
                    }))
                    startAnimation(this)
                }
            }
}

fun View.collapseWidth(animationTime: Long = defaultAnimDuration): Completable {
    val animationSubject = CompletableSubject.create()
    return animationSubject
            .doOnSubscribe {
                // Mirrors collapse for width: the last measured width shrinks linearly, the last
                // frame sets GONE, and the width param keeps its last intermediate value.
                val initialWidth = this.measuredWidth
                val finalDuration = if (animationTime == -1L) (initialWidth / this.context.resources.displayMetrics.density).toLong() else animationTime

                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        if (interpolatedTime == 1f) {
                            this@collapseWidth.visibility = View.GONE
                        } else {
                            this@collapseWidth.layoutParams.width = initialWidth - (initialWidth * interpolatedTime).toInt()
                            this@collapseWidth.requestLayout()
                        }
                    }

                    override fun willChangeBounds(): Boolean {
                        return true
                    }
                }.apply {
                    duration = finalDuration
                    setAnimationListener(SimpleAnimationListener({
                        animationSubject.onComplete()
                    }))
                    startAnimation(this)
                }
            }
}

/**
 * Animates the view's y from its current value, truncated to an Int, to targetY, and starts at
 * once; the running animator is returned inside an AnimatePropsWrapper.
 */
fun View.moveToY(targetY: Int, duration: Long = defaultAnimDuration, interpolator: TimeInterpolator = LinearInterpolator()): AnimatePropsWrapper =
        ValueAnimator.ofInt(this.y.toInt(), targetY)
                .apply {
                    this.duration = duration
                    this.interpolator = interpolator
                    addUpdateListener { animator -> this@moveToY.y = (animator.animatedValue as Int).toFloat() }
                    addListener(object : Animator.AnimatorListener {
                        // Cancelling a ValueAnimator calls onAnimationCancel before
                        // onAnimationEnd, so this flag tells the end handler the run was cut
                        // short.
                        private var canceled = false

                        override fun onAnimationEnd(animation: Animator) {
                            // Snaps to the exact target only after a full run; after a cancel the
                            // view stays where the animation stopped.
                            if (!canceled) this@moveToY.y = targetY.toFloat()
                        }

                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {
                            canceled = true
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    start()
                }
                .let { AnimatePropsWrapper(it) }


fun TextView.animateColor(@ColorRes oldColor : Int, @ColorRes newColor: Int, duration: Long = defaultAnimDuration) {
    // The textColor property is set through the TextView's setTextColor(int). ArgbEvaluator blends
    // each colour channel, and both ends are resolved from resource ids, so the animation starts
    // at oldColor rather than the current text colour.
    ObjectAnimator.ofObject(this, "textColor", ArgbEvaluator(), ContextCompat.getColor(context, oldColor), ContextCompat.getColor(context, newColor))
            .setDuration(duration)
            .start()
}

/**
 * Animates from the card's current elevation to newElevation with ease-in-out timing; it starts at
 * once and returns nothing.
 */
fun CardView.animateShadow(newElevation: Float, duration: Long = defaultAnimDuration) {
    ValueAnimator.ofFloat(this.cardElevation, newElevation).apply {
        this.duration = duration
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            this@animateShadow.cardElevation = it.animatedValue as Float
        }
        start()
    }
}

fun TextView.animateTextSize(newSize: Float, duration: Long = defaultAnimDuration) {
    // The textSize getter returns pixels while the setter reads its argument as sp, so the start
    // value passes through pxToSp and newSize is taken in sp.
    ValueAnimator.ofFloat(textSize.pxToSp(), newSize).apply {
        this.duration = duration
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            this@animateTextSize.textSize = it.animatedValue as Float
        }
        start()
    }
}
