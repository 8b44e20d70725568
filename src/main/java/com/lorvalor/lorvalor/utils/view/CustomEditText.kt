/*
 * A text field with a floating hint label. While the field is empty and unfocused, the hint sits
 * over the text area. Gaining focus or typing animates it up by hintTransition and shrinks it to
 * 10sp. hintType records which of the two positions the hint is in, and every move checks and
 * updates it so the hint is not shifted twice in the same direction. Styled attributes read once
 * during construction set the hint, error message, editability, length limit, arrow and password
 * masking. showError and hideError rewrite the hint label with or without a red error suffix.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.extended.SimpleTextWatcher
import com.lorvalor.lorvalor.utils.extensions.animateTextSize
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.text.color
import com.lorvalor.lorvalor.utils.text.normal
import com.lorvalor.lorvalor.utils.text.plus

import kotlinx.android.synthetic.main.view_custom_edittext.view.*

class CustomEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Inflated with attachToRoot false and then added in init, so this layout is the single child
    // of the FrameLayout.
    private val view = LayoutInflater.from(context).inflate(R.layout.view_custom_edittext, this, false)
    val editText: EditText = view.vEditText
    // The transitions move the hint relative to its current y, so this starting state must match
    // the hint's position in the layout.
    private var hintType: HintType = HintType.CENTER_VERTICAL_BIG
    // Null when the attribute is absent, so readers substitute "" before comparing or displaying
    // it.
    private var hintText: String? = ""
    private var errorMessage: String? = ""
    // Vertical distance between the hint and the text container
    private val hintTransition: Float by lazy {
        // Lazy, so it is computed once from whatever y values exist on first use and is then
        // cached. Before the first layout pass both y values would be 0, which is why the text
        // setter waits for layout.
        val tvHint = view.findViewById<TextView>(R.id.vTvHint)!!
        val flTextContainer = view.findViewById<FrameLayout>(R.id.vFlTextContainer)!!
        tvHint.y - flTextContainer.y
    }

    init {
        addView(view)
        getAttrValues(attrs)
        // Focus moves the hint only when it is in the opposite state. Typing also lifts it,
        // through the text watcher.
        view.vEditText.setOnFocusChangeListener { _, hasFocus ->
            when {
                hasFocus && hintType == HintType.CENTER_VERTICAL_BIG -> onFocusGained()
                !hasFocus && hintType == HintType.TOP_SMALL -> onHintFocusLost()
            }
        }
        initOnTextChangeListener()
    }

    var text: String
        get() = view.vEditText.text.toString()
        set(value) {
            // Only the blank-to-non-empty case jumps the hint to the top, without animation.
            // Replacing existing text leaves the hint where it is.
            if (value != ""
                    && view.vEditText.text.isBlank()) {
                // Move the hint up, waiting for the layout pass if it hasn't happened yet
                if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                    view.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                                    oldBottom: Int) {
                            // One-shot listener: it removes itself so later layout passes don't
                            // shift the hint again.
                            v?.removeOnLayoutChangeListener(this)
                            with(findViewById<TextView>(R.id.vTvHint)!!) {
                                y -= hintTransition
                                textSize = 10f
                            }
                        }
                    })
                } else {
                    with(findViewById<TextView>(R.id.vTvHint)!!) {
                        y -= hintTransition
                        textSize = 10f
                    }
                }
                // Set before setText below, so the text watcher fired by setText sees TOP_SMALL
                // and does not animate the hint a second time.
                hintType = HintType.TOP_SMALL
            }
            view.vEditText.setText(value)
            // The label differs from hintText only while showError's suffix is shown, so a new
            // value clears a displayed error.
            val hintCompare = hintText ?: ""
            if (hintCompare != view.vTvHint.text.toString()) {
                hideError()
            }
        }

    // Routes CharSequence callers through the text property so the hint handling above applies.
    fun setText(value: CharSequence) {
        text = value.toString()
    }

    // Reads and writes the label directly without touching hintText. The next showError or
    // hideError therefore puts hintText back.
    var hint: String
        get() = view.findViewById<TextView>(R.id.vTvHint)!!.text.toString()
        set(value) {
            view.findViewById<TextView>(R.id.vTvHint)!!.text = value
        }

    private fun initOnTextChangeListener() {
        view.vEditText.addTextChangedListener(object : SimpleTextWatcher() {
            // Any edit, including a programmatic one, clears a shown error and lifts a centered
            // hint.
            override fun onTextChanged(char: CharSequence?, start: Int, before: Int, count: Int) {
                val hintCompare = hintText ?: ""
                if (hintCompare != view.vTvHint.text.toString()) {
                    hideError()
                }
                if (hintType == HintType.CENTER_VERTICAL_BIG) {
                    onFocusGained()
                }
            }
        })
    }


    // Lifts the hint by hintTransition over ANIMATION_DURATION and shrinks it to 10sp unless it is
    // already on top. The label and underline colors are reset in either case.
    private fun onFocusGained(): View = with(view) {
        if (hintType != HintType.TOP_SMALL) {
            val tvHint = findViewById<TextView>(R.id.vTvHint)!!
            tvHint.animate().yBy(-hintTransition).duration = ANIMATION_DURATION
            tvHint.animateTextSize(10f, ANIMATION_DURATION)
            hintType = HintType.TOP_SMALL
        }
        findViewById<TextView>(R.id.vTvHint)!!.setTextColor(ContextCompat.getColor(context, R.color.sky))
        findViewById<View>(R.id.vUnderline)!!.setBackgroundColor(ContextCompat.getColor(context, R.color.light_silver))
        this
    }

    private fun onHintFocusLost(): View = with(view) {
        // The hint drops back only if the field is blank. With text present it stays on top.
        if (view.vEditText.text.isBlank() && hintType != HintType.CENTER_VERTICAL_BIG) {
            with(findViewById<TextView>(R.id.vTvHint)!!) {
                // The offset is taken from the current y. For example, with hintTransition 40 and
                // the lifted hint at y 0, it moves by +40 to y 40.
                animate().yBy(hintTransition - findViewById<TextView>(R.id.vTvHint)!!.y).duration = ANIMATION_DURATION
                animateTextSize(14f, ANIMATION_DURATION)
            }
            hintType = HintType.CENTER_VERTICAL_BIG
        }
        findViewById<TextView>(R.id.vTvHint)!!.setTextColor(ContextCompat.getColor(context, R.color.sky))
        findViewById<View>(R.id.vUnderline)!!.setBackgroundColor(ContextCompat.getColor(context, R.color.light_silver))
        this
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        // Default style attribute and resource are both 0, so only the XML attributes and the
        // theme supply values.
        val attributes = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomEditText,
                0, 0
        )
        try {
            errorMessage = attributes.getString(R.styleable.CustomEditText_errorMessage)
            hintText = attributes.getString(R.styleable.CustomEditText_hintText)
            view.findViewById<TextView>(R.id.vTvHint)!!.text = hintText
            // editable defaults to true.
            view.findViewById<EditText>(R.id.vEditText)!!.isEnabled = attributes.getBoolean(R.styleable.CustomEditText_editable, true)
            // Replaces any existing input filters with a single length cap, 140 characters by
            // default.
            view.findViewById<EditText>(R.id.vEditText)!!.filters = arrayOf(InputFilter.LengthFilter(attributes.getInt(R.styleable.CustomEditText_maxTextLength, 140)))
            if (attributes.getBoolean(R.styleable.CustomEditText_showArrow, false)) {
                view.findViewById<ImageView>(R.id.vIvArrow)!!.visible()
            } else {
                view.findViewById<ImageView>(R.id.vIvArrow)!!.gone()
            }
            // Masks input when isPassword is set. Otherwise the text is shown plainly.
            if (attributes.getBoolean(R.styleable.CustomEditText_isPassword, false)) view.findViewById<EditText>(R.id.vEditText)!!.transformationMethod = PasswordTransformationMethod.getInstance() else view.findViewById<EditText>(
                    R.id.vEditText)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            attributes.recycle()
        }
    }

    fun setEditable(value: Boolean) {
        view.vEditText.isEnabled = value
    }

    // Clearing the inner EditText first fires its focus listener, letting a blank field's hint
    // drop back.
    override fun clearFocus() {
        view.vEditText.clearFocus()
        super.clearFocus()
    }

    // Appends the error message, in red and after a space, to the hint, and turns the entered text
    // red. The label then no longer equals hintText, which is how the text listeners detect a
    // shown error.
    fun showError() = with(findViewById<TextView>(R.id.vTvHint)!!) {
        text = normal(hintText ?: "") + color(ContextCompat.getColor(view.context, R.color.red),
                " ${errorMessage ?: ""}")
        view.vEditText.setTextColor(ContextCompat.getColor(view.context, R.color.red))
    }

    // Restores the plain hint label and the charcoal text color.
    fun hideError() = with(findViewById<TextView>(R.id.vTvHint)!!) {
        text = normal(hintText ?: "")
        view.vEditText.setTextColor(ContextCompat.getColor(view.context, R.color.charcoal))
    }

    fun setInputType(inputType: Int) {
        view.vEditText.inputType = inputType
    }

    // Mirrors the inner EditText's inputType. The setter's JvmName keeps it from clashing with
    // setInputType for Java callers.
    var inputType: Int
        get() = view.vEditText.inputType
        @JvmName("assignInputType") set(value) = setInputType(value)

    // Stored only, so it first appears on the next showError call.
    fun changeErrorMessage(message: String) {
        errorMessage = message
    }
}
