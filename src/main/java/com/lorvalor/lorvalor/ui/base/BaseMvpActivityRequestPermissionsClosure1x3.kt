package com.lorvalor.lorvalor.ui.base

internal object BaseMvpActivityRequestPermissionsClosure1x3 : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        // default implementation ignored
    }
}
