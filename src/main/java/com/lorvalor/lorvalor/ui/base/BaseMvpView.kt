/*
 * Commands the base presenter sends through viewState: loading, messages, REST errors, keyboard,
 * permission requests, upload progress, and the cancel-upload and memory-error dialogs. Each show
 * call has a matching hide call.
 */
package com.lorvalor.lorvalor.ui.base

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.lorvalor.lorvalor.utils.OnPermissionsListener

interface BaseMvpView : MvpView {

    fun showLoadingView()

    fun hideLoadingView()

    fun showMessage(resId: Int)

    fun showMessage(msg: String)

    fun handleRestError(e: Throwable)

    fun hideKeyboard()

    /**
     * With SkipStrategy the command is not kept in the view state, so a view that attaches later
     * does not receive it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener)

    fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int)

    fun hideProgress()

    fun showCancelUploadConfirmation()

    fun hideCancelUploadConfirmation()

    fun showAutoSyncMemoryErrorConfirmation()

    fun hideAutoSyncMemoryErrorConfirmation()

}
