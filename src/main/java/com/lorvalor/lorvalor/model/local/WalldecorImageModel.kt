/*
 * Holds one mutable Int type for a walldecor image.
 */
package com.lorvalor.lorvalor.model.local

class WalldecorImageModel(var type: Int)
