package app.ui.callbacks

import android.widget.Chronometer
import androidx.lifecycle.Observer
import com.melnerio.ui.InCallScreen
import tasks.IndexedRunnable

class InCallChronometerListener(private val screen: InCallScreen) : Chronometer.OnChronometerTickListener {
    private var statusObserved = false

    /**
     * On every tick this starts a new thread; the callStatus observer bound to the screen's
     * lifecycle is registered on the first tick only.
     */
    override fun onChronometerTick(chronometer: Chronometer) {
        chronometer.refreshDrawableState()

        Thread(IndexedRunnable(29, screen)).start()
        if (!statusObserved) {
            statusObserved = true
            val callStatus = screen.viewModel().callStatus
            val statusObserver = InCallScreenObserver(screen, 5)
            callStatus.observe(screen, Observer(statusObserver))
        }
    }
}
