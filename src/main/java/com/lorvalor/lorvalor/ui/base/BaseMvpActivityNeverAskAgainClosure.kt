package com.lorvalor.lorvalor.ui.base

internal object BaseMvpActivityNeverAskAgainClosure : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        // default implementation ignored
    }
}
