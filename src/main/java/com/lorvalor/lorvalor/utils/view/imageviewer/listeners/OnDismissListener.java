/*
 * Callback with no arguments, called to report a dismissal.
 */
package com.lorvalor.lorvalor.utils.view.imageviewer.listeners;

public interface OnDismissListener {
    void onDismiss();
}
