/*
 * Renders one wall-decor product tile from the model's numeric type. The type picks both the icon
 * drawable and the title string. A tap emits the row position together with that type to the
 * adapter's shared subject. The two when blocks must list the same codes so that each icon stays
 * paired with its title.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

import android.view.View
import androidx.core.content.ContextCompat
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.view_walldecor_item.view.*

class WalldercorImageViewHolder(
    view: View,
    var onItemClicked: PublishSubject<WalldercorImageWithPosition>
) :
    BaseViewHolder<WalldecorImageModel>(view) {

    override fun bind(model: WalldecorImageModel) {
        setupImage(model)
        initOnClickListeners(model)
    }

    private fun setupImage(model: WalldecorImageModel) {

        // Product type codes; any other code falls back to acrylic
        val img: Int = when (model.type) {
            // Worked case: type 13 matches neither 7 nor 9 and selects metal_icon3x, then
            // metal_type below; type 0 matches no branch and gets the acrylic icon and
            // acrylic_type.
            7 -> {
                R.drawable.canvas_icon3x
            }
            9 -> {
                R.drawable.framed_icon3x
            }
            13 -> {
                R.drawable.metal_icon3x
            }
            23 -> {
                R.drawable.giglee_icon3x
            }
            29 -> {
                R.drawable.wood_icon3x
            }
            16 -> {
                R.drawable.collages_icon3x
            }
            32 -> {
                R.drawable.standout_icon3x
            }
            else -> R.drawable.acrylic_icon3x
        }

        // The icon is set as the view's background on every bind, which replaces whatever a
        // recycled tile showed before.
        itemView.vIvImage.background =  ContextCompat.getDrawable(
            itemView.context,
            img
        )

        // Mirrors the codes above; a type added to only one of the two when blocks would pair its
        // icon with the acrylic title, or the acrylic icon with its title.
        val res: Int = when (model.type) {
            7 -> {
                R.string.canvas_type
            }
            9 -> {
                R.string.framed_type
            }
            13 -> {
                R.string.metal_type
            }
            23 -> {
                R.string.giglee_type
            }
            29 -> {
                R.string.wood_type
            }
            16 -> {
                R.string.collages_type
            }
            32 -> {
                R.string.standout_type
            }
            else -> R.string.acrylic_type
        }

        itemView.vTvTitle.text =  itemView.context.getString(res)
    }


    private fun initOnClickListeners(model: WalldecorImageModel) {
        itemView.vIvImage.setOnClickListener {
            // Sends only the position and model.type, not the whole model; because the listener is
            // reset on each bind, it always carries the current item's type.
            onItemClicked.onNext(WalldercorImageWithPosition(adapterPosition, model.type))
        }

    }
}
