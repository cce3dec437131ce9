/*
 * Holds the route strings used with the app's navigation controller: fixed screen names, plus
 * patterns whose braced parts are filled in when a caller navigates.
 */
package com.talrorix.app.presentation.navigation

object Routes {
    const val SPLASH = "splash"
    const val LOGIN = "login"

    // --- MAIN SECTIONS ---
    const val DASHBOARD = "dashboard"
    const val LIVE_TV = "live_tv"
    const val MOVIES = "movies"
    const val SERIES = "series"

    // --- UTILITY ---
    const val SEARCH = "search"
    const val FAVORITES = "favorites"
    const val SETTINGS = "settings"
    const val DOWNLOADS = "downloads"
    const val PRIVACY_POLICY = "privacy_policy"

    // --- DYNAMIC ROUTES ---
    const val DETAILS = "details/{type}/{id}"
    /**
     * channelId is a query argument, so callers may append it or leave it off.
     */
    const val EPG = "epg?channelId={channelId}"
    const val PLAYER = "player/{streamId}/{type}"

    const val MY_PLAYLISTS = "my_playlists"
    const val CHANNEL_EDITOR = "channel_editor"
}
