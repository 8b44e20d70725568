package com.lorvalor.lorvalor.utils.extensions

import android.animation.ValueAnimator

// Supplies the platform's default animator duration.
internal object AnimationsDefaultAnimDurationClosure2 : () -> Long {

    override fun invoke(): Long {
        return ValueAnimator().duration
    }
}
