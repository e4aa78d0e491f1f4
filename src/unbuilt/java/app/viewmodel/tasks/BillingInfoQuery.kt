package app.viewmodel.tasks

import app.data.DaoQueryCallable
import com.melnerio.ui.viewmodels.BillingInfoViewModel

/**
 * The selector picks the query: 0 finds country ids by name, 1 resolves a country from a number,
 * and any other value loads the states of a country id.
 */
class BillingInfoQuery(
    private val viewModel: BillingInfoViewModel,
    private val selector: Int,
) : Function1<Any, Any> {

    override fun invoke(value: Any): Any = when (selector) {
        0 -> {
            // No wildcards are added, so the value is used as the LIKE pattern.
            val searchName = value as String
            val dao = viewModel.repository.dao
            val query = J0.y_2.a(1, "SELECT countryId FROM countries_data WHERE countryName LIKE ?")
            query.s(1, searchName)
            dao.db.e.b(arrayOf("countries_data"), true, DaoQueryCallable(dao, query, 11))
        }
        1 -> {
            val number = value as String
            viewModel.repository.getCountry(number)
        }
        else -> {
            // Any selector other than 0 and 1 needs a Long, or the cast throws.
            val cCode = value as Long
            val dao = viewModel.repository.dao
            val query = J0.y_2.a(1, "SELECT * FROM country_states WHERE countryId=?")
            query.u(1, cCode)
            dao.db.e.b(arrayOf("country_states"), false, DaoQueryCallable(dao, query, 12))
        }
    }
}
