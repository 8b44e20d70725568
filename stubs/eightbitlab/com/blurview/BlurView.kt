// Stand-in for BlurView (com.eightbitlab:blurview), which no registry serves and whose RenderScript blur
// cannot run on a desktop JVM. BlurView is a FrameLayout; setupWith(root) returns the view itself for the
// chained settings BaseMvpActivity makes. While blur is enabled the view draws a plain dim over what lies
// behind it (its algorithm, stronger with a larger radius) under its own children; disabled, it draws nothing.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

interface BlurAlgorithm {
    fun blur(canvas: Canvas, radius: Float)
}

class RenderScriptBlur(context: Context) : BlurAlgorithm {
    override fun blur(canvas: Canvas, radius: Float) {
        canvas.drawColor(Color.argb((radius * 10).toInt().coerceIn(0, 200), 0, 0, 0))
    }
}

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var blurRoot: ViewGroup? = null
    private var frameClearDrawable: Drawable? = null
    private var algorithm: BlurAlgorithm? = null
    private var radius = 16f
    private var autoUpdate = true
    private var fixedTransformationMatrix = false

    var isBlurEnabled = false
        private set

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup): BlurView {
        blurRoot = rootView
        invalidate()
        return this
    }

    fun setFrameClearDrawable(drawable: Drawable?): BlurView {
        frameClearDrawable = drawable
        return this
    }

    fun setBlurAlgorithm(algorithm: BlurAlgorithm): BlurView {
        this.algorithm = algorithm
        invalidate()
        return this
    }

    fun setBlurRadius(radius: Float): BlurView {
        this.radius = radius
        invalidate()
        return this
    }

    fun setBlurEnabled(enabled: Boolean): BlurView {
        isBlurEnabled = enabled
        invalidate()
        return this
    }

    fun setBlurAutoUpdate(enabled: Boolean): BlurView {
        autoUpdate = enabled
        return this
    }

    fun setHasFixedTransformationMatrix(hasFixedTransformationMatrix: Boolean): BlurView {
        fixedTransformationMatrix = hasFixedTransformationMatrix
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isBlurEnabled && blurRoot != null) algorithm?.blur(canvas, radius)
    }
}
