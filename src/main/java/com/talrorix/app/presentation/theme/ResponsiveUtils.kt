package com.talrorix.app.presentation.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/**
 * Detecta el tipo de dispositivo basándose en el modo UI y el tamaño de pantalla.
 * Compatible con Android TV, tablets y teléfonos.
 */
@Composable
fun getDeviceType(): DeviceType {
    val configuration = LocalConfiguration.current
    // The television UI mode is checked first, so a narrow TV screen still counts as TV.
    val isTv = (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
            Configuration.UI_MODE_TYPE_TELEVISION
    return if (isTv) {
        DeviceType.TV
    } else if (configuration.screenWidthDp >= 960) {
        DeviceType.TV
    } else if (configuration.screenWidthDp >= 600) {
        DeviceType.TABLET
    } else {
        DeviceType.PHONE
    }
}

/**
 * Retorna un Dp escalado según el tipo de dispositivo.
 */
@Composable
fun adaptiveDp(phone: Dp, tablet: Dp, tv: Dp, max: Dp = Dp.Unspecified): Dp {
    val result = when (getDeviceType()) {
        DeviceType.PHONE   -> phone
        DeviceType.TABLET  -> tablet
        DeviceType.TV      -> tv
    }
    // Dp.Unspecified holds NaN, so the default max applies no cap.
    return if (max.value.isNaN()) result else result.coerceAtMost(max)
}

/**
 * Retorna un TextUnit escalado según el tipo de dispositivo.
 */
@Composable
fun adaptiveSp(phone: TextUnit, tablet: TextUnit, tv: TextUnit, max: TextUnit = TextUnit.Unspecified): TextUnit {
    val result = when (getDeviceType()) {
        DeviceType.PHONE   -> phone
        DeviceType.TABLET  -> tablet
        DeviceType.TV      -> tv
    }
    if (max.isUnspecified) return result
    // The cap only applies when both values are sp; em values come back uncapped.
    return if (result.isSp && max.isSp) result.value.coerceAtMost(max.value).sp else result
}

/**
 * Retorna un Float escalado (alpha, ratio, etc.) según dispositivo.
 */
@Composable
fun adaptiveFloat(phone: Float, tablet: Float, tv: Float): Float = when (getDeviceType()) {
    DeviceType.PHONE   -> phone
    DeviceType.TABLET  -> tablet
    DeviceType.TV      -> tv
}
