package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The background of list prompts, such as the one that asks for the first item.
 */
val ListBackground = Color(0xFFEEEEEE)

/**
 * Material theme of the Compose screens, in the colours of the app's XML theme.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = lightColors(primary = Color(0xFF1565C0), secondary = Color(0xFF1565C0)), content = content)
}
