/*
 * Records and forwards every LoginMvpView call for Moxy. Each method wraps its arguments in a
 * ViewCommand and lets the command queue apply that command's strategy through beforeApply. It
 * then calls the same method on each attached view and finally calls afterApply. When no view is
 * attached, the method returns right after beforeApply, so the command survives only if its
 * strategy kept it in the queue. The base MvpViewState then replays kept commands to the next view
 * that attaches. Every command except the permission request uses AddToEndStrategy and is kept in
 * call order; the permission request uses SkipStrategy.
 */
package com.lorvalor.lorvalor.ui.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType

/**
 * MvpViewState supplies mViews, the attached views, and mViewCommands, the command queue; every
 * method below reads both.
 */
class `LoginMvpView$$State` : MvpViewState<LoginMvpView>(), LoginMvpView {

    /**
     * The command is queued before the attached-view check, so a call made while no view is
     * attached still reaches the next view when the queue is replayed.
     */
    override fun goToSignUp() {
        val command = GoToSignUpCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToSignUp()
        }
        // afterApply runs only after delivery to live views. With AddToEndStrategy the command
        // stays queued, so a view that attaches later receives goToSignUp again.
        mViewCommands.afterApply(command)
    }

    /**
     * All five arguments are copied into the command's fields, so a replay repeats the call with
     * the same values.
     */
    override fun goToSignUpWithSocialNetwork(email: String, socialNetworkType: SocialNetworkType, fullName: String, userName: String, openId: String) {
        val command = GoToSignUpWithSocialNetworkCommand(email, socialNetworkType, fullName, userName, openId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToSignUpWithSocialNetwork(email, socialNetworkType, fullName, userName, openId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like the other navigation calls, this stays queued after delivery and is replayed to every
     * view that attaches afterwards.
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
     * Follows the same queue-then-deliver order as goToSignUp.
     */
    override fun goToForgotPassword() {
        val command = GoToForgotPasswordCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToForgotPassword()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each call adds one entry: three calls queue three commands, and a newly attached view gets
     * all three in order.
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

    override fun showInvalidPassword() {
        val command = ShowInvalidPasswordCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showInvalidPassword()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int and String overloads use separate command classes, ShowMessageCommand and
     * ShowMessage1Command, so each kind keeps its own argument in the queue.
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

    /**
     * Queued even when no view is attached, so a later view hides its keyboard on replay.
     */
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
     * The Throwable is stored in the command and stays referenced for as long as the command is
     * queued.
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
     * The show and hide loading calls both queue. After showLoadingView and then hideLoadingView,
     * a new view replays both and ends with the loading view hidden.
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
     * Every update is queued separately. Updates (10, 1, 10), (50, 5, 10) and (100, 10, 10) replay
     * as three showProgress calls in that order, leaving the last values shown.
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
     * Queued after the progress entries, so on replay it runs after them and the progress ends
     * hidden.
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
     * With SkipStrategy, beforeApply keeps no copy of this command. With no view attached, the
     * request and its listener are dropped and no later view sees them; each attached view
     * receives the request once.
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
     * The confirmation show and hide calls queue like the loading pair, so whichever came last
     * decides the state after a replay.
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

    /**
     * Paired with hideAutoSyncMemoryErrorConfirmation under the same call-order replay rule.
     */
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
     * Each command is an inner class that holds its arguments. The first constructor argument is
     * its tag and the second its strategy class, which MoxyReflector.getStrategy turns into one
     * cached instance per class.
     */
    inner class GoToSignUpCommand : ViewCommand<LoginMvpView>("goToSignUp", AddToEndStrategy::class.java) {

        /**
         * The queue calls apply when it replays this command onto a newly attached view.
         */
        override fun apply(view: LoginMvpView) {
            view.goToSignUp()
        }
    }

    /**
     * Keeps all five values as read-only fields for replay.
     */
    inner class GoToSignUpWithSocialNetworkCommand(val email: String, val socialNetworkType: SocialNetworkType, val fullName: String, val userName: String, val openId: String) : ViewCommand<LoginMvpView>("goToSignUpWithSocialNetwork", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.goToSignUpWithSocialNetwork(email, socialNetworkType, fullName, userName, openId)
        }
    }

    inner class GoToMainScreenCommand : ViewCommand<LoginMvpView>("goToMainScreen", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.goToMainScreen()
        }
    }

    inner class GoToForgotPasswordCommand : ViewCommand<LoginMvpView>("goToForgotPassword", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.goToForgotPassword()
        }
    }

    inner class ShowInvalidEmailCommand : ViewCommand<LoginMvpView>("showInvalidEmail", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showInvalidEmail()
        }
    }

    inner class ShowInvalidPasswordCommand : ViewCommand<LoginMvpView>("showInvalidPassword", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showInvalidPassword()
        }
    }

    /**
     * Both showMessage commands carry the tag "showMessage". AddToEndStrategy keeps each entry
     * whatever its tag, so sharing the tag has no effect on their queueing.
     */
    inner class ShowMessageCommand(val resId: Int) : ViewCommand<LoginMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showMessage(resId)
        }
    }

    inner class ShowMessage1Command(val msg: String) : ViewCommand<LoginMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showMessage(msg)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<LoginMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Keeps the caller's Throwable for replay.
     */
    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<LoginMvpView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<LoginMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<LoginMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.hideLoadingView()
        }
    }

    /**
     * Keeps the three counts as read-only values, so later updates do not change an entry already
     * queued.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<LoginMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<LoginMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.hideProgress()
        }
    }

    /**
     * Holds the caller's array and listener references without copying them.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<LoginMvpView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<LoginMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<LoginMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * Same AddToEndStrategy queueing as the show and hide upload confirmations.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<LoginMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<LoginMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: LoginMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

}
