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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.adapters.RecentCallAdapter
import app.handlers.CallHandler
import app.tools.GeneratedComponent

import com.melnerio.R
import com.melnerio.ui.viewmodels.RecentCallsViewModel

class RecentCallsFragment : r0.v_2(), CallHandler, F7.b_2 {

    lateinit var recentCallsAdapter: RecentCallAdapter
    var recentCalls = ArrayList<Any?>()

    override fun J(bundle: Bundle?): LayoutInflater {
        val inflater = super.J(bundle)
        // The inflater is cloned into the component context, so inflated views get that context
        // instead of the plain activity.
        return inflater.cloneInContext((D7.j(inflater,this)))
    }

    var binding: g1.m_2?= null

    lateinit var toolbar: Toolbar
    lateinit var emptyView: View
    lateinit var recentCallsLV: RecyclerView

    val viewModel: I0.b_2

    init {
        // The view model is wired in init, which means it exists before attach, but its supplier
        // chain is passed in as lazies.
        val ownerLazy = t3.d_2.j(U8.n_2(FragmentSupplier(9, this), 5))
        viewModel = g1.f_2.g(this, RecentCallsViewModel::class,
            LazySupplier(ownerLazy, 6), LazySupplier(ownerLazy, 7),
            FragmentLazySupplier(this, ownerLazy, 3))
    }

    override fun C(activity: Activity) {
        U = true
        val context = componentContext
        // The check passes only when no component context exists yet or its base is this activity.
        // Otherwise it fails with the given message.
        t2.d_2.b(context == null || D7.f_2.b(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initializeComponentContext()
        inject()
    }

    override fun D(context: Context) {
        super.D(context)
        initializeComponentContext()
        inject()
    }


    override fun F(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_recent_calls, group, false)

        // Each lookup runs only if the previous one succeeded, so the exception names the first
        // missing id in layout order.
        val emptyText=r2.u_2.d(view, R.id.empty) as TextView?
        val myToolbar=if (emptyText == null) null else r2.u_2.d(view, R.id.myToolbar) as Toolbar?
        val recentCallsList=if (myToolbar == null) null else r2.u_2.d(view, R.id.recentCallsList) as RecyclerView?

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

        val layout = view as RelativeLayout
        binding = g1.m_2(
            layout,
            emptyText,
            myToolbar ,
            recentCallsList,
            24
        )
        emptyView = binding!!.r as TextView
        recentCallsLV = binding!!.t as RecyclerView
        toolbar=binding!!.s_2 as Toolbar
        // Setting up the toolbar
        toolbar.setTitle(R.string.recent_call);
        val context = T()
        toolbar.B = R.style.TitleBarFont
        toolbar.r?.setTextAppearance(context, R.style.TitleBarFont)
        // A fresh list is made on every view creation, and the adapter shares this same instance
        // as the field.
        recentCalls =arrayListOf()
        recentCallsAdapter= RecentCallAdapter(S(),recentCalls)
        recentCallsLV.setHasFixedSize(true)
        n()
        val manager = LinearLayoutManager(1)
        recentCallsLV.layoutManager = manager
        recentCallsLV.i(
            I0.k_2(
                recentCallsLV.context,
                manager.p
            )
        )
        recentCallsLV.adapter = recentCallsAdapter
        (viewModel.value as RecentCallsViewModel).recentCalls.d(u(), androidx.lifecycle.h0_2(21, I8.q_2(16, this)))
        return layout
    }

    var componentContext: D7.j?=null

    var hasParentContext = false

    @Volatile
    var componentManager: D7.f_2? = null
    val componentLock = Any()
    var injected = false

    override fun p(): Context? {
        // This returns null before attach unless a parent context was recorded. Otherwise it
        // builds the component context on first use.
        return if (super.p() == null && !hasParentContext) {
            null
        } else {
            initializeComponentContext()
            componentContext
        }
    }

    fun initializeComponentContext() {
        // The context is created once. Later attaches keep the first one.
        if (componentContext == null) {
            componentContext = D7.j(super.p(), this);
            hasParentContext = android.support.v4.media.session.a_2.n(super.p())
        }
    }

    override fun e(): Any = componentManager().e()

    private fun componentManager(): D7.f_2 {
        // This is double-checked locking on a volatile field, so only one component manager is
        // ever created.
        return componentManager ?: synchronized(componentLock) {
            componentManager ?: D7.f_2(this).also {
                componentManager = it;
            }
        }
    }

    override fun refresh() {}

    override fun j(): androidx.lifecycle.k0_2 =
        I8.h_2.n(this,
            super.j()
        )

    private fun inject() {
        // Both C and D call inject, and this flag makes the second call a no-op.
        if (!injected) {
            injected = true;
            ((e() as RecentCallsFragmentInjector) as GeneratedComponent).appModule.initialize()
        }
    }
}
