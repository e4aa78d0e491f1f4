/*
 * Shows a searchable country list. createLayout checks that the empty text, list and search views
 * exist, wires the list to a CountryCodeAdapter with dividers, observes the view model's countries
 * and starts CountriesLoader; search text is filtered through ListFilter on that adapter.
 * connectivity is set only in injectDependencies, which must run before createLayout reads it, and
 * countriesAdapter is set only in createLayout, which must come before any search.
 */
package app.ui.callbacks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.BaseSearchFragment
import app.di.SubComponentImpl
import app.viewmodel.tasks.CountriesLoader
import databinding.CountriesBinding
import com.melnerio.R
import com.melnerio.managers.ManageCountries
import com.melnerio.model.CountryCodeClass
import com.melnerio.ui.viewmodels.CountriesListFragmentViewModel
import handlers.CountriesUpdateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.adapters.CountryCodeAdapter
import ui.adapters.ListFilter
import app.di.ConnectivityChecker

class CountriesFragment : BaseSearchFragment() {

    lateinit var connectivity: ConnectivityChecker
    var binding: CountriesBinding? = null
    lateinit var countriesAdapter: CountryCodeAdapter
    lateinit var recyclerView: RecyclerView
    var emptyView: TextView? = null
    var countries: List<*>? = null
    val manageCountries = ManageCountries
    /**
     * Created lazily on first access, which happens in createLayout, and kept in this fragment's
     * ViewModelStore.
     */
    val viewModel: CountriesListFragmentViewModel by viewModels()

    override fun onSearchQueryChanged(searchString: String) {
        ListFilter(countriesAdapter, 0).filter(searchString)
    }

    override fun injectDependencies() {
        super.injectDependencies()
        connectivity = (generatedComponent() as SubComponentImpl).appModule.provideConnectivityChecker()
    }

    override fun createLayout(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RelativeLayout {
        val view = inflater.inflate(R.layout.countries_fragment, parent, false)
        // id always holds the view being looked up next, so the exception at the end names the
        // first one missing: with countries_empty present but countries_list absent, id is
        // countries_list when the throw happens.
        var id = R.id.countries_empty
        val emptyText = view.findViewById<TextView>(R.id.countries_empty)
        if (emptyText != null) {
            id = R.id.countries_list
            val recycler = view.findViewById<RecyclerView>(R.id.countries_list)
            if (recycler != null) {
                id = R.id.countries_search
                if (view.findViewById<RelativeLayout>(R.id.countries_search) != null) {
                    // The root must itself be a RelativeLayout; any other root type makes this
                    // cast throw.
                    val root = view as RelativeLayout
                    binding = CountriesBinding(root, emptyText, recycler)

                    emptyView = binding!!.emptyText
                    val bindingRecycler = binding!!.recycler
                    recyclerView = bindingRecycler
                    bindingRecycler.setHasFixedSize(true)
                    recyclerView.setLayoutManager(LinearLayoutManager(context))

                    // A throwaway LinearLayoutManager supplies its default vertical orientation,
                    // so dividers are drawn between rows.
                    val dividerItemDecoration = DividerItemDecoration(
                        recyclerView.context,
                        LinearLayoutManager(context).orientation
                    )
                    // countries is set to the same empty list the adapter is given.
                    val list = ArrayList<CountryCodeClass>()
                    countries = list
                    countriesAdapter = CountryCodeAdapter(
                        list,
                        attachedActivity!!
                    )
                    recyclerView.addItemDecoration(dividerItemDecoration)
                    // If the drawable can't be resolved, the decoration keeps its default divider.
                    val listDivider = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)
                    if (listDivider != null) {
                        dividerItemDecoration.setDrawable(listDivider)
                    }

                    // With the fragment as lifecycle owner, updates arrive only while it is
                    // started and stop once it is destroyed.
                    viewModel.countries.observe(this, CountriesUpdateHandler(9, this))

                    val value = viewModel
                    // The load runs in an IO-dispatcher coroutine, so createLayout returns without
                    // waiting for it.
                    CoroutineScope(Dispatchers.IO).launch { CountriesLoader(value).run() }

                    // Without a connection the list can't be loaded, so show the notice instead.
                    if (!connectivity.isConnected(attachedContext!!)) {
                        recyclerView.visibility = View.GONE
                        emptyView!!.visibility = View.VISIBLE
                        emptyView!!.setText(R.string.currencies_info_offline)
                    }
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
