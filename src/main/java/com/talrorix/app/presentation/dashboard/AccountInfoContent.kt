/*
 * Shows a user's subscription details as a column of label and value pairs, followed by logout and
 * close actions. Each value is read from a nullable UserInfo and falls back to a placeholder, so a
 * null userInfo still lays out every item. Expiry and creation timestamps are turned into dates by
 * one remembered SimpleDateFormat. Each formatted date is cached with remember, keyed on its raw
 * field, so it is rebuilt only when that field changes. Both buttons only forward to the caller's
 * callbacks, and the composable keeps no state beyond those caches.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrorix.app.R
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.presentation.theme.errorRed
import com.talrorix.app.presentation.theme.goldPrimary

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes the user's details, which may be null, and two callbacks that the composable calls and
 * never stores.
 */
@Composable
internal fun AccountInfoContent(
    userInfo: UserInfo?,
    onLogout: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.subscription_info),
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
            color = Color.White,
            fontWeight =
                FontWeight
                    .Normal,
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(Modifier.height(40.dp))
        // The context is read here during composition because the date caches below run in
        // remember blocks, where stringResource cannot be called, so they use context.getString
        // instead.
        val context = LocalContext.current
        // Created once and kept across recompositions, using the locale that is the default at
        // first composition; both date fields share it.
        val dateFormat =
            remember {
                SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
            }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SubscriptionInfoRow(
                label = "${stringResource(R.string.username)}:",
                value = userInfo?.username ?: "N/A",
            )

            SubscriptionStatusRow(
                label = "${stringResource(R.string.account_status)}:",
                status = userInfo?.status ?: "Unknown",
            )

            // Expiry is a Unix timestamp in seconds; "null" or "0" means no expiry
            val expDateStr =
                remember(userInfo?.expDate) {
                    // Any value that is not a whole number makes toLong throw, and the catch then
                    // shows the unlimited text instead of crashing.
                    try {
                        val timestamp = userInfo?.expDate
                        if (timestamp == null || timestamp == "null" || timestamp == "0") {
                            context.getString(R.string.unlimited)
                        } else {
                            // Seconds are scaled to the milliseconds Date expects: for example,
                            // "1700000000" becomes 1700000000000 ms before formatting.
                            dateFormat.format(Date(timestamp.toLong() * 1000))
                        }
                    } catch (e: Exception) {
                        context.getString(R.string.unlimited)
                    }
                }
            SubscriptionInfoRow(
                label = "${stringResource(R.string.expiry_date)}:",
                value = expDateStr,
            )

            // Only the exact string "1" counts as a trial; null, "0" or any other value shows
            // "No".
            SubscriptionInfoRow(
                label = "${stringResource(R.string.is_trial)}:",
                value = if (userInfo?.isTrial == "1") "Yes" else "No",
            )

            SubscriptionInfoRow(
                label = "${stringResource(R.string.active_connections)}:",
                value = userInfo?.activeCons ?: "0",
            )

            // Only a null createdAt is treated as missing. Unlike expiry, "0" is not special-cased
            // and is formatted as timestamp zero, and the text "null" fails toLong and falls to
            // the catch.
            val creationDate =
                remember(userInfo?.createdAt) {
                    try {
                        val timestamp = userInfo?.createdAt
                        if (timestamp == null) {
                            context.getString(R.string.not_available)
                        } else {
                            dateFormat.format(Date(timestamp.toLong() * 1000))
                        }
                    } catch (e: Exception) {
                        context.getString(R.string.not_available)
                    }
                }
            SubscriptionInfoRow(
                label = "${stringResource(R.string.created_at)}:",
                value = creationDate,
            )

            SubscriptionInfoRow(
                label = "${stringResource(R.string.max_connections)}:",
                value = userInfo?.maxConnections ?: "0",
            )
        }

        Spacer(Modifier.height(40.dp))

        // With Arrangement.End the buttons sit at the right edge, logout first and close last,
        // with a 16 dp gap between them.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Logout calls onLogout directly, with no confirmation step in this composable.
            TextButton(
                onClick = onLogout,
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor = errorRed,
                    ),
            ) {
                Text(stringResource(R.string.logout))
            }

            Spacer(Modifier.width(16.dp))

            // Close calls only onDismiss and leaves the session unchanged.
            Button(
                onClick = onDismiss,
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = goldPrimary,
                    ),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
            ) {
                Text(stringResource(R.string.close))
            }
        }
    }
}
