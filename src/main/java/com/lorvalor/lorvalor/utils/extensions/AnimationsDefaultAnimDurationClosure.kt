package com.lorvalor.lorvalor.utils.extensions

import android.animation.ValueAnimator

// Supplies the platform's default animator duration.
internal object AnimationsDefaultAnimDurationClosure : () -> Long {

    override fun invoke(): Long {
        // A new ValueAnimator reports the platform default duration.
        return ValueAnimator().duration
    }
}
