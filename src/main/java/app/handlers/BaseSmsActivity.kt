/*
 * Base screen for composing and sending an SMS, with the recipient list, number handling, login
 * and layout left to subclasses. A listener registered in the constructor and inject() fill
 * uiManager and useful from the Hilt-generated component; that component comes from
 * componentManager(), created once under a lock. onCreate runs the platform onCreate first, then
 * inflates the subclass layout, finds the three views and wires the body watcher and send
 * listener. onPostCreate, which runs after that, seeds the body and number from the intent extras.
 * onResume and onPause keep MainActivity.activeInstances in step.
 */
package app.handlers

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.di.AppComponentImpl
import app.di.Useful
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.SmsViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import hooks.InjectOnContextAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseSmsActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
   /**
    * Assigned only by inject(); reading it or useful before then throws
    * UninitializedPropertyAccessException.
    */
   lateinit var uiManager: ManageUI
   open lateinit var useful: Useful

   lateinit var bodyEditText: EditText
   var isReady: Boolean = false
   /**
    * Set in onPostCreate from the "content_sms" extra; null when the intent lacks it.
    */
   var savedText: String? = null
   var savedPhone: String? = null

   lateinit var sendSmsTextView: TextView
   lateinit var infoTextView: TextView
   @Volatile
   private var componentManager: ActivityComponentManager? = null
   private val lock = Any()

   init {
       // Registered in the constructor so the listener is already in place when ComponentActivity
       // dispatches context-available during onCreate.
       addOnContextAvailableListener(InjectOnContextAvailable(this, 1))
   }

   /**
    * Getters 1 and 0 call getViewModelStore() and getDefaultViewModelProviderFactory() on this
    * activity, in that order of arguments.
    */
   val viewModelDelegate = ViewModelLazy(SmsViewModel::class, DelegateGetter(this, 1), DelegateGetter(this, 0))
   /**
    * Attached to bodyEditText in onCreate, so the setText in onPostCreate already reaches it.
    */
   val bodyTextWatcher = TextChangeWatcher(1, this)

   /**
    * The first read creates SmsViewModel through the factory below; later reads return the same
    * instance.
    */
   val smsViewModel: SmsViewModel get() = viewModelDelegate.value

   abstract fun getViewBinding(): ViewBinding

   abstract val activity: Activity

   abstract fun onNumberSelected(number: String)

   // The screen opens with the message text and number its intent carries.
   override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
       super.onPostCreate(savedInstanceState)
       // Runs after onCreate, so bodyEditText is already bound; a missing extra leaves the field
       // empty.
       savedText = intent.getStringExtra("content_sms")
       bodyEditText.setText(savedText ?: "")
       // Subclasses receive "" rather than null when no number extra was sent.
       onNumberSelected(intent.getStringExtra("number") ?: "")
   }

   abstract fun prepareLogin()

   abstract fun clearInput()

   /** The numbers the send button sends the body to. */
   abstract fun recipients(): List<String>

   fun inject() {
       // The cast throws ClassCastException if the generated component is not an AppComponentImpl.
       val appComponent = (generatedComponent() as AppComponentImpl).appModule
       uiManager = appComponent.provideUi()
       useful = appComponent.provideUseful()
   }

   final override fun generatedComponent(): Any {
       return componentManager().generatedComponent()
   }

   fun componentManager(): ActivityComponentManager {
       // Double-checked locking. The @Volatile field makes a published instance visible to other
       // threads, and the second null check under the lock stops two threads from each creating a
       // ActivityComponentManager.
       return componentManager ?: synchronized(lock) {
           componentManager ?: ActivityComponentManager(this).also { componentManager = it }
       }
   }

   fun setupSession(bundle: Bundle?) {
       // Calls AppCompatActivity.onCreate directly, skipping this class's override, so it cannot
       // recurse into onCreate.
       super.onCreate(bundle)
   }

   final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
       // DelegateGetter index 0 reaches this override, so SmsViewModel is built by the component's
       // Hilt factory, which wraps the platform default.
       return (generatedComponent() as AppComponentImpl).hiltViewModelFactory(super.getDefaultViewModelProviderFactory())
   }

   override fun onCreate(bundle: Bundle?) {
       // The platform onCreate must run before setContentView and before any view lookup.
       setupSession(bundle)
        setContentView(contentView())
        // All three ids must exist in contentView(); otherwise findViewById returns null and the
        // non-null assignment throws.
        bodyEditText = findViewById(R.id.body_edit_text)
        sendSmsTextView = findViewById(R.id.send_sms_text_view)
        infoTextView = findViewById(R.id.start_multiple_line_screen)
        bodyEditText.addTextChangedListener(bodyTextWatcher)
        sendSmsTextView.setOnClickListener(
            SendSmsClickListener(
                this
            )
        )
    }

   abstract fun contentView(): View


   /**
    * Returns true for every item, handled or not, so no selection ever reaches the superclass.
    */
   final override fun onOptionsItemSelected(item: MenuItem): Boolean {
       when (item.itemId) {
           android.R.id.home -> {
               uiManager
               // The keyboard is hidden using the body field's window token before the screen
               // closes.
               ManageUI.hideKeyboard(this, bodyEditText.windowToken)
               finish()
           }
           R.id.login_menu_item -> prepareLogin()
        }

        return true
    }

   override fun onResume() {
       super.onResume()
       // Incremented here and decremented in onPause.
       MainActivity.activeInstances++
       CoroutineScope(
           Dispatchers.Main
       ).launch {
           // Runs actionBarTitleCoroutine on the main thread each time the screen resumes.
           actionBarTitleCoroutine(this@BaseSmsActivity)
       }
   }

   /**
    * Final, so subclasses cannot skip the decrement that balances onResume.
    */
   final override fun onPause() {
       super.onPause()
       MainActivity.activeInstances--
   }
}
