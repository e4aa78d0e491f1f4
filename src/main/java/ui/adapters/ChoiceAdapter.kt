/*
 * Backs a RecyclerView with one of two row types fixed at construction: currencies, where the row
 * whose code matches selected gets a check mark, or number aliases, where the row at
 * MultipleLinesScreen.selectedPosition is highlighted. The constructor sets kind and host.
 * onCreateViewHolder inflates the layout for that kind and fills the holder's view fields, and
 * onBindViewHolder casts the holder and item back to the same kind before writing text, visibility
 * and colors. Every bind attaches a new click listener that carries this adapter and either the
 * currency or the row position.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.CurrencyClass
import com.melnerio.model.NumberAlias
import com.melnerio.ui.MultipleLinesScreen
import locator.ServiceLocator
import java.util.ArrayList

class ChoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds CurrencyClass elements for kind 0, where it must stay a non-null ArrayList because
     * getItemCount and onBindViewHolder cast it. For kind 1 it holds NumberAlias elements, and
     * null counts as empty.
     */
    @JvmField
    var items: List<*>?
    @JvmField
    var selected: Any? = null
    // 0: currency list, 1: number alias list
    @JvmField
    val kind: Int
    /**
     * The currency constructor stores a CurrencyAdapterInterface here and the alias constructor
     * stores a Context; only kind 1 binding casts it to Context, to read colors.
     */
    @JvmField
    val host: Any

    /**
     * Starts kind 0 with an empty ArrayList, so no rows show until items is given elements.
     */
    constructor(pickerInterface: CurrencyAdapterInterface) : super() {
        kind = 0
        host = pickerInterface
        items = ArrayList<CurrencyClass>()
    }

    /**
     * The given list is kept by reference, so later changes to it show after a notify call; a null
     * list gives zero rows.
     */
    constructor(context: Context, items: ArrayList<*>?) : super() {
        kind = 1
        host = context
        this.items = items
        // looks up the adapter's entry point
        ServiceLocator.getEntryPoint(context, ChoiceAdapterEntryPoint::class.java)
    }

    /**
     * Kind 0 casts items to ArrayList and throws if it was set to null or to another list type;
     * kind 1 tolerates null.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> (items as ArrayList<*>).size
            else -> items?.size ?: 0
        }
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows before it are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val vh = holder as CurrencyViewHolder
                val currency = (items as ArrayList<*>)[position] as CurrencyClass
                vh.nameView.setText(currency.name)
                vh.codeView.setText(currency.code)
                vh.idView.setText(currency.id.toString())
                // Selection matches on code, not identity: with a selected code of EUR, every row
                // whose code is EUR shows the check and every other row hides it. Both branches
                // set visibility because recycled holders keep their last state. With selected
                // null, the check shows only for a currency whose code is also null.
                val selectedCurrency = selected as CurrencyClass?
                if (selectedCurrency?.code == currency.code) {
                    vh.checkView.setVisibility(View.VISIBLE)
                } else {
                    vh.checkView.setVisibility(View.GONE)
                }
                vh.itemView.setOnClickListener(ClickHandler(this, 1, currency))
            }
            else -> {
                val vh = holder as AliasViewHolder
                val alias = items!![position] as NumberAlias
                val number = alias.number
                // The row text is the dialing format of the number, then " - ", then the alias.
                var label = ManageNumbers.formatForDialing(number)
                label = label + " - " + alias.alias
                vh.aliasView.setText(label)
                // Read on each bind, so a change to the shared selected position shows only after
                // the rows are bound again.
                val active = MultipleLinesScreen.selectedPosition
                val row = vh.rowView
                val check = vh.checkView
                val ctx = host as Context
                when {
                    // The active row gets the check, the primary background and contrasting text;
                    // the other rows reset all three, so a recycled holder loses an old highlight.
                    position == active -> {
                        check.setVisibility(View.VISIBLE)
                        row.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhitePrimary))
                        vh.aliasView.setTextColor(ctx.getResources().getColor(R.color.colorWhite2))
                    }
                    // With -1 nothing is active, so the row, recycled or not, shows as not
                    // chosen.
                    active == -1 -> {
                        // nothing active
                        check.setVisibility(View.GONE)
                        row.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhiteBackground))
                        vh.aliasView.setTextColor(ctx.getResources().getColor(R.color.colorHalfBlack))
                    }
                    else -> {
                        check.setVisibility(View.GONE)
                        row.setBackgroundColor(ctx.getResources().getColor(R.color.colorWhiteBackground))
                        vh.aliasView.setTextColor(ctx.getResources().getColor(R.color.colorHalfBlack))
                    }
                }
                // The position is fixed when the row binds, so the list must be bound again after
                // rows move for a click to reach the right item.
                vh.itemView.setOnClickListener(ItemClickListener(this, position))
            }
        }
    }

    /**
     * viewType is not used; kind alone picks the layout, which keeps the holder type in step with
     * the casts in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                val inflated = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.currency_holder, parent, false)
                val vh = CurrencyViewHolder(inflated)
                inflated.findViewById<View>(R.id.tv_currency_name).also {
                    vh.nameView = it as TextView
                }
                inflated.findViewById<View>(R.id.tv_currency_symbol).also {
                    vh.codeView = it as TextView
                }
                inflated.findViewById<View>(R.id.tv_currency_rate) as TextView
                inflated.findViewById<View>(R.id.tv_currency).also {
                    vh.idView = it as TextView
                }
                inflated.findViewById<View>(R.id.image_check).also {
                    vh.checkView = it as ImageView
                }
                return vh
            }
            else -> {
                val inflated = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.date_holder, parent, false)
                val vh = AliasViewHolder(inflated)
                inflated.findViewById<View>(R.id.tv_date_holder_alias).also {
                    vh.aliasView = it as TextView
                }
                inflated.findViewById<View>(R.id.image_mark).also {
                    vh.checkView = it as ImageView
                }
                inflated.findViewById<View>(R.id.relative_date).also {
                    vh.rowView = it as RelativeLayout
                }
                return vh
            }
        }
    }
}
