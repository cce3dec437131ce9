package com.talrorix.app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {
    /** The app's SharedPreferences file, the one DatabaseModule provides. */
    const val PREFS_NAME = "streampulse_prefs"

    /**
     * Returns a context in the language saved under "app_language"; none saved keeps the context.
     */
    fun applyLocale(context: Context): Context {
        val language = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("app_language", null)
        if (language.isNullOrEmpty()) return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(language))
        return context.createConfigurationContext(config)
    }
}
