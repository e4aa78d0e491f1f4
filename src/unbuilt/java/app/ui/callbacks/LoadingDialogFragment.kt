/*
 * Inflates the loading layout, throws a NullPointerException naming the first missing view if logo
 * or loadingText is absent, and starts the rotate animation on an ImageView taken from the
 * binding. Its other override sizes the window reached through z0 to a share of the screen.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melnerio.R

class LoadingDialogFragment : r0.n_2() {

    var binding : g1.s?=null
    override fun F(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view : View =inflater.inflate(R.layout.loading_dailog, group, false)
        val logo=r2.u_2.d(view, R.id.logo) as ImageView?
        val loadingText=if (logo == null) null else r2.u_2.d(view, R.id.loadingText) as TextView?
        if (logo == null||loadingText==null) {
            val missingId: String =
                view.resources.getResourceName(
                    if (logo
                         == null
                    ) R.id.logo else R.id.loadingText
                )
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        binding = g1.s(
            25,
            view as ConstraintLayout,
            logo,
            false
        )
        val rotation = AnimationUtils.loadAnimation(this.T(), R.anim.rotate)

        (binding!!.s as ImageView).startAnimation(rotation)
        return binding!!.r as ConstraintLayout
    }

    override fun N() {
        super.N()
        // The window gets 85% of the display width and 50% of its height, truncated by toInt: a
        // 1080 by 2400 display gives 918 by 1200.
        val width = (s().displayMetrics.widthPixels * 0.85).toInt()
        val height = (s().displayMetrics.heightPixels * 0.50).toInt()
        z0!!.window?.setLayout(width, height)
    }
}
