/*
 * Shows the favourite posts in a full-screen Compose screen, starting at a chosen post. Callers
 * build the launch intent with createIntent, onCreate reads the post id back, builds the view
 * model through its factory with the application's favorites repository, and hands it to
 * PostsScreen inside the app theme. The screen's back action finishes the activity.
 */
package greenbits.cuteanimals.feature.posts.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import greenbits.cuteanimals.Application
import app.posts.PostsScreen
import theme.AppTheme

class ViewFavoritePostsActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_INITIAL_POST_ID = "initial_post_id"

        /**
         * onCreate requires this extra: if the activity is started without it, the !! there
         * throws.
         */
        fun createIntent(context: Context, initialPostId: String): Intent =
            Intent(context, ViewFavoritePostsActivity::class.java)
                .putExtra(EXTRA_INITIAL_POST_ID, initialPostId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val initialPostId: String = intent.getStringExtra(EXTRA_INITIAL_POST_ID)!!
        val viewModelFactory = ViewFavoritePostsViewModel.Factory(
            (application as Application).favoritesRepository,
            initialPostId
        )
        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory and its initial id are used only when the view model is first created.
        val viewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[ViewFavoritePostsViewModel::class.java]

        val composeView = ComposeView(this)
        composeView.setContent {
            AppTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    PostsScreen(
                        viewModel = viewModel,
                        onBack = { finish() },
                    )
                }
            }
        }
        setContentView(composeView)
    }
}
