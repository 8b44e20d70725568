/*
 * SwitchCompat subclass that adds nothing; @JvmOverloads gives it the constructors that XML
 * inflation needs.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class CustomSwitchCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs)
