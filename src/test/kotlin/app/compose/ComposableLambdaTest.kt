/*
 * Checks that composableLambda returns the same ComposableLambda on every recomposition while
 * drawing the latest content given to it. The first rule registers ComponentActivity with
 * Robolectric's package manager before the compose rule launches that activity.
 */
package app.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposableLambdaTest {
    /**
     * Order 0 runs this before the compose rule's launch, which otherwise would not resolve
     * ComponentActivity.
     */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aRememberedLambdaShowsItsContentAndStaysTheSame() {
        var count by mutableStateOf(0)
        val made = mutableListOf<ComposableLambda>()
        compose.setContent {
            val shown = count
            val content: @Composable () -> Unit = { Text("count $shown") }
            // Each composition passes a fresh content lambda that captures the current count,
            // under the same key.
            val lambda = composableLambda(currentComposer, 0x5eed, true, content)
            made += lambda
            lambda.invoke(currentComposer, 0)
        }
        compose.onNodeWithText("count 0").assertIsDisplayed()
        count = 1
        compose.onNodeWithText("count 1").assertIsDisplayed()
        // Two compositions ran, the first one and the one after count changed, and each recorded
        // its lambda; both being one object shows it is kept across recomposition.
        assertEquals(2, made.size)
        assertSame(made[0], made[1])
    }
}
