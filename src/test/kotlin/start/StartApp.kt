package start

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.feature.posts.singlepost.ViewSinglePostActivity
import greenbits.cuteanimals.ui.main.view.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.StandInRule
import testing.awaitMain

/**
 * Starts the app as Android would, on the launcher activity or, given -Dlink=..., on a shared
 * post link, with the Reddit stand-in serving its data file; prints what the screen shows and
 * saves target/screenshot.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val link = System.getProperty("link")
        val scenario = if (link.isNullOrEmpty()) {
            ActivityScenario.launch(MainActivity::class.java)
        } else {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            ActivityScenario.launch(
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, ViewSinglePostActivity::class.java)
            )
        }
        awaitMain { standIn.standIn.requestCount() > 0 }
        // Pictures are sized, and so asked for, when first drawn, which here happens only in a
        // capture; they land on the main looper and show in a later frame. So: a few rounds at
        // least, then until a round brings no new request.
        var served = -1
        var rounds = 0
        while (rounds++ < 4 || served != standIn.standIn.requestCount()) {
            served = standIn.standIn.requestCount()
            compose.waitForIdle()
            runCatching { compose.onRoot().captureToImage() }
            val settle = System.currentTimeMillis() + 500
            awaitMain { System.currentTimeMillis() > settle }
        }
        compose.waitForIdle()
        println(compose.onRoot().printToString())
        try {
            val file = File("target/screenshot.png")
            file.outputStream().use {
                compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("No screenshot here: $e")
        }
        scenario.close()
    }
}
