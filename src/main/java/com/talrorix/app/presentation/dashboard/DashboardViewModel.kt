/*
 * Drives the dashboard screen. It checks the device's activation with the server, loads live
 * categories, channels and account info with the stored credentials, and publishes the result as
 * Compose state. The unfiltered server lists are kept so that user renames, hiding, sort order and
 * the parental keyword filter can be applied again whenever custom channel data changes, without
 * refetching. EPG lists are stored in epgMap under a composite channel key, shown from local cache
 * first and then replaced by network results, with every write done under a mutex. A heartbeat
 * loop runs from init until the ViewModel is cleared.
 */
package com.talrorix.app.presentation.dashboard

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.R
import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.domain.repository.ActivationRepository
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.utils.DeviceIdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class DashboardViewModel @Inject constructor(
    internal val repository: IptvRepository,
    private val prefs: SharedPreferences,
    private val activationRepository: ActivationRepository,
    val deviceIdManager: DeviceIdManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Holds the one running heartbeat loop, so a restart can cancel the previous loop.
     */
    private var heartbeatJob: Job? = null

    /**
     * Cancelling first means repeated calls never leave two loops running. The first heartbeat is
     * sent at once, then one every minute while the coroutine is active. Iterations where deviceId
     * is still empty are skipped, but the loop keeps going.
     */
    fun startHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = viewModelScope.launch {
            while (isActive) {
                if (deviceId.isNotEmpty()) {
                    activationRepository.sendHeartbeat(deviceId)
                }
                delay(60_000L) // 1 minute
            }
        }
    }

    /**
     * Clearing the reference after cancelling lets a later startHeartbeat begin from a clean
     * state.
     */
    fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    override fun onCleared() {
        super.onCleared()
        stopHeartbeat()
    }

    /**
     * When true, loadData skips launching the background refreshEpgAndPrefetch call.
     */
    internal var epgLoaded = false
    /**
     * Read from the "perf_mode" preference, falling back to "Normal" when the key is missing or
     * null.
     */
    var performanceMode by mutableStateOf(prefs.getString("perf_mode", "Normal") ?: "Normal")
        private set

    /**
     * Starts as Loading. loadData and the activation checks move it to Success or Error, and
     * applyCustomizations and the collectors only copy an existing Success.
     */
    var state by mutableStateOf<DashboardState>(DashboardState.Loading)
        internal set

    var credentials by mutableStateOf<UserCredentials?>(null)
        private set

    var selectedChannel by mutableStateOf<LiveChannel?>(null)
        private set

    /**
     * Incremented on every selectChannel, so observers see a change even when the same channel is
     * picked twice.
     */
    var playbackTrigger by mutableStateOf(0)
        private set

    /**
     * Mirrors the repository's favorites as stream IDs. toggleFavorite reads it to choose between
     * adding and removing.
     */
    var favoriteIds by mutableStateOf<Set<Int>>(emptySet())
        internal set

    /**
     * Keyed by getCompositeKey. Each write assigns a new map instead of mutating the old one, so
     * Compose sees the change.
     */
    var epgMap by mutableStateOf<Map<String, List<EpgProgram>>>(emptyMap())
        internal set

    var showAccountInfo by mutableStateOf(false)

    var activationState by mutableStateOf<ActivationState>(ActivationState.Idle)
        private set

    var customChannels by mutableStateOf<List<CustomChannel>>(emptyList())
        internal set

    /**
     * Only the initial preference value is read here. filterAdultContent reads the preference
     * itself on each call.
     */
    var isParentalEnabled by mutableStateOf(prefs.getBoolean("parental_enabled", false))
        private set

    /**
     * With CACHE_DURATION, a non-forced checkActivation within five minutes of the last successful
     * check makes no network call. Example: success at minute 0, a call at minute 4 is answered
     * from cache, and a call at minute 6 refetches.
     */
    private var lastActivationCheckTime = 0L
    private val CACHE_DURATION = 5 * 60 * 1000L // 5 minutes

    var deviceId by mutableStateOf("")
        private set

    /**
     * These hold the unfiltered server lists set by loadData, so customizations can be rebuilt
     * from the source data each time.
     */
    private var rawChannels: List<LiveChannel> = emptyList()
    private var rawCategories: List<Category> = emptyList()
    // Latest watch history, kept for a Success state built after it arrives.
    private var continueWatching: List<VodItem> = emptyList()

    /**
     * loadDeviceId runs first, so deviceId is already set when the heartbeat loop first checks it.
     * loadData runs after checkActivation starts, but the activation result arrives
     * asynchronously.
     */
    init {
        loadDeviceId()
        checkActivation()
        startHeartbeat()
        loadData()
        observeFavorites()
        observeContinueWatching()
        observeCustomizations()
    }

    /**
     * collectLatest stores each emission and reapplies customizations. Emissions that arrive
     * before any Success state are stored only, and loadData picks them up when it builds its
     * list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeCustomizations() {
        viewModelScope.launch {
            repository.getCustomChannels().collectLatest { custom ->
                customChannels = custom
                applyCustomizations()
            }
        }
    }

    /**
     * Does nothing unless a Success state exists and raw channels were loaded.
     */
    internal fun applyCustomizations() {
        val currentState = state as? DashboardState.Success ?: return
        if (rawChannels.isEmpty()) return

        val customMap = customChannels.associateBy { it.streamId }
        // A channel with a non-blank customName is renamed, and hidden channels are dropped.
        // Channels with an explicit sortOrder come first. A sortOrder of 0 or none counts as
        // Int.MAX_VALUE, and ties are ordered by num. Example: A=2, B=0, C=1 gives C, A, then B
        // with the other unordered channels by num.
        val processedChannels = rawChannels.map { channel ->
            val custom = customMap[channel.streamId]
            if (custom != null) {
                channel.copy(name = if (!custom.customName.isNullOrBlank()) custom.customName else channel.name)
            } else {
                channel
            }
        }.filter { customMap[it.streamId]?.isHidden != true }
            .sortedWith(
                compareBy<LiveChannel> { customMap[it.streamId]?.sortOrder?.takeIf { it != 0 } ?: Int.MAX_VALUE }
                    .thenBy { it.num }
            )

        // The parental filter runs last, on the raw categories and the processed channels. copy
        // keeps the selected category, continue-watching list and user info.
        val (finalCategories, finalChannels) = filterAdultContent(rawCategories, processedChannels)

        state = currentState.copy(
            channels = finalChannels,
            categories = finalCategories
        )
    }

    fun loadDeviceId() {
        deviceId = deviceIdManager.getDeviceId()
    }

    /**
     * Tries "yyyy-MM-dd HH:mm" first, then "yyyy-MM-dd", using the device's default locale and
     * time zone. It returns 0 for null, empty or unparseable input, and callers treat 0 as
     * unknown.
     */
    private fun parseServerDate(dateStr: String?): Long {
        if (dateStr.isNullOrEmpty()) return 0L
        return try {
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault())
            sdf.parse(dateStr)?.time ?: 0L
        } catch (e: Exception) {
            try {
                // Try another common format if first fails
                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                sdf.parse(dateStr)?.time ?: 0L
            } catch (e2: Exception) {
                0L
            }
        }
    }

    /**
     * Integer division truncates: 47 hours left gives 1 day. A past expiry gives a negative diff,
     * which is clamped to 0.
     */
    fun getTrialRemainingDays(): Int {
        val state = activationState as? ActivationState.Success ?: return 0
        val expiryTime = parseServerDate(state.response.expireDate)
        if (expiryTime == 0L) return 0
        val diff = expiryTime - System.currentTimeMillis()
        return (diff / (1000 * 60 * 60 * 24)).toInt().coerceAtLeast(0)
    }

    /**
     * Truncates the same way: 90 minutes left gives 1 hour, and an expired time gives 0.
     */
    fun getTrialRemainingHours(): Int {
        val state = activationState as? ActivationState.Success ?: return 0
        val expiryTime = parseServerDate(state.response.expireDate)
        if (expiryTime == 0L) return 0
        val diff = expiryTime - System.currentTimeMillis()
        return (diff / (1000 * 60 * 60)).toInt().coerceAtLeast(0)
    }

    /**
     * Returns the raw server string unparsed, or "N/A" when there is no successful activation or
     * no date.
     */
    fun getTrialExpiryDate(): String {
        val state = activationState as? ActivationState.Success ?: return "N/A"
        return state.response.expireDate ?: "N/A"
    }

    /**
     * An explicit status of "expired" or "active" wins over the date. Otherwise a missing or
     * unparseable date counts as expired. With no Success state, both status and date are null, so
     * the result is true.
     */
    fun isTrialExpired(): Boolean {
        val state = activationState as? ActivationState.Success
        val status = state?.response?.status
        
        // If the server explicitly says expired, block.
        if (status == "expired") return true
        if (status == "active") return false
        
        // Fallback to date check
        val expiryTime = parseServerDate(state?.response?.expireDate)
        if (expiryTime == 0L) return true
        return System.currentTimeMillis() > expiryTime
    }

    /**
     * Only a Success state can block. Idle, Loading and Error never do, so a failed activation
     * call does not lock the user out. Other status values fall back to the date check.
     */
    val isBlocked: Boolean get() {
        val auth = activationState
        if (auth !is ActivationState.Success) return false
        return when (auth.response.status) {
            "expired" -> true
            "active" -> false
            else -> isTrialExpired()
        }
    }

    fun checkActivation(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // The cached path still applies the expired Error state when the cached response is
        // blocking, without touching the network.
        if (!force && (now - lastActivationCheckTime) < CACHE_DURATION && activationState is ActivationState.Success) {
            // Still check if we need to show the expiration state
            if (isBlocked && state !is DashboardState.Error) {
                state = DashboardState.Error(context.getString(R.string.subscription_expired))
            }
            return
        }

        viewModelScope.launch {
            // Set inside the coroutine, so isBlocked reads false while the request is in flight.
            activationState = ActivationState.Loading
            val id = deviceIdManager.getDeviceId()
            
            val brand = Build.MANUFACTURER
            val model = Build.MODEL
            val product = Build.PRODUCT
            val device = Build.DEVICE
            val hardware = Build.HARDWARE
            val androidVersion = Build.VERSION.RELEASE
            val sdkInt = Build.VERSION.SDK_INT
            
            // Generate human-readable device type
            val pm = context.packageManager
            val isTv = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            // The large and xlarge screen size classes count as tablets. The TV feature is checked
            // first, so a large-screen TV reports Android_TV.
            val isTablet = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
            
            val deviceType = when {
                isTv -> "Android_TV"
                isTablet -> "Android_Tablet"
                else -> "Android_Phone"
            }

            // If the package info cannot be read, the version name falls back to "unknown" and the
            // build to 0.
            val packageInfo = try {
                pm.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                null
            }
            val appVersionName = packageInfo?.versionName ?: "unknown"
            // longVersionCode is used from API 28. Older releases only offer the deprecated int
            // versionCode.
            val appVersionCode = if (sdkInt >= 28) {
                packageInfo?.longVersionCode ?: 0L
            } else {
                @Suppress("DEPRECATION")
                packageInfo?.versionCode?.toLong() ?: 0L
            }
            // Only the brand's first character is uppercased. Example: brand "acme" and model "X1"
            // give "Acme X1".
            val displayName = "${brand.replaceFirstChar { it.uppercase() }} $model"
            
            val result = activationRepository.checkActivation(
                deviceId = id,
                brand = brand,
                model = model,
                product = product,
                device = device,
                hardware = hardware,
                androidVersion = androidVersion,
                sdkInt = sdkInt,
                systemName = deviceType,
                appVersion = appVersionName,
                appBuild = appVersionCode,
                deviceNamePretty = displayName
            )

            // The cache time is set only on success, so after a failure the next call always goes
            // to the network.
            result.onSuccess { response ->
                activationState = ActivationState.Success(response)
                lastActivationCheckTime = System.currentTimeMillis()
                
                // A blocking response replaces the dashboard with the expired error. If the
                // current error is that same expired message, matched by its text, and the account
                // is now allowed, the content is reloaded.
                if (isBlocked) {
                    state = DashboardState.Error(context.getString(R.string.subscription_expired))
                } else if (state is DashboardState.Error && (state as DashboardState.Error).message == context.getString(R.string.subscription_expired)) {
                    // If it was previously blocked but now allowed, reload data
                    loadData()
                }
            }.onFailure { error ->
                val message = error.message ?: "Network error"
                // The dashboard state and the cache time are left unchanged on failure.
                activationState = ActivationState.Error(message)
            }
        }
    }

    /**
     * The latest list is always stored, but it is copied into state only while it is Success.
     * Otherwise loadData uses the stored list when it builds Success.
     */
    private fun observeContinueWatching() {
        viewModelScope.launch {
            @Suppress("EXPERIMENTAL_API_USAGE")
            repository.getContinueWatching().collectLatest { items ->
                continueWatching = items
                val currentState = state
                if (currentState is DashboardState.Success) {
                    state = currentState.copy(continueWatching = items)
                }
            }
        }
    }

    /**
     * Collected into a HashSet so that contains lookups stay constant-time.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            repository.getFavoriteChannels().collectLatest { favorites ->
                favoriteIds = favorites.mapTo(HashSet()) { it.streamId }
            }
        }
    }

    /**
     * The decision uses the current favoriteIds. The set itself is updated only when the favorites
     * flow emits again after the repository change.
     */
    fun toggleFavorite(channel: LiveChannel) {
        viewModelScope.launch {
            if (favoriteIds.contains(channel.streamId)) {
                repository.removeFavoriteChannel(channel.streamId)
            } else {
                repository.addFavorite(channel)
            }
        }
    }

    /**
     * onComplete runs only after the credentials have been cleared, inside the same coroutine.
     */
    fun logout(onComplete: () -> Unit) {
        viewModelScope.launch {
            repository.clearCredentials()
            onComplete()
        }
    }

    /**
     * Refuses to fetch while blocked. The check uses the activation state at call time, which may
     * still be Loading.
     */
    fun loadData() {
        if (isBlocked) {
            state = DashboardState.Error(context.getString(R.string.subscription_expired))
            return
        }
        viewModelScope.launch {
            state = DashboardState.Loading
            // Assigned before the null check, so credentials becomes null when none are stored,
            // and the EPG methods then return early.
            val creds = repository.getCredentials()
            credentials = creds
            if (creds == null) {
                state = DashboardState.Error(context.getString(R.string.no_credentials))
                return@launch
            }

            // Load categories, channels and account info concurrently
            val (categories, channels, userInfo) = coroutineScope {
                // The three requests run concurrently, and coroutineScope waits for all of them.
                // Each result is a Result, so one failure does not cancel the others.
                val catDeferred = async { repository.getLiveCategories(creds) }
                val chanDeferred = async { repository.getLiveStreams(creds) }
                val infoDeferred = async { repository.getUserInfo(creds) }
                Triple(catDeferred.await(), chanDeferred.await(), infoDeferred.await())
            }

            // Blocking is checked again because activation may have finished during the fetch.
            // Both categories and channels must succeed, while a failed account-info request just
            // becomes null userInfo.
            if (isBlocked) state = DashboardState.Error(context.getString(R.string.subscription_expired))
            else if (categories.isSuccess && channels.isSuccess) {
                rawChannels = channels.getOrDefault(emptyList())
                rawCategories = categories.getOrDefault(emptyList())

                // This is the same rename, hide and sort processing as applyCustomizations,
                // applied to the fresh lists.
                val customMap = customChannels.associateBy { it.streamId }
                val processedChannels = rawChannels.map { channel ->
                    val custom = customMap[channel.streamId]
                    if (custom != null) {
                        channel.copy(name = if (!custom.customName.isNullOrBlank()) custom.customName else channel.name)
                    } else {
                        channel
                    }
                }.filter { customMap[it.streamId]?.isHidden != true }
                    .sortedWith(
                        compareBy<LiveChannel> { customMap[it.streamId]?.sortOrder?.takeIf { it != 0 } ?: Int.MAX_VALUE }
                            .thenBy { it.num }
                    )

                val (finalCategories, finalChannels) = filterAdultContent(rawCategories, processedChannels)

                state = DashboardState.Success(
                    categories = finalCategories, 
                    channels = finalChannels,
                    continueWatching = continueWatching,
                    userInfo = userInfo.getOrNull(),
                    epgProgress = 0.5f
                )

                // Start background EPG loading
                Log.d("EPG_DEBUG", "Dashboard: Starting background EPG refresh...")
                // Launched separately, so the Success state is published without waiting for the
                // EPG refresh.
                viewModelScope.launch {
                    if (!epgLoaded) {
                        refreshEpgAndPrefetch(creds, finalChannels)
                    }
                }
                
                // Fetches the guide for the channel already selected, or else for the first
                // channel shown.
                if (selectedChannel != null) {
                    triggerEpgFetch(selectedChannel!!)
                } else if (finalChannels.isNotEmpty()) {
                    triggerEpgFetch(finalChannels.first())
                }
            } else {
                state = DashboardState.Error(context.getString(R.string.failed_load_content))
            }
        }
    }

    /**
     * Choosing the category that is already selected clears the selection to null.
     */
    fun selectCategory(categoryId: String) {
        val currentState = state
        if (currentState is DashboardState.Success) {
            state = currentState.copy(
                selectedCategoryId = if (currentState.selectedCategoryId == categoryId) null else categoryId
            )
        }
    }

    /**
     * The stream ID is saved under "last_channel_id".
     */
    fun selectChannel(channel: LiveChannel) {
        selectedChannel = channel
        playbackTrigger++
        triggerEpgFetch(channel)
        viewModelScope.launch {
            prefs.edit { putInt("last_channel_id", channel.streamId) }
        }
    }

    /**
     * Serializes the copy-and-replace writes to epgMap, so concurrent fetches cannot drop each
     * other's entries.
     */
    internal val epgMutex = Mutex()

    /**
     * Combines ID, name and number, for example streamId 12, name "News", num 3 gives "12_News_3".
     * Renaming a channel through customization therefore changes its key.
     */
    internal fun getCompositeKey(channel: LiveChannel): String {
        return "${channel.streamId}_${channel.name}_${channel.num}"
    }

    /**
     * Does nothing without credentials. The cached EPG is shown first, then a non-empty network
     * result sorted by startTimestamp replaces it. A failed or empty network result leaves the
     * cached entry in place.
     */
    fun triggerEpgFetch(channel: LiveChannel) {
        val creds = credentials ?: return
        val key = getCompositeKey(channel)

        // Show locally cached EPG first, if any
        viewModelScope.launch {
            repository.getCachedEpg(channel).let { cached ->
                if (!cached.isNullOrEmpty()) {
                    epgMutex.withLock {
                        val currentMap = epgMap.toMutableMap()
                        currentMap[key] = cached
                        epgMap = currentMap
                    }
                }
            }

            Log.d("EPG_DEBUG", "Fetching EPG for ${channel.name} (ID: ${channel.streamId}, EpgID: ${channel.epgChannelId})")
            repository.getEpgForChannel(creds, channel).onFailure {
                Log.e("EPG_DEBUG", "Failed to fetch EPG for ${channel.name}", it)
            }.onSuccess { programs ->
                if (programs.isNotEmpty()) {
                    Log.d("EPG_DEBUG", "Found ${programs.size} programs for ${channel.name}")
                    
                    val sorted = programs.sortedBy { it.startTimestamp }
                    epgMutex.withLock {
                        val currentMap = epgMap.toMutableMap()
                        currentMap[key] = sorted
                        epgMap = currentMap
                    }
                }
            }
        }
    }

    /**
     * Fetches one channel at a time for the first count channels, skipping keys already in epgMap.
     * Failures and empty results are ignored.
     */
    fun prefetchEpgForVisibleChannels(channels: List<LiveChannel>, count: Int = 15) {
        val creds = credentials ?: return
        viewModelScope.launch {
            channels.take(count).forEach { channel ->
                val key = getCompositeKey(channel)
                if (!epgMap.containsKey(key)) {
                    repository.getEpgForChannel(creds, channel)
                        .onSuccess { programs ->
                            if (programs.isNotEmpty()) {
                                val sorted = programs.sortedBy { it.startTimestamp }
                                epgMutex.withLock {
                                    val currentMap = epgMap.toMutableMap()
                                    currentMap[key] = sorted
                                    epgMap = currentMap
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Reads the preference on each call. A category is removed when its lowercased name contains
     * any keyword. A channel is kept only if its categoryId is among the remaining categories and
     * its own name contains no keyword, so channels whose category is absent from the list are
     * dropped as well.
     */
    private fun filterAdultContent(
        categories: List<Category>,
        channels: List<LiveChannel>
    ): Pair<List<Category>, List<LiveChannel>> {
        val enabled = prefs.getBoolean("parental_enabled", false)
        if (!enabled) return categories to channels

        val adultKeywords = listOf("adult", "xxx", "porn", "sex", "18+", "erotic")
        
        val filteredCategories = categories.filter { category ->
            val name = category.categoryName.lowercase()
            adultKeywords.none { name.contains(it) }
        }

        val allowedCategoryIds = filteredCategories.map { it.categoryId }.toSet()

        val filteredChannels = channels.filter { channel ->
            val name = channel.name.lowercase()
            allowedCategoryIds.contains(channel.categoryId) && adultKeywords.none { name.contains(it) }
        }

        return filteredCategories to filteredChannels
    }
}
