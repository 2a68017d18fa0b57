/*
 * Shows a list of PosFood items as shop rows, each with name, price, image and either a quantity
 * counter or one choice button. The whole list is replaced through setData. onBindViewHolder first
 * fills the row through initialization, then sets the click actions using the same property/posdc
 * branching: set meals go to packageListener, items with posdc go to tasteListener, and plain
 * items change their own number in place and report it to listener.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PosFood
import com.gb.huixiangshou.util.api.Constant
import kotlin.LazyThreadSafetyMode

class FoodListAdapter(
    val tasteListener: (PosFood) -> Unit,
    val packageListener: (PosFood) -> Unit,
    val listener: (PosFood) -> Unit
) : RecyclerView.Adapter<FoodListAdapter.FoodListHolder>() {

    /**
     * setData copies the elements into this list, so the caller's list object is not kept, but the
     * PosFood objects are shared and counter clicks change the caller's items too.
     */
    var datas: ArrayList<PosFood> = ArrayList()

    fun setData(data: List<PosFood>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodListHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_pos_food, parent, false)
        return FoodListHolder(view)
    }

    fun initialization(holder: FoodListHolder, data: PosFood) {
        holder.foodName.text = data.productName
        // The price is shown after a full-width currency sign, using retailPrice exactly as it is
        // stored.
        holder.foodPrice.text = "\uffe5${data.retailPrice}"
        holder.foodImg.loadImage(Constant.IMAGE_BASE + data.picAddress1)
        // "C" marks a set meal; foods with POSDC have specs to pick instead of a plain counter
        if (data.property == "C") {
            holder.numberGroup.visibility = View.GONE
            holder.tv_food_choice.visibility = View.VISIBLE
            holder.tv_food_choice.text = "选择套餐"
        } else if (data.posdc != null) {
            holder.numberGroup.visibility = View.GONE
            holder.tv_food_choice.visibility = View.VISIBLE
            holder.tv_food_choice.text = "选择规格"
        } else {
            holder.numberGroup.visibility = View.VISIBLE
            holder.tv_food_choice.visibility = View.GONE
        }
        // Any count below 1 hides the minus button and blanks the text, so 0 shows an empty
        // counter, while 2 shows the minus button and "2".
        if (data.number < 1) {
            holder.reduce.visibility = View.GONE
            holder.number.text = ""
        } else {
            holder.reduce.visibility = View.VISIBLE
            holder.number.text = data.number.toString()
        }
    }

    override fun onBindViewHolder(holder: FoodListHolder, position: Int) {
        // The item is taken from adapterPosition rather than the position argument.
        val data = datas[holder.adapterPosition]
        initialization(holder, data)
        if (data.property == "C") {
            holder.tv_food_choice.onClick {
                // The item is read again when the click happens, so the listener gets whatever
                // item sits at the holder's current position.
                val food = datas[holder.adapterPosition]
                packageListener.invoke(food)
            }
        } else if (data.posdc != null) {
            holder.tv_food_choice.onClick {
                val food = datas[holder.adapterPosition]
                tasteListener.invoke(food)
            }
        } else {
            // The plus and minus actions use the data captured at bind time, not a fresh lookup,
            // and they update the row directly instead of calling notify.
            holder.increase.onClick {
                if (holder.reduce.visibility == View.GONE) {
                    holder.reduce.visibility = View.VISIBLE
                }
                // Going from 0 to 1 shows the minus button and the text "1", then the listener
                // receives the already updated object.
                data.number++
                holder.number.text = data.number.toString()
                listener.invoke(data)
            }
            holder.reduce.onClick {
                // When the count reaches exactly 0, the minus button hides and the text blanks,
                // which matches what initialization shows for counts below 1.
                data.number--
                if (data.number == 0) {
                    it.visibility = View.GONE
                    holder.number.text = ""
                } else {
                    holder.number.text = data.number.toString()
                }
                listener.invoke(data)
            }
        }
    }

    override fun getItemCount() = datas.size


    class FoodListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once, on first access, and then cached. LazyThreadSafetyMode.NONE
         * skips locking, so these fields must be read from one thread only.
         */
        val foodImg: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_pos_food_img) as ImageView }
        val foodName: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_name) as TextView }
        val foodSales: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_sales) as TextView }
        val foodPrice: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_price) as TextView }
        val numberGroup: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number_group) as LinearLayout }
        val reduce: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_reduce) as ImageView }
        val increase: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_increase) as ImageView }
        val number: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_food_number) as TextView }
        val tv_food_choice: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tv_food_choice) as TextView }
    }
}
