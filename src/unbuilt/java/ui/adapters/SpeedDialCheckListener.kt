package ui.adapters

import android.widget.CompoundButton
import com.melnerio.model.ContactClass
import com.melnerio.model.SpeedDialClass
import text.MessageFormatter

/**
 * Keeps the picker's checked flags and selected list in step with one row's checkbox.
 */
class SpeedDialCheckListener(
    val adapter: SpeedDialPickerAdapter,
    val position: Int,
    val speedDial: SpeedDialClass?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // SAVE THE STATE so that as we scroll we can see which row has a checkbox checked, or not
        val pickerAdapter = adapter
        pickerAdapter.checkedStates[position] = isChecked

        val sd = speedDial

        // The entry is rebuilt on every change, so add and remove match it by equality, not by
        // identity.
        val contactsClass =
            ContactClass(
                sd?.getName(),
                MessageFormatter.format(
                    "+",
                    sd?.getNumber()
                )
            )

        // Checking adds the contact at most once.
        if (isChecked) {
            if (!pickerAdapter.selected
                    .contains(contactsClass)
            ) {
                pickerAdapter.selected
                    .add(contactsClass)
            }
        } else {
            // Find by equality, then remove by index
            val index = pickerAdapter.selected
                .indexOf(contactsClass)

            // indexOf gives -1 when no equal entry exists, e.g. unchecking a row that was never
            // added; nothing is removed then.
            if (index >= 0) {
                pickerAdapter.selected
                    .removeAt(index)
            }
        }
    }
}
