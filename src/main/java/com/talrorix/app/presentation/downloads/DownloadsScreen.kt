/*
 * Lists the user's downloads on phones and tablets from a flow collected into state, starting from
 * an empty list. An empty list shows a placeholder message. Otherwise each download becomes a row
 * with its title and status, plus its size when finished. Only completed rows respond to a tap by
 * handing the entity to onNavigateToDownloadedVideo. Every row has a delete button, and a
 * clear-all action appears in the top bar only while at least one download exists.
 */
package com.talrorix.app.presentation.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.data.local.DownloadStatus
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.textPrimaryDark
import com.talrorix.app.presentation.theme.textSecondaryDark

/**
 * Downloads for phones and tablets: one row per download with its status; a finished one plays on
 * tap.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    onBack: () -> Unit,
    onNavigateToDownloadedVideo: (DownloadedItemEntity) -> Unit,
    viewModel: DownloadsViewModel = hiltViewModel()
) {
    // The empty initial value means the placeholder can show briefly before the flow's first
    // emission arrives.
    val downloads by viewModel.downloads.collectAsState(initial = emptyList())
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("My Downloads", color = goldPrimary, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = goldPrimary) }
                },
                actions = {
                    if (downloads.isNotEmpty()) {
                        // Clearing is offered only while the list is non-empty, because the
                        // enclosing check hides the button otherwise.
                        TextButton(onClick = { viewModel.clearAllDownloads() }) { Text("CLEAR ALL", color = Color.Red) }
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = backgroundDeep)
            )
        },
        containerColor = backgroundDeep
    ) { padding ->
        if (downloads.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Your offline library is empty", color = textSecondaryDark)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Rows are keyed by id, so ids must be unique within the list. Clicking is enabled
                // only for COMPLETED items. Pending or failed rows still render, but a tap does
                // nothing.
                items(downloads, key = { it.id }) { item ->
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = item.status == DownloadStatus.COMPLETED) { onNavigateToDownloadedVideo(item) }
                            .background(backgroundDeep)
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(item.title, color = textPrimaryDark, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // Only completed items show a size. It is computed with two integer
                            // divisions, so it is truncated to whole MiB. For example, 157286400
                            // bytes gives "150 MB", and a file under 1 MiB shows "0 MB".
                            val size = if (item.status == DownloadStatus.COMPLETED) " · ${item.fileSize / 1024 / 1024} MB" else ""
                            // The raw enum name is shown, for example "COMPLETED · 150 MB". FAILED
                            // is drawn in red.
                            Text("${item.status.name}$size", color = if (item.status == DownloadStatus.FAILED) Color.Red else textSecondaryDark)
                        }
                        // Delete is available for every status, not only for completed downloads.
                        IconButton(onClick = { viewModel.deleteDownload(item) }) { Icon(Icons.Default.Delete, "Delete", tint = Color.Red) }
                    }
                }
            }
        }
    }
}
