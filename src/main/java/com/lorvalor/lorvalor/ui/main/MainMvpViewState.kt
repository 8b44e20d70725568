/*
 * Stands between MainMvpPresenter and its views. Every MainMvpView call, including those inherited
 * from BaseMvpView, becomes a ViewCommand that is handed to the command queue mViewCommands and
 * then forwarded to each view in mViews. Commands carry their arguments, so a view that attaches
 * later can be replayed the same calls with the same values. Most commands use AddToEndStrategy
 * and are kept for replay; requestPermissions uses SkipStrategy, so it reaches only views attached
 * at call time.
 */
package com.lorvalor.lorvalor.ui.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

class `MainMvpView$$State` : MvpViewState<MainMvpView>(), MainMvpView {
    /**
     * Every method follows the same steps: build the command, let its strategy record it with
     * beforeApply, call each attached view directly, then give the strategy afterApply.
     */
    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        // With no view attached the method returns after beforeApply and skips afterApply; an
        // AddToEndStrategy command is then already queued and reaches the next view that attaches.
        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showCancelUploadConfirmation()

        // Reached only when at least one view received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide calls are queued separately rather than merged: showCancelUploadConfirmation
     * then hideCancelUploadConfirmation with no view makes a new view receive show and then hide,
     * ending hidden.
     */
    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.hideCancelUploadConfirmation()

        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showAutoSyncMemoryErrorConfirmation()

        mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.hideAutoSyncMemoryErrorConfirmation()

        mViewCommands.afterApply(command)
    }

    /**
     * Because the command is queued, a view that attaches after this call still receives the
     * request to start background sync on replay.
     */
    override fun startBackgroundAutoSync() {
        val command = StartBackgroundAutoSyncCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.startBackgroundAutoSync()

        mViewCommands.afterApply(command)
    }

    override fun tryStartAutoSync(uploadWithWifiOnly: Boolean) {
        // uploadWithWifiOnly is stored in the command, so replay passes the value from the time of
        // the call, for example true even if the setting has since changed.
        val command = TryStartAutoSyncCommand(uploadWithWifiOnly)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.tryStartAutoSync(uploadWithWifiOnly)

        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncConfirmation() {
        val command = ShowAutoSyncConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showAutoSyncConfirmation()

        mViewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy: with no view attached, the permission request and its listener are
     * dropped instead of queued.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.requestPermissions(permissions, listener)

        mViewCommands.afterApply(command)
    }

    override fun goToAutoSyncGallery(galleryId: String) {
        val command = GoToAutoSyncGalleryCommand(galleryId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.goToAutoSyncGallery(galleryId)

        mViewCommands.afterApply(command)
    }

    /**
     * The queued command keeps a reference to the Throwable, and it is delivered again to views
     * that attach later.
     */
    override fun handleRestError(error: Throwable) {
        val command = HandleRestErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.handleRestError(error)

        mViewCommands.afterApply(command)
    }

    /**
     * Each progress update adds a new command: calls with (20, 1, 5) and then (40, 2, 5) while no
     * view is attached both replay, in that order, to the next view.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showProgress(progress, uploadedCount, totalCount)

        mViewCommands.afterApply(command)
    }

    /**
     * The two showMessage overloads build different command classes but share the tag showMessage;
     * AddToEndStrategy keeps every call on its own regardless of tag.
     */
    override fun showMessage(messageResId: Int) {
        val command = ShowMessageCommand(messageResId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showMessage(messageResId)

        mViewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {
        val command = ShowMessage1Command(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showMessage(message)

        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.hideKeyboard()

        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.hideProgress()

        mViewCommands.afterApply(command)
    }

    /**
     * Loading-view commands are queued independently of the progress commands, so replay
     * interleaves them exactly in call order.
     */
    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.showLoadingView()

        mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews)
            view.hideLoadingView()

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command class stores the call's arguments and, in apply, repeats that call on one
     * view; the string is its tag and the class names its strategy.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<MainMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<MainMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<MainMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<MainMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * With SkipStrategy the queue does not keep this command, so its apply is never used for
     * replay and the request only reaches views attached when it was made.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) :
        ViewCommand<MainMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand : ViewCommand<MainMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.hideProgress()
        }
    }

    /**
     * Keeps progress, uploadedCount and totalCount exactly as passed, so replay shows the values
     * of that particular call.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) :
        ViewCommand<MainMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<MainMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<MainMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showLoadingView()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) :
        ViewCommand<MainMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<MainMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Carries the String form of showMessage; ShowMessageCommand below carries the resource-id
     * form.
     */
    inner class ShowMessage1Command(val msg: String) :
        ViewCommand<MainMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showMessage(msg)
        }
    }

    inner class ShowMessageCommand(val resId: Int) :
        ViewCommand<MainMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * MainMvpPresenter sends this only after checking that the stored id is non-empty.
     */
    inner class GoToAutoSyncGalleryCommand(val galleryId: String) :
        ViewCommand<MainMvpView>("goToAutoSyncGallery", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.goToAutoSyncGallery(galleryId)
        }
    }

    inner class ShowAutoSyncConfirmationCommand :
        ViewCommand<MainMvpView>("showAutoSyncConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.showAutoSyncConfirmation()
        }
    }

    inner class StartBackgroundAutoSyncCommand :
        ViewCommand<MainMvpView>("startBackgroundAutoSync", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.startBackgroundAutoSync()
        }
    }

    /**
     * The flag is captured when the command is created; onCreate queues this command before
     * startBackgroundAutoSync, so replay runs them in that order.
     */
    inner class TryStartAutoSyncCommand(val uploadWithWifiOnly: Boolean) :
        ViewCommand<MainMvpView>("tryStartAutoSync", AddToEndStrategy::class.java) {
        override fun apply(view: MainMvpView) {
            view.tryStartAutoSync(uploadWithWifiOnly)
        }
    }
}
