/*
 * Shows one post opened from a link. The post id is read from the second path segment of the
 * intent's URI and passed to a ViewSinglePostViewModel built by its Factory. PostsScreen is then
 * hosted in a ComposeView inside the app theme. A link without an id shows a toast, finishes and
 * opens MainActivity instead. The "link_opened" analytics event is logged only on a fresh
 * creation.
 */
package greenbits.cuteanimals.feature.posts.singlepost

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.FirebaseAnalytics

import greenbits.cuteanimals.Application
import greenbits.cuteanimals.R
import greenbits.cuteanimals.ui.main.view.MainActivity

import app.posts.PostsScreen

import theme.AppTheme

class ViewSinglePostActivity : AppCompatActivity() {

    private val analytics by lazy(LazyThreadSafetyMode.NONE) { FirebaseAnalytics.getInstance(this) }

    private val pathSegments: List<String>
        get() {
            // An intent without a URI gives an empty list, which postId then turns into null.
            val uri = intent.data ?: return emptyList()
            return uri.pathSegments
        }

    private val postId: String?
        get() {
            val segments = pathSegments
            // For a path like /posts/abc the segments are [posts, abc], so "abc" is returned; a
            // path of just /posts gives null.
            return if (segments.size >= 2) segments[1] else null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The early return leaves onCreate before any view model or content is set up.
        val postId: String = postId ?: run {
            Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show()
            finish()
            startActivity(Intent(this, MainActivity::class.java))
            return
        }

        val application = application as Application
        val postsRepository = application.postsRepository
        val favoritesRepository = application.favoritesRepository
        // ViewModelProvider keeps the same instance across configuration changes, so the factory
        // and its postId only matter on first creation.
        val viewModel =
            ViewModelProvider(
                this,
                ViewSinglePostViewModel.Factory(postsRepository, favoritesRepository, postId)
            ).get(ViewSinglePostViewModel::class.java)

        setContentView(ComposeView(this).apply {
            setContent {
                AppTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        PostsScreen(viewModel, onBack = { finish() })
                    }
                }
            }
        })

        // savedInstanceState is null only on first creation, so a rotation or restore does not log
        // the event again.
        if (savedInstanceState == null) {
            analytics.logEvent("link_opened", null)
        }
    }
}
