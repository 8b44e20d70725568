/*
 * Sits between the settings presenter and its attached views, turning each SettingsMvpView call
 * into a command object that is recorded and then forwarded. Each override builds its command,
 * passes it to mViewCommands.beforeApply, calls the same method on every view in mViews, then
 * calls afterApply. Every command uses AddToEndStrategy except the permission request, which uses
 * SkipStrategy. The stored queue therefore keeps all other commands in call order and replays them
 * when a view attaches. The inner command classes only hold the call's arguments and repeat the
 * call in apply.
 */
package com.lorvalor.lorvalor.ui.settings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.ui.galleriesforautosync.GalleriesForAutoSyncType
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * Extends MvpViewState to get mViews and mViewCommands, and implements SettingsMvpView so the
 * presenter can call it as if it were the view.
 */
class `SettingsMvpView$$State` : MvpViewState<SettingsMvpView>(), SettingsMvpView {
    /**
     * Keeps all four settings values together, so a replay restores name, email and both toggles
     * in one call. Under AddToEndStrategy every updateUI call stays queued, not just the newest.
     */
    inner class UpdateUICommand internal constructor(val fullName: String, val email: String, val useSyncGallery: Boolean, val uploadWithWifiOnly: Boolean) :
        ViewCommand<SettingsMvpView>("updateUI", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.updateUI(fullName, email, useSyncGallery, uploadWithWifiOnly)
        }
    }

    /**
     * Queued alongside any UpdateUICommand, so on replay the email shown is whichever of the two
     * came last in call order.
     */
    inner class UpdateEmailCommand internal constructor(val email: String) :
        ViewCommand<SettingsMvpView>("updateEmail", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.updateEmail(email)
        }
    }

    /**
     * Replays the single toggle. If updateUI ran after it, updateUI's useSyncGallery value wins on
     * replay because commands are applied in queue order.
     */
    inner class UpdateUseSyncGalleryCommand internal constructor(val value: Boolean) :
        ViewCommand<SettingsMvpView>("updateUseSyncGallery", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.updateUseSyncGallery(value)
        }
    }

    /**
     * The folder list is stored and forwarded unchanged; this class does no checks on it.
     */
    inner class ShowFoldersForSyncCommand internal constructor(val folders: List<String>) :
        ViewCommand<SettingsMvpView>("showFoldersForSync", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showFoldersForSync(folders)
        }
    }

    /**
     * Paired with ShowFoldersForSyncCommand. Because both are queued, a replay of show followed by
     * hide leaves the folders hidden.
     */
    inner class HideFoldersForSyncCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideFoldersForSync", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideFoldersForSync()
        }
    }

    /**
     * Nothing in this class removes it from the queue, so the confirmation is shown again on each
     * reattach.
     */
    inner class ShowUseSyncGalleryConfirmationCommand internal constructor() :
        ViewCommand<SettingsMvpView>("showUseSyncGalleryConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showUseSyncGalleryConfirmation()
        }
    }

    /**
     * Carries the GalleriesForAutoSyncType the presenter chose, so the opened screen gets the same
     * value on replay.
     */
    inner class GoToSelectFoldersForSyncScreenCommand internal constructor(val galleriesForAutoSyncType: GalleriesForAutoSyncType) :
        ViewCommand<SettingsMvpView>("goToSelectFoldersForSyncScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToSelectFoldersForSyncScreen(galleriesForAutoSyncType)
        }
    }

    inner class StartBackgroundAutoSyncCommand internal constructor() :
        ViewCommand<SettingsMvpView>("startBackgroundAutoSync", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.startBackgroundAutoSync()
        }
    }

    /**
     * A start followed by a stop both stay queued, and replaying them in that order ends with sync
     * stopped on the view.
     */
    inner class StopBackgroundAutoSyncCommand internal constructor() :
        ViewCommand<SettingsMvpView>("stopBackgroundAutoSync", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.stopBackgroundAutoSync()
        }
    }

    /**
     * Takes no arguments; each startService call adds another command to the queue.
     */
    inner class StartServiceCommand internal constructor() :
        ViewCommand<SettingsMvpView>("startService", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.startService()
        }
    }

    /**
     * Navigation is queued like any UI update, so a view that attaches later still receives it.
     */
    inner class GoToLoginScreenCommand internal constructor() :
        ViewCommand<SettingsMvpView>("goToLoginScreen", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToLoginScreen()
        }
    }

    /**
     * Holds the link string exactly as given; no validation happens here.
     */
    inner class GoToLinkCommand internal constructor(val link: String) :
        ViewCommand<SettingsMvpView>("goToLink", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToLink(link)
        }
    }

    /**
     * GoToSendFeedback, GoToPrivacyPolicy and GoToTermsAndConditions commands differ only in the
     * view method they repeat in apply.
     */
    inner class GoToSendFeedbackCommand internal constructor() :
        ViewCommand<SettingsMvpView>("goToSendFeedback", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToSendFeedback()
        }
    }

    inner class GoToPrivacyPolicyCommand internal constructor() :
        ViewCommand<SettingsMvpView>("goToPrivacyPolicy", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToPrivacyPolicy()
        }
    }

    inner class GoToTermsAndConditionsCommand internal constructor() :
        ViewCommand<SettingsMvpView>("goToTermsAndConditions", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.goToTermsAndConditions()
        }
    }

    inner class ShowLoadingViewCommand internal constructor() :
        ViewCommand<SettingsMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * A show followed by this hide leaves both in the queue. Replay runs them in order, so the
     * view ends without the loading view.
     */
    inner class HideLoadingViewCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideLoadingView()
        }
    }

    /**
     * This is the Int overload of showMessage; the String overload has its own class below.
     */
    inner class ShowMessageCommand internal constructor(val resId: Int) :
        ViewCommand<SettingsMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * Reuses the tag "showMessage" from ShowMessageCommand, so the class, not the tag, tells the
     * two overloads apart.
     */
    inner class ShowMessage1Command internal constructor(val msg: String) :
        ViewCommand<SettingsMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showMessage(msg)
        }
    }

    /**
     * Keeps the Throwable itself, so replay hands the same exception object to each newly attached
     * view.
     */
    inner class HandleRestErrorCommand internal constructor(val e: Throwable) :
        ViewCommand<SettingsMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * This is the only command here under SkipStrategy. It is not stored, so it reaches only views
     * attached at call time and is never replayed. With no view attached, the request and its
     * listener are dropped.
     */
    inner class RequestPermissionsCommand internal constructor(val permissions: Array<String>, val listener: OnPermissionsListener) :
        ViewCommand<SettingsMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    /**
     * Every progress report is queued. After three calls such as 10, 50 and 90 percent, a
     * reattached view receives all three in that order.
     */
    inner class ShowProgressCommand internal constructor(val progress: Int, val uploadedCount: Int, val totalCount: Int) :
        ViewCommand<SettingsMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    /**
     * Queued after any ShowProgressCommand, so replay shows each progress step and then hides the
     * progress.
     */
    inner class HideProgressCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideProgress()
        }
    }

    inner class ShowCancelUploadConfirmationCommand internal constructor() :
        ViewCommand<SettingsMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * Pairs with ShowCancelUploadConfirmationCommand; whichever of the two is last in the queue
     * decides what a reattached view ends with.
     */
    inner class HideCancelUploadConfirmationCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    /**
     * Show and hide for the memory error confirmation are separate classes, and both are kept in
     * the queue in call order.
     */
    inner class ShowAutoSyncMemoryErrorConfirmationCommand internal constructor() :
        ViewCommand<SettingsMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand internal constructor() :
        ViewCommand<SettingsMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * The command is built before checking for views, so beforeApply records it even when nothing
     * is attached yet.
     */
    override fun updateUI(fullName: String, email: String, useSyncGallery: Boolean, uploadWithWifiOnly: Boolean) {
        val command: ViewCommand<SettingsMvpView> = UpdateUICommand(fullName, email, useSyncGallery, uploadWithWifiOnly)
        // beforeApply lets AddToEndStrategy append the command to the stored state before the live
        // views see the call.
        mViewCommands.beforeApply(command)
        // With no views the method returns early. The command is still queued and reaches a view
        // by replay when one attaches, but afterApply is not called.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Calls the view method directly instead of command.apply; each view gets the same result
        // either way.
        for (view in mViews) {
            view.updateUI(fullName, email, useSyncGallery, uploadWithWifiOnly)
        }
        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * A call made while the screen is detached reaches the view only on reattach, after any
     * earlier queued commands.
     */
    override fun updateEmail(email: String) {
        val command: ViewCommand<SettingsMvpView> = UpdateEmailCommand(email)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateEmail(email)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The value goes to the view unchanged; true and false calls both stay queued.
     */
    override fun updateUseSyncGallery(value: Boolean) {
        val command: ViewCommand<SettingsMvpView> = UpdateUseSyncGalleryCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateUseSyncGallery(value)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The folders pass through unchanged to each view and to the stored command.
     */
    override fun showFoldersForSync(folders: List<String>) {
        val command: ViewCommand<SettingsMvpView> = ShowFoldersForSyncCommand(folders)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showFoldersForSync(folders)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideFoldersForSync() {
        val command: ViewCommand<SettingsMvpView> = HideFoldersForSyncCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideFoldersForSync()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If two views are attached, each one is asked to show the confirmation.
     */
    override fun showUseSyncGalleryConfirmation() {
        val command: ViewCommand<SettingsMvpView> = ShowUseSyncGalleryConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showUseSyncGalleryConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Every attached view is sent to the selection screen with the same type value.
     */
    override fun goToSelectFoldersForSyncScreen(galleriesForAutoSyncType: GalleriesForAutoSyncType) {
        val command: ViewCommand<SettingsMvpView> = GoToSelectFoldersForSyncScreenCommand(galleriesForAutoSyncType)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToSelectFoldersForSyncScreen(galleriesForAutoSyncType)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Starting sync is left entirely to the view; this method only records the call and forwards
     * it.
     */
    override fun startBackgroundAutoSync() {
        val command: ViewCommand<SettingsMvpView> = StartBackgroundAutoSyncCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startBackgroundAutoSync()
        }
        mViewCommands.afterApply(command)
    }

    override fun stopBackgroundAutoSync() {
        val command: ViewCommand<SettingsMvpView> = StopBackgroundAutoSyncCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.stopBackgroundAutoSync()
        }
        mViewCommands.afterApply(command)
    }

    override fun startService() {
        val command: ViewCommand<SettingsMvpView> = StartServiceCommand()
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
     * If no view is attached, the login navigation waits in the queue and fires when a view
     * attaches.
     */
    override fun goToLoginScreen() {
        val command: ViewCommand<SettingsMvpView> = GoToLoginScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToLoginScreen()
        }
        mViewCommands.afterApply(command)
    }

    override fun goToLink(link: String) {
        val command: ViewCommand<SettingsMvpView> = GoToLinkCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToLink(link)
        }
        mViewCommands.afterApply(command)
    }

    override fun goToSendFeedback() {
        val command: ViewCommand<SettingsMvpView> = GoToSendFeedbackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToSendFeedback()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like the other no-argument navigations, a call made while detached is delivered later by
     * replay.
     */
    override fun goToPrivacyPolicy() {
        val command: ViewCommand<SettingsMvpView> = GoToPrivacyPolicyCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToPrivacyPolicy()
        }
        mViewCommands.afterApply(command)
    }

    override fun goToTermsAndConditions() {
        val command: ViewCommand<SettingsMvpView> = GoToTermsAndConditionsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.goToTermsAndConditions()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showLoadingView and hideLoadingView each queue their own command, so neither cancels the
     * other in the stored state.
     */
    override fun showLoadingView() {
        val command: ViewCommand<SettingsMvpView> = ShowLoadingViewCommand()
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
     * Queues its own command rather than removing the earlier show command.
     */
    override fun hideLoadingView() {
        val command: ViewCommand<SettingsMvpView> = HideLoadingViewCommand()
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
     * Overload resolution picks this method for an Int resource id, which is stored as
     * ShowMessageCommand.
     */
    override fun showMessage(resId: Int) {
        val command: ViewCommand<SettingsMvpView> = ShowMessageCommand(resId)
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
     * The String overload, stored as ShowMessage1Command so that replay calls the String version
     * again.
     */
    override fun showMessage(msg: String) {
        val command: ViewCommand<SettingsMvpView> = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun handleRestError(e: Throwable) {
        val command: ViewCommand<SettingsMvpView> = HandleRestErrorCommand(e)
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
     * Keyboard hiding is recorded too, so a view that attaches later receives it during replay.
     */
    override fun hideKeyboard() {
        val command: ViewCommand<SettingsMvpView> = HideKeyboardCommand()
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
     * beforeApply still runs, but under SkipStrategy it stores nothing, so returning early here
     * loses the request entirely.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command: ViewCommand<SettingsMvpView> = RequestPermissionsCommand(permissions, listener)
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
     * The three Int values pass through unchecked. For example, progress 40 with 2 of 5 uploaded
     * reaches the view as 40, 2, 5.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command: ViewCommand<SettingsMvpView> = ShowProgressCommand(progress, uploadedCount, totalCount)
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
        val command: ViewCommand<SettingsMvpView> = HideProgressCommand()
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
     * The cancel-upload confirmation queues like the rest; afterApply runs only when views were
     * present.
     */
    override fun showCancelUploadConfirmation() {
        val command: ViewCommand<SettingsMvpView> = ShowCancelUploadConfirmationCommand()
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
        val command: ViewCommand<SettingsMvpView> = HideCancelUploadConfirmationCommand()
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
        val command: ViewCommand<SettingsMvpView> = ShowAutoSyncMemoryErrorConfirmationCommand()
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
     * The last override. Like the others, it reaches afterApply only when at least one view was
     * attached.
     */
    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command: ViewCommand<SettingsMvpView> = HideAutoSyncMemoryErrorConfirmationCommand()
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
