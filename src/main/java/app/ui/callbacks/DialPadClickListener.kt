/*
 * Routes each click on the dial pad to one action, chosen by the operation code given at
 * construction, and every action works through the owning DialPadFragment. Code 1 passes a pressed
 * digit to the fragment, 2 opens the contact editor with the typed number, 3 moves the pager to
 * its last page, 4 calls or redials, 5 sends an SMS, and 6 deletes the character before the
 * cursor. Code 0 opens FragmentContainerActivity, and any other code shows the cursor and hides
 * the keyboard. Actions 2, 3 and 4 finish by calling onActionPerformed and writing a log entry.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageUI
import com.melnerio.ui.FragmentContainerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger

class DialPadClickListener(
    private val dialPadFragment: DialPadFragment,
    private val operation: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.operation) {
            1 -> {
                // Needs a non-null view, because the pressed key itself is handed to the fragment.
                dialPadFragment.onDigitClicked(view!!)
            }
            2 -> {
                val input = dialPadFragment.numberField().text.toString()
                ManageContacts.openContactEditor(input,false,dialPadFragment.requireActivity())
                dialPadFragment.onActionPerformed()
                AppLogger.log(
                    dialPadFragment.requireContext(),
                    DialPadFragment::class.java,
                    "dial_pad_add_to_contacts pressed"
                )
            }

            3 -> {


                val viewPager: ViewPager =
                    dialPadFragment.requireActivity().findViewById(R.id.container)
                val bottomNavigationView =
                    dialPadFragment.requireActivity().findViewById<BottomNavigationView>(R.id.navigation)

                dialPadFragment.onActionPerformed()
                AppLogger.log(
                    dialPadFragment.requireContext(),
                    DialPadFragment::class.java,
                    "dial_pad_show_balance pressed"
                )
                // The page index comes from the bottom navigation's item count, so with four menu
                // items the pager moves to page 3.
                val lastIndex: Int =
                    bottomNavigationView.menu.size() - 1
                viewPager.currentItem = lastIndex

            }
            4 -> { // this case is dial button
                val input = dialPadFragment.numberField().text.toString()
                // an empty number redials the most recent call
                if (input.trim { it <= ' ' }.length == 0) {
                    // The most recent call goes to HomeObserver with mode 0 each time this
                    // LiveData emits, and the observation is tied to the fragment's view
                    // lifecycle.
                    dialPadFragment.dialPadViewModel().repo.dao.getMostRecentCall().observe(
                        dialPadFragment.viewLifecycleOwner,
                        HomeObserver(dialPadFragment, 0)
                    )
                } else {
                    // Runs in a main-thread coroutine. The speed dial entry is looked up by the
                    // normalized number, and its name, or null when nothing matches, is passed
                    // along with the raw input.
                    CoroutineScope(Dispatchers.Main).launch {
                        ActivityContextHelper.callNumber(
                            input,
                            dialPadFragment.requireActivity(),
                            dialPadFragment.loadSpeedDial(dialPadFragment.numbersManager.normalizeNumber(input))?.name
                        )
                    }
                }


                // Runs as soon as either branch above has started, before the coroutine or the
                // observer has finished.
                dialPadFragment.onActionPerformed()
                AppLogger.log(
                    dialPadFragment.requireContext(),
                    DialPadFragment::class.java,
                    "call button pressed, number is: $input"
                )

            }
            6 -> {

                // Backspace acts at the cursor: with "12345" and the cursor at 3, deleteCharAt(2)
                // leaves "1245" and the cursor moves to 2. Nothing happens when the field is empty
                // or the cursor is at the start.
                var deletePos: Int = dialPadFragment.numberField().getSelectionStart()

                if (dialPadFragment.numberField().getText().toString().length > 0 && deletePos > 0) {
                    val deleteString = StringBuilder(dialPadFragment.numberField().getText().toString())
                    deleteString.deleteCharAt(deletePos - 1)
                    dialPadFragment.numberField().setText(deleteString)
                    // Both branches end at deletePos - 1. With the cursor at the end, e.g. 5 in
                    // "12345", it is above the new length 4 and is set to 4.
                    if (deletePos > dialPadFragment.numberField().getText().toString().length) {
                        deletePos = dialPadFragment.numberField().getText().toString().length
                    } else {
                        deletePos -= 1
                    }

                    dialPadFragment.numberField().setSelection(deletePos)
                }

            }

            5 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    sendSms(dialPadFragment)
                }
            }
            0 -> {
                dialPadFragment.startActivity(
                    Intent(
                        dialPadFragment.requireActivity(),
                        FragmentContainerActivity::class.java
                    )
                )
            }
            else -> {
                dialPadFragment.numberField().setCursorVisible(true)
                ManageUI.hideKeyboard(
                    dialPadFragment.requireContext(),
                    view!!.windowToken
                )
            }
        }


    }
}
