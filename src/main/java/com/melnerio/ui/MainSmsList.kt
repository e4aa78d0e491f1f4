/*
 * Lists the SMS threads held by SmsViewModel. The activity observes the smsThreads LiveData,
 * copies each new list into the adapter and shows the empty view when the list is empty. onResume
 * asks the view model to reload, so the list is fresh each time the screen comes back.
 */
package com.melnerio.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.ui.callbacks.SmsListClickListener
import com.melnerio.R
import com.melnerio.ui.viewmodels.SmsViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import ui.adapters.SmsAdapter

/** The SMS threads; a thread opens its conversation, the button starts a new message. */
class MainSmsList : AppCompatActivity() {
    /**
     * The component is built on first use, which is when the view model factory is first asked
     * for.
     */
    private val component by lazy { ActivityComponentManager(this).generatedComponent() as AppComponentImpl }
    lateinit var adapter: SmsAdapter

    /**
     * Routes every ViewModelProvider(this) lookup through the component's Hilt factory, so
     * viewModel() gets an injected SmsViewModel.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.hiltViewModelFactory(super.getDefaultViewModelProviderFactory())

    /**
     * Each call asks the provider again, but the activity's ViewModelStore returns the same
     * instance for the activity's whole life.
     */
    fun viewModel(): SmsViewModel = ViewModelProvider(this).get(SmsViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_sms_list)
        supportActionBar?.title = getString(R.string.sms_list_title)
        val list = findViewById<RecyclerView>(R.id.sms_threads)
        val empty = findViewById<View>(R.id.sms_list_empty)
        list.layoutManager = LinearLayoutManager(this)
        adapter = SmsAdapter(this, viewModel())
        adapter.smsThreads = ArrayList()
        list.adapter = adapter
        findViewById<View>(R.id.sms_list_new).setOnClickListener(SmsListClickListener(this, 0))
        viewModel().smsThreads.observe(this, Observer {
            // The adapter gets a copy, so it never holds the view model's own list.
            adapter.smsThreads = ArrayList(it)
            adapter.notifyDataSetChanged()
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel().loadThreads()
    }
}
