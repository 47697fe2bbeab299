/*
 * Shows a pageable stream of posts that opens on a chosen post. Callers build the intent with
 * createIntent, which stores the id under KEY_INITIAL_POST_ID. onCreate reads that id back and
 * passes it, with the application's repositories, to ViewStreamPostsViewModel through its Factory.
 * PostsScreen is then hosted in a ComposeView inside the app theme.
 */
package greenbits.cuteanimals.feature.posts.stream

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider

import greenbits.cuteanimals.Application

import app.posts.PostsScreen

import theme.AppTheme

class ViewStreamPostsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the extra is missing, as with an intent not built by createIntent.
        val initialPostId = intent.getStringExtra(KEY_INITIAL_POST_ID)!!

        val application = application as Application
        val postsRepository = application.postsRepository
        val favoritesRepository = application.favoritesRepository
        val viewModel =
            ViewModelProvider(
                this,
                ViewStreamPostsViewModel.Factory(postsRepository, favoritesRepository, initialPostId)
            ).get(ViewStreamPostsViewModel::class.java)

        setContentView(ComposeView(this).apply {
            setContent {
                AppTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        PostsScreen(
                            viewModel,
                            onBack = remember(this@ViewStreamPostsActivity) { { finish() } }
                        )
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Being private, this key can only be set from outside through createIntent.
         */
        private const val KEY_INITIAL_POST_ID = "initial_post_id"

        fun createIntent(context: Context, initialPostId: String): Intent =
            Intent(context, ViewStreamPostsActivity::class.java)
                .putExtra(KEY_INITIAL_POST_ID, initialPostId)
    }

}
