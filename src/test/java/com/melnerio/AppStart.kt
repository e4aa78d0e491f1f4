/*
 * Launches the app's launcher activity under Robolectric against a local backend, then reports the
 * screen two ways: the visible texts printed depth-first, and a PNG of the decor view. The
 * launcher activity is found at runtime from the package's launch intent, so the class needs no
 * change when it changes.
 */
package com.melnerio

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melnerio.stubs.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): with the stand-in server running, starts the launcher activity under
 * Robolectric, prints what the screen shows and writes a screenshot to target/screenshot.png.
 * Run it with `mvn -B test -Dtest=AppStart`; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // port() then gives the port that the api_url has to carry.
        val server = BackendServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        // commit writes before returning, so the url is already stored when the activity starts.
        app.getSharedPreferences("api_preferences", 0).edit().putString("api_url", "http://127.0.0.1:${server.port()}/").commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Runs the tasks queued on the main thread so that the first screen is drawn before it is
        // read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("Screen: ${type.simpleName}")
        printTexts(root)
        // createBitmap rejects a zero size, so an unmeasured view still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
        server.stop()
    }

    private fun printTexts(view: View) {
        // Skips hidden views and views with no on-screen area, together with all their children.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
