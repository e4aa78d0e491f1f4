/*
 * Handles a click on a speed dial entry, choosing by the action code. Code 0 opens the
 * SpeedDialMore screen with the entry's fields as intent extras. Codes 1 and any unlisted code
 * open the set-speed-dial flow through the screen's ManageSpeedDials. Code 2 saves the entry
 * through the screen's SpeedDialRepository in a coroutine. The screen supplies the context, the
 * manager and the repository, and the casts throw unless its manager and repository are of those
 * types.
 */
package ui.adapters

import android.content.Intent
import android.view.View
import app.ui.callbacks.SpeedDialRepository
import app.ui.callbacks.SpeedDialSaveAction
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.SpeedDialClass
import com.melnerio.ui.SpeedDialMore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpeedDialActionListener(
    val screen: SpeedDialScreen,
    val speedDial: SpeedDialClass,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val sd = speedDial   // speed dial object
        val owner = screen   // screen reference

        when (action) {
            0 -> {
                val context = owner.context
                val intent = Intent(context, SpeedDialMore::class.java)

                intent.putExtra("digit", sd.getDigit())
                intent.putExtra("name", sd.getName())
                intent.putExtra("number", sd.getNumber())
                intent.putExtra("flag", sd.getFlag())
                intent.putExtra("call_rate", sd.getCallRate())
                intent.putExtra("sms_rate", sd.getSmsRate())
                intent.putExtra("id", sd.getId())

                context.startActivity(intent)
            }

            1 -> {
                val digit = sd.getDigit()
                val name = sd.getName()
                val number = sd.getNumber()

                val context = owner.context
                (owner.speedDialManager as ManageSpeedDials).openSetSpeedDial(digit, name, number, context)
            }
            2 -> {
                val speedDialRepository = owner.repository as SpeedDialRepository
                // The save runs in a coroutine launched on the main dispatcher, inside a scope
                // created for this click alone.
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    SpeedDialSaveAction(sd, speedDialRepository).invoke()
                }
            }
            else -> {
                val digit = sd.getDigit()
                val name = sd.getName()
                val number = sd.getNumber()
                val context = owner.context
                (owner.speedDialManager as ManageSpeedDials).openSetSpeedDial(digit, name, number, context)
            }
        }
    }
}
