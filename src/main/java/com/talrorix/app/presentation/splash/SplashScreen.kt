/*
 * Splash composable that, once on entry, asks SplashViewModel whether the saved login is valid and
 * routes to the dashboard or the login screen, drawing only the app name in a gold gradient
 * meanwhile. The navigation callbacks are the only way out; the view model comes from Hilt unless
 * passed in.
 */
package com.talrorix.app.presentation.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldGradient

/**
 * Shows the app name while it decides once where to go: home when a remembered login is saved
 * (an M3U playlist read again first), otherwise login.
 */
@Composable
fun SplashScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToDashboard: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel()
) {
    // Keyed on Unit, the effect starts once when the splash enters composition and is not
    // restarted by recomposition, so each entry navigates once.
    LaunchedEffect(Unit) {
        if (viewModel.isLoginValid()) {
            // The session is restored before the dashboard callback in this coroutine.
            viewModel.restoreSession()
            onNavigateToDashboard()
        } else {
            onNavigateToLogin()
        }
    }
    Box(Modifier.fillMaxSize().background(backgroundDeep), contentAlignment = Alignment.Center) {
        Text(
            stringResource(R.string.app_name),
            style = MaterialTheme.typography.displayMedium.copy(
                brush = goldGradient,
                fontWeight = FontWeight.Black,
                letterSpacing = 6.sp
            )
        )
    }
}
