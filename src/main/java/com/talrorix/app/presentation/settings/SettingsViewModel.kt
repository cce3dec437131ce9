/*
 * Holds the settings screen's state as Compose-observable properties, each preference seeded from
 * SharedPreferences when the view model is built and written back there by its matching setter.
 * The init block then measures the cache, runs the optional auto-clear, reads the device id and
 * starts an asynchronous activation lookup whose Retrofit callbacks fill the status, expiry and
 * plan fields. Cache measuring and clearing run on the IO dispatcher and hop back to Main to
 * publish results or run caller callbacks. Every clear ends by relaunching the size calculation so
 * totalCacheSize eventually reflects the new state.
 */
package com.talrorix.app.presentation.settings

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talrorix.app.utils.DeviceIdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingsViewModel @Inject constructor(
    application: Application,
    private val prefs: SharedPreferences,
    private val deviceIdManager: DeviceIdManager
) : AndroidViewModel(application) {

    private val TAG = "SettingsViewModel"

    /**
     * Preferences are read once during construction; later edits to the same keys from elsewhere
     * are not picked up until a new instance is created.
     */
    var autoPlay by mutableStateOf(prefs.getBoolean("auto_play", true))
        private set

    var hardwareAcceleration by mutableStateOf(prefs.getBoolean("hw_accel", true))
        private set

    var preferHls by mutableStateOf(prefs.getBoolean("prefer_hls", false))
        private set

    var performanceMode by mutableStateOf(prefs.getString("perf_mode", "Normal") ?: "Normal")
        private set

    var currentLanguage by mutableStateOf(prefs.getString("app_language", "en") ?: "en")
        private set
        
    var autoClearCache by mutableStateOf(prefs.getBoolean("auto_clear_cache", false))
        private set
        
    var autoClearInterval by mutableStateOf(prefs.getString("auto_clear_interval", "Every 24 hours") ?: "Every 24 hours")
        private set

    var parentalPin by mutableStateOf(prefs.getString("parental_pin", "0000") ?: "0000")
        private set

    var isParentalEnabled by mutableStateOf(prefs.getBoolean("parental_enabled", false))
        private set

    /**
     * Holds a placeholder until the background calculation started in init posts the formatted
     * size.
     */
    var totalCacheSize by mutableStateOf("0 MB")
        private set

    var deviceId by mutableStateOf("")
        private set

    var activationStatus by mutableStateOf("Checking...")
        private set

    var expiryDate by mutableStateOf("N/A")
        private set

    var activationPlan by mutableStateOf("N/A")
        private set

    /**
     * Runs after all property initializers, so checkAutoClear already sees the stored
     * autoClearCache and autoClearInterval values; the first size calculation may finish before an
     * auto-clear does, but clearTempData recalculates afterwards.
     */
    init {
        calculateCacheSize()
        checkAutoClear()
        loadDeviceId()
        checkActivation()
    }

    private fun loadDeviceId() {
        deviceId = deviceIdManager.getDeviceId()
    }

    private fun checkActivation() {
        // The coroutine only enqueues the call and returns at once; the results arrive later in
        // the callbacks, which Retrofit on Android delivers on the main thread by default.
        viewModelScope.launch {
            val id = deviceIdManager.getDeviceId()
            Log.d("API", "Sending request for device_id: $id")

            try {
                // The surrounding try only catches exceptions thrown while building or enqueueing
                // the call, not anything raised inside the callbacks.
                com.talrorix.app.data.remote.RetrofitClient.api.checkActivation(id).enqueue(object : retrofit2.Callback<com.talrorix.app.data.remote.ActivationResponse> {
                    override fun onResponse(
                        call: retrofit2.Call<com.talrorix.app.data.remote.ActivationResponse>,
                        response: retrofit2.Response<com.talrorix.app.data.remote.ActivationResponse>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            val data = response.body()!!
                            val status = data.status
                            val expire = data.expireDate
                            val plan = data.plan

                            Log.d("API", "Status: $status")
                            Log.d("API", "Expire: $expire")
                            Log.d("API", "Plan: $plan")

                            // Unknown statuses fall through to the raw server string, except when
                            // the plan mentions "trial" in any case, e.g. status "pending" with
                            // plan "TRIAL_30" shows "Trial Active"; a null status with a non-trial
                            // plan leaves a null here.
                            this@SettingsViewModel.activationStatus = when (status) {
                                "active" -> "Active"
                                "expired" -> "Expired"
                                else -> if (plan?.contains("trial", true) == true) "Trial Active" else status
                            }

                            // Calculate remaining days
                            var days = 0
                            // Any parse or arithmetic exception is swallowed, leaving days at 0 so
                            // only the bare date is shown.
                            try {
                                if (expire != null) {
                                    val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                                    // An unparseable date yields 0L, making diff hugely negative
                                    // and days clamp to 0.
                                    val expiryMillis = sdf.parse(expire)?.time ?: 0L
                                    val diff = expiryMillis - System.currentTimeMillis()
                                    // Integer division truncates, so an expiry 2.5 days ahead
                                    // shows 2 days and a past date is clamped to 0 rather than
                                    // going negative.
                                    days = (diff / (1000 * 60 * 60 * 24)).toInt().coerceAtLeast(0)
                                }
                            } catch (e: Exception) {}
                            
                            // With days at 0, whether expired, due today or unparsed, the raw date
                            // string is shown without a countdown.
                            this@SettingsViewModel.expiryDate = if (expire != null) {
                                if (days > 0) "$expire ($days Days Left)" else expire
                            } else "N/A"
                            
                            // A trial plan containing "30" anywhere, such as "trial_30d", is
                            // labelled as a 30-day trial; other trial plans get the generic label.
                            this@SettingsViewModel.activationPlan = if (plan?.contains("trial", true) == true) {
                                if (plan.contains("30")) "Trial (30 Days)" else "Trial Active"
                            } else {
                                plan ?: "N/A"
                            }
                        } else {
                            Log.e("API", "Response error: ${response.code()}")
                            // Reached for non-2xx codes and for a successful response with an
                            // empty body.
                            this@SettingsViewModel.activationStatus = "Response Error"
                        }
                    }

                    override fun onFailure(
                        call: retrofit2.Call<com.talrorix.app.data.remote.ActivationResponse>,
                        t: Throwable
                    ) {
                        Log.e("API", "Error: ${t.message}")
                        // Called for network failures or when the response cannot be converted to
                        // ActivationResponse.
                        this@SettingsViewModel.activationStatus = "Connection Error"
                    }
                })
            } catch (e: Exception) {
                Log.e("API", "Retrofit error", e)
                this@SettingsViewModel.activationStatus = "Error"
            }
        }
    }

    /**
     * Each setter updates the observable state first so the UI redraws immediately, then persists
     * with apply, which writes to disk in the background.
     */
    fun toggleAutoPlay(enabled: Boolean) {
        autoPlay = enabled
        prefs.edit().putBoolean("auto_play", enabled).apply()
        Log.d(TAG, "Auto-Play changed to: $enabled")
    }

    fun toggleHardwareAcceleration(enabled: Boolean) {
        hardwareAcceleration = enabled
        prefs.edit().putBoolean("hw_accel", enabled).apply()
        Log.d(TAG, "Hardware Acceleration changed to: $enabled")
    }

    fun togglePreferHls(enabled: Boolean) {
        preferHls = enabled
        prefs.edit().putBoolean("prefer_hls", enabled).apply()
        // apply updates the in-memory preference map before returning, so this read-back already
        // shows the new value even if the disk write is pending.
        Log.d(TAG, "HLS Toggle changed to: $enabled. Persistence: ${prefs.getBoolean("prefer_hls", false)}")
    }

    fun setPerfMode(mode: String) {
        performanceMode = mode
        prefs.edit().putString("perf_mode", mode).apply()
        Log.d(TAG, "Performance Mode changed to: $mode")
    }

    fun setLanguage(languageCode: String) {
        currentLanguage = languageCode
        // Unlike the other setters this uses commit, writing synchronously on the calling thread;
        // its success result is ignored.
        prefs.edit().putString("app_language", languageCode).commit()
        Log.d(TAG, "Language changed to: $languageCode")
    }

    fun toggleAutoClear(enabled: Boolean) {
        autoClearCache = enabled
        prefs.edit().putBoolean("auto_clear_cache", enabled).apply()
        Log.d(TAG, "Auto Clear Cache changed to: $enabled")
    }

    fun updateAutoClearInterval(interval: String) {
        autoClearInterval = interval
        prefs.edit().putString("auto_clear_interval", interval).apply()
        Log.d(TAG, "Auto Clear Interval changed to: $interval")
    }

    fun updateParentalPin(pin: String) {
        parentalPin = pin
        prefs.edit().putString("parental_pin", pin).apply()
        Log.d(TAG, "Parental PIN updated")
    }

    fun toggleParentalControl(enabled: Boolean) {
        isParentalEnabled = enabled
        prefs.edit().putBoolean("parental_enabled", enabled).apply()
        Log.d(TAG, "Parental Control toggled: $enabled")
    }

    /**
     * The walk of the cache tree runs on IO and only the final string assignment happens on Main,
     * since Compose state should be written from the main thread.
     */
    fun calculateCacheSize() {
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            
            // The cache dir already contains the image_cache folder, so its size covers images too
            val generalCacheSize = getFolderSize(context.cacheDir)
            
            val formattedSize = formatFileSize(generalCacheSize)
            
            withContext(Dispatchers.Main) {
                totalCacheSize = formattedSize
                Log.d(TAG, "Calculated total cache size: $formattedSize")
            }
        }
    }

    fun clearAllCache(onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            
            // Clear Coil Disk Cache
            coil.Coil.imageLoader(context).diskCache?.clear()
            
            // Clear Coil Memory Cache
            coil.Coil.imageLoader(context).memoryCache?.clear()
            
            // Clear general cache directory
            deleteRecursive(context.cacheDir)
            
            Log.d(TAG, "Full cache cleared")
            
            // Recalculate size after clearing
            calculateCacheSize()
            
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun clearImageCache(onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            // Clears only Coil's caches, leaving other files in cacheDir untouched.
            coil.Coil.imageLoader(context).diskCache?.clear()
            coil.Coil.imageLoader(context).memoryCache?.clear()
            Log.d(TAG, "Image cache cleared")
            calculateCacheSize()
            withContext(Dispatchers.Main) { onComplete() }
        }
    }

    fun clearTempData(onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            // Clear the general cache dir but keep the image_cache folder
            context.cacheDir.listFiles()?.forEach { file ->
                if (file.name != "image_cache") {
                    deleteRecursive(file)
                }
            }
            Log.d(TAG, "Temporary data cleared")
            calculateCacheSize()
            withContext(Dispatchers.Main) { onComplete() }
        }
    }

    private fun checkAutoClear() {
        // Called only from init, so auto-clear is evaluated once per view model creation.
        if (!autoClearCache) return
        
        val lastClear = prefs.getLong("last_auto_clear", 0L)
        val now = System.currentTimeMillis()
        
        // Unrecognized labels fall back to 24 hours; "Every app start" maps to 0 so the time check
        // below always passes.
        val intervalMs = when (autoClearInterval) {
            "Every app start" -> 0L
            "Every 24 hours" -> 24 * 60 * 60 * 1000L
            "Every 7 days" -> 7 * 24 * 60 * 60 * 1000L
            else -> 24 * 60 * 60 * 1000L
        }
        
        // lastClear defaults to 0, so the first check after enabling always clears, e.g. now minus
        // 0 far exceeds one day's 86,400,000 ms.
        if (now - lastClear >= intervalMs) {
            Log.d(TAG, "Executing auto-clear cache ($autoClearInterval)")
            clearTempData { 
                // The timestamp is stored only after the temp-data deletion finishes, so an
                // interrupted clear will be retried on the next check.
                prefs.edit().putLong("last_auto_clear", System.currentTimeMillis()).apply()
            }
        }
    }

    /**
     * Sums file lengths recursively; a missing path returns 0 and an unreadable directory, where
     * listFiles returns null, contributes nothing.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.forEach {
                size += if (it.isDirectory) getFolderSize(it) else it.length()
            }
        } else if (file.exists()) {
            size = file.length()
        }
        return size
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory; each delete
     * result is ignored.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            fileOrDirectory.listFiles()?.forEach { deleteRecursive(it) }
        }
        fileOrDirectory.delete()
    }

    private fun formatFileSize(size: Long): String {
        if (size <= 0) return "0 MB"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the floor of log base 1024, e.g. 1,572,864 bytes gives about 2.06, so 2,
        // printed as "1.5 MB"; 500 bytes gives 0 and "500.0 B".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        // String.format without a locale uses the device default, so the decimal separator may be
        // a comma.
        return String.format(
            "%.1f %s",
            size / Math.pow(1024.0, digitGroups.toDouble()),
            units[digitGroups]
        )
    }
}
