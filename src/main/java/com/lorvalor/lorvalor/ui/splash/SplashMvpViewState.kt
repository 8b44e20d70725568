/*
 * Records and forwards every SplashMvpView call for the Moxy MVP framework. Each override wraps
 * its arguments in a matching ViewCommand and hands it to mViewCommands, whose strategy decides
 * whether to keep it. It then calls the same method on every attached view and finally runs
 * afterApply. Commands kept by AddToEndStrategy are replayed in call order to a view that attaches
 * later. So a navigation or message issued while no view is attached is not lost.
 */
package com.lorvalor.lorvalor.ui.splash

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

open class `SplashMvpView$$State` : MvpViewState<SplashMvpView>(), SplashMvpView {


    /**
     * beforeApply runs before the attached-view check, so the command is queued even when mViews
     * is null or empty. The early return then skips afterApply, and the queued command is applied
     * once a view attaches.
     */
    override fun goToMainScreen() {
        val command = GoToMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same record-then-forward sequence. AddToEndStrategy appends on each call, so two calls made
     * while detached are replayed twice.
     */
    override fun goToLoginScreen() {
        val command = GoToLoginScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToLoginScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The presenter calls this when the splash timer ends. If no view is attached yet, the command
     * stays queued so the permission check still runs on attach.
     */
    override fun checkPermission() {
        val command = CheckPermissionCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkPermission()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Resource-id overload; its command stores resId, so a replay shows the same message.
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
     * String overload. Its command class carries a 1 suffix to keep it apart from the resource-id
     * command, though both use the tag showMessage.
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
     * The Throwable is stored in the command, so a queued error keeps that exception object
     * referenced while it stays in the queue.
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
     * Show and hide are separate queue entries. A reattached view replays both in call order and
     * ends hidden when hide came last.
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
     * All three numbers are captured at call time. Example: showProgress(40, 2, 5) then
     * showProgress(80, 4, 5) while detached queues both, and a reattached view receives 40, then
     * 80.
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

    /**
     * Carries no data; replayed after queued showProgress entries, it leaves the progress hidden.
     */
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
     * Unlike every other method here, this one uses SkipStrategy. The command is not kept for
     * replay, so a request made while no view is attached reaches no view.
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

    /**
     * The confirmation show and hide calls queue under AddToEndStrategy in the same way as the
     * loading view calls.
     */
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
     * Each command's tag names the view method, and its strategy class tells mViewCommands whether
     * to keep it. During replay, apply repeats the original call on a view.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand
        : ViewCommand<SplashMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand
        : ViewCommand<SplashMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand
        : ViewCommand<SplashMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand
        : ViewCommand<SplashMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * Carries the permissions array and the listener. SkipStrategy keeps this command out of the
     * replay queue, so the direct calls in requestPermissions are its only effect.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<SplashMvpView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand : ViewCommand<SplashMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideProgress()
        }
    }

    /**
     * The fields hold the call's three progress values, so a replay passes exactly those to
     * showProgress.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<SplashMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<SplashMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<SplashMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * Replay hands the same Throwable instance to handleRestError.
     */
    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<SplashMvpView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<SplashMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Same tag as ShowMessageCommand; only the argument type differs.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<SplashMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showMessage(msg)
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<SplashMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showMessage(resId)
        }
    }

    inner class CheckPermissionCommand : ViewCommand<SplashMvpView>("checkPermission", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.checkPermission()
        }
    }

    /**
     * Navigation commands stay queued under AddToEndStrategy. A view that attaches after the
     * presenter picked a route still receives that navigation.
     */
    inner class GoToLoginScreenCommand : ViewCommand<SplashMvpView>("goToLoginScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.goToLoginScreen()
        }
    }

    inner class GoToMainScreenCommand : ViewCommand<SplashMvpView>("goToMainScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.goToMainScreen()
        }
    }
}
