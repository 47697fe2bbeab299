package testing

import org.junit.rules.ExternalResource
import standin.reddit.RedditStandIn

/**
 * Starts the Reddit stand-in, which the app's own fetchers reach, before the activity of the
 * next rule starts.
 */
class StandInRule : ExternalResource() {
    lateinit var standIn: RedditStandIn

    override fun before() {
        standIn = RedditStandIn.start()
    }
}
