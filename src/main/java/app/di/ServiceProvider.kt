/*
 * Builds the app's shared services on demand: the integer kind picks one of ten recipes in get(),
 * and any other value throws AssertionError. Each recipe gets its inputs from the AppComponent,
 * either through its provide methods or through Provider fields whose get() results are cast to
 * the expected type. So the database feeds the contact repository, Gson and the OkHttpClient feed
 * the Retrofit API, and that API plus the repository feed ApiCallsRef. get() keeps no cache of its
 * own: each call constructs a new object, and any sharing depends on what the module's providers
 * return.
 */
package app.di

import android.content.Context
import android.util.Log
import androidx.room.Room
import app.contacts.ContactRepository
import app.database.Migrations
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melnerio.database.KcDatabase
import com.melnerio.managers.ManageCurrencies
import com.melnerio.managers.ManageDates
import com.melnerio.managers.ManageMoreMenu
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.ResultCountryAndStateDeserializer
import com.melnerio.model.ResultCountryAndStates
import com.melnerio.model.ResultCustomMessages
import com.melnerio.model.ResultCustomerSubscriptions
import com.melnerio.model.ResultGetAllCountryCodes
import com.melnerio.model.ResultGetRatesForNumbers
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.retrofit.AuthenticateDeserializer
import com.melnerio.retrofit.CustomMessagesDeserializer
import com.melnerio.retrofit.CustomerSubscriptionsDeserializer
import com.melnerio.retrofit.GetAllCountryCodesDeserializer
import com.melnerio.retrofit.GetRatesForNumberDeserializer
import com.melnerio.retrofit.InterceptorForHeaders
import com.melnerio.retrofit.InterfaceAPI
import com.melnerio.retrofit.ItemTypeAdapterFactory
import com.melnerio.tools.BaseClass
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import dagger.internal.Preconditions
import javax.inject.Provider

class ServiceProvider(val module: AppComponent, val kind: Int) : Provider<Any> {

    override fun get(): Any = when (kind) {
        0 -> {
            val context = module.appContext.context
            // Dagger's check throws NullPointerException on a null context, so every recipe that
            // needs a context fails here rather than inside a constructor.
            Preconditions.checkNotNullFromProvides(context)
            val database = module.database.get() as KcDatabase
            val dao = database.getDao()
            Preconditions.checkNotNullFromProvides(dao)
            // The managers are set as properties after construction, so the ContactRepository
            // constructor sees only the context and the DAO. ManageNumbers and ManageDates are
            // object singletons, assigned as they are rather than built for each call.
            ContactRepository(context, dao).also { it2 ->
                it2.numbersManager = ManageNumbers
                it2.speedDialManager = module.provideSpeedDials()
                it2.offlineCallsManager = module.getOfflineCalls()
                it2.contactsManager = module.provideContacts()
                it2.datesManager = ManageDates
                it2.writeLog = module.provideAppLogger()
                it2.useful = module.provideUseful()
            }
        }
        1 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            // The database file is named KcDatabase, and FIRST to FIFTH are registered as upgrade
            // steps. No destructive fallback is configured, so an upgrade with no matching
            // migration path fails when Room opens the database instead of discarding data.
            Room.databaseBuilder(
                context,
                KcDatabase::class.java,
                "KcDatabase"
            ).addMigrations(
                Migrations.FIRST,
                Migrations.SECOND,
                Migrations.THIRD,
                Migrations.FOURTH,
                Migrations.FIFTH
            ).build()
        }
        2 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            // ApiCallsRef also gets its collaborators after construction, so its constructor can
            // rely only on the context. The repository and interfaceAPI are fetched last, through
            // the module's providers.
            ApiCallsRef(context).also { it2 ->
                it2.baseClass = BaseClass()
                it2.gtmUtils = module.provideGtmUtils()
                module.provideCountries()
                it2.currenciesManager = ManageCurrencies
                it2.notificationsManager = module.provideNotifications()
                it2.offlineCallsManager = module.getOfflineCalls()
                it2.useful = module.provideUseful()
                it2.writeLog = module.provideAppLogger()
                it2.numbersManager = ManageNumbers
                // These casts rely on module.contactRepository yielding a ContactRepository and module.interfaceAPI
                // an InterfaceAPI; anything else throws ClassCastException while building.
                val repository = module.contactRepository.get() as ContactRepository
                it2.repository = repository
                val interfaceAPI = module.interfaceAPI.get() as InterfaceAPI
                it2.interfaceAPI = interfaceAPI
            }
        }
        3 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            val service = module.gson.get() as Gson
            val client = module.okHttpClient.get() as OkHttpClient
            // A true sandbox flag in the api_preferences file selects the sandbox host; a missing
            // or false flag selects the production host.
            val api =
                if (context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE)
                        .getBoolean("sandbox", false)
                ) {
                    "https://sandbox.calls.example"
                } else {
                    "https://mobileapi.calls.example"
                }
            // The message shows only the sandbox or production choice; an api_url override applied
            // on the next step does not appear in it.
            Log.d("RETROFIT", "provideRetrofit: API in Retrofit is $api")
            val builder = Retrofit.Builder()
            // A stored api_url string takes precedence over both hosts. Retrofit's baseUrl throws
            // IllegalArgumentException if the chosen value cannot be parsed as an HTTP URL.
            builder.baseUrl(context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE).getString("api_url", null) ?: api)
            builder.client(client)
            // The Gson from module.gson decides how response bodies are deserialized, so its
            // registered deserializers shape every InterfaceAPI result.
            builder.addConverterFactory(GsonConverterFactory.create(service))
            builder.build().create(InterfaceAPI::class.java)
        }
        // Gson consults later registrations first, so ItemTypeAdapterFactory gets the first chance
        // at each type. The six result deserializers take effect only where that factory returns
        // null.
        4 -> GsonBuilder().apply {
            registerTypeAdapter(AuthenticationInfo::class.java, AuthenticateDeserializer())
            registerTypeAdapter(ResultCustomMessages::class.java, CustomMessagesDeserializer())
            registerTypeAdapter(ResultCustomerSubscriptions::class.java, CustomerSubscriptionsDeserializer())
            registerTypeAdapter(ResultGetAllCountryCodes::class.java, GetAllCountryCodesDeserializer())
            registerTypeAdapter(ResultGetRatesForNumbers::class.java, GetRatesForNumberDeserializer())
            registerTypeAdapter(ResultCountryAndStates::class.java, ResultCountryAndStateDeserializer())
            val factory = ItemTypeAdapterFactory()
            registerTypeAdapterFactory(factory)
        }.create()
        5 -> {
            val context2 = module.appContext.context
            Preconditions.checkNotNullFromProvides(context2)
            // The cast requires module.timeoutMillis to yield an Int. For example, 12000 gives
            // 12-second connect, write and read timeouts.
            val timeoutMillis = module.timeoutMillis.get() as Int
            val interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
            val builder2 = OkHttpClient.Builder().apply {
                val timeout = timeoutMillis.toLong()
                connectTimeout(timeout, TimeUnit.MILLISECONDS)
                writeTimeout(timeout, TimeUnit.MILLISECONDS)
                readTimeout(timeout, TimeUnit.MILLISECONDS)
                // Application interceptors run in the order they are added, so the logging
                // interceptor sees each request before InterceptorForHeaders changes it. At
                // Level.NONE it logs nothing.
                addInterceptor(interceptor)
                val interceptorForHeaders = InterceptorForHeaders(context2)
                addInterceptor(interceptorForHeaders)
                // OkHttp may retry a request after certain connection failures, in addition to the
                // per-phase timeouts above.
                retryOnConnectionFailure(true)
            }
            builder2.build()
        }
        // The value is a plain Int, so a consumer that casts to Int, as kind 5 does with
        // timeoutMillis, accepts it. Read as milliseconds, 12000 is twelve seconds.
        6 -> 12000
        7 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            ManageMoreMenu(context)
        }
        8 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            // BillingClientWrapper depends on both ApiCallsRef and ContactRepository. Building it
            // therefore also runs the recipes behind module.apiCalls and module.contactRepository,
            // unless those providers return existing instances.
            BillingClientWrapper(context).also {
                it.writeLog = module.provideAppLogger()
                val apiCalls = module.apiCalls.get() as ApiCallsRef
                it.apiCalls = apiCalls
                it.useful = module.provideUseful()
                val repository = module.contactRepository.get() as ContactRepository
                it.repository = repository
            }
        }
        9 -> {
            val context = module.appContext.context
            Preconditions.checkNotNullFromProvides(context)
            // RechargeApi receives only the context; this provider sets no other collaborators on
            // it.
            RechargeApi(context)
        }
        else -> throw AssertionError(kind)
    }
}
