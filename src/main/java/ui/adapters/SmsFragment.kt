// Screen shell: its own job is joined in a later issue.
package ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melnerio.R
import com.melnerio.model.SmsThread
import com.melnerio.ui.viewmodels.SmsViewModel

class SmsFragment : Fragment() {
    var sMSViewModel: SmsViewModel? = null
    var smsThreads: ArrayList<SmsThread>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sms_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = refresh()

    fun refresh() {
        val args = arguments
        val carried = args?.keySet()?.joinToString("\n") { "$it: ${args.get(it)}" } ?: ""
        val threads = smsThreads?.joinToString("\n") { it.number ?: "" } ?: ""
        view?.findViewById<TextView>(R.id.sms_fragment_title)?.text = getString(R.string.sms_fragment_title) + "\n" + carried + "\n" + threads
    }
}
