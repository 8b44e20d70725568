/*
 * Stands between the presenter and the attached TermsAndConditionsView instances: each view method
 * wraps its arguments in a command, lets that command's strategy record it, forwards the call to
 * every attached view, and then lets the strategy finish. The inner command classes hold the
 * arguments and repeat the same call through apply when the library restores state to a view. All
 * commands except RequestPermissionsCommand use AddToEndStrategy, so they are queued and replayed
 * to views that attach later, while the permission request uses SkipStrategy and is not kept.
 * Every forwarding method follows the same order, so a change to one should be made to all.
 */
package com.lorvalor.lorvalor.ui.terms

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Implements the view interface itself so the presenter's viewState can be called exactly like a
 * real view.
 */
class `TermsAndConditionsView$$State` : MvpViewState<TermsAndConditionsView>(), TermsAndConditionsView {

    override fun closeActivity() {
        val viewCommand = CloseActivityCommand()
        // beforeApply runs even when no view is attached, so an AddToEndStrategy command is stored
        // first and delivered when a view attaches.
        mViewCommands.beforeApply(viewCommand)

        // With no attached views the method returns before afterApply, so the strategy's after
        // step runs only for commands that reached a view.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view gets the call directly; the command object itself is not applied
        // here.
        for (view in mViews) {
            view.closeActivity()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Integer resource variant; its command shares the tag showMessage with the String variant
     * below.
     */
    override fun showMessage(resId: Int) {
        val viewCommand = ShowMessageCommand(resId)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(resId)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showMessage(msg: String) {
        // ShowMessage1Command keeps the String overload apart from ShowMessageCommand, which takes
        // a resource id.
        val viewCommand = ShowMessage1Command(msg)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(msg)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideKeyboard() {
        val viewCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The Throwable is held in the queued command, so a later view receives the same object on
     * replay.
     */
    override fun handleRestError(e: Throwable) {
        val viewCommand = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.handleRestError(e)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showLoadingView() {
        val viewCommand = ShowLoadingViewCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoadingView()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideLoadingView() {
        val viewCommand = HideLoadingViewCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideLoadingView()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * All three numbers are stored as given, for example progress 40 with 4 of 10 uploaded;
     * nothing here checks their ranges.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val viewCommand = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideProgress() {
        val viewCommand = HideProgressCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Uses SkipStrategy, so if no view is attached the request is not stored and the listener is
     * not reached through this call.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val viewCommand = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.requestPermissions(permissions, listener)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Show and hide commands for each dialog are separate entries in the queue, so a replay
     * applies them in the order they were issued, showing and then hiding.
     */
    override fun showCancelUploadConfirmation() {
        val viewCommand = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCancelUploadConfirmation()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideCancelUploadConfirmation() {
        val viewCommand = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideCancelUploadConfirmation()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * On a live view this opens the auto-sync dialog, whose confirm path in the activity finishes
     * with a result.
     */
    override fun showAutoSyncMemoryErrorConfirmation() {
        val viewCommand = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val viewCommand = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The tag closeActivity identifies the command to the strategy; with AddToEndStrategy, a view
     * attached after the close was issued receives closeActivity again on restore.
     */
    inner class CloseActivityCommand :
        ViewCommand<TermsAndConditionsView>(
            "closeActivity",
            AddToEndStrategy::class.java
        ) {

        override fun apply(view: TermsAndConditionsView) {
            view.closeActivity()
        }
    }

    /**
     * Stores resId so apply can repeat the same call on a view attached later.
     */
    inner class ShowMessageCommand(val resId: Int) : ViewCommand<TermsAndConditionsView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showMessage(resId)
        }
    }

    /**
     * Same tag as ShowMessageCommand; apply calls the String overload.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<TermsAndConditionsView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showMessage(msg)
        }
    }

    /**
     * Carries no data; every apply just repeats hideKeyboard.
     */
    inner class HideKeyboardCommand : ViewCommand<TermsAndConditionsView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.hideKeyboard()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<TermsAndConditionsView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<TermsAndConditionsView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<TermsAndConditionsView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.hideLoadingView()
        }
    }

    /**
     * Each queued ShowProgressCommand keeps its own values, so a replay walks through every
     * progress update in order, not only the last.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<TermsAndConditionsView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<TermsAndConditionsView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.hideProgress()
        }
    }

    /**
     * SkipStrategy keeps this command out of the queue, so a view attached later gets no
     * permission request from it.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<TermsAndConditionsView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<TermsAndConditionsView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<TermsAndConditionsView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * Paired with HideAutoSyncMemoryErrorConfirmationCommand below; both are queued, so the shared
     * dialog does not make one replace the other.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<TermsAndConditionsView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: TermsAndConditionsView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<TermsAndConditionsView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        /**
         * Replayed like the show command, which lets a restored view end in the state where the
         * dialog is hidden again.
         */
        override fun apply(view: TermsAndConditionsView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }
}
