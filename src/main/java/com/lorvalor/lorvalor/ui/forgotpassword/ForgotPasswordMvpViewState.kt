/*
 * Moxy view state for ForgotPasswordMvpView. It sits between the presenter and the activity: each
 * view call becomes a ViewCommand, is recorded in mViewCommands, and is forwarded to every view in
 * mViews. Recorded commands are replayed to a view that attaches later, so the screen keeps its
 * state when it is recreated. Each method has a matching inner command class whose apply repeats
 * the call, and every command except the permission request uses AddToEndStrategy.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Implements the whole view interface, including members inherited from BaseMvpView, so the
 * presenter's viewState can stand in for the real view.
 */
class `ForgotPasswordMvpView$$State` : MvpViewState<ForgotPasswordMvpView>(), ForgotPasswordMvpView {

    /**
     * Every method here follows one pattern. It builds a command, lets mViewCommands record it
     * according to its strategy, then calls each attached view directly. With no view attached it
     * returns early, so the command exists only in the queue until a view attaches and it is
     * replayed; afterApply runs only after a live delivery.
     */
    override fun showInvalidEmail() {
        val command = ShowInvalidEmailCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showInvalidEmail()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The resource id is stored in the command, so a replay shows the same string resource again.
     */
    override fun showMessage(resId: Int) {
        val command = ShowMessageCommand(resId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(resId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The text overload gets its own command class, ShowMessage1Command, which keeps the literal
     * string for replay.
     */
    override fun showMessage(msg: String) {
        val command = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Throwable is kept in a queued command, so a view that attaches after a failed request
     * still runs its error handling and re-enables submit.
     */
    override fun handleRestError(e: Throwable) {
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.handleRestError(e)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide loading are both appended, and a replay runs them in call order. A show
     * followed by a hide therefore leaves the loading view hidden.
     */
    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The three values are passed through unchanged and captured together, so a replay shows
     * exactly the numbers from this call.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This is the one call with SkipStrategy, so it is never queued: with no view attached the
     * request is dropped, and a view attaching later never sees it.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.requestPermissions(permissions, listener)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each call without removing earlier ones. Three invalid submits
     * leave three ShowInvalidEmailCommand entries, and all three are replayed in order on
     * reattach.
     */
    inner class ShowInvalidEmailCommand : ViewCommand<ForgotPasswordMvpView>("showInvalidEmail", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showInvalidEmail()
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<ForgotPasswordMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * It shares the showMessage tag with ShowMessageCommand. AddToEndStrategy does not look at
     * tags, so both kinds pile up side by side.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<ForgotPasswordMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showMessage(msg)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<ForgotPasswordMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.hideKeyboard()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<ForgotPasswordMvpView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<ForgotPasswordMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<ForgotPasswordMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.hideLoadingView()
        }
    }

    /**
     * Values are fixed when the command is built; each later progress call adds a new command
     * instead of changing this one.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<ForgotPasswordMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<ForgotPasswordMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.hideProgress()
        }
    }

    /**
     * apply serves only replay, which SkipStrategy never triggers, so the listener reaches a view
     * only through the direct loop in requestPermissions.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<ForgotPasswordMvpView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    /**
     * Confirmation show and hide commands are both appended. A show then a hide replays as show
     * then hide, ending with the dialog hidden.
     */
    inner class ShowCancelUploadConfirmationCommand : ViewCommand<ForgotPasswordMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<ForgotPasswordMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * The auto-sync memory error confirmation follows the same rule: show and hide both stay
     * queued and replay in the order they were called.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<ForgotPasswordMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<ForgotPasswordMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: ForgotPasswordMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

}
