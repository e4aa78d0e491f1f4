package app.handlers

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.k0_2
import app.di.SubComponentImpl
import com.melnerio.R
import com.melnerio.managers.ManageUI
import r0.y_2

abstract class BaseSearchFragment : r0.v_2(),
    F7.b_2 {

    var componentManager: D7.j? = null
    var injectionDone = false
    var contextInjected = false

    @Volatile
    var generatedComponentManager: D7.f_2? = null
    val componentLock = Any()

    /**
     * Attach again is allowed only with the activity the existing wrapper was built from, since
     * the wrapper is created once.
     */
    override fun C(activity: Activity) {
        super.C(activity)
        val contextWrapper = componentManager
        t2.d_2.b(
            contextWrapper == null || D7.f_2.b(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        injectDependencies()
    }

    override fun D(context: Context) {
        super.D(context)
        ensureContextWrapper()
        injectDependencies()

        this.context = context
        this.helper = S()
    }

    final override fun e(): Any {
        // Double-checked lock. @Volatile lets other threads see the finished instance, so it is
        // built at most once.
        if (this.generatedComponentManager == null) {
            synchronized(this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = D7.f_2(this)
                }
            }
        }
        return generatedComponentManager!!.e()
    }

    fun ensureContextWrapper() {
        // Only the first call builds the wrapper, and later calls keep the first context.
        if (componentManager == null) {
            componentManager = D7.j(super.p(), this)
            contextInjected = android.support.v4.media.session.a_2.n(super.p())
        }
    }

    open fun injectDependencies() {
        if (!injectionDone) {
            // The flag is set first, so C and D both calling this injects only once.
            injectionDone = true
            val hiltEntryPoint = (e() as BaseSearchFragmentInjector) as SubComponentImpl

            uiManage = hiltEntryPoint.appModule.createManageUi()
        }
    }

    final override fun j(): k0_2 {
        return I8.h_2.n(this, super.j())
    }

    override fun p(): Context? {
        // Before attach this gives null unless contextInjected was recorded. After attach it gives
        // the wrapper, not the raw context.
        if (super.p() == null && !contextInjected) {
            return null
        }
        ensureContextWrapper()
        return componentManager
    }

    var context: Context? = null

    lateinit var uiManage: ManageUI

    lateinit var helper: y_2

    lateinit var inputSearchET: EditText

    lateinit var searchIconImg: ImageView

    lateinit var closeIconImg: ImageView

    lateinit var indexView: View

    abstract fun createLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): RelativeLayout

    abstract fun onSearchQueryChanged(query: String)

    final override fun F(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Throws when created without a parent container.
        indexView = createLayout(inflater, container!!)

        searchIconImg = indexView.findViewById(R.id.searchIconImg)
        closeIconImg = indexView.findViewById(R.id.closeIconImg)

        inputSearchET = indexView.findViewById(R.id.inputSearchET)
        // inputSearchET must be assigned before this, because searchInput reads that lateinit
        // field.
        closeIconImg.setOnClickListener(I2.e_2(2, this))

        // All three listeners use kind 0, which casts back to BaseSearchFragment.
        searchInput.onFocusChangeListener = FocusChangeListener(0, this)

        searchInput.addTextChangedListener(TextChangeWatcher(0, this))

        searchInput.setOnEditorActionListener(EditorActionListener(0, this))

        return indexView
    }

    // Inflater bound to the Hilt context wrapper
    override fun J(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.J(savedInstanceState)
        return defaultInflater.cloneInContext(
            D7.j(defaultInflater, this),
        )
    }

    val searchInput: EditText
        get() {
            return inputSearchET
        }

    val defaultLabel: String = "no_one"
}
