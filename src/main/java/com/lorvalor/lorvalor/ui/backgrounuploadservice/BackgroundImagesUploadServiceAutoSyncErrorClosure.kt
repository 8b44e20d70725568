/*
 * RxJava error consumer that only logs the received throwable through Logger and does nothing
 * else.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import com.lorvalor.lorvalor.utils.log.Logger
import io.reactivex.functions.Consumer

internal object BackgroundImagesUploadServiceAutoSyncErrorClosure : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e(t)
    }
}
