/*
 * Builds the privacy policy screen from a Scaffold whose title, back icon and body are composable
 * lambdas reached through PrivacyPolicySingletons. The title, icon and header card are defined
 * here as top-level values, and that object's properties point to them, while the section texts
 * live in its policyContent. PolicySection draws one titled block of body text and is called once
 * per section.
 */
package com.talrorix.app.presentation.privacy

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrorix.app.presentation.theme.PolicyText
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.textPrimaryDark

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    // The Scaffold passes its inner padding to policyContent, which applies it before the scroll
    // modifier, so the body starts below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = PrivacyPolicySingletons.topBarTitle,
                navigationIcon = { IconButton(onClick = onBack, content = PrivacyPolicySingletons.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = backgroundDeep,
                    titleContentColor = textPrimaryDark,
                    navigationIconContentColor = goldPrimary
                )
            )
        },
        containerColor = backgroundDeep,
        content = PrivacyPolicySingletons.policyContent
    )
}

internal val PrivacyPolicyTitle: @Composable () -> Unit = {
    Text("Privacy Policy", fontWeight = FontWeight.Bold)
}

internal val PrivacyPolicyBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
}

// Header card: what the policy covers.
internal val PrivacyPolicyHeaderCard: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(adaptiveDp(16.dp, 20.dp, 24.dp))) {
        // With a null content description, screen readers skip the icon and read the heading text
        // below it.
        Icon(Icons.Default.Security, null, tint = goldPrimary)
        Text(
            "Your privacy matters",
            style = MaterialTheme.typography.titleLarge,
            color = textPrimaryDark,
            fontWeight = FontWeight.Bold
        )
        Text(
            "How this app handles your data, your playlists and your viewing.",
            style = MaterialTheme.typography.bodyMedium,
            color = PolicyText
        )
    }
}

@Composable
fun PolicySection(title: String, body: String) {
    Column {
        // The title is gold, and the body sits 6.dp below it in PolicyText colour.
        Text(title, style = MaterialTheme.typography.titleMedium, color = goldPrimary, fontWeight = FontWeight.Bold)
        Text(
            body,
            modifier = Modifier.padding(top = 6.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = PolicyText
        )
    }
}
