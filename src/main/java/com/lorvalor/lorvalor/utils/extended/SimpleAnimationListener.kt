package com.lorvalor.lorvalor.utils.extended

import android.view.animation.Animation

/** Animation.AnimationListener that only reports the end of the animation. */
class SimpleAnimationListener(private val onEnd: () -> Unit) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
