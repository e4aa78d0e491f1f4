/*
 * Shows recent calls in a RecyclerView and wires Hilt injection into a plain Fragment by hand. The
 * fragment's context and layout inflater are wrapped by FragmentComponentManager so views and the
 * view model factory see the injected component, and onAttach builds that wrapper and runs
 * injection once. onCreateView inflates and checks the layout, sets up the toolbar and list, and
 * observes the view model's recentCalls LiveData, whose updates go through showRecentCalls into
 * the list shared with the adapter.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.adapters.RecentCallAdapter
import app.di.HiltViewModelFactory
import app.di.SubComponentImpl
import app.handlers.RefreshableTab

import com.melnerio.R
import com.melnerio.model.RecentCall
import com.melnerio.ui.viewmodels.RecentCallsViewModel
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.FragmentRecentCallsBinding

class RecentCallsFragment : Fragment(), RefreshableTab, GeneratedComponentManager<Any> {

    lateinit var recentCallsAdapter: RecentCallAdapter
    /**
     * The adapter holds this same list object, so once the adapter exists the list is cleared and
     * refilled in place rather than replaced.
     */
    var recentCalls = ArrayList<RecentCall>()

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        // Cloning the inflater into the component's context wrapper means views inflated by this
        // fragment get that wrapper as their context.
        return inflater.cloneInContext((FragmentComponentManager.createContextWrapper(inflater,this)))
    }

    var binding: FragmentRecentCallsBinding?= null

    lateinit var toolbar: Toolbar
    lateinit var emptyView: View
    lateinit var recentCallsLV: RecyclerView

    val viewModel: Lazy<ViewModel>

    init {
        // createViewModelLazy only builds the Lazy here; the store and factory lambdas run when
        // viewModel.value is first read in onCreateView, after the fragment is attached.
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { this }
        viewModel = createViewModelLazy(RecentCallsViewModel::class,
            { ownerLazy.value.viewModelStore },
            { DefaultFactoryLambda(this, ownerLazy, 3)() as ViewModelProvider.Factory })
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // A component context left from an earlier attach must belong to the same activity;
        // otherwise checkState fails with the message below.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initializeComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }


    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_recent_calls, group, false)

        // Each lookup runs only if the previous view was found, so the first missing ID is the one
        // named in the exception.
        val emptyText=view.findViewById<View>(R.id.empty) as TextView?
        val myToolbar=if (emptyText == null) null else view.findViewById<View>(R.id.myToolbar) as Toolbar?
        val recentCallsList=if (myToolbar == null) null else view.findViewById<View>(R.id.recentCallsList) as RecyclerView?

        if (emptyText == null||myToolbar==null || recentCallsList == null) {
            val missingId = if (emptyText == null) {
                R.id.empty
            } else if (myToolbar == null) {
                R.id.myToolbar
            } else {
                R.id.recentCallsList
            }
            val resourceName: String = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        val layout = view as RelativeLayout
        binding = FragmentRecentCallsBinding(
            layout,
            emptyText,
            myToolbar ,
            recentCallsList
        )
        emptyView = binding!!.empty
        recentCallsLV = binding!!.recentCallsList
        toolbar=binding!!.myToolbar
        // Setting up the toolbar
        toolbar.setTitle(R.string.recent_call);
        val context = requireContext()
        toolbar.setTitleTextAppearance(context, R.style.TitleBarFont)
        recentCalls =arrayListOf()
        recentCallsAdapter= RecentCallAdapter(requireActivity(),recentCalls)
        recentCallsLV.setHasFixedSize(true)
        val manager = LinearLayoutManager(context)
        recentCallsLV.layoutManager = manager
        recentCallsLV.addItemDecoration(
            DividerItemDecoration(
                recentCallsLV.context,
                manager.orientation
            )
        )
        recentCallsLV.adapter = recentCallsAdapter
        (viewModel.value as RecentCallsViewModel).recentCalls.observe(viewLifecycleOwner, Observer { showRecentCalls(it as List<RecentCall>?) })
        return layout
    }

    // The list the adapter shares is refilled from the database; the empty text shows when it has no calls.
    fun showRecentCalls(calls: List<RecentCall>?) {
        recentCalls.clear()
        calls?.let { recentCalls.addAll(it) }
        recentCallsAdapter.notifyDataSetChanged()
        // A null calls value empties the list, which makes the empty view visible.
        emptyView.visibility = if (recentCalls.isEmpty()) View.VISIBLE else View.GONE
    }

    var componentContext: Context?=null

    /**
     * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
     * the fragment has no host context.
     */
    var hasParentContext = false

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false

    override fun getContext(): Context? {
        // Example: after detach super.getContext() is null, so this returns null unless
        // hasParentContext is true.
        return if (super.getContext() == null && !hasParentContext) {
            null
        } else {
            initializeComponentContext()
            componentContext
        }
    }

    fun initializeComponentContext() {
        // The body runs once: the wrapper and hasParentContext are fixed on the first call, and
        // later attaches reuse them.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    private fun componentManager(): FragmentComponentManager {
        // Double-checked locking: the second null check inside synchronized stops two threads from
        // each creating a manager.
        return componentManager ?: synchronized(componentLock) {
            componentManager ?: FragmentComponentManager(this).also {
                componentManager = it;
            }
        }
    }

    override fun refresh() {}

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltViewModelFactory.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory()
        )

    private fun inject() {
        // Both onAttach overloads call inject, and this flag makes the second call a no-op.
        if (!injected) {
            injected = true;
            (generatedComponent() as RecentCallsFragmentInjector) as SubComponentImpl
        }
    }
}
