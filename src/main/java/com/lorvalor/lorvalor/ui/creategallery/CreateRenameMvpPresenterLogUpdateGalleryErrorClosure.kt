/*
 * Logs any Throwable it receives through Logger.e, so RxJava chains can pass it as an error
 * consumer.
 */
package com.lorvalor.lorvalor.ui.creategallery

import com.lorvalor.lorvalor.utils.log.Logger

import io.reactivex.functions.Consumer

object CreateRenameMvpPresenterLogUpdateGalleryErrorClosure : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.e(error)
    }
}
