/*
 * Keeps the view references of one RecyclerView row, so binding a recycled row does not search its
 * layout again. The lateinit fields must be assigned before use, or reading them throws.
 * numberTextView simply returns numberText for callers using that name.
 */
package contact

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the contacts list: a letter header, or a contact with its photo, flag, number, country
 * and, in the picker, a check box.
 */
class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var nameText: TextView
    lateinit var numberText: TextView
    lateinit var countryText: TextView
    lateinit var headerText: TextView
    lateinit var flagImage: ImageView
    lateinit var headerLayout: RelativeLayout
    lateinit var contactLayout: RelativeLayout
    lateinit var photoImage: ImageView
    lateinit var checkContainer: View
    lateinit var checkBox: CheckBox

    val numberTextView: TextView
        get() = numberText
}
