/*
 * Picks one of two Material colour sets for the app's composables: the dark set when darkTheme is
 * true, which by default follows the system setting, and the light set otherwise; both sets share
 * one primaryVariant.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColors(
    primary = Color(0xFFD81B60),
    primaryVariant = Color(0xFFA00037),
    secondary = Color(0xFF00897B)
)

private val DarkColors = darkColors(
    primary = Color(0xFFF48FB1),
    primaryVariant = Color(0xFFA00037),
    secondary = Color(0xFF80CBC4)
)

@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(colors = if (darkTheme) DarkColors else LightColors, content = content)
}
