package theme

import androidx.compose.ui.graphics.Color

/**
 * The accent colour and its translucent form, provided through localDefault.
 */
class DefaultStyle(val accent: Color, val accentTranslucent: Color)
