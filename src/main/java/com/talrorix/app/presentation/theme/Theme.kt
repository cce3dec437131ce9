/*
 * Holds the app's fixed dark palette, gradient brushes, typography and corner shapes as top-level
 * values, and applies them through one theme composable. The colors feed the private Material
 * color scheme and the gradients, while typography and shapes are public and can also be read
 * directly. StreamPulseTheme passes the scheme, typography and shapes to MaterialTheme, so
 * composables inside it read them from MaterialTheme. Some values are aliases that follow their
 * source, while others only repeat a color literal and change separately.
 */
package com.talrorix.app.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Paleta Premium / Exclusive
val GoldPrimary = Color(0xFFD4AF37)
val GoldAccent = Color(0xFFFFD700)
val NeonBlue = Color(0xFF00E5FF)
val DeepNavy = Color(0xFF0A0E14)

val SurfaceDark = Color(0xFF12161F)
val SurfaceDarkAlt = Color(0xFF1C222D)
val BackgroundDeep = Color(0xFF05070A)
/**
 * Has the same literal as DeepNavy but is its own value, so editing one does not change the other.
 */
val DrawerBackground = Color(0xFF0A0E14)
/**
 * These repeat the SurfaceDark and SurfaceDarkAlt literals rather than referencing them, so the
 * pairs can drift apart if only one is edited.
 */
val SurfacePremium = Color(0xFF12161F)
val SurfacePremiumAlt = Color(0xFF1C222D)
val ErrorRed = Color(0xFFFF4B4B)
val SuccessGreen = Color(0xFF00C853)
val WarningOrange = Color(0xFFFFAB00)
val M3uBlue = Color(0xFF00BFFF)
val XtreamPurple = Color(0xFF9B59B6)

val TextPrimaryDark = Color(0xFFFFFFFF)
val TextSecondaryDark = Color(0xFFA0AEC0)
val TextTertiaryDark = Color(0xFF718096)

/**
 * Each alias references an existing value, so it always matches its source; changing GoldPrimary
 * also changes PrimaryColor.
 */
val PrimaryColor = GoldPrimary
val BackgroundDark = BackgroundDeep
val SecondaryDarkAlt = SurfaceDarkAlt
val PolicyText = TextSecondaryDark

// Glassmorphism
val GlassSurface = Color(0x1AFFFFFF)
/**
 * The top byte of a Compose Color long is alpha, so both glass colors are partly transparent
 * white, with the border more opaque than the surface.
 */
val GlassBorder = Color(0x33FFFFFF)

// Degradados
val PremiumGradient = Brush.verticalGradient(listOf(SurfaceDark, BackgroundDeep))
/**
 * The three stops are spread evenly from left to right, and the gold gradient ends on GoldAccent.
 */
val GoldGradient = Brush.horizontalGradient(listOf(Color(0xFFB8860B), GoldPrimary, GoldAccent))
val BlueGradient = Brush.horizontalGradient(listOf(Color(0xFF0091EA), NeonBlue))

// ── ESQUEMA DE COLORES ──
private val DarkColorScheme = darkColorScheme(
    primary = GoldPrimary,
    onPrimary = Color.Black,
    
    secondary = NeonBlue,
    
    background = BackgroundDeep,
    onBackground = TextPrimaryDark,
    
    surface = SurfaceDark,
    onSurface = TextPrimaryDark,
    surfaceVariant = SurfaceDarkAlt,
    onSurfaceVariant = TextSecondaryDark,
    
    error = ErrorRed,
)

// ── TIPOGRAFÍA ──
val AppTypography = Typography(
    displayLarge = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 34.sp,
        letterSpacing = (-0.5).sp
    ),
    headlineMedium = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
        letterSpacing = 0.sp
    ),
    titleLarge = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Bold,
        fontSize = 22.sp,
        letterSpacing = 0.15.sp
    ),
    titleMedium = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        letterSpacing = 0.15.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        letterSpacing = 0.5.sp
    ),
    bodyMedium = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = 0.25.sp
    ),
    labelLarge = TextStyle(
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        letterSpacing = 1.25.sp
    )
)

// ── FORMAS ──
val AppShapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(28.dp),
    extraLarge = RoundedCornerShape(36.dp)
)

/**
 * Always applies the dark scheme, with no light variant and no check of the system setting.
 */
@Composable
fun StreamPulseTheme(
    content: @Composable () -> Unit
) {
    // The scheme sets only some roles, and darkColorScheme fills every other role with its
    // defaults, so those colors do not come from this palette.
    MaterialTheme(
        colorScheme = DarkColorScheme,
        typography = AppTypography,
        shapes = AppShapes,
        content = content
    )
}
