/*
 * Keeps the privacy policy screen's composable pieces as fields of one internal object, so each
 * piece can be handed to a composable slot as a value instead of being built inline. The body
 * lambda takes the scaffold's padding and applies it before scrolling and before its own inner
 * padding, so scrolled content stays inside the area the scaffold leaves free. The header lambda
 * is passed to a Card's content slot. The policy text then follows as fixed title and body pairs,
 * shown in the order they are called.
 */
package com.talrorix.app.presentation.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.drawerBackground

/**
 * Composable lambdas used by the privacy policy screen.
 */
internal object PrivacyPolicySingletons {
    /**
     * A val in an object is set once, so every read of this field returns the same lambda
     * reference.
     */
    internal val topBarTitle: @Composable () -> Unit = PrivacyPolicyTitle

    internal val backIcon: @Composable () -> Unit = PrivacyPolicyBackIcon

    /**
     * Typed as a ColumnScope extension because that is the receiver Card gives its content slot,
     * which lets the field be passed to the Card below unchanged.
     */
    internal val headerCard: @Composable ColumnScope.() -> Unit = PrivacyPolicyHeaderCard

    // Scaffold content: a scrollable column with a header card followed by the policy sections.
    internal val policyContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(adaptiveDp(16.dp, 24.dp, 32.dp)),
            verticalArrangement = Arrangement.spacedBy(adaptiveDp(16.dp, 20.dp, 24.dp)),
            horizontalAlignment = Alignment.Start
        ) {
            // The corner radius reuses the same three adaptiveDp values as the column spacing, so
            // when one is changed the other should be checked too.
            Card(
                shape = RoundedCornerShape(adaptiveDp(16.dp, 20.dp, 24.dp)),
                colors = CardDefaults.cardColors(containerColor = drawerBackground),
                content = headerCard
            )
            // Sections appear in call order, and the column's spacedBy puts one gap between each
            // neighbouring pair, so moving a call moves that section on screen.
            PolicySection(
                "Information We Collect",
                "ZIX PLAYER does not collect any personal information. All data, including your playlist credentials, settings, and favorite channels, is stored locally on your device. We do not have access to your login credentials or any information about your viewing habits."
            )
            PolicySection(
                "Stream Handling",
                "When you use ZIX PLAYER, the app connects directly to the IPTV servers you configure. We do not proxy, intercept, or monitor any of your streaming traffic. The streams are fetched directly from your configured server to your device."
            )
            PolicySection(
                "Data Storage",
                "All application data is stored locally on your device using Android's built-in storage mechanisms (SharedPreferences and Room Database). This includes your saved playlists, login credentials, favorite channels, and app settings. No data is ever transmitted to our servers."
            )
            PolicySection(
                "Network Usage",
                "The app requires internet access solely for connecting to your configured IPTV servers, downloading M3U playlists, and streaming video content. No data is sent to any analytics or advertising services."
            )
            // The double newlines leave a blank line before and after the bullet list. The
            // permission names are literal text, so any change to the permissions the app declares
            // has to be copied here by hand.
            PolicySection(
                "Permissions",
                "ZIX PLAYER requires the following permissions:\n\n" +
                "• INTERNET: To connect to IPTV servers and stream content\n" +
                "• ACCESS_NETWORK_STATE: To check network connectivity\n" +
                "• WAKE_LOCK: To prevent the device from sleeping during playback\n\n" +
                "No other permissions are requested or required."
            )
            PolicySection(
                "Third-Party Services",
                "ZIX PLAYER does not integrate with any third-party analytics, advertising, or tracking services. The app does not contain any ads, and no user data is shared with third parties."
            )
            PolicySection(
                "Children's Privacy",
                "ZIX PLAYER is not directed at children under the age of 13. The app does not knowingly collect or solicit personal information from children. Since the app does not collect any personal data, there is no risk of children's data being collected."
            )
            // The escaped quotes put visible quote marks around Last updated in the rendered text.
            PolicySection(
                "Changes to This Policy",
                "We may update this privacy policy from time to time. Any changes will be reflected in the app with an updated \"Last updated\" date. Continued use of the app after changes constitutes acceptance of the updated policy."
            )
            PolicySection(
                "Contact",
                "If you have any questions or concerns about this privacy policy, please contact us through the app store listing page. We are committed to protecting your privacy and will respond to any inquiries promptly."
            )
            // Unlike the other sizes, this height is fixed rather than adaptive. spacedBy also
            // adds its gap before the spacer, so with a 16 dp gap the last section has 32 dp below
            // it, plus the column's inner padding, before the scroll ends.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
