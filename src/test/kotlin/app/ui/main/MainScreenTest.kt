package app.ui.main

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import greenbits.cuteanimals.ui.main.view.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StandInRule

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val standIn = StandInRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    @Test
    fun showsTheStream() {
        compose.onNodeWithText("Cute Animals").assertIsDisplayed()
        compose.waitUntil(10_000) { standIn.standIn.requestCount() > 0 }
        Thread.sleep(3000)
        compose.waitForIdle()
        println(compose.onAllNodesWithText("Stream").fetchSemanticsNodes().size)
        println(compose.onRoot().printToString())
    }
}
