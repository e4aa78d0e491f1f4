/*
 * Base for search screens that runs Hilt injection by hand and builds a shared search bar.
 * onAttach wraps the context, then injects the UI manager once from the fragment component.
 * getContext and the layout inflater hand out that wrapped context. onCreateView asks the subclass
 * for its layout and finds the search icon, clear icon and input field. It then wires the shared
 * listeners with kind 0, which report each text change to onSearchQueryChanged and swap the icons.
 */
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.di.SubComponentImpl
import com.melnerio.R
import com.melnerio.managers.ManageUI
import dagger.hilt.android.flags.FragmentGetContextFix
import app.di.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

abstract class BaseSearchFragment : Fragment(),
    GeneratedComponentManager<Any> {

    /**
     * Created once by ensureContextWrapper and returned from getContext. A later onAttach must
     * come from the same activity that this wrapper was built for.
     */
    var componentManager: ViewComponentManager.FragmentContextWrapper? = null
    var injectionDone = false
    var contextInjected = false

    @Volatile
    var generatedComponentManager: FragmentComponentManager? = null
    val componentLock = Any()

    /**
     * The check throws when the fragment is attached again to a different activity from the one
     * its wrapper holds.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentManager
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        injectDependencies()
    }

    /**
     * requireActivity throws when the fragment has no activity, so attachedActivity is set only
     * once one exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectDependencies()

        this.attachedContext = context
        this.attachedActivity = requireActivity()
    }

    final override fun generatedComponent(): Any {
        if (this.generatedComponentManager == null) {
            synchronized(this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    fun ensureContextWrapper() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            // When the fix flag is disabled, contextInjected stays true, and getContext keeps
            // returning the wrapper even after super.getContext() turns null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * uiManage must be set here, because the kind 0 listeners call hideKeyboard on it. The cast
     * throws if the component is not a SubComponentImpl.
     */
    open fun injectDependencies() {
        if (!injectionDone) {
            // The flag is set first, so the two onAttach calls inject only once.
            injectionDone = true
            val hiltEntryPoint = generatedComponent() as SubComponentImpl

            uiManage = hiltEntryPoint.appModule.provideUi()
        }
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return HiltViewModelFactory.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        ensureContextWrapper()
        return componentManager
    }

    var attachedContext: Context? = null

    lateinit var uiManage: ManageUI

    lateinit var attachedActivity: FragmentActivity

    lateinit var inputSearchET: EditText

    lateinit var searchIconImg: ImageView

    lateinit var closeIconImg: ImageView

    lateinit var indexView: View

    abstract fun createLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): RelativeLayout

    abstract fun onSearchQueryChanged(query: String)

    /**
     * Every subclass gets this same search bar. container is force-unwrapped, so the fragment must
     * sit in a container view. The layout must hold views with the three ids looked up below.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        indexView = createLayout(inflater, container!!)

        searchIconImg = indexView.findViewById(R.id.searchIconImg)
        closeIconImg = indexView.findViewById(R.id.closeIconImg)

        inputSearchET = indexView.findViewById(R.id.inputSearchET)
        // Clearing the text fires the kind 0 watcher, which reports an empty query and shows the
        // search icon again.
        closeIconImg.setOnClickListener { inputSearchET.setText("") }

        // Kind 0 selects the BaseSearchFragment branch in each shared listener. The focus listener
        // hides the keyboard whenever the field gains focus.
        searchInput.onFocusChangeListener = FocusChangeListener(0, this)

        searchInput.addTextChangedListener(TextChangeWatcher(0, this))

        searchInput.setOnEditorActionListener(EditorActionListener(0, this))

        return indexView
    }

    // Inflater bound to the Hilt context wrapper
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
        return defaultInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(defaultInflater, this),
        )
    }

    /**
     * Reading this before onCreateView throws, because inputSearchET is still unset.
     */
    val searchInput: EditText
        get() {
            return inputSearchET
        }

    val defaultLabel: String = "no_one"
}
