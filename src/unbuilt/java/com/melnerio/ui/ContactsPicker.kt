/*
 * Hosts ContactsPickerFragment in fragment_container and reads a multipleChoice flag from its
 * launching intent into a shared companion field. It adds a single menu item titled with the add
 * label, passes permission results for request code 1 to handleContactsPermissionResult inside a
 * coroutine, and counts itself in MainActivity.activeScreens while resumed.
 */
package com.melnerio.ui

import analytics.GtmUtils
import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.callindia.ui.R
import com.melnerio.ui.viewmodels.ContactsPickerViewModel
import kc.i0_2
import kotlinx.coroutines.launch
import screens.ContactsPickerBase
import screens.ContactsPickerFragment
import javax.inject.Inject

class ContactsPicker: ContactsPickerBase(){

    private val viewModel : ContactsPickerViewModel by viewModels()

    /**
     * Must be injected before onResume runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gtmUtils: GtmUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_parent)
        K()?.apply {
            a(true)
            b(R.string.contacts)
        }
        // replace swaps out whatever fragment is already in fragment_container, so each onCreate,
        // including one after recreation, installs a fresh ContactsPickerFragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ContactsPickerFragment())
            .commit()

        // getBoolean returns false when the key is absent; when the intent has no extras at all,
        // multipleChoice keeps the value the companion field already held.
        if(intent.extras!=null){
            val bundle: Bundle? = intent.extras
            multipleChoice = bundle!!.getBoolean("multipleChoice")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_action, menu)
        // The title set here replaces the one from the menu resource; returning true lets the menu
        // show.
        menu.findItem(R.id.menu_item).title=getString(R.string.btn_add)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The view model is read here, before the coroutine starts, so viewModels() creates it
        // lazily outside the launched block.
        val model = viewModel
        when(requestCode){
            // Only request code 1 is handled. The work runs in the activity's lifecycle scope, so
            // it is cancelled when this activity is destroyed.
            1 ->{  lifecycleScope.launch(i0_2.b) {
                handleContactsPermissionResult(grantResults, model, this@ContactsPicker)
            }}
        }
    }

    override fun onResume() {
        super.onResume()
        // Raised in onResume and lowered in onPause; both must stay in step.
        MainActivity.activeScreens++
        gtmUtils.pushScreenView(this, "contacts_picker_list", false)
    }

    override fun onPause() {
        super.onPause()
        MainActivity.activeScreens--
    }

    companion object{
        /**
         * Held in the companion object, so one value is shared by every instance and can be read
         * without a reference to this activity.
         */
        var multipleChoice = false
    }

}
