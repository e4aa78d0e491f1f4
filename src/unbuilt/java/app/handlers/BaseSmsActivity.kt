package app.handlers

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.k0_2
import app.di.EmailValidator
import com.melnerio.R
import com.melnerio.managers.ManageUI
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.SmsViewModel

abstract class BaseSmsActivity : i.g_2(), F7.b_2 {
   lateinit var uiManager: ManageUI
   open lateinit var useful: EmailValidator

   lateinit var bodyEditText: EditText
   var isReady: Boolean = false
   var savedText: String? = null
   var savedPhone: String? = null

   lateinit var sendSmsTextView: TextView
   lateinit var infoTextView: TextView
   var sessionHolder: f3.i_2? = null
   @Volatile
   private var componentManager: D7.b_2? = null
   private val lock = Any()

   init {
       n(i.f_2(this, 1))
   }

   /**
    * Getters 1, 0 and 2 call h(), j() and a() on this activity, in that order of arguments.
    */
   val viewModelDelegate = I0.b_2(SmsViewModel::class, DelegateGetter(this, 1), DelegateGetter(this, 0), DelegateGetter(this, 2))
   val bodyTextWatcher = InputTextWatcher(1, this)

   abstract fun getViewBinding(): g2.r_2

   abstract val activity: Activity

   abstract fun onNumberSelected(number: String)

   abstract fun prepareLogin()

   abstract fun clearInput()

   final override fun e(): Any {
       return componentManager().e()
   }

   fun componentManager(): D7.b_2 {
       // Double-checked locking. The @Volatile field makes a published instance visible to other
       // threads, and the second null check under the lock stops two threads from each creating a
       // D7.b_2.
       return componentManager ?: synchronized(lock) {
           componentManager ?: D7.b_2(this).also { componentManager = it }
       }
   }

   fun setupSession(bundle: Bundle?) {
       // This calls super.onCreate, so onCreate must call setupSession first and only once.
       super.onCreate(bundle)
       val provider = application
       if (provider is F7.b_2) {
           val manager = componentManager().c()
           sessionHolder = manager
           if (manager.o()) {
               // Assigned only when manager.o() is true; onDestroy clears it again.
               manager.r = a()
        }
      }
   }

   final override fun j(): k0_2 {
       return I8.h_2.i(this, super.j())
   }

   override fun onCreate(bundle: Bundle?) {
       setupSession(bundle)
        // The content view must be set before the findViewById lookups below, or they find no
        // views for the lateinit fields.
        setContentView(contentView())
        bodyEditText = findViewById(R.id.body_edit_text)
        sendSmsTextView = findViewById(R.id.send_sms_text_view)
        infoTextView = findViewById(R.id.start_multiple_line_screen)
        bodyEditText.addTextChangedListener(bodyTextWatcher)
        sendSmsTextView.setOnClickListener(
            I2.e_2(
                3,
                this
            )
        )
    }

   abstract fun contentView(): View

   final override fun onDestroy() {
       super.onDestroy()
       // Drops the r value set in setupSession so the holder does not keep it after this activity
       // is destroyed.
       sessionHolder?.r = null
   }

   final override fun onOptionsItemSelected(item: MenuItem): Boolean {
       when (item.itemId) {
           android.R.id.home -> {
               uiManager
               ManageUI.hideKeyboard(this, bodyEditText.windowToken)
               finish()
           }
           R.id.login_menu_item -> prepareLogin()
        }

        // Returns true for every item, including ids not handled above.
        return true
    }

   override fun onResume() {
       super.onResume()
       // Incremented here and decremented in onStop.
       MainActivity.visibleActivityCount++
       K8.A_2.r(
           K8.A_2.b(
               P8.n_2.a
           ), null,
           ActionBarTitleCoroutine(this, null),
           3
       )
   }

   final override fun onStop() {
       super.onStop()
       MainActivity.visibleActivityCount--
   }
}
