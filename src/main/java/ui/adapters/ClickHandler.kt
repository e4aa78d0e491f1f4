package ui.adapters

import android.app.Dialog
import android.os.Build
import android.view.View
import com.melnerio.ui.InCallScreen
import com.melnerio.ui.MicrophonePermission

/**
 * One listener class serves many screens. `type` picks the branch, and `target` and `payload` must
 * hold the types that branch casts them to, otherwise onClick throws ClassCastException.
 */
class ClickHandler(
    val target: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {

            8 -> {
                val adapter = target as InCallScreen
                val dlg = payload as Dialog
                val viewModel = adapter.viewModel
                // Requires a non-null bluetoothAdapter; the !! throws otherwise.
                val bluetoothAdapter = adapter.bluetoothAdapter!!

                // The permission set depends on API level. When Bluetooth is off, only the
                // non-Bluetooth permission, the last entry of each set, is requested.
                val permissions =
                    arrayOf(
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.POST_NOTIFICATIONS"
                    )

                var perms: Array<String>
                // API 33 and up also asks for POST_NOTIFICATIONS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (bluetoothAdapter.isEnabled) perms = permissions
                    else perms = arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val permissions =
                        arrayOf(
                            "android.permission.BLUETOOTH_CONNECT",
                            "android.permission.BLUETOOTH_SCAN",
                            "android.permission.READ_PHONE_STATE"
                        )
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    val permissions =
                        arrayOf(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.READ_PHONE_STATE"
                        )
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[2])
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    val permissions =
                        arrayOf("android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE")
                    perms = if (bluetoothAdapter.isEnabled) permissions
                    else arrayOf(permissions[1])
                } else {
                    val permissions =
                        arrayOf("android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE")
                    val permissions2 = permissions
                    perms = if (bluetoothAdapter.isEnabled) permissions2
                    else arrayOf(permissions2[1])
                }

                val permissionRequest = perms
                adapter.permissionRequester.launch(permissionRequest)

                // The dialog closes only after the request has been issued.
                dlg.dismiss()
            }

            9 -> {
                val adapter = target as MicrophonePermission
                val dlg = payload as Dialog
                adapter.requestPermission()
                dlg.dismiss()
            }
        }
    }
}
