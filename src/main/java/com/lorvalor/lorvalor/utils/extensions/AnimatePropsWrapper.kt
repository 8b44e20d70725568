/*
 * Wraps an animator that may be null so callers can chain an end callback and cancel it either
 * way; with no animator, onEnd runs its block at once.
 */
package com.lorvalor.lorvalor.utils.extensions

import android.animation.Animator
import androidx.core.animation.doOnEnd

class AnimatePropsWrapper(private val animator: Animator?) {

    fun onEnd(block: () -> Unit): AnimatePropsWrapper {
        if (animator == null) {
            block()
        } else {
            animator.doOnEnd { block() }
        }
        return this
    }

    fun cancel() {
        animator?.cancel()
    }
}
