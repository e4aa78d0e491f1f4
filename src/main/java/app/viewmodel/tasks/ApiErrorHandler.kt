/*
 * Reports failures of API calls made for the main screen. Each handler logs the error with the
 * method name given at construction. Some also tell the API layer about the failure or start a
 * follow-up coroutine on the ViewModel's scope.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.launch

class ApiErrorHandler(
    private val model: MainActivityViewModel,
    private val context: Context,
    private val methodName: String
) {
    suspend fun handleRequestError(error: Throwable) {
        val errorDesc = error.message
        // Only the error message, which may be null, is passed on, so the API layer records the
        // failure for this method.
        model.apiCalls.handleRequestFailure(context, methodName, errorDesc)
        model.logger.log(
            context,
            MainActivity::class.java,
            "OnError called for $methodName with error ${error.message}"
        )
    }

    suspend fun handleRandomThenOne(error: Throwable) {
        // launch returns at once, so the log below is written without waiting for
        // MainRandomThenOneCoroutine to run.
        model.viewModelScope.launch {
            MainRandomThenOneCoroutine(model, null).invoke(this, null)
        }
        val msg = "OnError called for method $methodName,with error ${error.message}"
        model.logger.log(context, ApiCallsRef::class.java, msg)
    }

    suspend fun handleRandomThenTwo(error: Throwable) {
        model.viewModelScope.launch {
            MainRandomThenTwoCoroutine(model, null).invoke(this, null)
        }
        val msg = "OnError called for method $methodName,with error ${error.message}"
        model.logger.log(context, ApiCallsRef::class.java, msg)
    }

    suspend fun handleLogOnly(error: Throwable) {
        val msg = "OnError called for method $methodName,with error ${error.message}"
        model.logger.log(context, ApiCallsRef::class.java, msg)
    }
}
