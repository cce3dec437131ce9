/*
 * Builds a 200dp-wide vertical menu for TV screens: a Home entry, eight labelled tabs, a flexible
 * gap, then Logout pinned to the bottom. Each tab's label string is both its displayed text and
 * the value passed to onNavigate, and it is compared with activeScreen to decide which tab looks
 * selected. Home and Logout use their own callbacks and are never drawn as selected. Every row
 * keeps its own interaction source, so D-pad focus gets the same gold highlight as selection, plus
 * a border.
 */
package com.talrorix.app.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrorix.app.presentation.theme.DrawerBackground
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark

/**
 * The order here is the on-screen order. Each label is also the navigation key, so renaming a
 * label changes what onNavigate receives and what activeScreen must equal.
 */
private val sidebarTabs = listOf(
    "Live TV" to Icons.Default.LiveTv,
    "Movies" to Icons.Default.Movie,
    "Series" to Icons.Default.VideoLibrary,
    "Search" to Icons.Default.Search,
    "Archive" to Icons.Default.History,
    "Favorite" to Icons.Default.Favorite,
    "Downloads" to Icons.Default.Download,
    "Settings" to Icons.Default.Settings
)

/**
 * The TV screens' side menu. Tabs are reported by their label; the label equal to activeScreen is
 * highlighted.
 */
@Composable
fun TvSidebar(
    activeScreen: String,
    onNavigate: (String) -> Unit,
    onLogout: () -> Unit,
    onHomeClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .width(200.dp)
            .fillMaxHeight()
            .background(DrawerBackground)
            .padding(vertical = 16.dp, horizontal = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Home is passed false for selected, so it never highlights whatever activeScreen holds.
        // It calls onHomeClick instead of onNavigate.
        SidebarItem("Home", Icons.Default.Home, false, onHomeClick)
        Spacer(Modifier.size(8.dp))
        // A tab is selected only on an exact, case-sensitive match. For example, activeScreen
        // "Movies" highlights the second tab alone. A value that matches no label leaves every tab
        // unhighlighted.
        sidebarTabs.forEach { (label, icon) ->
            SidebarItem(label, icon, label == activeScreen) { onNavigate(label) }
        }
        // The weighted spacer takes all leftover height, which pushes Logout to the bottom. This
        // works because the Column fills the maximum height.
        Spacer(Modifier.weight(1f))
        SidebarItem("Logout", Icons.Default.Logout, false, onLogout)
    }
}

/**
 * Selection and focus are styled separately. Selection adds a 15% gold background and bold text.
 * Focus adds a gold border. Either one brightens the icon and text colours.
 */
@Composable
private fun SidebarItem(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The source is remembered so that it survives recomposition. clickable reports focus through
    // it, and collectIsFocusedAsState turns that into state the styling can read.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val tint = if (selected || focused) GoldPrimary else TextSecondaryDark
    // indication = null removes the default press ripple, so the focus border and the colours are
    // the only visual feedback.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) GoldPrimary.copy(alpha = 0.15f) else Color.Transparent, RoundedCornerShape(10.dp))
            .border(1.dp, if (focused) GoldPrimary else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is also the icon's content description, so accessibility services announce the
        // same text that is shown beside it.
        Icon(icon, contentDescription = label, tint = tint, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        // Bold depends only on selection, so a row that is focused but not selected stays at
        // normal weight.
        Text(
            label,
            color = if (selected || focused) TextPrimaryDark else TextSecondaryDark,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
