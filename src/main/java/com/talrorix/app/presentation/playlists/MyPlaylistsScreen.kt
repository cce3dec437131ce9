/*
 * Shows the user's saved playlist logins as a grid of cards, with dialogs to edit or delete them
 * and an overlay while one is being connected. MyPlaylistsScreen reads two states from
 * MyPlaylistsViewModel: `state` drives the list area, and `connectState` drives the connecting
 * overlay and navigation on success. Each card hands its UserCredentials back up through
 * callbacks. The screen then either calls the view model directly (connect) or stores the entry in
 * local state to open a dialog (edit, delete). EditPlaylistDialog builds an updated copy from its
 * own text fields and returns it through onSave; EditTextField and EmptyPlaylistsView are
 * presentation helpers.
 */
package com.talrorix.app.presentation.playlists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.presentation.components.PremiumLoadingScreen
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.errorRed
import com.talrorix.app.presentation.theme.glassBorder
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.m3uBlue
import com.talrorix.app.presentation.theme.surfacePremium
import com.talrorix.app.presentation.theme.textPrimaryDark
import com.talrorix.app.presentation.theme.textSecondaryDark
import com.talrorix.app.presentation.theme.textTertiaryDark
import com.talrorix.app.presentation.theme.xtreamPurple

/**
 * Entry composable for the playlists screen. Navigation is left to the caller through onBack,
 * onConnectSuccess and onAddNewAccount, and the view model comes from Hilt unless a test or
 * preview passes one in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyPlaylistsScreen(
    onBack: () -> Unit,
    onConnectSuccess: () -> Unit,
    onAddNewAccount: () -> Unit,
    viewModel: MyPlaylistsViewModel = hiltViewModel()
) {
    // The effect restarts whenever connectState changes to an unequal value, and only a Success
    // value calls onConnectSuccess. Loading, Error and Idle values leave the user on this screen.
    LaunchedEffect(viewModel.connectState) {
        if (viewModel.connectState is PlaylistsState.Success) {
            onConnectSuccess()
        }
    }

    // Non-null means the delete confirmation is open for that entry. It is kept with remember, not
    // rememberSaveable, so an open dialog is lost if the activity is recreated.
    var playlistToDelete by remember { mutableStateOf<UserCredentials?>(null) }
    // Non-null means the edit dialog is open for that entry; the same remember caveat applies.
    var playlistToEdit by remember { mutableStateOf<UserCredentials?>(null) }

    // The dialog stays composed only while playlistToEdit is set, so each opening starts with
    // fresh fields seeded from the chosen entry.
    if (playlistToEdit != null) {
        // onSave passes both the original entry and the edited copy to editPlaylist.
        // playlistToEdit is read before it is cleared; swapping the two statements would make the
        // `!!` throw.
        EditPlaylistDialog(
            playlist = playlistToEdit!!,
            onDismiss = { playlistToEdit = null },
            onSave = { updated ->
                viewModel.editPlaylist(playlistToEdit!!, updated)
                playlistToEdit = null
            }
        )
    }

    // Deletion is deferred to this confirmation. Only the Delete button calls the view model,
    // while Cancel or a tap outside just clears the pending entry.
    if (playlistToDelete != null) {
        AlertDialog(
            onDismissRequest = { playlistToDelete = null },
            title = { Text("Delete Playlist") },
            text = { Text("Are you sure you want to delete this playlist?") },
            confirmButton = {
                TextButton(onClick = {
                    playlistToDelete?.let { viewModel.deletePlaylist(it) }
                    playlistToDelete = null
                }) { Text("Delete", color = errorRed) }
            },
            dismissButton = {
                TextButton(onClick = { playlistToDelete = null }) { Text("Cancel") }
            },
            containerColor = surfacePremium
        )
    }

    // The top bar is transparent so the backgroundDeep container colour shows through behind it.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Local Playlists", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Back leaves the screen without touching any view model state.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = {
                    IconButton(onClick = onAddNewAccount) {
                        // Adding an account is delegated to the caller rather than handled by the
                        // dialogs here.
                        Icon(Icons.Default.PersonAdd, "Add")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = backgroundDeep
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The list area follows `state` only. The connecting overlay is handled separately
            // below, so a connection attempt never replaces the list itself. Idle draws nothing.
            when (val state = viewModel.state) {
                is PlaylistsState.Loading -> PremiumLoadingScreen("Loading your playlists...")
                is PlaylistsState.Success -> {
                    // A successful load with zero playlists shows the empty-state view instead of
                    // an empty grid.
                    if (state.playlists.isEmpty()) {
                        // The empty view fills the Box, so it centres itself within the scaffold
                        // body.
                        EmptyPlaylistsView()
                    } else {
                        // Adaptive columns fit as many cells of at least minSize as the width
                        // allows, counting the spacing. For example, with a 280dp minimum and 12dp
                        // spacing, two columns need at least 2 × 280 + 12 = 572dp of content
                        // width; anything narrower falls back to one column.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(minSize = adaptiveDp(280.dp, 320.dp, 360.dp)),
                            contentPadding = PaddingValues(adaptiveDp(16.dp, 24.dp, 32.dp)),
                            verticalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp)),
                            horizontalArrangement = Arrangement.spacedBy(adaptiveDp(12.dp, 16.dp, 20.dp)),
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // No key is given, so cells are keyed by position. After a deletion,
                            // the cards below shift into the slots of their predecessors.
                            items(
                                items = state.playlists
                            ) { playlist ->
                                PremiumPlaylistCard(
                                    playlist = playlist,
                                    onConnect = { viewModel.connect(playlist) },
                                    onEdit = { playlistToEdit = playlist },
                                    onDelete = { playlistToDelete = playlist }
                                )
                            }
                        }
                    }
                }
                is PlaylistsState.Error -> {
                    // The error text is centred in the Box; there is no retry control on this
                    // screen.
                    Text(
                        text = state.message, 
                        color = errorRed, 
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                is PlaylistsState.Idle -> {}
            }
            
            // This is drawn after the `when` inside the same Box, so it stacks over whatever list
            // state is showing while connectState is Loading.
            if (viewModel.connectState is PlaylistsState.Loading) {
                PremiumLoadingScreen("Connecting to playlist...")
            }
        }
    }
}

/**
 * One tappable card per saved login. Tapping the card body connects, while the trailing buttons
 * edit or delete. All three actions are passed in as callbacks, so the card holds no state.
 */
@Composable
fun PremiumPlaylistCard(
    playlist: UserCredentials,
    onConnect: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // The whole card is clickable for onConnect. The nested IconButtons handle their own taps, so
    // pressing edit or delete does not also connect.
    Card(
        modifier = Modifier.fillMaxWidth(),
        onClick = onConnect,
        shape = RoundedCornerShape(adaptiveDp(16.dp, 20.dp, 24.dp)),
        colors = CardDefaults.cardColors(containerColor = surfacePremium),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        Row(
            modifier = Modifier.padding(adaptiveDp(16.dp, 20.dp, 24.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge colour and icon follow isM3u: a blue link for M3U entries and a purple
            // server icon for the other kind.
            Box(
                modifier = Modifier
                    .size(adaptiveDp(48.dp, 56.dp, 64.dp))
                    .clip(RoundedCornerShape(adaptiveDp(12.dp, 14.dp, 16.dp)))
                    .background(if (playlist.isM3u) m3uBlue.copy(alpha = 0.2f) else xtreamPurple.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                // The icon has no content description; the title text beside it carries the
                // meaning for accessibility.
                Icon(
                    if (playlist.isM3u) Icons.Default.Link else Icons.Default.Dns,
                    null,
                    tint = if (playlist.isM3u) m3uBlue else xtreamPurple,
                    modifier = Modifier.size(adaptiveDp(24.dp, 28.dp, 32.dp))
                )
            }
            // The title column takes weight 1f, so long names and URLs shrink and ellipsize
            // instead of pushing the edit and delete buttons off the card.
            Spacer(Modifier.width(adaptiveDp(12.dp, 16.dp, 20.dp)))
            Column(modifier = Modifier.weight(1f)) {
                // The fallback label applies only when playlistName is null. An empty string is
                // shown as a blank title, which is what EditPlaylistDialog saves when the name
                // field is cleared.
                Text(
                    text = playlist.playlistName ?: if (playlist.isM3u) "M3U Playlist" else "Xtream Session",
                    style = MaterialTheme.typography.titleMedium,
                    color = textPrimaryDark,
                    fontSize = adaptiveSp(16.sp, 18.sp, 20.sp)
                )
                // The username line appears only for non-M3U entries, which are the only ones that
                // are edited with credentials.
                if (!playlist.isM3u) {
                    Text(
                        text = "User: ${playlist.username}", 
                        style = MaterialTheme.typography.bodySmall, 
                        color = textSecondaryDark,
                        fontSize = adaptiveSp(12.sp, 13.sp, 14.sp),
                        maxLines = 1,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                    )
                }
                // M3U entries show m3uUrl, using an empty string when it is null; other entries
                // show serverUrl. Either way the text is cut to one ellipsized line.
                Text(
                    text = if (playlist.isM3u) playlist.m3uUrl ?: "" else playlist.serverUrl,
                    style = MaterialTheme.typography.bodySmall, 
                    color = textSecondaryDark.copy(alpha = 0.7f),
                    fontSize = adaptiveSp(10.sp, 11.sp, 12.sp),
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                )
            }
            // The edit and delete icons have no content descriptions.
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, null, tint = textSecondaryDark) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, null, tint = errorRed.copy(alpha = 0.8f)) }
        }
    }
}

/**
 * Edits one saved login in a dialog and returns an updated copy through onSave. It writes nothing
 * itself; persisting the change is up to the caller.
 */
@Composable
fun EditPlaylistDialog(
    playlist: UserCredentials,
    onDismiss: () -> Unit,
    onSave: (UserCredentials) -> Unit
) {
    // The fields are seeded once from the entry given at first composition. remember has no key,
    // so a different `playlist` passed while the dialog is open would not reset them.
    var name by remember { mutableStateOf(playlist.playlistName ?: "") }
    var username by remember { mutableStateOf(playlist.username) }
    var password by remember { mutableStateOf(playlist.password) }
    // One URL field serves both kinds of entry: it is loaded from and saved back to m3uUrl for M3U
    // entries, and serverUrl otherwise.
    var url by remember { mutableStateOf(if (playlist.isM3u) playlist.m3uUrl ?: "" else playlist.serverUrl) }
    // The password starts masked each time the dialog opens.
    var passwordVisible by remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { 
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Edit Playlist Details", 
                    fontWeight = FontWeight.ExtraBold, 
                    color = textPrimaryDark,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .widthIn(max = 460.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The name is always editable. Leaving it empty saves an empty string rather than
                // null.
                EditTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = "Playlist Name",
                    icon = Icons.AutoMirrored.Filled.Label
                )
                
                // Username and password are only shown for non-M3U entries. For M3U entries their
                // state still exists but is never written back.
                if (!playlist.isM3u) {
                    EditTextField(
                        value = username,
                        onValueChange = { username = it },
                        label = "Username",
                        icon = Icons.Default.Person
                    )
                    // Visibility state lives here and is passed down, so EditTextField stays
                    // stateless about masking.
                    EditTextField(
                        value = password,
                        onValueChange = { password = it },
                        label = "Password",
                        icon = Icons.Default.Lock,
                        isPassword = true,
                        passwordVisible = passwordVisible,
                        onTogglePassword = { passwordVisible = !passwordVisible }
                    )
                }

                // The label and icon switch with isM3u, matching the card's badge icon for the
                // same entry type.
                EditTextField(
                    value = url,
                    onValueChange = { url = it },
                    label = if (playlist.isM3u) "M3U URL" else "Server Host URL",
                    icon = if (playlist.isM3u) Icons.Default.Link else Icons.Default.Dns,
                    placeholder = "http://example.com:80"
                )
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val updated = if (playlist.isM3u) {
                        // An M3U save changes only the URL and name. Every other field, including
                        // username and password, is carried over unchanged by copy.
                        playlist.copy(
                            m3uUrl = url,
                            playlistName = name
                        )
                    } else {
                        // A non-M3U save replaces all four edited fields. Values go through as
                        // typed, with no trimming or checks for empty input.
                        playlist.copy(
                            serverUrl = url,
                            username = username,
                            password = password,
                            playlistName = name
                        )
                    }
                    onSave(updated)
                },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = goldPrimary),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Saving closes nothing here; the caller dismisses the dialog by clearing its own
                // state inside onSave.
                Text("Save Changes", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Cancel calls the same onDismiss as tapping outside, dropping every edit made in
                // the fields.
                TextButton(onClick = onDismiss) {
                    Text("Cancel", color = textSecondaryDark)
                }
            }
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = backgroundDeep,
        tonalElevation = 12.dp
    )
}

/**
 * A single-line text field with its label drawn above it rather than floating inside. Password
 * masking is driven entirely by the caller through isPassword, passwordVisible and
 * onTogglePassword.
 */
@Composable
fun EditTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    placeholder: String = "",
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The label sits outside the OutlinedTextField, so it stays visible and does not animate
        // when the field gains focus.
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = goldPrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 4.dp, bottom = 4.dp)
        )
        
        // With the default empty placeholder, the placeholder slot still composes but draws no
        // text.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(placeholder, color = textTertiaryDark) },
            leadingIcon = {
                Icon(icon, null, tint = goldPrimary, modifier = Modifier.size(20.dp))
            },
            trailingIcon = if (isPassword) {{
                // The trailing toggle exists only when isPassword is true; otherwise trailingIcon
                // is null and no space is reserved for it.
                IconButton(onClick = onTogglePassword) {
                    // The icon shows the action a tap will take: the crossed-out eye while the
                    // text is visible, and the open eye while it is masked.
                    Icon(if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility, null, tint = goldPrimary)
                }
            }} else null,
            visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyLarge,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimaryDark,
                unfocusedTextColor = textPrimaryDark,
                focusedContainerColor = surfacePremium.copy(alpha = 0.5f),
                unfocusedContainerColor = surfacePremium.copy(alpha = 0.2f),
                cursorColor = goldPrimary,
                focusedBorderColor = goldPrimary,
                unfocusedBorderColor = glassBorder
            )
        )
    }
}

/**
 * Shown only when a successful load returns zero playlists. It has no actions and points the user
 * to logging in to create one.
 */
@Composable
fun EmptyPlaylistsView() {
    // Filling the size and centring on both axes places the message in the middle of the scaffold
    // body.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, with no content description, and its faded tint keeps it behind
        // the text.
        Icon(
            Icons.AutoMirrored.Filled.PlaylistAdd, 
            null, 
            modifier = Modifier.size(adaptiveDp(80.dp, 100.dp, 120.dp)), 
            tint = textSecondaryDark.copy(alpha = 0.3f)
        )
        // The gap between icon and heading scales with the same adaptive sizing used across the
        // screen.
        Spacer(Modifier.height(adaptiveDp(16.dp, 20.dp, 24.dp)))
        // The heading's size is set explicitly, overriding the size that headlineMedium would
        // otherwise give.
        Text(
            "No Playlists Saved", 
            style = MaterialTheme.typography.headlineMedium, 
            color = textSecondaryDark,
            fontSize = adaptiveSp(24.sp, 28.sp, 32.sp)
        )
        // The hint text is fixed and does not change with any state.
        Text(
            "Login to add your first playlist", 
            style = MaterialTheme.typography.bodyMedium, 
            color = textSecondaryDark,
            fontSize = adaptiveSp(14.sp, 16.sp, 18.sp)
        )
    }
}
