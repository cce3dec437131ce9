package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.talrorix.app.presentation.theme.SuccessGreen
import com.talrorix.app.presentation.theme.errorRed
import com.talrorix.app.presentation.theme.textSecondaryDark

/** One label and value of the account dialog. */
@Composable
internal fun SubscriptionInfoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = textSecondaryDark)
        Text(value, color = Color.White, fontWeight = FontWeight.Bold)
    }
}

/** The account status: green when the provider says "Active", red otherwise. */
@Composable
internal fun SubscriptionStatusRow(label: String, status: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = textSecondaryDark)
        Text(status, color = if (status.equals("active", ignoreCase = true)) SuccessGreen else errorRed, fontWeight = FontWeight.Bold)
    }
}
