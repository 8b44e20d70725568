/*
 * Shared no-op callback that takes a list of permissions and ignores it.
 */
package com.lorvalor.lorvalor.ui.base

internal object BaseMvpActivityNeverAskAgainClosure : (List<String>) -> Unit {
    override fun invoke(permissions: List<String>) {
        // default implementation ignored
    }
}
