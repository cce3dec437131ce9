package com.talrorix.app.utils

import android.content.Context
import com.talrorix.app.util.LocaleHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject

/**
 * One id per install: generated on first use and kept in the app's preferences.
 */
class DeviceIdManager @Inject constructor(@ApplicationContext private val context: Context) {
    fun getDeviceId(): String {
        val prefs = context.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }
}
