/*
 * Occupation option with key, display text and mutable selection flag.
 */
package com.lorvalor.lorvalor.ui.signup.model

class OccupationModel(var key: String, var value: String, var isSelected: Boolean = false)
