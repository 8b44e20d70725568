/*
 * A do-nothing default for a () -> Unit callback, kept as one shared singleton.
 */
package com.lorvalor.lorvalor.ui.base

internal object BaseMvpActivityShowOrderPrintsDialogClosure : () -> Unit {
    override fun invoke() {
        // default implementation ignored
    }
}
