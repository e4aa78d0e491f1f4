package com.melnerio.ui.contact

import F7.b_2
import I8.h_2
import K8.I_2
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.ActivityHook
import app.ui.callbacks.ViewModelAccessor
import com.melnerio.R
import com.melnerio.ui.MainActivity
import contact.RecentCallsUpdater
import f3.i_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import analytics.GtmUtils
import javax.inject.Inject

class ContactsPicker : AppCompatActivity(), b_2 {

    private var delegate: i_2? = null
    /**
     * Lets the unlocked null check see an instance that has been fully assigned by another thread.
     */
    @Volatile
    private var componentManager: D7.b_2? = null
    private val lock = Any()
    private var injected = false
    private val viewModel: ContactsViewModel by I0.b_2(
        ContactsViewModel::class,
        ViewModelAccessor(this, 19),
        ViewModelAccessor(this, 18),
        ViewModelAccessor(
            this,
            20
        )
    )

    companion object {
        // Shared by every picker instance, so it keeps its last value between launches.
        var multipleChoice = false
    }

    @Inject
    lateinit var gtmUtils: GtmUtils

    init {
        addOnContextAvailableListener(ActivityHook(this, 7))
    }

    // Lazily creates the component manager using double-checked locking
    fun getComponentManager(): D7.b_2? {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = D7.b_2(this)
                }
            }
        }
        return componentManager
    }

    protected fun injectOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs here, so onCreate must not call it a second time.
        super.onCreate(savedInstanceState)
        // When the application is not a b_2, delegate stays null and no creation extras are set.
        if (application is b_2) {
            delegate = getComponentManager()!!.c()
            if (delegate!!.o()) {
                delegate!!.r = defaultViewModelCreationExtras
            }
        }
    }

    override fun e(): Any {
        return getComponentManager()!!.e()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return h_2.i(this, super.getDefaultViewModelProviderFactory())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)

        setContentView(R.layout.contact_picker)

        // Without extras, multipleChoice keeps the value left by an earlier picker.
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

    override fun onDestroy() {
        super.onDestroy()
        // Clears the extras set during onCreate so the delegate does not hold them past
        // destruction.
        if (delegate != null) delegate!!.r = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        val contactsViewModel = viewModel
        when (requestCode) {
            // Only request code 1 is handled. Results for any other code are ignored.
            1 -> {
                // The scope is created on the spot, so this work is not cancelled when the
                // activity is destroyed.
                CoroutineScope(I_2.b).launch {
                    RecentCallsUpdater(grantResults, contactsViewModel, this@ContactsPicker)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MainActivity.activityCounter++
        gtmUtils.trackScreen(this, "contacts_picker_list", false)
    }

    override fun onStop() {
        super.onStop()
        MainActivity.activityCounter--
    }

}
