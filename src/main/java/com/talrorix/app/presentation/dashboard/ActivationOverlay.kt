/*
 * Shows a blocking full-screen panel with a title, a message, optional device and status lines,
 * and a single refresh button. The caller decides when it appears and what the texts say. The
 * overlay holds no state beyond the focus requester, and its only action is to hand the retry tap
 * to onRetry.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.ErrorRed
import com.talrorix.app.presentation.theme.GlassBorder
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremium
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark

/**
 * Covers the whole screen while the activation check blocks the app: the screens below take no
 * clicks. onRetry runs the check again; the device id is what the user gives to get activated.
 */
@Composable
fun ActivationOverlay(
    title: String,
    message: String,
    onRetry: () -> Unit,
    showDeviceInfo: Boolean,
    deviceId: String,
    statusLabel: String
) {
    // Remembered so that one requester stays attached to the button across recompositions.
    val focusRequester = remember { FocusRequester() }
    // The empty clickable without indication swallows every tap on the scrim, with no ripple, so
    // nothing underneath reacts. The 0.92 alpha leaves the screen below barely visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.92f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        // The card is capped at 520.dp so it does not stretch across wide screens, yet it still
        // narrows on small ones.
        Column(
            modifier = Modifier
                .widthIn(max = 520.dp)
                .background(SurfacePremium, RoundedCornerShape(20.dp))
                .border(1.dp, GlassBorder, RoundedCornerShape(20.dp))
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(title, color = GoldPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(message, color = TextSecondaryDark, fontSize = 15.sp, textAlign = TextAlign.Center)
            // The device id and status lines appear only when showDeviceInfo is true. The status
            // is drawn in the error colour whatever statusLabel says.
            if (showDeviceInfo) {
                Text("${stringResource(R.string.device_activation_id)}: $deviceId", color = TextPrimaryDark, fontSize = 16.sp)
                Text("${stringResource(R.string.status)}: $statusLabel", color = ErrorRed, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = Color.Black),
                modifier = Modifier.focusRequester(focusRequester)
            ) {
                Text(stringResource(R.string.refresh_status))
            }
        }
    }
    // Runs once, after the first composition has attached focusRequester to the button. With a
    // remote or keyboard, the refresh button therefore holds focus at once, and a single confirm
    // press calls onRetry.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}
