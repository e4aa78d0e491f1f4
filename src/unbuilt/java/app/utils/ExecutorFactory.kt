/*
 * Produces ExecutorDispatcher instances for a component container. create picks a qualifier from
 * idx, looks up the Executor registered under that qualifier, and wraps it. The companion holds
 * one shared factory per index: 0 blocking, 1 lightweight, 2 UI, 3 background.
 */
package app.utils

import components.InstanceFactory
import components.QualifiedKey
import containers.ComponentLookup
import dispatch.ExecutorDispatcher
import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiQualifier

import java.util.concurrent.Executor

class ExecutorFactory(@JvmField val idx: Int): InstanceFactory {


    companion object {
        @JvmField
        val backgroundExecutor = ExecutorFactory(3)
        @JvmField
        val uiExecutor = ExecutorFactory(2)
        @JvmField
        val lightweightExecutor = ExecutorFactory(1)

        @JvmField
        val blockingExecutor = ExecutorFactory(0)
    }

    override fun create(component: ComponentLookup): Any {
        return when (idx) {
            0 -> {
                ExecutorDispatcher(component.get(QualifiedKey(BlockingQualifier::class.java, Executor::class.java)) as Executor)
            }

            1 -> {
                ExecutorDispatcher(component.get(QualifiedKey(LightweightQualifier::class.java, Executor::class.java)) as Executor)
            }

            2 -> {
                ExecutorDispatcher(component.get(QualifiedKey(UiQualifier::class.java, Executor::class.java)) as Executor)
            }

            else -> {
                ExecutorDispatcher(component.get(QualifiedKey(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
            }
        }
    }
}
