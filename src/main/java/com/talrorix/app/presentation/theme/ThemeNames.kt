package com.talrorix.app.presentation.theme

import androidx.compose.runtime.Composable

// Lowercase names the screens read; a file of their own, as their getters would clash on the JVM
// with the palette's in Theme.kt and with getDeviceType() in ResponsiveUtils.kt.
val goldPrimary = GoldPrimary
val backgroundDeep = BackgroundDeep
val errorRed = ErrorRed
val glassBorder = GlassBorder
val glassSurface = GlassSurface
val neonBlue = NeonBlue
val surfacePremium = SurfacePremium
val surfaceDark = SurfaceDark
val textPrimaryDark = TextPrimaryDark
val textSecondaryDark = TextSecondaryDark
val textTertiaryDark = TextTertiaryDark
val drawerBackground = DrawerBackground
val m3uBlue = M3uBlue
val xtreamPurple = XtreamPurple
val goldGradient = GoldGradient

val deviceType: DeviceType @Composable get() = getDeviceType()
