package com.lorvalor.lorvalor.auth

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.view.CustomEditText
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

// Small helpers for driving the auth screens the way a user does.

internal fun newEmail(name: String) = "$name-${System.nanoTime()}@example.com"

internal fun tap(view: View) = AppRun.tap(view)

internal fun Activity.type(fieldId: Int, text: String) {
    // Text goes into the inner EditText, not into the CustomEditText wrapper.
    findViewById<CustomEditText>(fieldId).editText.setText(text)
}

// A CustomEditText shows its error after its hint, in the hint's text view.
internal fun Activity.fieldHint(fieldId: Int): String =
    findViewById<CustomEditText>(fieldId).findViewById<TextView>(R.id.vTvHint).text.toString()

internal fun Activity.isShown(viewId: Int) = findViewById<View>(viewId).visibility == View.VISIBLE

// The next activity this one starts, once the app's background work has started one (null if none within the wait).
internal fun Activity.startedActivity(): Intent? {
    // The wait's result is ignored. If nothing started within it, nextStartedActivity returns
    // null.
    AppRun.waitFor { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}

internal fun Activity.waitForToast(text: String): Boolean {
    // True once the latest toast shows exactly this text, and false if none does within the wait.
    return AppRun.waitFor { ShadowToast.getTextOfLatestToast() == text }
}

// Taps the clickable part of a text view's text that covers the label.
internal fun TextView.tapText(label: String) {
    val spanned = text as Spanned
    // If the label is missing, indexOf gives -1, no span can cover it, and single throws. It also
    // throws if two spans cover it.
    val start = spanned.indexOf(label)
    val span = spanned.getSpans(start, start + label.length, ClickableSpan::class.java)
        .single { spanned.getSpanStart(it) <= start && spanned.getSpanEnd(it) >= start + label.length }
    span.onClick(this)
    // Runs what the click posted to the main looper, such as starting an activity, before the
    // caller checks.
    ShadowLooper.idleMainLooper()
}

// Opens the occupation sheet and picks the occupation at the position.
internal fun Activity.chooseOccupation(position: Int = 0) {
    tap(findViewById(R.id.vCetOccupation))
    val list = findViewById<RecyclerView>(R.id.vRvOccupations)
    // Only positions already laid out have a view holder, so a position off screen fails on !!.
    val item = list.findViewHolderForAdapterPosition(position)!!.itemView
    tap(item.findViewById(R.id.vLnLtTextItem))
}

internal fun Activity.acceptTerms() {
    tap(findViewById<View>(R.id.vCcbTerms).findViewById(R.id.vFlCheckBox))
}
