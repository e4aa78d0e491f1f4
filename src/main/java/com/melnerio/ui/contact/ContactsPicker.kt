/*
 * Hosts a ContactsList fragment in picker mode, with either single or multiple choice, and returns
 * the checked contacts to the caller. Dependencies are wired by hand: a lazily built
 * ActivityComponentManager supplies the component, GtmUtils is taken from it once the context
 * becomes available, and the default view model factory is wrapped so that ContactsViewModel comes
 * from HiltViewModelFactory. onCreate reads the mode from the intent, and the menu offers an add
 * button only in multiple-choice mode. A permission result with code 1 starts a recent-calls
 * update in the background.
 */
package com.melnerio.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.AppComponentImpl
import app.di.HiltViewModelFactory
import com.melnerio.R
import com.melnerio.ui.MainActivity
import contact.updateRecentCalls
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.GtmUtils
import javax.inject.Inject

class ContactsPicker : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Volatile so that a manager built on one thread is fully visible to other threads that read
     * it outside the lock.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val lock = Any()
    /**
     * Keeps the injection from running more than once if the listener fires again.
     */
    private var injected = false
    private val viewModel: ContactsViewModel by viewModels()

    companion object {
        // Shared by every instance. onCreate overwrites it only when the intent carries extras;
        // otherwise the last value set stays.
        var multipleChoice = false
    }

    @Inject
    lateinit var gtmUtils: GtmUtils

    init {
        // This listener fires during super.onCreate, which injectOnCreate calls, so gtmUtils is
        // set before onResume uses it.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                gtmUtils = (generatedComponent() as AppComponentImpl).appModule.provideGtmUtils()
            }
        }
    }

    // Lazily creates the component manager using double-checked locking
    fun getComponentManager(): ActivityComponentManager? {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager
    }

    protected fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun generatedComponent(): Any {
        // The !! holds because getComponentManager always returns a non-null manager.
        return getComponentManager()!!.generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return HiltViewModelFactory.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)

        setContentView(R.layout.contact_picker)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.contacts)
        }

        if (intent.extras != null) {
            val extras: Bundle = intent.extras!!
            multipleChoice = extras.getBoolean("multipleChoice")
        }

        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        val fragment = ContactsList()
        val bundle = Bundle()
        bundle.putBoolean("is_picker", true)
        bundle.putBoolean("multiple_choice", multipleChoice)
        fragment.arguments = bundle

        fragmentTransaction.replace(R.id.pickerFragment, fragment, null)
        fragmentTransaction.commit()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the multiple choice needs a button to hand the checked contacts back.
        if (!multipleChoice) return false
        menuInflater.inflate(R.menu.menu_action, menu)
        menu.findItem(R.id.menu_item).title = getString(R.string.btn_add)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item) {
            // The cast throws if the container holds no ContactsList. After null entries are
            // dropped, names and numbers are parallel arrays: index i in each belongs to the same
            // picked contact.
            val contactsList = supportFragmentManager.findFragmentById(R.id.pickerFragment) as ContactsList
            val picked = contactsList.pickedContacts.filterNotNull()
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("names", picked.map { it.name }.toTypedArray())
                .putExtra("numbers", picked.map { it.defNumber }.toTypedArray()))
        }
        // Every menu item, including the up button, closes the activity. Only the add item sets
        // RESULT_OK, so any other exit leaves the default cancelled result.
        finish()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val contactsViewModel = viewModel
        when (requestCode) {
            // Only request code 1 is handled; other codes go only to the superclass. The update
            // runs on the IO dispatcher.
            1 -> {
                // The work runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    updateRecentCalls(grantResults, contactsViewModel, this@ContactsPicker)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Incremented here and decremented in onPause, so the count stays balanced across each
        // resume and pause. The screen is tracked on every resume.
        MainActivity.activeInstances++
        gtmUtils.trackScreen(this, "contacts_picker_list", false)
    }

    override fun onPause() {
        super.onPause()
        MainActivity.activeInstances--
    }

}
