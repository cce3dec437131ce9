/*
 * TV settings composable: a sidebar beside a LazyColumn of rows that read SettingsViewModel fields
 * and call its setters, plus confirmation and PIN dialogs chosen by one remembered
 * SettingsDialogType. Rows either toggle a Boolean, step a stored string through one of the option
 * lists with next, or set the dialog state. The dialog branch at the end renders whichever dialog
 * is set and clears it on dismiss or confirm. Parental control changes go through PinDialog, which
 * checks the entered PIN against viewModel.parentalPin before calling back.
 */
package com.talrorix.app.presentation.settings

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.R
import com.talrorix.app.presentation.dashboard.DashboardViewModel
import com.talrorix.app.presentation.dashboard.TvSidebar
import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.ErrorRed
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremium
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark

/**
 * Language codes paired with their label strings, in the order the language dialog lists them; a
 * current code not found here is labelled English.
 */
private val LANGUAGES = listOf(
    "en" to R.string.lang_en, "ar" to R.string.lang_ar, "de" to R.string.lang_de, "es" to R.string.lang_es,
    "fr" to R.string.lang_fr, "it" to R.string.lang_it, "ja" to R.string.lang_ja, "nl" to R.string.lang_nl,
    "pt" to R.string.lang_pt, "ru" to R.string.lang_ru, "tr" to R.string.lang_tr, "zh" to R.string.lang_zh
)

// Stored values are the ones the other view models compare against; the labels come from strings.
private val PERF_MODES = listOf(
    "Normal" to R.string.perf_normal, "High Performance" to R.string.perf_high, "Ultra Performance" to R.string.perf_ultra
)
/**
 * Stored interval values with their labels; the list order is the order clicks cycle through.
 */
private val CLEAR_INTERVALS = listOf(
    "Every app start" to R.string.every_app_start, "Every 24 hours" to R.string.every_24_hours, "Every 7 days" to R.string.every_7_days
)

/**
 * Returns the entry after current, wrapping: with PERF_MODES, "High Performance" (index 1) gives
 * "Ultra Performance", and "Ultra Performance" gives (2 + 1) % 3 = 0, "Normal". A value not in the
 * list has index -1, so it moves to index 0. The list must be non-empty, or the % divides by zero.
 */
private fun <T> List<Pair<T, Int>>.next(current: T) = this[(indexOfFirst { it.first == current } + 1) % size].first

/**
 * Settings screen for TV: the sidebar and one scrollable list of setting rows; the dialogs of
 * SettingsDialogType open over it.
 */
@Composable
fun TvSettingsScreen(
    onNavigateToLiveTV: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToDownloads: () -> Unit,
    onNavigateToEpg: (String?) -> Unit,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // Used for toasts and, cast to an Activity, to recreate the screen after a language change.
    val context = LocalContext.current
    // Which dialog is open, null for none; remember keeps it across recompositions, not across
    // activity recreation.
    var dialog by remember { mutableStateOf<SettingsDialogType?>(null) }
    // One logout action shared by the sidebar and the Logout row; it hands onLogout to the
    // dashboard view model rather than calling it here.
    val logout = { dashboardViewModel.logout(onLogout) }
    val toast = { res: Int -> Toast.makeText(context, res, Toast.LENGTH_SHORT).show() }

    Row(Modifier.fillMaxSize().background(BackgroundDeep)) {
        // Tab names are matched exactly; any name not listed does nothing, and Archive opens the
        // EPG with null.
        TvSidebar(
            activeScreen = "Settings",
            onNavigate = { tab ->
                when (tab) {
                    "Live TV" -> onNavigateToLiveTV()
                    "Movies" -> onNavigateToMovies()
                    "Series" -> onNavigateToSeries()
                    "Favorite" -> onNavigateToFavorites()
                    "Search" -> onNavigateToSearch()
                    "Downloads" -> onNavigateToDownloads()
                    "Archive" -> onNavigateToEpg(null)
                }
            },
            onLogout = logout,
            onHomeClick = onBack
        )
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxHeight().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { Header(stringResource(R.string.settings)) }
            // Each switch row passes the negation of the value read at click time, so a click
            // flips the current setting.
            item { SettingRow(R.string.auto_play, R.string.auto_play_desc, checked = viewModel.autoPlay) { viewModel.toggleAutoPlay(!viewModel.autoPlay) } }
            item { SettingRow(R.string.hardware_acceleration, R.string.hardware_acceleration_desc, checked = viewModel.hardwareAcceleration) { viewModel.toggleHardwareAcceleration(!viewModel.hardwareAcceleration) } }
            item { SettingRow(R.string.prefer_hls, R.string.prefer_hls_desc, checked = viewModel.preferHls) { viewModel.togglePreferHls(!viewModel.preferHls) } }
            item {
                // A stored mode missing from PERF_MODES is labelled Normal, and a click then
                // stores "Normal", since next restarts at index 0.
                val label = PERF_MODES.firstOrNull { it.first == viewModel.performanceMode }?.second ?: R.string.perf_normal
                SettingRow(R.string.performance_mode, null, value = stringResource(label)) { viewModel.setPerfMode(PERF_MODES.next(viewModel.performanceMode)) }
            }
            item {
                val label = LANGUAGES.firstOrNull { it.first == viewModel.currentLanguage }?.second ?: R.string.lang_en
                SettingRow(R.string.language, null, value = stringResource(label)) { dialog = SettingsDialogType.LANGUAGE }
            }
            item { Header(stringResource(R.string.cache_management)) }
            // Shows the last computed size string; clicking recomputes it through
            // calculateCacheSize.
            item { SettingRow(R.string.current_cache_usage, R.string.cache_desc, value = viewModel.totalCacheSize) { viewModel.calculateCacheSize() } }
            // Both clear rows only open a confirmation dialog; the clearing happens on confirm.
            item { SettingRow(R.string.clear_all_cache, null) { dialog = SettingsDialogType.CLEAR_ALL } }
            item { SettingRow(R.string.image_cache_only, null) { dialog = SettingsDialogType.CLEAR_IMAGES } }
            item { SettingRow(R.string.auto_clear_cache, R.string.auto_clear_desc, checked = viewModel.autoClearCache) { viewModel.toggleAutoClear(!viewModel.autoClearCache) } }
            item {
                // An interval missing from the list is labelled with the 24-hour string, while a
                // click stores the first entry, "Every app start", because next restarts at index
                // 0.
                val label = CLEAR_INTERVALS.firstOrNull { it.first == viewModel.autoClearInterval }?.second ?: R.string.every_24_hours
                SettingRow(R.string.cleaning_interval, null, value = stringResource(label)) { viewModel.updateAutoClearInterval(CLEAR_INTERVALS.next(viewModel.autoClearInterval)) }
            }
            item { Header(stringResource(R.string.parental_control)) }
            item {
                SettingRow(R.string.enable_parental, R.string.parental_desc, checked = viewModel.isParentalEnabled) {
                    // The switch cannot flip the setting itself: turning on first requires a new
                    // PIN through CHANGE_PIN, turning off requires the current PIN through
                    // VERIFY_PIN_DISABLE.
                    dialog = if (viewModel.isParentalEnabled) SettingsDialogType.VERIFY_PIN_DISABLE else SettingsDialogType.CHANGE_PIN
                }
            }
            // The change-PIN row exists only while parental control is on, so the list's item
            // count changes with that flag.
            if (viewModel.isParentalEnabled) {
                item { SettingRow(R.string.change_pin, R.string.pin_desc) { dialog = SettingsDialogType.CHANGE_PIN } }
            }
            item { Header(stringResource(R.string.system_info)) }
            // Information rows take an empty click so they stay focusable for the remote but do
            // nothing.
            item { SettingRow(R.string.device_activation_id, null, value = viewModel.deviceId) {} }
            item { SettingRow(R.string.status, null, value = viewModel.activationStatus) {} }
            item { SettingRow(R.string.expiry_date, null, value = viewModel.expiryDate) {} }
            item { SettingRow(R.string.plan, null, value = viewModel.activationPlan) {} }
            item { SettingRow(R.string.home, null, onClick = onBack) }
            item { SettingRow(R.string.logout, null, onClick = logout) }
        }
    }

    // Dialogs are separate windows, so drawing them after the Row does not affect layout; each
    // branch sets dialog to null when it closes.
    when (dialog) {
        SettingsDialogType.LANGUAGE -> {
            // If the context is not an Activity, the language is still saved but recreate is
            // skipped.
            val activity = context as? Activity
            AlertDialog(
                onDismissRequest = { dialog = null },
                title = { Text(stringResource(R.string.select_language)) },
                text = {
                    LazyColumn {
                        items(LANGUAGES.size) { i ->
                            val (code, label) = LANGUAGES[i]
                            // The dialog state is cleared before setLanguage and recreate, which
                            // rebuilds the activity so the screen is composed again.
                            TextButton(onClick = {
                                dialog = null
                                viewModel.setLanguage(code)
                                activity?.recreate()
                            }) { Text(stringResource(label), color = if (code == viewModel.currentLanguage) GoldPrimary else TextPrimaryDark) }
                        }
                    }
                },
                confirmButton = { TextButton(onClick = { dialog = null }) { Text(stringResource(R.string.cancel)) } }
            )
        }
        // One branch serves both clear dialogs; all selects the texts, the view model call and the
        // toast text.
        SettingsDialogType.CLEAR_ALL, SettingsDialogType.CLEAR_IMAGES -> {
            val all = dialog == SettingsDialogType.CLEAR_ALL
            AlertDialog(
                onDismissRequest = { dialog = null },
                title = { Text(stringResource(if (all) R.string.clear_all_cache_confirm else R.string.clear_image_cache_confirm)) },
                text = { Text(stringResource(if (all) R.string.clear_all_cache_msg else R.string.clear_image_cache_msg)) },
                confirmButton = {
                    TextButton(onClick = {
                        dialog = null
                        if (all) viewModel.clearAllCache { toast(R.string.cache_cleared) }
                        else viewModel.clearImageCache { toast(R.string.image_cache_cleared) }
                    }) { Text(stringResource(R.string.confirm)) }
                },
                dismissButton = { TextButton(onClick = { dialog = null }) { Text(stringResource(R.string.cancel)) } }
            )
        }
        // Only the current PIN is asked; PinDialog calls back only when it matches, and the
        // ignored argument is the empty new-PIN field.
        SettingsDialogType.VERIFY_PIN_DISABLE -> PinDialog(R.string.enter_pin_disable, askCurrent = true, askNew = false, viewModel.parentalPin, onDismiss = { dialog = null }) { _ ->
            dialog = null
            viewModel.toggleParentalControl(false)
            toast(R.string.parental_disabled)
        }
        // Enabling sets a new PIN; changing it while enabled asks the current one first.
        SettingsDialogType.CHANGE_PIN -> PinDialog(if (viewModel.isParentalEnabled) R.string.change_pin else R.string.enable_parental, askCurrent = viewModel.isParentalEnabled, askNew = true, viewModel.parentalPin, onDismiss = { dialog = null }) { pin ->
            dialog = null
            // The PIN is saved before the enable call; isParentalEnabled, read at confirm time,
            // decides whether enabling is needed.
            viewModel.updateParentalPin(pin)
            if (!viewModel.isParentalEnabled) viewModel.toggleParentalControl(true)
            toast(R.string.pin_updated)
        }
        null -> {}
    }
}

@Composable
private fun Header(text: String) {
    Text(text, color = GoldPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
}

/**
 * One focusable row: the whole Surface takes the click, and the trailing value text and switch
 * only display state, since the Switch has no onCheckedChange. Rows with neither act as plain
 * buttons.
 */
@Composable
private fun SettingRow(title: Int, description: Int?, checked: Boolean? = null, value: String? = null, onClick: () -> Unit) {
    // Shared with the Surface so focused tracks the row's focus and draws a gold 2 dp border for
    // remote navigation.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = SurfacePremium,
        border = if (focused) BorderStroke(2.dp, GoldPrimary) else null,
        interactionSource = interactionSource
    ) {
        Row(Modifier.padding(horizontal = 20.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(title), color = TextPrimaryDark, fontWeight = FontWeight.SemiBold)
                if (description != null) Text(stringResource(description), color = TextSecondaryDark, style = MaterialTheme.typography.bodySmall)
            }
            if (value != null) Text(value, color = GoldPrimary)
            if (checked != null) Switch(checked = checked, onCheckedChange = null)
        }
    }
}

/**
 * Asks for the current PIN, a new one, or both; the remembered fields live only while the dialog
 * is shown, so each opening starts empty.
 */
@Composable
private fun PinDialog(title: Int, askCurrent: Boolean, askNew: Boolean, currentPin: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var current by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    // Input keeps digits only and at most four: typing "12a345" leaves "1234".
    val pinField = @Composable { label: Int, text: String, onChange: (String) -> Unit ->
        OutlinedTextField(
            value = text,
            onValueChange = { onChange(it.filter(Char::isDigit).take(4)) },
            label = { Text(stringResource(label)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
    }
    // Confirm is enabled only when no new PIN is asked or it has four digits; when only the
    // current PIN is asked it is always enabled, and a wrong entry such as "12" against "1234"
    // just shows the error and keeps the dialog open.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Editing the current PIN hides the error shown by a failed confirm.
                if (askCurrent) pinField(R.string.security_pin, current) { current = it; wrong = false }
                if (askNew) pinField(R.string.set_new_pin, new) { new = it }
                if (wrong) Text(stringResource(R.string.incorrect_pin), color = ErrorRed)
            }
        },
        confirmButton = {
            TextButton(
                enabled = !askNew || new.length == 4,
                onClick = { if (askCurrent && current != currentPin) wrong = true else onConfirm(new) }
            ) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
