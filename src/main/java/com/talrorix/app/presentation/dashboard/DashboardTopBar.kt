/*
 * Renders the dashboard's top app bar and, below it, a one-line subscription banner. The
 * constructor holds every input. invoke() builds remembered click handlers and passes them,
 * together with the two navigation callbacks, to PremiumTopBar. Those handlers open the drawer in
 * a coroutine, set the shared language-dialog flag, reload view-model data, or set the view
 * model's account-info flag. It then reads the view model's activation state to decide whether to
 * show the banner, and whether it shows trial or premium wording.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.GoldPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top bar of the dashboard, followed by the trial / premium status banner.
 * Hidden in landscape and in fullscreen mode.
 */
internal class DashboardTopBar(
    private val isLandscape: Boolean,
    private val isFullscreenDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val viewModel: DashboardViewModel,
    private val onNavigateToSearch: () -> Unit,
    private val onNavigateToDownloads: () -> Unit,
    private val showLanguageDialogDelegate: MutableState<Boolean>
) {

    /**
     * Declared as an operator so a holder of this instance can call it like a composable function,
     * for example topBar().
     */
    @Composable
    operator fun invoke() {
        if (!isLandscape && !isFullscreenDelegate.value) {
            Column {
                // DrawerState.open() suspends, so it runs in the supplied scope. Keying on scope
                // and drawerState rebuilds the lambda only when either one changes.
                val onMenuClick: () -> Unit = remember(scope, drawerState) {
                    { scope.launch { drawerState.open() } }
                }
                // Has no keys, so the lambda created on first composition is reused and keeps
                // writing true to the caller-owned flag it captured then.
                val onLanguageClick: () -> Unit = remember {
                    { showLanguageDialogDelegate.value = true }
                }
                val onRefreshClick: () -> Unit = remember(viewModel) {
                    { viewModel.loadData() }
                }
                val onAccountClick: () -> Unit = remember(viewModel) {
                    { viewModel.showAccountInfo = true }
                }
                PremiumTopBar(
                    onMenuClick,
                    onLanguageClick,
                    onRefreshClick,
                    onNavigateToSearch,
                    onAccountClick,
                    onNavigateToDownloads
                )
                // Any state other than Success becomes null, which makes serverStatus null as
                // well.
                val activationSuccess: ActivationState.Success? =
                    viewModel.activationState as? ActivationState.Success
                val serverStatus: String? = activationSuccess?.response?.status
                // Anything but the exact string "active" counts as trial, including a null status
                // while activation is still unresolved.
                val isTrial: Boolean = serverStatus != "active"
                // The banner is shown for active subscriptions and for trials that have not expired yet
                if (serverStatus == "active" || serverStatus != "expired" && !viewModel.isTrialExpired()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(GoldPrimary.copy(alpha = 0.15f))
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A timer icon marks a trial and a verified-user icon marks premium.
                            // The 14 dp size keeps it in line with the 11 sp text.
                            Icon(
                                imageVector = if (isTrial) Icons.Default.Timer else Icons.Default.VerifiedUser,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = GoldPrimary
                            )
                            Spacer(Modifier.width(8.dp))
                            // The trial date comes from the view model, while the premium date
                            // comes from the server response. A missing expireDate is formatted as
                            // an empty argument rather than hiding the text.
                            val text: String = if (isTrial) {
                                stringResource(R.string.trial_expires, viewModel.getTrialExpiryDate())
                            } else {
                                stringResource(
                                    R.string.premium_until,
                                    activationSuccess?.response?.expireDate ?: ""
                                )
                            }
                            Text(
                                text = text,
                                color = GoldPrimary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
