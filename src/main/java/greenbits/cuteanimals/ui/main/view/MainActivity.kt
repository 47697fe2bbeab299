/*
 * Sets up the main screen: gets the favorites repository from the application, wraps it in a view
 * model and shows the Compose main screen inside the app theme, then starts the ads library.
 */
package greenbits.cuteanimals.ui.main.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.MobileAds
import greenbits.cuteanimals.Application
import app.ui.main.MainScreen
import theme.AppTheme
import viewmodel.FavoritesViewModel

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws at runtime if the manifest declares another application class.
        val app = application as Application
        val favoritesRepository = app.favoritesRepository

        // The provider keeps the view model across configuration changes, so the factory builds
        // one only when this activity's store has none.
        val viewModel = ViewModelProvider(this, FavoritesViewModel.Factory(favoritesRepository)).get(FavoritesViewModel::class.java)

        val composeView = ComposeView(this)
        composeView.setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize()
                ) {
                    MainScreen(viewModel)
                }
            }
        }
        setContentView(composeView)

        MobileAds.initialize(this)
    }
}
