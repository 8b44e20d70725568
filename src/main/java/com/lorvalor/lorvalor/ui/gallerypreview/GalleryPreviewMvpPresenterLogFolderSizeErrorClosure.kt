/*
 * Singleton RxJava error consumer that passes every Throwable it receives to Logger.e.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.functions.Consumer

object GalleryPreviewMvpPresenterLogFolderSizeErrorClosure : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.e(error)
    }
}
