/*
 * Callback that receives the int position of the image now shown.
 */
package com.lorvalor.lorvalor.utils.view.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
