/*
 * Shared base for MVP screens. onCreate runs onPreCreate, inflates the subclass layout, sets the
 * shared-element transitions, looks up the optional toolbar and dialog views by id, and then hands
 * off to onCreateActivity. Each launch, finish and back override calls overridePendingTransition
 * after the platform call, so the slide animations stay the same on every screen. The views it
 * finds are kept in nullable fields, so the progress, dialog and hide methods do nothing on
 * layouts that lack those ids. Permission requests made through askPermissions get their answers
 * back through handlePermissionsResult in onRequestPermissionsResult.
 */
package com.lorvalor.lorvalor.ui.base

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.SpannableStringBuilder
import android.transition.TransitionInflater
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.OnPermissionsListener
import com.lorvalor.lorvalor.utils.extensions.changeTextSizeForPartOfText
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextAthelasRegular
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextRegular
import com.lorvalor.lorvalor.utils.view.ConfirmationView
import com.lorvalor.lorvalor.utils.view.OrderPrintsView
import com.lorvalor.lorvalor.utils.view.ToolbarView
import com.sembozdemir.permissionskt.askPermissions
import com.sembozdemir.permissionskt.handlePermissionsResult

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseMvpActivity : MvpActivity(),
    BaseMvpView,
    BlurInterface {

    /**
     * Layout resource passed to setContentView in onCreate. Every view lookup in this class
     * depends on it.
     */
    abstract fun getLayoutId(): Int

    /**
     * Called last in onCreate, after the content view and the dialog fields are set, so subclasses
     * can use them here.
     */
    abstract fun onCreateActivity(savedInstanceState: Bundle?)

    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when the
     * name is not found, and then the height stays 0. The value is computed once, on first access.
     */
    val statusBarHeight by lazy {
        var result = 0
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        result
    }

    /**
     * Runs after super.onCreate but before setContentView, so subclasses can adjust the window
     * before the layout is inflated.
     */
    open fun onPreCreate() {
        // default implementation ignored
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
        // Must come before the init calls below, because findViewById only finds views once
        // content is set.
        setContentView(getLayoutId())
        val transition =
            TransitionInflater.from(this).inflateTransition(R.transition.move)
        // Window shared-element transitions exist only from Lollipop on. On older versions the
        // inflated transition goes unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.sharedElementEnterTransition = transition
            window?.sharedElementExitTransition = transition
            window?.sharedElementReturnTransition = transition
        }
        // These assign the nullable view fields. Each field stays null when the layout has no view
        // with that id.
        initToolbarView()
        initConfirmationView()
        initOrderPrintsThreeButtonsView()
        initOrderPrintView()
        onCreateActivity(savedInstanceState)
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // The new screen slides in while the current one stays still.
        overridePendingTransition(R.anim.side_sheet_slide_in, R.anim.no_animation)
    }

    /**
     * Launches with no animation on either side.
     */
    fun startActivityNoAnimation(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.side_sheet_slide_in, R.anim.no_animation)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.side_sheet_slide_in, R.anim.no_animation)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
        overridePendingTransition(R.anim.side_sheet_slide_in, R.anim.no_animation)
    }

    override fun finish() {
        super.finish()
        // The closing screen slides out while the screen beneath it does not animate.
        overridePendingTransition(R.anim.no_animation, R.anim.side_sheet_slide_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super.onBackPressed. It uses side_sheet_slide_in_two for the incoming
        // screen instead of side_sheet_slide_in.
        overridePendingTransition(R.anim.side_sheet_slide_in_two, R.anim.side_sheet_slide_out)
    }

    override fun showLoadingView() {
        // default implementation ignored
    }

    override fun hideLoadingView() {
        // default implementation ignored
    }

    override fun showMessage(resId: Int) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides the keyboard only when some view has focus. With no focused view there is no window
     * token and nothing happens.
     */
    override fun hideKeyboard() {
        val inputMethodManager = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        var windowToken: IBinder? = null
        currentFocus?.let {
            windowToken = it.windowToken
        }
        windowToken?.let { inputMethodManager.hideSoftInputFromWindow(it, 0) }
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The throwable is not inspected. Every error shows the same fixed text.
     */
    override fun handleRestError(e: Throwable) {
        showMessage("error during api call")
    }

    fun showSoftKeyboard(view: View) {
        val manager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun requestPermissions(
        permissions: Array<String>,
        listener: OnPermissionsListener
    ) {
            // Builds the granted and denied callbacks for askPermissions from the listener. Its
            // answers only arrive if onRequestPermissionsResult below forwards them.
            askPermissions(*permissions, init = BaseMvpActivityRequestPermissionsClosure(listener))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // handlePermissionsResult must run here for askPermissions callbacks to fire. Answers to
        // verifyPermissions' STORAGE_PERMISSIONS_REQUEST also arrive here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Uses the view id as a string for both the transition name and the key_transition_name extra,
     * so the target screen can give its matching view the same name. For example, id 2131230900
     * becomes "2131230900". The !! cannot fail because the name was set on the line before.
     */
    protected fun makeSceneTransition(transitionView: View, activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        intent.putExtra("key_transition_name", transitionView.id.toString())
        ViewCompat.setTransitionName(transitionView, transitionView.id.toString())
        val transitionName = ViewCompat.getTransitionName(transitionView)
        val activityOptionsCompat = ActivityOptionsCompat
            .makeSceneTransitionAnimation(this, transitionView, transitionName!!)
        startActivity(intent, activityOptionsCompat.toBundle())
    }

    fun getDisplayWidth(): Int {
        val metrics = DisplayMetrics()
        // Width of the default display in pixels, read through the display metrics.
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with ViewPump so view inflation passes through its interceptors.
        // The !! throws if the system passes null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Sets up the BlurView with id vBlur to blur the android content root, with radius 10 and
     * auto-update on. The setup runs again on every call, whether enabling or disabling. Without a
     * vBlur view in the layout, the safe-call chain stops and nothing happens.
     */
    fun enableBlurBackground(enabled: Boolean) {
        val decorView: View = window.decorView
        //ViewGroup you want to start blur from.
        val rootView = decorView.findViewById(android.R.id.content) as? ViewGroup
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        val windowBackground: Drawable? = decorView.background
        rootView?.let {
            findViewById<BlurView>(R.id.vBlur)?.setupWith(it)
                ?.setFrameClearDrawable(windowBackground) // Optional
                ?.setBlurAlgorithm(RenderScriptBlur(this))
                ?.setBlurRadius(10f)
                ?.setBlurEnabled(enabled)
                ?.setBlurAutoUpdate(true)
                ?.setHasFixedTransformationMatrix(false)
        }
    }


    private fun initToolbarView() {
        toolbarView = findViewById(R.id.vTvToolbar)
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        // Forwarded to the toolbar. Does nothing when the layout has no vTvToolbar.
        toolbarView?.showProgress(progress, uploadedCount, totalCount)
    }

    override fun hideProgress() {
        toolbarView?.hideProgress()
    }


    override fun enableBlur() {
        enableBlurBackground(true)
    }

    override fun disableBlur() {
        enableBlurBackground(false)
    }

    private fun initConfirmationView() {
        confirmationDialog = findViewById(R.id.vCvCancelPhotoSync)
    }

    private fun initOrderPrintsThreeButtonsView() {
        orderPrintsWithWallDecorDialog = findViewById(R.id.vOvOrderPrintsWithWallDecor)
    }

    private fun initOrderPrintView() {
        orderPrintDialog = findViewById(R.id.vCvOrderPrint)
    }

    override fun showCancelUploadConfirmation() {
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
    }

    /**
     * Both the cancel-upload and the memory-error confirmations share this one confirmation view,
     * so either hide call closes whichever is showing.
     */
    override fun hideCancelUploadConfirmation() {
        confirmationDialog?.hide()
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        confirmationDialog?.hide()
    }

    fun hideOrderPrintWithWallDecorDialog() {
        orderPrintsWithWallDecorDialog?.hide()
    }

    fun hideOrderPrintsDialog() {
        orderPrintDialog?.hide()
    }

    /**
     * Returns true only when read and write storage are granted and, on Q and later,
     * ACCESS_MEDIA_LOCATION too. Otherwise it requests the whole set and returns false, so the
     * caller must wait for onRequestPermissionsResult. Example: on API 29 with storage granted but
     * media location denied, it asks for all three and returns false.
     */
    fun verifyPermissions(): Boolean {
        var permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        var permissionQ = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionQ = isPermissionGranted(Manifest.permission.ACCESS_MEDIA_LOCATION)
            permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            )
        }
        if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || !isPermissionGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            || !permissionQ
        ) {
            ActivityCompat.requestPermissions(
                this,
                permissions,
                STORAGE_PERMISSIONS_REQUEST
            )
            return false
        } else {
            return true
        }
    }

    /**
     * The default button labels are read from resources at call time. Nothing is shown when the
     * layout lacks vCvCancelPhotoSync.
     */
    fun showConfirmation(
        text: SpannableStringBuilder,
        onConfirmClicked: () -> Unit,
        onCancelClicked: () -> Unit = BaseMvpActivityShowConfirmationClosure,
        confirmationBtnName: String = getString(R.string.confirm),
        cancelBtnName: String = getString(R.string.cancel),
        withAutoCloseAfterConfirm: Boolean = true
    ) {
        confirmationDialog?.initWith(
            this,
            text,
            onConfirmClicked,
            onCancelClicked,
            confirmationBtnName,
            cancelBtnName,
            withAutoCloseAfterConfirm
        )?.show()
    }

    /**
     * Like showConfirmation, but with two positive actions, labelled by default for photo prints
     * and wall decor.
     */
    fun showOrderPrintWithWallDecorDialog(
        text: SpannableStringBuilder,
        onFirstPositiveClicked: () -> Unit,
        onSecondPositiveClicked: () -> Unit,
        onCancelClicked: () -> Unit = BaseMvpActivityShowOrderPrintWithWallDecorDialogClosure,
        firstBtnName: String = getString(R.string.order_photo_prints),
        secondBtnName: String = getString(R.string.order_wall_decor),
        cancelBtnName: String = getString(R.string.cancel),
        withAutoCloseAfterConfirm: Boolean = true
    ) {
        orderPrintsWithWallDecorDialog?.initWith(
            this,
            text,
            onFirstPositiveClicked,
            onSecondPositiveClicked,
            onCancelClicked,
            firstBtnName,
            secondBtnName,
            cancelBtnName,
            withAutoCloseAfterConfirm
        )?.show()
    }

    fun showOrderPrintsDialog(
        text: SpannableStringBuilder,
        onConfirmClicked: () -> Unit,
        onCancelClicked: () -> Unit = BaseMvpActivityShowOrderPrintsDialogClosure,
        confirmationBtnName: String = getString(R.string.confirm),
        cancelBtnName: String = getString(R.string.cancel),
        withAutoCloseAfterConfirm: Boolean = true
    ) {
        // Looks up vCvOrderPrint at call time instead of reading orderPrintDialog. Both refer to
        // the same id, which hideOrderPrintsDialog hides through the field.
        findViewById<ConfirmationView>(R.id.vCvOrderPrint)?.initWith(
            this,
            text,
            onConfirmClicked,
            onCancelClicked,
            confirmationBtnName,
            cancelBtnName,
            withAutoCloseAfterConfirm
        )?.show()
    }

    /**
     * Compares fully qualified class names. MAX_VALUE puts no cap on the list size. On newer
     * Android versions getRunningServices reports only the caller's own services.
     */
    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Styles fixed character offsets in the string resource, so they must match its text in every
     * translation. Characters 0–21 get the Athelas font at 32sp, 23–158 get the regular font at
     * 14sp, and 37–42 are also bold. Characters 21–23 are left unstyled.
     */
    fun getTextForAutoSyncMemoryErrorConfirmation(): SpannableStringBuilder {
        val text = SpannableStringBuilder(getString(R.string.auto_sync_memory_error))
        return text.makePartOfTextAthelasRegular(this, 0, 21)
            .makePartOfTextRegular(this, 23, 158).changeTextSizeForPartOfText(
                resources.getDimension(R.dimen.sp_32).toInt(),
                0,
                21
            )
            .changeTextSizeForPartOfText(
                resources.getDimension(R.dimen.sp_14).toInt(),
                23,
                158
            )
            .makePartOfTextBold(this, 37, 42)
    }

    companion object {
        /**
         * Request code used by verifyPermissions for its storage request.
         */
        const val STORAGE_PERMISSIONS_REQUEST = 1
        const val RESULT_KEY_1 = "result1"
        const val RESULT_KEY_2 = "result2"
        const val NEW_NAME = "NEW_NAME"

        /**
         * The intent has no target component. Its only content is the name under NEW_NAME.
         */
        fun getRenameResultIntent(name: String): Intent {
            return Intent().also {
                it.putExtra(NEW_NAME, name)
            }
        }
    }

    /**
     * Assigned once in onCreate by the init methods. They stay null when the layout lacks the
     * matching id, which is why every use goes through a safe call.
     */
    private var toolbarView: ToolbarView? = null
    private var confirmationDialog: ConfirmationView? = null
    private var orderPrintsWithWallDecorDialog: OrderPrintsView? = null
    private var orderPrintDialog: ConfirmationView? = null


}
