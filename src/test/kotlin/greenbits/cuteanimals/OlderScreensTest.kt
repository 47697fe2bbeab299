/*
 * Exercises the view-based screens under Robolectric with the RedditStandIn server running: the
 * older MainActivity, the favorites list, and the post pagers for favorites, the stream and a
 * shared link. start builds an activity through its full lifecycle with setup and returns it.
 * pager finds the first ViewPager in the decor view, and shownPost reads the post at the pager's
 * current item from its PostAdapter. Favorites are added through app.favoritesRepository before an
 * activity starts, and loads are awaited with awaitMain.
 */
package greenbits.cuteanimals

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import greenbits.cuteanimals.feature.favorites.favorites.view.FavoritesActivity
import greenbits.cuteanimals.feature.favorites.postfromfavorites.view.ViewPostFromFavoritesActivity
import greenbits.cuteanimals.feature.singlepost.ViewSinglePostActivity
import greenbits.cuteanimals.feature.zallatia.view.ViewPostFromZallaTiaActivity
import home.HomeFragment
import model.Post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import postpager.PostPagerActivity
import testing.StandInRule
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {
    @get:Rule
    val standIn = StandInRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The intent gets its component set to type, so callers supply only extras, or action and
     * data.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    private fun pager(activity: Activity): ViewPager = find(activity.window.decorView)!!

    /**
     * Searches depth first: the view itself if it is a ViewPager, otherwise the first one found
     * among its children in order, or null when there is none, which pager's !! turns into a
     * NullPointerException.
     */
    private fun find(view: View): ViewPager? = view as? ViewPager
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    private fun shownPost(activity: Activity): Post = pager(activity).let {
        (it.adapter as PostPagerActivity.PostAdapter).posts[it.currentItem]
    }

    @Test
    fun theOlderHomeCountsFavoritesAndOpensThem() {
        app.favoritesRepository.add("k3f9a1")
        val home = start(MainActivity::class.java)
        val item = home.findViewById<NavigationView>(R.id.nav_view)!!.menu.findItem(R.id.nav_favorites)
        // The favorites menu item's action view shows the count as text, here 1 after one add.
        assertEquals("1", (item.actionView as TextView).text.toString())
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame) is HomeFragment)

        home.onNavigationItemSelected(item)
        assertEquals(FavoritesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun favoritesShowThePromptOrTheList() {
        val empty = start(FavoritesActivity::class.java)
        // With no favorites, the prompt fragment is added. A second activity started after one add
        // shows the favorites fragment and no prompt.
        awaitMain { empty.supportFragmentManager.findFragmentByTag("prompt") != null }

        app.favoritesRepository.add("k3f9a1")
        val one = start(FavoritesActivity::class.java)
        awaitMain { one.supportFragmentManager.findFragmentByTag("favorites") != null }
        assertNull(one.supportFragmentManager.findFragmentByTag("prompt"))
    }

    @Test
    fun theFavoritesPagerOpensAtItsPositionAndKeepsItsPost() {
        listOf("k3f9a1", "k3fd9k", "k3fe7n").forEach { app.favoritesRepository.add(it) }
        // initial_position 1 selects the second of the three added ids, k3fd9k.
        val activity = start(ViewPostFromFavoritesActivity::class.java, Intent().putExtra("initial_position", 1))
        awaitMain { pager(activity).adapter!!.count == 3 }
        assertEquals("k3fd9k", shownPost(activity).id)

        // Removing an earlier favorite shrinks the adapter to 2 while the shown post stays k3fd9k,
        // so the pager keeps its post rather than its index.
        app.favoritesRepository.remove("k3f9a1")
        awaitMain { pager(activity).adapter!!.count == 2 }
        assertEquals("k3fd9k", shownPost(activity).id)
    }

    @Test
    fun theStreamPagerOpensAtItsPostAndLoadsMoreAtTheLast() {
        var loaded = false
        // Loads the first stream page before the pager starts, so post k3g09r is already known and
        // shown at once.
        app.getZallaTia().loadMore { _, _ -> loaded = true }
        awaitMain { loaded }
        val activity = start(ViewPostFromZallaTiaActivity::class.java, Intent().putExtra(PostPagerActivity.EXTRA_POST_ID, "k3g09r"))
        assertEquals("k3g09r", shownPost(activity).id)

        // Item 22 is the last of the first page's 23 posts. The count reaching 28 shows that
        // moving there loaded 5 more.
        pager(activity).currentItem = 22
        awaitMain { pager(activity).adapter!!.count == 28 }
    }

    @Test
    fun aLinkShowsItsPostOrGoesHome() {
        val activity = start(ViewSinglePostActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://petpics.example/posts/k3fe7n")))
        awaitMain { pager(activity).adapter!!.count == 1 }
        assertEquals("Baby goat learns to jump", shownPost(activity).title)

        // create() runs only onCreate. A link with no post path shows the "Invalid link" toast and
        // starts MainActivity.
        val invalid = Robolectric.buildActivity(
            ViewSinglePostActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://petpics.example/")).setClass(app, ViewSinglePostActivity::class.java)
        ).create().get()
        assertEquals("Invalid link", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(invalid).nextStartedActivity.component!!.className)
    }
}
