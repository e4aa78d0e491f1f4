/*
 * Edits one speed-dial entry. onCreate fills the digit, name and number fields from the intent
 * extras. It wires save, delete and pick-from-contacts to SetSpeedDialClickListener kinds 0, 1 and
 * 2. Typing in the number field leads to getContacts, which dims or brightens the save button and
 * may fill in the name. A contact picked elsewhere returns through mResultLauncher.
 * updateSpeedDial checks the fields and hands the entry to the view model in a coroutine bound to
 * this activity's lifecycle.
 */
package com.melnerio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.handlers.EditorActionListener
import app.handlers.TextChangeWatcher
import app.ui.callbacks.KeyboardScrollListener
import app.ui.callbacks.SetSpeedDialClickListener
import base.BaseActivity
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.ui.viewmodels.SpeedDialViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import kotlinx.coroutines.launch

/**
 * Sets, changes or deletes the speed dial on one digit. ManageSpeedDials.openSetSpeedDial starts it
 * with the extras digit, name and number.
 */
class SetSpeedDial : BaseActivity() {
    lateinit var header: View
    lateinit var scrollView: ScrollView
    lateinit var saveBtn: Button
    lateinit var digitET: EditText
    lateinit var nameET: EditText
    lateinit var numberET: EditText
    var keyboardShown = false

    /** The picked contact comes back with the extras name and number. */
    val mResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let {
                nameET.setText(it.getStringExtra("name"))
                numberET.setText(it.getStringExtra("number"))
            }
        }

    /**
     * Built on first use, when the view model factory is first requested.
     */
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    val viewModel: SpeedDialViewModel by viewModels()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    fun numberView(): View = numberET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_speed_dial)
        header = findViewById(R.id.set_speed_dial_title)
        scrollView = findViewById(R.id.set_speed_dial_scroll)
        saveBtn = findViewById(R.id.set_speed_dial_save)
        digitET = findViewById(R.id.set_speed_dial_digit)
        nameET = findViewById(R.id.set_speed_dial_name)
        numberET = findViewById(R.id.set_speed_dial_number)

        digitET.setText(intent.getStringExtra("digit"))
        nameET.setText(intent.getStringExtra("name"))
        numberET.setText(intent.getStringExtra("number"))
        // Half transparency only marks the button as not ready. It still has its click listener,
        // and updateSpeedDial does the real check.
        saveBtn.alpha = if (numberET.text.isEmpty()) 0.5f else 1f

        saveBtn.setOnClickListener(SetSpeedDialClickListener(this, 0))
        findViewById<View>(R.id.set_speed_dial_delete).setOnClickListener(SetSpeedDialClickListener(this, 1))
        findViewById<View>(R.id.set_speed_dial_from_contacts).setOnClickListener(SetSpeedDialClickListener(this, 2))
        numberET.setOnEditorActionListener(EditorActionListener(1, this))
        numberET.addTextChangedListener(TextChangeWatcher(7, this))
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardScrollListener(2, this))
    }

    /**
     * Called as the number is typed: the save button is full only for a number, and an empty name
     * takes the name of the phone contact with that number.
     */
    suspend fun getContacts(query: String) {
        // The check uses the normalized form, so text that normalizes to nothing keeps the button
        // dimmed even though the field is not empty.
        saveBtn.alpha = if (ManageNumbers.normalizeNumber(query).isEmpty()) 0.5f else 1f
        // The name is filled only when empty, so a typed or picked name is not replaced. The
        // lookup is given the raw query, not the normalized number.
        if (nameET.text.isEmpty() && query.isNotEmpty()) {
            // A matching contact with no name leaves the field untouched.
            viewModel.repository.getContactByNumber(this, query).name?.let { nameET.setText(it) }
        }
    }

    /**
     * Sends the speed dial to the server: on delete, the digit with no number. A digit other than
     * 1 to 9, or a save without a number, shows the error on its field and sends nothing.
     */
    fun updateSpeedDial(delete: Boolean) {
        // Trimmed, so " 5 " counts as the digit 5.
        val digit = digitET.text.toString().trim()
        val number = if (delete) "" else ManageNumbers.normalizeNumber(numberET.text.toString())
        // "0", "12" or an empty field all fail here. The digit is checked first, so when both
        // fields are wrong only the digit error is shown.
        if (digit.length != 1 || digit[0] !in '1'..'9') {
            digitET.error = getString(R.string.speed_dial_invalid_digit)
            return
        }
        // The length is counted after normalization, so a number that normalizes to six characters
        // is refused. A delete skips this check because its number is empty.
        if (!delete && number.length < 7) {
            numberET.error = getString(R.string.speed_dial_invalid_number)
            return
        }
        // A delete sends an empty name as well as an empty number.
        val name = if (delete) "" else nameET.text.toString().trim()
        // Launched in lifecycleScope, so the call is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch { viewModel.setSpeedDial(digit, name, number, false, this@SetSpeedDial) }
    }
}
