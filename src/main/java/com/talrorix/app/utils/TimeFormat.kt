package com.talrorix.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Milliseconds as "h:mm:ss" from one hour up, else "mm:ss".
 */
fun Long.formatDuration(): String {
    val seconds = this / 1000
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
}

/**
 * The start segment of a timeshift URL, "yyyy-MM-dd:HH-mm" in the device's time zone.
 */
fun formatForArchive(ms: Long): String = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(Date(ms))

