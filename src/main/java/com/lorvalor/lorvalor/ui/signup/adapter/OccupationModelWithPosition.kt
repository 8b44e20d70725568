/*
 * Pairs an occupation item with its adapter row index for click handling.
 */
package com.lorvalor.lorvalor.ui.signup.adapter

import com.lorvalor.lorvalor.ui.signup.model.OccupationModel

class OccupationModelWithPosition(
    var model: OccupationModel,
    var position: Int
)
