/*
 * Sits between a presenter and the attached views of the gallery auto-sync screen, turning each
 * view call into a command object that is both recorded and forwarded. Every override builds a
 * ViewCommand holding its arguments and passes it to mViewCommands.beforeApply, so that command's
 * strategy can store it. It then calls the same method on each view in mViews and finally reports
 * afterApply. When no view is attached, the loop and afterApply are skipped, so only the recorded
 * queue keeps the call. Each command's strategy class decides which calls survive to be replayed
 * on a view that attaches later.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Implements the view interface itself, so a presenter can call these methods without knowing
 * whether any view is currently attached.
 */
class `GalleriesForAutoSyncMvpView$$State` : MvpViewState<GalleriesForAutoSyncMvpView>(), GalleriesForAutoSyncMvpView {
    /**
     * Argument-free command whose apply only re-invokes the matching view method. AddToEndStrategy
     * appends it to the stored queue on every call, so a hide recorded after a show replays after
     * it.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand internal constructor() : ViewCommand<GalleriesForAutoSyncMvpView>(
        "hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * Replayed in queue order with its hide counterpart, so a view attaching after a show and then
     * a hide ends with the confirmation hidden.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>(
            "showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java
        ) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * As with the memory-error pair, show and hide are separate appended commands rather than one
     * command with a flag, and replay keeps their relative order.
     */
    inner class ShowCancelUploadConfirmationCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * Holds the permission array and listener so apply can pass them unchanged to the view. Unlike
     * every other command here it uses SkipStrategy, which does not keep the command for replay. A
     * request made while no view is attached is dropped, and the listener is not reached through
     * this state.
     */
    inner class RequestPermissionsCommand internal constructor(
        val permissions: Array<String>,
        val listener: OnPermissionsListener
    ) : ViewCommand<GalleriesForAutoSyncMvpView>(
        "requestPermissions", SkipStrategy::class.java
    ) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.hideProgress()
        }
    }

    /**
     * Captures the three numbers at call time, and apply passes them back in the same order. Each
     * call is appended, so showProgress(20, 1, 5) then showProgress(40, 2, 5) made while detached
     * both replay, the later one last.
     */
    inner class ShowProgressCommand internal constructor(
        val progress: Int,
        val uploadedCount: Int,
        val totalCount: Int
    ) : ViewCommand<GalleriesForAutoSyncMvpView>(
        "showProgress", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * Keeps the Throwable reference it was given, so replay hands the view the same exception
     * object as the live call.
     */
    inner class HandleRestErrorCommand internal constructor(val e: Throwable) :
        ViewCommand<GalleriesForAutoSyncMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Handles the String overload of showMessage. It shares the tag "showMessage" with the
     * resource-id command below, but under AddToEndStrategy neither replaces the other, since that
     * strategy only appends.
     */
    inner class ShowMessage1Command internal constructor(val msg: String) :
        ViewCommand<GalleriesForAutoSyncMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showMessage(msg)
        }
    }

    /**
     * Handles the Int overload; the two message classes differ only by the argument type they
     * store and forward.
     */
    inner class ShowMessageCommand internal constructor(val resId: Int) :
        ViewCommand<GalleriesForAutoSyncMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * Recorded with AddToEndStrategy, so a view that attaches after the call still receives
     * startService when the queue is replayed.
     */
    inner class StartServiceCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("startService", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.startService()
        }
    }

    inner class StartBackgroundAutoSyncCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("startBackgroundAutoSync", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.startBackgroundAutoSync()
        }
    }

    /**
     * Navigation commands also use AddToEndStrategy, so they stay queued and run on a later
     * attached view during replay.
     */
    inner class BackToPrevScreenWithSuccessCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("backToPrevScreenWithSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.backToPrevScreenWithSuccess()
        }
    }

    inner class BackToPrevScreenCommand internal constructor() :
        ViewCommand<GalleriesForAutoSyncMvpView>("backToPrevScreen", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.backToPrevScreen()
        }
    }

    /**
     * Stores the count passed in; replay applies every recorded count in order, so the toolbar
     * ends on the last one.
     */
    inner class UpdateToolbarCommand internal constructor(val selectedCount: Int) :
        ViewCommand<GalleriesForAutoSyncMvpView>("updateToolbar", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.updateToolbar(selectedCount)
        }
    }

    /**
     * Keeps the list reference it received, null included, and forwards it unchanged to the view.
     */
    inner class UpdateFoldersCommand internal constructor(val folders: List<FolderItem>?) :
        ViewCommand<GalleriesForAutoSyncMvpView>("updateFolders", AddToEndStrategy::class.java) {
        override fun apply(view: GalleriesForAutoSyncMvpView) {
            view.updateFolders(folders)
        }
    }

    /**
     * Every override below follows this pattern: record first, then deliver to live views, then
     * confirm.
     */
    override fun updateFolders(folders: List<FolderItem>?) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = UpdateFoldersCommand(folders)
        // beforeApply runs before the view check, so the command is stored by its strategy even
        // when no view will receive it now.
        mViewCommands.beforeApply(command)
        // With no attached view the method ends here and afterApply is not called; the stored
        // command waits for a view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Each attached view receives the call directly with the original arguments, not through
        // the command's apply.
        for (view in mViews) {
            view.updateFolders(folders)
        }
        // Runs only after all views have received the call, letting the strategy adjust its stored
        // queue for a command that has been applied.
        mViewCommands.afterApply(command)
    }

    /**
     * Same record, deliver and confirm sequence as updateFolders, with the count captured in
     * UpdateToolbarCommand.
     */
    override fun updateToolbar(selectedCount: Int) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = UpdateToolbarCommand(selectedCount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateToolbar(selectedCount)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Runs the navigation on every attached view; while no view is attached, the recorded command
     * is the only thing that carries it.
     */
    override fun backToPrevScreen() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = BackToPrevScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreen()
        }
        mViewCommands.afterApply(command)
    }

    override fun backToPrevScreenWithSuccess() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = BackToPrevScreenWithSuccessCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.backToPrevScreenWithSuccess()
        }
        mViewCommands.afterApply(command)
    }

    override fun startBackgroundAutoSync() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = StartBackgroundAutoSyncCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startBackgroundAutoSync()
        }
        mViewCommands.afterApply(command)
    }

    override fun startService() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = StartServiceCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startService()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Resource-id overload; the String overload below builds ShowMessage1Command instead, so each
     * overload replays with its own argument type.
     */
    override fun showMessage(resId: Int) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = ShowMessageCommand(resId)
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = ShowMessage1Command(msg)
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HideKeyboardCommand()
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
     * The exception goes to every attached view, so with two views attached the same error is
     * handled twice.
     */
    override fun handleRestError(e: Throwable) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HandleRestErrorCommand(e)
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
     * Show and hide loading commands are both appended, so a detached period of show, hide, show
     * leaves three queued entries that replay to a shown state.
     */
    override fun showLoadingView() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = ShowLoadingViewCommand()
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HideLoadingViewCommand()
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
     * The three Ints keep their positions through the command, so showProgress(60, 3, 5) reaches
     * each view as progress 60, 3 uploaded and 5 total.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> =
            ShowProgressCommand(progress, uploadedCount, totalCount)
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HideProgressCommand()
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
     * Builds a SkipStrategy command, so the beforeApply call below stores nothing for replay and
     * only views attached right now see the request.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = RequestPermissionsCommand(permissions, listener)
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
     * The show and hide confirmation overrides follow the same sequence, and the order in which
     * they are called decides the order of replay.
     */
    override fun showCancelUploadConfirmation() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = ShowCancelUploadConfirmationCommand()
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HideCancelUploadConfirmationCommand()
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
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = ShowAutoSyncMemoryErrorConfirmationCommand()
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
     * Like every other override using AddToEndStrategy, this leaves the command queued when no
     * view is attached.
     */
    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command: ViewCommand<GalleriesForAutoSyncMvpView> = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }
}
