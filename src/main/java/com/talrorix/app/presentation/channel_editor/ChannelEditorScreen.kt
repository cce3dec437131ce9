/*
 * Shows each live channel beside its optional customisation from ChannelEditorViewModel and sends
 * every edit to the view model keyed by streamId. Two local states drive the dialogs: renaming
 * holds the channel being renamed, and confirmReset gates the reset prompt; confirm, cancel and
 * dismiss all clear them. Hidden channels stay listed, drawn in the secondary text colour, so they
 * can be shown again.
 */
package com.talrorix.app.presentation.channel_editor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.R
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremium
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark

/**
 * Lists the live channels with their customisation: rename, hide, move up or down, reset all.
 */
@Composable
fun ChannelEditorScreen(
    onNavigateBack: () -> Unit,
    viewModel: ChannelEditorViewModel = hiltViewModel()
) {
    // Each uiState entry destructures into a channel and its customisation, which may be null.
    val channels by viewModel.uiState.collectAsState()
    // null means the rename dialog is closed; setting a channel opens it for that channel.
    var renaming by remember { mutableStateOf<LiveChannel?>(null) }
    var confirmReset by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(BackgroundDeep).padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = GoldPrimary) }
            Text(stringResource(R.string.channel_editor), color = GoldPrimary, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Only opens the prompt; nothing is reset until it is confirmed.
            TextButton(onClick = { confirmReset = true }) { Text(stringResource(R.string.reset_to_defaults), color = GoldPrimary) }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(top = 12.dp)) {
            // Rows carry no key, so Compose matches them by position. A null customisation counts
            // as visible.
            items(channels) { (channel, custom) ->
                val hidden = custom?.isHidden == true
                Surface(shape = RoundedCornerShape(10.dp), color = SurfacePremium, modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the name the spare width and pushes the four buttons to
                        // the row's end.
                        Text(channel.name, color = if (hidden) TextSecondaryDark else TextPrimaryDark, modifier = Modifier.weight(1f))
                        EditorButton(Icons.Default.Edit, stringResource(R.string.rename_channel)) { renaming = channel }
                        // The eye icon mirrors the current state, and a tap asks the view model to
                        // flip it.
                        EditorButton(if (hidden) Icons.Default.VisibilityOff else Icons.Default.Visibility, null) { viewModel.toggleVisibility(channel.streamId) }
                        // The Boolean picks the direction: true moves the channel up, false moves
                        // it down.
                        EditorButton(Icons.Default.KeyboardArrowUp, null) { viewModel.moveChannel(channel.streamId, true) }
                        EditorButton(Icons.Default.KeyboardArrowDown, null) { viewModel.moveChannel(channel.streamId, false) }
                    }
                }
            }
        }
    }

    // The dialog is composed only while renaming is set. Its field starts from the channel's name
    // and is seeded again when a different streamId is renamed.
    renaming?.let { channel ->
        var name by remember(channel.streamId) { mutableStateOf(channel.name) }
        // Confirm passes the typed text to updateCustomName unchanged, empty or not; Cancel or
        // dismissing discards it.
        AlertDialog(
            onDismissRequest = { renaming = null },
            title = { Text(stringResource(R.string.rename_channel)) },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { viewModel.updateCustomName(channel.streamId, name); renaming = null }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton(onClick = { renaming = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
    // Confirming calls resetAll and closes the prompt in the same click.
    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            title = { Text(stringResource(R.string.reset_to_defaults)) },
            text = { Text(stringResource(R.string.reset_confirm_msg)) },
            confirmButton = { TextButton(onClick = { viewModel.resetAll(); confirmReset = false }) { Text(stringResource(R.string.confirm)) } },
            dismissButton = { TextButton(onClick = { confirmReset = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/**
 * Focusable icon button: its own interaction source tracks focus, which switches on a tinted fill,
 * a gold border and a gold icon. Unfocused, it takes the row's SurfacePremium colour.
 */
@Composable
private fun EditorButton(icon: ImageVector, description: String?, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        color = if (focused) GoldPrimary.copy(alpha = 0.2f) else SurfacePremium,
        border = if (focused) BorderStroke(1.dp, GoldPrimary) else null,
        interactionSource = interactionSource
    ) { Icon(icon, description, tint = if (focused) GoldPrimary else TextSecondaryDark, modifier = Modifier.padding(8.dp)) }
}
