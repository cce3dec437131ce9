/*
 * Checks duration and archive-time formatting, that the device id persists, and how LocaleHelper
 * localises a context.
 */
package com.talrorix.app.utils

import android.app.Application
import android.content.Context
import com.talrorix.app.util.LocaleHelper
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceAndFormatTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun `durations show hours only from one hour up, archive starts as the timeshift path wants`() {
        // Minutes and seconds below an hour, truncated, so 3,599,999 ms is 59:59; 43,265,000 ms is
        // 12 h 1 min 5 s, hence 12:01:05.
        assertEquals(listOf("00:00", "01:05", "59:59", "1:00:00", "12:01:05"),
            listOf(0L, 65_000L, 3_599_999L, 3_600_000L, 43_265_000L).map { it.formatDuration() })
        val zone = TimeZone.getDefault()
        try {
            // The timestamp is 37,800 s past midnight UTC, which reads 10-30 only in UTC, so the
            // default zone is pinned here and restored in finally for other tests.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("2024-01-01:10-30", formatForArchive(1_704_105_000_000L))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun `the device id is made once and kept`() {
        val id = DeviceIdManager(context).getDeviceId()
        assertTrue(id.isNotBlank())
        // A second manager returns the same id, so it is stored rather than made per instance.
        assertEquals(id, DeviceIdManager(context).getDeviceId())
    }

    @Test
    fun `the saved language localises the context, none keeps it`() {
        // With no saved language the very same context instance comes back.
        assertSame(context, LocaleHelper.applyLocale(context))
        context.getSharedPreferences(LocaleHelper.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("app_language", "ar").commit()
        assertEquals("ar", LocaleHelper.applyLocale(context).resources.configuration.locales[0].language)
    }
}
