/*
 * Shows speed dials in a multi-select list; each row has a digit, name, description, SMS rate,
 * flag and checkbox. Row views are recycled through a SpeedDialHolder stored in each view's tag.
 * Check state lives in checkedStates, indexed by position, and the chosen entries live in
 * selected. A SpeedDialCheckListener made on each bind updates both when a box changes, so the
 * stored state, not the recycled checkbox, decides what each row shows.
 */
package ui.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import clicks.RowClickListener
import com.melnerio.R
import com.melnerio.model.ContactClass
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.SpeedDialPicker
import java.util.Arrays

class SpeedDialPickerAdapter(
    speedDialPicker: SpeedDialPicker,
    val speedDials: ArrayList<SpeedDialClass>
) : ArrayAdapter<SpeedDialClass>(
    speedDialPicker,
    R.layout.speeddial_picker_list_row,
    speedDials
) {

    val layoutId: Int = R.layout.speeddial_picker_list_row


    /**
     * Holds a ContactClass made from each checked speed dial's name and "+"-formatted number.
     * SpeedDialCheckListener adds an entry only when no equal one is present and removes entries
     * by equality.
     */
    val selected = ArrayList<ContactClass?>()
    /**
     * Sized once from the list given at construction, so positions at or beyond that size are out
     * of range if the list later grows.
     */
    val checkedStates: Array<Boolean?> = arrayOfNulls<Boolean>(speedDials.size)

    init {
        // Ensure default state is unchecked
        Arrays.fill(checkedStates, false)
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val holder: SpeedDialHolder

        // Inflate the row layout if needed
        if (convertView == null) {
            val inflater =
                (context as Activity).layoutInflater
            view = inflater.inflate(layoutId, parent, false)

            holder = SpeedDialHolder()
            holder.setDigitText(view.findViewById(R.id.digit_speeddial))
            holder.setProductText(view.findViewById(R.id.number_speeddial))
            holder.setDescriptionText(view.findViewById(R.id.description_speeddial))
            holder.setRateText(view.findViewById(R.id.rate_speeddial))
            holder.setFlagImage(view.findViewById(R.id.flag_speeddial))
            // Looked up but not kept in the holder
            view.findViewById<ImageView>(2131231747)
            holder.setSmsImage(view.findViewById(R.id.speeddial_sms_icon))
            holder.setCheckBox(view.findViewById(R.id.checkbox_speeddial))

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SpeedDialHolder
        }

        // Fill data
        val speedDial: SpeedDialClass? = speedDials[position]

        val digit: String? = speedDial?.getDigit()
        holder.getDigitText().text = digit

        val name: String? = speedDial?.getName()
        holder.getProductText().text = name

        val description: String? = speedDial?.getDescription()
        holder.getDescriptionText().text = description

        val rate: String? = speedDial?.getSmsRate()
        val rateText = holder.getRateText()
        val smsIcon = holder.getSmsImage()

        // Rows with no SMS rate, or with the value "/sms", show "-" and a greyed SMS icon. Other
        // rows show the rate and clear any tint left from a recycled row.
        if ((rate == null) || (speedDial?.getSmsRate() == "/sms")) {
            smsIcon.setColorFilter(ContextCompat.getColor(context, R.color.app_grey_text_light))
            rateText.text =
                "-"
        } else {
            smsIcon.clearColorFilter()
            rateText.text = rate
        }

        // flag image
        val flagContext = context
        var flagResId: Int
        flagResId = flagContext.resources.getIdentifier(
            speedDial?.getFlag(),
            "drawable", context.packageName
        )
        holder.getFlagImage()
            .setImageResource(flagResId)

        // Quick actions
        view.setOnClickListener(RowClickListener(5, holder))

        // Checkbox selection handling
        val checkListener =
            SpeedDialCheckListener(
                this,
                position,
                speedDial
            )

        val checkBox = holder.getCheckBox()
        checkBox.setOnCheckedChangeListener(checkListener)

        val checked: Boolean? = checkedStates.get(position) // get the state of the current row
        // The listener for this position is attached before the state is restored. If the recycled
        // checkbox differs, the change is reported with this row's position and the value already
        // stored for it.
        checkBox.isChecked =
            checked!! // set the checkbox state to match the current row

        return view
    }
}
