/*
 * Shows the main menu screen: a list of the customer's subscriptions and a grouped menu, both
 * rebuilt from JSON stored in shared preferences each time the fragment resumes. Dependencies are
 * wired by hand against Hilt's component manager. Attaching creates the component context, and
 * injection then pulls the managers from the component once. onCreateView builds the view and
 * starts observing billing and purchase state. loadMoreMenu and loadSubscriptions therefore rely
 * on both attach and view creation having run before onResume calls them.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnerio.R
import com.melnerio.managers.ManageMoreMenu
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageSubscriptions
import com.melnerio.managers.ManageUI
import com.melnerio.model.MoreMenuClass
import com.melnerio.model.Subscription
import com.melnerio.tools.BaseClass
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.MainActivityViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.FragmentMainMenuBinding
import app.di.SubComponentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.adapters.MoreMenuAdapter
import ui.adapters.SubscriptionAdapter
import java.util.ArrayList

class MainMenuFragment : Fragment(), GeneratedComponentManager<Any> {
    private val viewModel: MainActivityViewModel by activityViewModels()

    /**
     * Set from FragmentGetContextFix when the component context is created. getContext uses it to
     * decide whether to hand out that context while no base context exists.
     */
    private var contextInjected = false

    lateinit var mActivity: MainActivity
    private var componentContext: ContextWrapper? = null
    lateinit var moreMenuManager: ManageMoreMenu
    lateinit var moreMenuLV: RecyclerView
    lateinit var subscriptionLV: ListView
    /**
     * Guards ensureInjected so the fields are filled once, even though both onAttach overloads
     * call it.
     */
    private var injected = false
    private val lock = Any()

    /**
     * Volatile, and used with the lock for double-checked creation in generatedComponent.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    lateinit var mContext: Context
    lateinit var subscriptionsManager: ManageSubscriptions
    lateinit var uiManager: ManageUI
    lateinit var baseClass: BaseClass
    var binding: FragmentMainMenuBinding? = null

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Rejects a second attach to a different activity, because the cached component context
        // stays bound to the first one.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        ensureComponent()
        ensureInjected()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponent()
        ensureInjected()
        this.mContext = context
        // Throws ClassCastException unless the host is a MainActivity. mContext and mActivity end
        // up as the same object.
        this.mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_main_menu, container, false)
        // Bind the layout's views; the first one missing is reported
        var missingId = R.id.more_menu_list
        val moreMenuView = view.findViewById<RecyclerView>(R.id.more_menu_list)
        if (moreMenuView != null) {
            // This line casts the root to NestedScrollView.
            val root = view as NestedScrollView
            val subscriptionsView = view.findViewById<ListView>(R.id.subscriptions)
            if (subscriptionsView != null) {
                this.binding = FragmentMainMenuBinding(root, moreMenuView, subscriptionsView)
                subscriptionLV = binding!!.subscriptions
                moreMenuLV = binding!!.moreMenuList
                // Runs before the observers are registered, and casts mContext again to reach the
                // activity's parent container.
                uiManager.showOnBoardingTips(requireActivity(), "more_menu", (requireAppContext() as MainActivity).parentContainer)

                // The observers are tied to viewLifecycleOwner, so they stop when the view is
                // destroyed. Branch 0 takes billing state and branch 1 takes purchase state.
                viewModel.billingState.observe(viewLifecycleOwner, Observer(MainMenuObserver(this, 0)))
                viewModel.purchaseState.observe(viewLifecycleOwner, Observer(MainMenuObserver(this, 1)))

                return root
            }
            missingId = R.id.subscriptions
        }
        // Reached only when a view is missing. missingId names the first missing view, for example
        // the subscriptions list when the menu list was found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Pages are reloaded only while an account is present, but the two lists are rebuilt on
        // every resume.
        val account = baseClass.account
        if (account != null) {
            viewModel.loadMorePages(requireAppContext(), account)
        }
        loadSubscriptions()
        loadMoreMenu()
        val viewModelMainScopeMenu = viewModel
        val appContext = requireAppContext()
        // Notification counting runs on an IO thread. The view model and the context are captured
        // in locals first, so the coroutine does not read fragment fields.
        CoroutineScope(Dispatchers.IO).launch {
            viewModelMainScopeMenu.countNotifications(appContext)
        }
    }

    /**
     * Returns the context stored at attach. Calling this before onAttach throws, because mContext
     * is lateinit.
     */
    fun requireAppContext(): Context {
        return this.mContext
    }

    fun ensureComponent() {
        if (this.componentContext == null) {
            // The wrapper is created only once and later calls keep it, which is why
            // onAttach(Activity) checks that the activity matches.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun ensureInjected() {
        if (!this.injected) {
            // The flag is set before the component is resolved, so a failed lookup is not retried
            // on the next attach.
            this.injected = true
            val hiltComponent = generatedComponent()
            // The cast assumes the generated component is a SubComponentImpl. subscriptionsManager
            // and baseClass are constructed directly instead of being taken from it.
            val appModule = (hiltComponent as SubComponentImpl).appModule

            this.moreMenuManager = appModule.moreMenu.get() as ManageMoreMenu

            this.subscriptionsManager = ManageSubscriptions()
            this.uiManager = appModule.provideUi()
            this.baseClass = BaseClass()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the component wrapper makes views inflated for this fragment see the
        // component context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(lock) {
                // This second null check, inside the lock, stops two threads that both saw null
                // from creating two managers.
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }

    fun loadMoreMenu() {

        if (isDetached) {
            return
        }

        val moreMenuPreferences = moreMenuManager.moreMenuPreferences
        val moreMenuResult = moreMenuPreferences
            .getString("more_menu_list", "")

        // Gson yields null for the empty default, so when nothing is stored only the fixed
        // trailing entries are shown.
        val moreMenu: Array<MoreMenuClass>? = Gson().fromJson<Array<MoreMenuClass>>(
            moreMenuResult,
            object : TypeToken<Array<MoreMenuClass>>() {}.type
        )

        val moreMenuClass = ArrayList<MoreMenuClass>()
        var groupId = 0
        var groupTitle: Boolean

        // A header entry is added whenever an item's groupId is greater than the last one seen, so
        // the input must be ordered by group. For example, ids 1, 1, 2 give header 1, item, item,
        // header 2, item. A later, lower id gets no header of its own.
        moreMenu?.forEach { menu ->
            groupTitle = true
            if (menu.groupId > groupId) {
                groupId = menu.groupId
                moreMenuClass += MoreMenuClass(
                    menu.groupId,
                    menu.groupTitle
                )
                // The first item of a new group gets false here when that group has no title.
                // Every other item gets true.
                groupTitle = menu.groupTitle != null
            }
            moreMenuClass += MoreMenuClass(
                menu.notification, menu.groupId, menu.text, menu.url, menu.type, groupTitle
            )
        }

        // Group 99 always closes the list with a header, then Settings, then Log out, in that
        // order.
        moreMenuClass += MoreMenuClass(
            99,
            null
        )

        val context = requireAppContext()
        // Settings shows a badge while offline calling is available and its notice has not been shown yet
        val settingsNotification = if (!ManageOfflineCalls.hasTelephony(context)) {
            0
        } else if (context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
                .getBoolean("notification_displayed", false)
        ) {
            0
        } else {
            1
        }
        moreMenuClass += MoreMenuClass(
            settingsNotification,
            99,
            context.getString(R.string.more_menu_settings),
            "",
            "settings",
            false
        )
        moreMenuClass += MoreMenuClass(
            0,
            99,
            context.getString(
                R.string.log_out
            ),
            "",
            "log_out",
            true
        )

        moreMenuLV.adapter = MoreMenuAdapter(
            mActivity,
            moreMenuClass
        )

        moreMenuLV.layoutManager = LinearLayoutManager(activity)
        // Nested scrolling is turned off for the list inside the NestedScrollView root.
        moreMenuLV.isNestedScrollingEnabled = false

    }

    fun loadSubscriptions() {

        if (isDetached) {
            return
        }

        val subscriptionsJson = requireAppContext().getSharedPreferences(
                "customer_subscriptions",
                Context.MODE_PRIVATE
            )
            .getString("customer_subscriptions_result", "")

        // An empty or missing stored result parses to null and returns early, which leaves any
        // earlier adapter in place.
        val subscriptions = Gson().fromJson<Array<Subscription>?>(subscriptionsJson, object : TypeToken<Array<Subscription>>() {}.type)
            ?: return

        subscriptionLV.adapter = SubscriptionAdapter(
            requireAppContext(),
            ArrayList(listOf(*subscriptions))
        )
        uiManager.fitListHeight(subscriptionLV)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // Passes the default factory to Hilt's fragment factory, which serves view models scoped
        // to this fragment.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    override fun getContext(): Context? {
        // Returns null only when there is no base context and contextInjected is false. Otherwise
        // it hands out the component wrapper, creating it if needed.
        if (super.getContext() == null && !this.contextInjected) {
            return null
        }
        ensureComponent()
        return this.componentContext
    }

}
