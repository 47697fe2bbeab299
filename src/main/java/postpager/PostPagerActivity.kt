package postpager

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.posts.PostPage
import greenbits.cuteanimals.feature.fragments.ViewPagerFixed
import model.Post
import theme.AppTheme

/**
 * A pager of posts, one post page each, for the screens that walk through a list of posts. It
 * starts at the post named by [EXTRA_POST_ID], when given.
 */
abstract class PostPagerActivity : AppCompatActivity() {
    @JvmField
    protected var currentPostId: String? = null

    @JvmField
    protected var postAdapter: PostAdapter = PostAdapter()

    @JvmField
    protected var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        currentPostId = intent.getStringExtra(EXTRA_POST_ID)
        val pager = ViewPagerFixed(this, null)
        pager.id = View.generateViewId()
        pager.adapter = postAdapter
        viewPager = pager
        setContentView(pager)
        onSetup(savedInstanceState)
        // A screen that gave up in onSetup, for example on an invalid link, is finishing.
        if (isFinishing) return
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                postAdapter.current = position
                onPageChanged(postAdapter, position)
            }
        })
        onPagerReady(pager, postAdapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected abstract fun onSetup(savedInstanceState: Bundle?)

    protected abstract fun onPageChanged(adapter: PostAdapter, position: Int)

    protected abstract fun onPagerReady(pager: ViewPager, adapter: PostAdapter)

    /**
     * Called once the adapter's posts are on the pager and it stands at the current post.
     */
    protected open fun onPostsDisplayed() {
        title = postAdapter.posts.getOrNull(viewPager!!.currentItem)?.title
    }

    /**
     * Shows each post as the post screens do; only the current page plays its video.
     */
    class PostAdapter : PagerAdapter() {
        @JvmField
        val posts: MutableList<Post> = ArrayList()

        internal var current by mutableIntStateOf(0)

        override fun getCount(): Int = posts.size

        override fun isViewFromObject(view: View, page: Any): Boolean = view === page

        // Pages are rebuilt when the posts change.
        override fun getItemPosition(page: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val post = posts[position]
            val page = ComposeView(container.context)
            page.setContent {
                AppTheme(true) { PostPage(post, current == position) }
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }
    }

    companion object {
        const val EXTRA_POST_ID = "post_id"
    }
}
