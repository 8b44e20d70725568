/*
 * Records and forwards every SignUpMvpView call: each method builds a command, lets mViewCommands
 * record it, then calls the same method on every view in mViews. The methods come first, and the
 * command classes they build follow at the end. Only RequestPermissionsCommand uses SkipStrategy.
 * Every other command uses AddToEndStrategy, so those commands are kept in call order and replayed
 * to a view that attaches later. With no view attached, a method returns right after beforeApply,
 * so afterApply runs only when views received the call.
 */
package com.lorvalor.lorvalor.ui.signup

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType

/**
 * Implements SignUpMvpView, including the BaseMvpView calls such as showMessage, progress and
 * permissions, so the presenter can talk to it as the view.
 */
class `SignUpMvpView$$State` : MvpViewState<SignUpMvpView>(), SignUpMvpView {

    /**
     * The text is stored and forwarded without checks.
     */
    override fun updateOccupation(text: String) {
        val command = UpdateOccupationCommand(text)
        // Recording comes first, so a view that attaches later can still be given this update.
        mViewCommands.beforeApply(command)
        // Early return when detached: beforeApply has already queued the command, and afterApply
        // is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Each attached view gets the call in the order mViews iterates.
        for (view in mViews) {
            view.updateOccupation(text)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each of the five showInvalid methods queues a separate command, so a reattached view is
     * shown every error reported so far, for example the name error and then the email error.
     */
    override fun showInvalidFullName() {
        val command = ShowInvalidFullNameCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showInvalidFullName()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Email errors can also arrive through changeEmailErrorAndShow; the two are separate commands
     * and both can be replayed.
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
     * No command in this class removes earlier ones, so a password error reported once is replayed
     * on every reattach.
     */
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

    override fun showInvalidOccupation() {
        val command = ShowInvalidOccupationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showInvalidOccupation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The terms-and-conditions error is its own queued command, separate from the field errors.
     */
    override fun showInvalidTermsAndConditions() {
        val command = ShowInvalidTermsAndConditionsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showInvalidTermsAndConditions()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation to the main screen is queued too, so a view that attaches after the call still
     * performs it.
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
     * backToLogin goes through the same queue; if both it and goToMainScreen were called, both are
     * replayed.
     */
    override fun backToLogin() {
        val command = BackToLoginCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToLogin()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The network type and the name reach the view and the stored command together.
     */
    override fun updateUIToSignUpBySocialNetworkWithEmail(socialNetworkType: SocialNetworkType, fullName: String) {
        val command = UpdateUIToSignUpBySocialNetworkWithEmailCommand(socialNetworkType, fullName)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateUIToSignUpBySocialNetworkWithEmail(socialNetworkType, fullName)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The without-email variant takes the same two arguments but calls the other view method, and
     * it is stored as its own command class.
     */
    override fun updateUIToSignUpBySocialNetworkWithoutEmail(socialNetworkType: SocialNetworkType, fullName: String) {
        val command = UpdateUIToSignUpBySocialNetworkWithoutEmailCommand(socialNetworkType, fullName)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateUIToSignUpBySocialNetworkWithoutEmail(socialNetworkType, fullName)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showPasswordField carries no data; once queued, it is replayed to any view that attaches
     * later.
     */
    override fun showPasswordField() {
        val command = ShowPasswordFieldCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPasswordField()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The error text is forwarded exactly as the presenter built it.
     */
    override fun changeEmailErrorAndShow(error: String) {
        val command = ChangeEmailErrorAndShowCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.changeEmailErrorAndShow(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both legal-screen navigations take no arguments and differ only in the view method called.
     */
    override fun goToPrivacyPolicyScreen() {
        val command = GoToPrivacyPolicyScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToPrivacyPolicyScreen()
        }
        mViewCommands.afterApply(command)
    }

    override fun goToTermsAndConditionsScreen() {
        val command = GoToTermsAndConditionsScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToTermsAndConditionsScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int overload is stored as ShowMessageCommand and the String overload below as
     * ShowMessage1Command, so replay calls the matching overload.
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
     * The text goes both into ShowMessage1Command and straight to each attached view.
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

    /**
     * Keyboard hiding is also queued, so a view that attaches later hides its keyboard during
     * replay.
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
     * The Throwable is kept in the queue, so every view that attaches later also handles this same
     * error.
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
     * showLoadingView adds its own command, which stays queued even after hideLoadingView is
     * called.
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

    /**
     * When called after showLoadingView, both are replayed in that order and the view ends with
     * loading hidden.
     */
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
     * For example, progress 75 with 3 of 4 uploaded reaches each view as 75, 3, 4; no range check
     * is made.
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
     * hideProgress is queued after any progress commands, so replay shows the steps and then hides
     * them.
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
     * Under SkipStrategy the request is not recorded. If no view is attached, the method returns
     * here and the request is never delivered.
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

    /**
     * Whichever of show and hide cancel-upload confirmation was called last decides the
     * confirmation's state after replay.
     */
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

    /**
     * The last method. Show and hide for the memory error confirmation are queued as two commands
     * in call order.
     */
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
     * Holds the occupation text so that replay can repeat updateOccupation with it.
     */
    inner class UpdateOccupationCommand(val text: String) : ViewCommand<SignUpMvpView>("updateOccupation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.updateOccupation(text)
        }
    }

    /**
     * The invalid-field commands carry no data; the class alone says which field to mark.
     */
    inner class ShowInvalidFullNameCommand : ViewCommand<SignUpMvpView>("showInvalidFullName", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showInvalidFullName()
        }
    }

    inner class ShowInvalidEmailCommand : ViewCommand<SignUpMvpView>("showInvalidEmail", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showInvalidEmail()
        }
    }

    inner class ShowInvalidPasswordCommand : ViewCommand<SignUpMvpView>("showInvalidPassword", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showInvalidPassword()
        }
    }

    inner class ShowInvalidOccupationCommand : ViewCommand<SignUpMvpView>("showInvalidOccupation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showInvalidOccupation()
        }
    }

    inner class ShowInvalidTermsAndConditionsCommand : ViewCommand<SignUpMvpView>("showInvalidTermsAndConditions", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showInvalidTermsAndConditions()
        }
    }

    /**
     * Tagged "goToMainScreen" under AddToEndStrategy, so it stays in the queue after it runs.
     */
    inner class GoToMainScreenCommand : ViewCommand<SignUpMvpView>("goToMainScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.goToMainScreen()
        }
    }

    inner class BackToLoginCommand : ViewCommand<SignUpMvpView>("backToLogin", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.backToLogin()
        }
    }

    /**
     * Stores both the SocialNetworkType and the name; replay passes them back in the same order.
     */
    inner class UpdateUIToSignUpBySocialNetworkWithEmailCommand(val socialNetworkType: SocialNetworkType, val fullName: String) : ViewCommand<SignUpMvpView>("updateUIToSignUpBySocialNetworkWithEmail", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.updateUIToSignUpBySocialNetworkWithEmail(socialNetworkType, fullName)
        }
    }

    /**
     * Has the same fields as the with-email command, but a different tag and view method.
     */
    inner class UpdateUIToSignUpBySocialNetworkWithoutEmailCommand(val socialNetworkType: SocialNetworkType, val fullName: String) : ViewCommand<SignUpMvpView>("updateUIToSignUpBySocialNetworkWithoutEmail", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.updateUIToSignUpBySocialNetworkWithoutEmail(socialNetworkType, fullName)
        }
    }

    inner class ShowPasswordFieldCommand : ViewCommand<SignUpMvpView>("showPasswordField", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showPasswordField()
        }
    }

    /**
     * Keeps the error string so a reattached view shows the same message.
     */
    inner class ChangeEmailErrorAndShowCommand(val error: String) : ViewCommand<SignUpMvpView>("changeEmailErrorAndShow", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.changeEmailErrorAndShow(error)
        }
    }

    inner class GoToPrivacyPolicyScreenCommand : ViewCommand<SignUpMvpView>("goToPrivacyPolicyScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.goToPrivacyPolicyScreen()
        }
    }

    /**
     * Like GoToPrivacyPolicyScreenCommand, it stays in the queue after running and so is replayed
     * on reattach.
     */
    inner class GoToTermsAndConditionsScreenCommand : ViewCommand<SignUpMvpView>("goToTermsAndConditionsScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.goToTermsAndConditionsScreen()
        }
    }

    /**
     * The tag "showMessage" is shared with ShowMessage1Command below; the class decides which
     * overload apply calls.
     */
    inner class ShowMessageCommand(val resId: Int) : ViewCommand<SignUpMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showMessage(resId)
        }
    }

    inner class ShowMessage1Command(val msg: String) : ViewCommand<SignUpMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showMessage(msg)
        }
    }

    /**
     * hideKeyboard has no data to keep; only its class and tag are stored.
     */
    inner class HideKeyboardCommand : ViewCommand<SignUpMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.hideKeyboard()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<SignUpMvpView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<SignUpMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * The loading show and hide commands are separate classes, so the queue keeps both.
     */
    inner class HideLoadingViewCommand : ViewCommand<SignUpMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.hideLoadingView()
        }
    }

    /**
     * Keeps all three counts; each call adds one more of these commands to the queue.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<SignUpMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<SignUpMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.hideProgress()
        }
    }

    /**
     * This is the only SkipStrategy command here. It is never stored, so its apply is never
     * reached through replay, and only views attached at call time get the request.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<SignUpMvpView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    /**
     * The cancel-upload and memory-error confirmations each have separate show and hide command
     * classes with no fields.
     */
    inner class ShowCancelUploadConfirmationCommand : ViewCommand<SignUpMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<SignUpMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<SignUpMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * Closes the set of commands; every method above builds exactly one of these classes.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<SignUpMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SignUpMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

}
