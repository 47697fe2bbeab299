/*
 * Checks the intents that PostSharer.share and openInReddit start from a real activity, read back
 * through Robolectric's record of started activities.
 */
package app.reddit2

import android.content.Intent
import android.app.Activity
import model.Post
import model.PostMediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharingTest {
    /**
     * setup() takes the activity through create, start and resume before anything is started from
     * it.
     */
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val post = Post("k3f9a1", "Kitten", emptyList(), PostMediaType.IMAGE, "https://i.example/k.jpg", "https://www.reddit.com/r/aww/comments/k3f9a1/")

    @Test
    fun sharesTitleLinkAndPromotion() {
        PostSharer.share(app, post)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is the title, the post's app link and a promotion line, separated by blank
        // lines.
        assertEquals(
            "Kitten\n\nhttps://petpics.example/posts/k3f9a1\n\nGet the app for more cuteness: https://petpics.example/app",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun opensThePostInReddit() {
        RedditLinkKt.openInReddit(app, "k3f9a1")
        val view = shadowOf(app).nextStartedActivity
        // A plain view of the post id on reddit.com, not of the stored permalink.
        assertEquals(Intent.ACTION_VIEW to "https://reddit.com/k3f9a1", view.action to view.dataString)
    }
}
