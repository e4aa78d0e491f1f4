/*
 * Loads the status of one order: loadOrderStatus starts a coroutine that runs orderStatusTask with
 * the context, this ViewModel and the order id, and the task can report back through
 * orderStatusState.
 */
package com.melnerio.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.retrofit.ApiCallsRef
import app.di.Useful
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import app.viewmodel.tasks.orderStatusTask

class OrderStatusViewModel(
    application: Application, val apiCalls: ApiCallsRef,
    val userRepository: Useful, val logger: AppLogger?
) : ViewModel() {
    val orderStatusState = MutableLiveData<Any?>()
    fun loadOrderStatus(context: Context, orderId: String) {
        // A new scope on Dispatchers.Main, not viewModelScope, so the call outlives a cleared
        // ViewModel.
        CoroutineScope(Dispatchers.Main).launch {
            orderStatusTask(context, this@OrderStatusViewModel, orderId)
        }
    }
}
