/*
 * Exposes defaultStyle, built from one accent color and a copy of it at 40% alpha, through a
 * composition local.
 */
@file:JvmName("ThemeDefaults")

package theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

val localDefault = compositionLocalOf { defaultStyle }

private val accentColor = Color(0xFF4286F4)

val defaultStyle: DefaultStyle = DefaultStyle(accentColor, accentColor.copy(alpha = .4f))
