/*
 * Adapts an OnPermissionsListener to the permissionskt callback block: grants and denials go to
 * the listener, while never-ask-again goes to BaseMvpActivityNeverAskAgainClosure instead.
 */
package com.lorvalor.lorvalor.ui.base

import com.lorvalor.lorvalor.utils.OnPermissionsListener
import com.sembozdemir.permissionskt.PermissionCallbacks

internal class BaseMvpActivityRequestPermissionsClosure(
    private val listener: OnPermissionsListener
) : (PermissionCallbacks) -> Unit {
    override fun invoke(callbacks: PermissionCallbacks) {
        callbacks.onGranted { listener.onGranted() }
        callbacks.onDenied { listener.onDenied() }
        callbacks.onNeverAskAgain(BaseMvpActivityNeverAskAgainClosure)
    }
}
