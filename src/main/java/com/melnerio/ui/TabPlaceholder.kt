// Screen shell: the main screen's tab whose fragment comes with another issue; it shows the tab's title.
package com.melnerio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melnerio.R

class TabPlaceholder : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tab_placeholder, container, false) as TextView
        view.text = getString(R.string.tab_placeholder, requireArguments().getString("title"))
        return view
    }

    companion object {
        fun newInstance(title: String) = TabPlaceholder().apply { arguments = Bundle().apply { putString("title", title) } }
    }
}
