/*
 * Gathers small extension functions used around the app: view visibility and keyboard helpers,
 * unit conversions, property animators, Realm, Gson and Glide shortcuts, outline clipping, and
 * touch and click wiring. Most functions stand alone, but some build on others:
 * ImageView.animateTint resolves color resources and hands off to animateTintColorInt,
 * doFunctionOnTouch gathers children through getAllViewsOfType and calls hideKeyboard, and
 * isKeyboardOpen uses getRootView and dpToPx. Each animation helper sets up a ValueAnimator,
 * starts it at once and returns it wrapped in AnimatePropsWrapper. No state is kept at file level,
 * so each call depends only on its receiver and arguments.
 */
package com.lorvalor.lorvalor.utils.extensions

import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.extended.SafeClickListener
import io.realm.Realm
import java.util.Stack

/**
 * Hide keyboard if it is visible.
 */
fun View.hideKeyboard(): Boolean = try {
    // The cast and the system-service lookup sit inside the try, so any RuntimeException raised
    // here ends up in the catch and the call returns false.
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Returns the boolean that InputMethodManager reports for the hide request, not whether a
    // keyboard was actually showing.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
} catch (ignored: RuntimeException) {
    false
}

/**
 * Make layout visible.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Make layout invisible.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Make layout gone.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Start given activity class.
 */
fun Activity.startActivityClass(activityClass: Class<*>) {
    this.startActivity(Intent(this, activityClass))
}

/**
 * Get color from resources.
 */
fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

/**
 * Converting dp to pixel
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Converting pixel to sp
 */
fun Float.pxToSp(): Float = (this / Resources.getSystem().displayMetrics.scaledDensity)

/**
 * Converting sp to pixel
 */
fun Float.spToPx(): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Animation helper for ImageView elements.
 * Animates tint color from given color int to given color int
 */
fun ImageView.animateTintColorInt(
    @ColorInt colorFromInt: Int,
    @ColorInt colorToInt: Int,
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    ValueAnimator
        .ofObject(ArgbEvaluator(), colorFromInt, colorToInt)
        .apply {
            this.duration = duration
            this.interpolator = interpolator
            // Runs on every animation frame. ArgbEvaluator hands back a boxed Int, so it is cast
            // before it is applied as an SRC_IN tint over the image.
            addUpdateListener {
                val value = it.animatedValue
                setColorFilter(value as Int, PorterDuff.Mode.SRC_IN)
            }
            // The animator starts before it is wrapped, so callers get an animation that is
            // already running.
            start()
        }.let { AnimatePropsWrapper(it) }

/**
 * Animation helper for ImageView elements.
 * Animates tint color from given color to given color resource
 *
 * @see ImageView.animateTintColorInt
 */
fun ImageView.animateTint(
    @ColorRes colorFrom: Int,
    @ColorRes colorTo: Int,
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    animateTintColorInt(
        colorFromInt = context.getColorCompat(colorFrom),
        colorToInt = context.getColorCompat(colorTo),
        duration = duration,
        interpolator = interpolator
    )

/**
 * Animation helper for TextView elements.
 * Animates tint color from given color to given color resource
 *
 * @see ImageView.animateTintColorInt
 */
fun TextView.animateTint(
    @ColorRes colorFrom: Int,
    @ColorRes colorTo: Int,
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    ValueAnimator
        .ofObject(
            ArgbEvaluator(),
            context.getColorCompat(colorFrom),
            context.getColorCompat(colorTo)
        )
        .apply {
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener {
                val value = it.animatedValue
                // Replaces the whole text color on each frame, so any color state list set on the
                // view is overwritten for the rest of the view's life.
                setTextColor(value as Int)
            }
            start()
        }.let { AnimatePropsWrapper(it) }

/**
 * Animation helper for View elements.
 * Animates width of the given view to 0
 */
fun View.animateWidthToZero(
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    ValueAnimator
        .ofInt(layoutParams.width, 0)
        .apply {
            // The start value is the raw layoutParams.width rather than the measured width.
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener {
                val value = it.animatedValue
                // Writing into layoutParams does not relayout the view by itself, so requestLayout
                // is called on every frame.
                layoutParams.width = value as Int
                requestLayout()
            }
            start()
        }.let { AnimatePropsWrapper(it) }

/**
 * Animation helper for View elements.
 * Animates width of the given view to wrap_content
 */
fun View.animateWidthToWrapContent(
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    let {
        // measure(0, 0) passes an UNSPECIFIED spec with size 0 in both directions, so
        // measuredWidth becomes the content's natural width. That width is the animation's target.
        it.measure(0, 0)
        ValueAnimator
            .ofInt(layoutParams.width, measuredWidth)
            .apply {
                this.duration = duration
                this.interpolator = interpolator
                addUpdateListener {
                    val value = it.animatedValue
                    layoutParams.width = value as Int
                    requestLayout()
                }
                start()
            }.let { animator ->
                AnimatePropsWrapper(animator)
            }
    }

/**
 * Animation helper for View elements.
 * Animates height of the given view to wrap_content
 */
fun View.animateHeightToWrapContent(
    duration: Long = 300,
    interpolator: TimeInterpolator = LinearInterpolator()
) =
    let {
        // Uses the same unconstrained measure as the width variant, and measuredHeight is taken as
        // the wrap_content target height.
        it.measure(0, 0)
        ValueAnimator
            .ofInt(layoutParams.height, measuredHeight)
            .apply {
                this.duration = duration
                this.interpolator = interpolator
                addUpdateListener {
                    val value = it.animatedValue
                    layoutParams.height = value as Int
                    requestLayout()
                }
                start()
            }.let { animator ->
                AnimatePropsWrapper(animator)
            }
    }

/**
 * Extension that executes a realm transaction and closes the realm afterwards
 */
fun Realm.execute(block: Realm.() -> Unit) {
    // use closes this Realm after the transaction, even if block throws, so the receiver can't be
    // used after this call.
    use { realm ->
        realm.executeTransaction { block(it) }
    }
}

/**
 * Extension that shows the keyboard for the edit text
 */
fun EditText.showSoftKeyboard() {
    // SHOW_IMPLICIT asks for the keyboard without forcing it. The edit text normally needs focus
    // for the request to take effect.
    context
        .getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { it as InputMethodManager }
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Collects every child of type [T] in the view tree of the view group.
 * When the view group is touched down, hides the keyboard and invokes [action] for each collected child.
 */
inline fun <reified T : View> ViewGroup.doFunctionOnTouch(crossinline action: (View) -> Unit) {
    // Children are collected once, when this is called, so views added to the tree later are not
    // passed to action.
    val arrayOfViews = arrayListOf<T>()
    getAllViewsOfType(arrayOfViews, this)
    // Setting this listener replaces any touch listener already on the view group.
    setOnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard()
            arrayOfViews.forEach { addedView ->
                action.invoke(addedView)
            }
            // Consuming ACTION_DOWN makes later events of the same gesture come to this listener.
            // Those events return false below.
            return@setOnTouchListener true
        }
        false
    }
}

/**
 * Walks the tree depth-first with an explicit stack rather than recursion. The root itself is
 * never checked, and matches come out roughly in reverse child order.
 */
inline fun <reified T> getAllViewsOfType(
    arrayOfViews: ArrayList<T>,
    view: ViewGroup
) {
    val viewTree = Stack<View>()
    for (i in 0 until view.childCount) {
        viewTree.add(view.getChildAt(i))
    }

    while (!viewTree.isEmpty()) {
        val child = viewTree.pop()
        // reified T lets this is-check test the real type at runtime. Since T has no bound, a
        // child can also match on an interface type.
        if (child is T) {
            arrayOfViews.add(child)
        }
        if (child is ViewGroup) {
            for (i in 0 until child.childCount) {
                viewTree.add(child.getChildAt(i))
            }
        }
    }
}

fun Bitmap.toGreyscale(): Bitmap {
    val bmpGrayscale: Bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bmpGrayscale)
    val paint = Paint()
    val colorMatrix = ColorMatrix()
    // A saturation of 0 maps each pixel to its luminance, which removes the color.
    colorMatrix.setSaturation(0f)

    // Alpha 120 out of 255 makes the grey copy partly transparent. The source bitmap is left
    // unchanged and a new ARGB_8888 bitmap is returned.
    paint.alpha = 120
    paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bmpGrayscale
}

fun Activity.getRootView(): View {
    // android.R.id.content is the window's content frame. The !! throws NullPointerException if
    // the view can't be found.
    return findViewById(android.R.id.content)!!
}

fun Activity.isKeyboardOpen(): Boolean {
    val r = Rect()
    this.getRootView()
        .getWindowVisibleDisplayFrame(r)
    val screenHeight: Int = getRootView().height

    // r.bottom is the position above soft keypad or device button.
    // if keypad is shown, the r.bottom is smaller than that before.
    val keypadHeight: Int = screenHeight - r.height()
    // For example, at density 2.0 the threshold is 100 px. A root 1800 px tall whose visible frame
    // is 1000 px tall gives 800, so the keyboard counts as open.
    return keypadHeight > Math.round(50.dpToPx().toDouble())
}

/**
 * The anonymous TypeToken subclass captures the full generic type, for example List<User>, which a
 * plain Class argument would lose to erasure. This is why T is reified.
 */
inline fun <reified T> Gson.fromJson(json: String): T =
    fromJson<T>(json, object : TypeToken<T>() {}.type)

inline fun <reified T> Gson.fromJson(json: JsonElement): T =
    fromJson<T>(json, object : TypeToken<T>() {}.type)

/**
 * Adds a Glide listener that turns the load outcome into two plain callbacks, and returns the
 * builder so chaining can continue.
 */
fun RequestBuilder<Drawable>.onLoadFinished(
    onSuccess: () -> Unit,
    onFailed: () -> Unit
): RequestBuilder<Drawable> = listener(object : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        onFailed()
        // Returning true tells Glide the failure is handled, so the target's own failure handling,
        // such as an error drawable, is skipped.
        return true
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        onSuccess()
        // Returning false lets Glide still deliver the drawable to the target, so the image is
        // shown as usual.
        return false
    }
})

/**
 * Rounds only the top corners: the outline reaches below the bottom edge by the radius.
 */
fun View.clipTopCorners(curveRadius: Int = resources.getDimension(R.dimen.dp_16).toInt()) {
    curveRadius.toFloat().let {
        setClipToOutline(true)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // With a 16 px radius and a view 200 px tall, the rectangle spans 0 to 216. The
                // bottom curves fall outside the view and are clipped away. The outline is rebuilt
                // from the view's current size each time it is queried.
                outline.setRoundRect(0, 0, view.width, (view.height + it).toInt(), it)
            }
        }
    }
}

/**
 * Same setup as clipTopCorners, but the rounded rectangle matches the view bounds, so all four
 * corners are curved. The default radius is R.dimen.dp_16 truncated to an Int.
 */
fun View.clipAllCorners(curveRadius: Int = resources.getDimension(R.dimen.dp_16).toInt()) {
    curveRadius.toFloat().let {
        setClipToOutline(true)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, it)
            }
        }
    }
}

/**
 * Wraps the callback in SafeClickListener and sets it as the only click listener, which replaces
 * any earlier one.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

/**
 * Works on the menu items directly, so it must be called after the menu has been inflated into the
 * view.
 */
fun BottomNavigationView.disableTooltip() {
    // Expects the first child to be the menu container. If that child is not a ViewGroup, nothing
    // is changed.
    val menuView = this.getChildAt(0)
    if (menuView is ViewGroup) {
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i)
            // Each item's long-click listener is replaced by ViewDisableTooltipClosure, and haptic
            // feedback is turned off for it.
            item.setOnLongClickListener(ViewDisableTooltipClosure)
            item.isHapticFeedbackEnabled = false
        }
    }
}
