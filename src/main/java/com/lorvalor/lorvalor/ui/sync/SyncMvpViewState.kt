/*
 * Sits between SyncMvpPresenter and its views for the Moxy library, recording each call and
 * forwarding it. Each method wraps its arguments in an inner command and passes it to
 * mViewCommands.beforeApply. It then calls the same method directly on every attached view and
 * finally passes the command to afterApply. When no view is attached, it returns right after
 * beforeApply. The queue replays stored commands to a view that attaches later, through each
 * command's apply. Every command uses AddToEndStrategy except requestPermissions, which uses
 * SkipStrategy.
 */
package com.lorvalor.lorvalor.ui.sync

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

open class `SyncMvpView$$State` : MvpViewState<SyncMvpView>(), SyncMvpView {

    override fun goToLoginScreen() {
        val goToLoginScreenCommand = GoToLoginScreenCommand()
        // beforeApply comes before the view check. Under AddToEndStrategy it appends the command
        // to the queue, so a call made while no activity is attached still reaches the next view
        // that attaches.
        mViewCommands.beforeApply(goToLoginScreenCommand)

        // With mViews null or empty the method returns before the loop and before afterApply. The
        // call then exists only in the queue until a view attaches and the queue applies it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Attached views receive the interface method directly, not the command's apply; apply is
        // used only when the queue replays to a view.
        for (view in mViews) {
            view.goToLoginScreen()
        }

        // afterApply runs once, after every view has been called. Under AddToEndStrategy the
        // command stays queued afterwards.
        mViewCommands.afterApply(goToLoginScreenCommand)
    }

    override fun goToSignUpScreen() {
        val goToSignUpScreenCommand = GoToSignUpScreenCommand()
        mViewCommands.beforeApply(goToSignUpScreenCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToSignUpScreen()
        }

        mViewCommands.afterApply(goToSignUpScreenCommand)
    }

    override fun showMessage(resId: Int) {
        // This is the resource-id overload. It and the String overload both use the tag
        // showMessage, so they are told apart by command class, and each keeps its own argument
        // for replay.
        val showMessageCommand = ShowMessageCommand(resId)
        mViewCommands.beforeApply(showMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(resId)
        }

        mViewCommands.afterApply(showMessageCommand)
    }

    override fun showMessage(msg: String) {
        val showMessageCommand = ShowMessage1Command(msg)
        mViewCommands.beforeApply(showMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(msg)
        }

        mViewCommands.afterApply(showMessageCommand)
    }

    override fun hideKeyboard() {
        val hideKeyboardCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(hideKeyboardCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(hideKeyboardCommand)
    }

    override fun handleRestError(e: Throwable) {
        // The command holds the Throwable for as long as it stays queued, so replay gives the same
        // error object to a view that attaches later.
        val handleRestErrorCommand = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(handleRestErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.handleRestError(e)
        }

        mViewCommands.afterApply(handleRestErrorCommand)
    }

    override fun showLoadingView() {
        val showLoadingViewCommand = ShowLoadingViewCommand()
        mViewCommands.beforeApply(showLoadingViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingView()
        }

        mViewCommands.afterApply(showLoadingViewCommand)
    }

    override fun hideLoadingView() {
        // Show and hide are separate AddToEnd commands, so both stay queued. After showLoadingView
        // and then hideLoadingView, a view attaching later receives show and then hide in that
        // order, and ends with the loading view hidden.
        val hideLoadingViewCommand = HideLoadingViewCommand()
        mViewCommands.beforeApply(hideLoadingViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoadingView()
        }

        mViewCommands.afterApply(hideLoadingViewCommand)
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        // Every progress call is queued, not only the latest. Updates (10,1,10), (50,5,10) and
        // (100,10,10) replay as three showProgress calls in that order to a view that attaches
        // afterwards.
        val showProgressCommand = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(showProgressCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }

        mViewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()
        mViewCommands.beforeApply(hideProgressCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(hideProgressCommand)
    }

    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        // Under SkipStrategy, neither beforeApply nor afterApply stores anything. The request
        // reaches only the views attached at this moment; with none attached it is dropped, and no
        // view ever receives the listener.
        val requestPermissionsCommand = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(requestPermissionsCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.requestPermissions(permissions, listener)
        }

        mViewCommands.afterApply(requestPermissionsCommand)
    }

    override fun showCancelUploadConfirmation() {
        val showCancelUploadConfirmationCommand = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(showCancelUploadConfirmationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }

        mViewCommands.afterApply(showCancelUploadConfirmationCommand)
    }

    override fun hideCancelUploadConfirmation() {
        // The confirmation pairs follow the same show/hide queueing as the loading view, and
        // replay runs them in their original call order.
        val hideCancelUploadConfirmationCommand = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(hideCancelUploadConfirmationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }

        mViewCommands.afterApply(hideCancelUploadConfirmationCommand)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val showAutoSyncMemoryErrorConfirmationCommand = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(showAutoSyncMemoryErrorConfirmationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(showAutoSyncMemoryErrorConfirmationCommand)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val hideAutoSyncMemoryErrorConfirmationCommand = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(hideAutoSyncMemoryErrorConfirmationCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(hideAutoSyncMemoryErrorConfirmationCommand)
    }

    /**
     * Each inner command stores the arguments of one call. The first constructor argument is the
     * tag, the method name, and the second is the strategy class that decides how the queue keeps
     * the command. apply repeats the call on one view during replay.
     */
    inner class GoToLoginScreenCommand : ViewCommand<SyncMvpView>(
        "goToLoginScreen",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.goToLoginScreen()
        }
    }

    inner class GoToSignUpScreenCommand : ViewCommand<SyncMvpView>(
        "goToSignUpScreen",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.goToSignUpScreen()
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<SyncMvpView>(
        "showMessage",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showMessage(resId)
        }
    }

    /**
     * The 1 in the name separates this command from ShowMessageCommand, since both wrap
     * showMessage overloads; this one keeps the String form.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<SyncMvpView>(
        "showMessage",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showMessage(msg)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<SyncMvpView>(
        "hideKeyboard",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.hideKeyboard()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<SyncMvpView>(
        "handleRestError",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<SyncMvpView>(
        "showLoadingView",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<SyncMvpView>(
        "hideLoadingView",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.hideLoadingView()
        }
    }

    inner class ShowProgressCommand(
        val progress: Int,
        val uploadedCount: Int,
        val totalCount: Int

    ) : ViewCommand<SyncMvpView>(
        "showProgress",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<SyncMvpView>(
        "hideProgress",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.hideProgress()
        }
    }

    /**
     * This is the only command built with SkipStrategy. It is never placed in the queue, so replay
     * never calls its apply.
     */
    inner class RequestPermissionsCommand(
        val permissions: Array<String>,
        val listener: OnPermissionsListener

    ) : ViewCommand<SyncMvpView>(
        "requestPermissions",
        SkipStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.requestPermissions(permissions, listener)
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<SyncMvpView>(
        "showCancelUploadConfirmation",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<SyncMvpView>(
        "hideCancelUploadConfirmation",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.hideCancelUploadConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<SyncMvpView>(
        "showAutoSyncMemoryErrorConfirmation",
        AddToEndStrategy::class.java

    ) {
        override fun apply(mvpView: SyncMvpView) {
            mvpView.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<SyncMvpView>(
        "hideAutoSyncMemoryErrorConfirmation",
        AddToEndStrategy::class.java

    ) {
        /**
         * On replay this hide runs after any queued show of the memory-error confirmation, in the
         * order the presenter made the calls.
         */
        override fun apply(mvpView: SyncMvpView) {
            mvpView.hideAutoSyncMemoryErrorConfirmation()
        }
    }
}
