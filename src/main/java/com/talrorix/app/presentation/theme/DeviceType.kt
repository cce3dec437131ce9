package com.talrorix.app.presentation.theme

// ── TIPOS DE DISPOSITIVO ──────────────────────────────────────────────────────

enum class DeviceType {
    /**
     * Bounds are screenWidthDp; a television UI mode means TV at any width.
     */
    PHONE,      // < 600dp
    TABLET,     // 600dp - 959dp
    TV          // >= 960dp  O  UI mode == TELEVISION
}
