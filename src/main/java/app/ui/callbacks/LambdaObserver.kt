/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value to it.
 */
package app.ui.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver(
    val kind: Int,
    val function: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate() = function

    /**
     * Equality follows the wrapped function, so two wrappers of one function count as one
     * observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
        other is FunctionAdapter &&
        function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
