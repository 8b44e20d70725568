/*
 * Single method that loads an item of type T into an ImageView.
 */
package com.lorvalor.lorvalor.utils.view.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
