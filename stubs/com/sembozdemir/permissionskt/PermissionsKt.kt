// Stand-in for PermissionsKt (com.sembozdemir:permissionskt), which no registry serves.
// activity.askPermissions(p1, p2, ...) { onGranted { } onDenied { list -> } onShowRationale { list -> } onNeverAskAgain { list -> } }
// answers onGranted at once when every permission is already held; otherwise it goes through the real
// ActivityCompat.requestPermissions path (telling onShowRationale first about the permissions the system wants
// explained, then asking anyway), and the Activity's onRequestPermissionsResult must hand its arguments to
// handlePermissionsResult(requestCode, permissions, grantResults), which answers:
//   all granted -> onGranted(); otherwise onDenied(denied), then onNeverAskAgain(the denied ones the system
//   will no longer ask for) when there are any.
// `init` is a PermissionCallbacks.() -> Unit, so a class implementing (PermissionCallbacks) -> Unit fits too.
package com.sembozdemir.permissionskt

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionCallbacks internal constructor() {
    internal var requested: List<String> = emptyList()
    internal var granted: () -> Unit = {}
    internal var denied: (List<String>) -> Unit = {}
    internal var rationale: (List<String>) -> Unit = {}
    internal var neverAskAgain: (List<String>) -> Unit = {}

    fun onGranted(block: () -> Unit) {
        granted = block
    }

    fun onDenied(block: (List<String>) -> Unit) {
        denied = block
    }

    fun onShowRationale(block: (List<String>) -> Unit) {
        rationale = block
    }

    fun onNeverAskAgain(block: (List<String>) -> Unit) {
        neverAskAgain = block
    }
}

private val pendingRequests = mutableMapOf<Int, PermissionCallbacks>()
private var lastRequestCode = 4200

fun Activity.askPermissions(vararg permissions: String, init: PermissionCallbacks.() -> Unit) {
    val callbacks = PermissionCallbacks().apply(init)
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        callbacks.granted()
        return
    }
    val toExplain = missing.filter { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
    if (toExplain.isNotEmpty()) callbacks.rationale(toExplain)
    callbacks.requested = missing
    val requestCode = synchronized(pendingRequests) {
        lastRequestCode = if (lastRequestCode >= 4999) 4200 else lastRequestCode + 1
        pendingRequests[lastRequestCode] = callbacks
        lastRequestCode
    }
    ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
}

fun Activity.handlePermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    val callbacks = synchronized(pendingRequests) { pendingRequests.remove(requestCode) } ?: return
    // empty results: the request was interrupted, so nothing was granted
    val denied = if (grantResults.isEmpty()) callbacks.requested
    else permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
    if (denied.isEmpty()) {
        callbacks.granted()
        return
    }
    callbacks.denied(denied)
    val neverAgain = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
    if (neverAgain.isNotEmpty()) callbacks.neverAskAgain(neverAgain)
}
