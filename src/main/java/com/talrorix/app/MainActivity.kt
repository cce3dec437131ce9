/*
 * Hosts the app's single Compose screen. Its onCreate installs the splash screen, locks landscape,
 * asks for notification permission, starts Cast and registers the download receiver, then sets the
 * content. The chosen locale is applied both when the base context is attached and when an
 * override configuration is applied. Picture-in-picture changes are copied into Compose state, so
 * composables reading isPipMode recompose when it flips.
 */
package com.talrorix.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.android.gms.cast.framework.CastContext
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.presentation.theme.StreamPulseTheme
import com.talrorix.app.util.DownloadHelper
import com.talrorix.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt sets this during super.onCreate, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var downloadHelper: DownloadHelper

    @Inject
    lateinit var repository: IptvRepository

    // Reactive PiP mode — updated when onPictureInPictureModeChanged fires
    private val pipModeState = mutableStateOf(false)

    /**
     * Wraps the incoming context in the chosen locale before the activity's resources are built
     * from it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }

    /**
     * setTo copies every field of the localized configuration into the override, so any other
     * values it held are replaced. A null override is passed on unchanged.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            // baseContext can still be null this early, so the activity itself is used instead.
            val localized = LocaleHelper.applyLocale(baseContext ?: this)
            overrideConfiguration.setTo(localized.resources.configuration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun setPipMode(inPip: Boolean) {
        pipModeState.value = inPip
    }

    /**
     * Reads snapshot state, so a composable that reads this is re-run when setPipMode changes the
     * value.
     */
    val isPipMode: Boolean get() = pipModeState.value

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        setPipMode(isInPictureInPictureMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be called before super.onCreate() and setContent()
        installSplashScreen()

        // Lock the entire app to landscape
        requestedOrientation =
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Injection happens inside this call, which is why downloadHelper is only touched below
        // it.
        super.onCreate(savedInstanceState)

        // Request POST_NOTIFICATIONS at runtime (required on Android 13+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The dialog is asynchronous, and startup goes on without waiting for the user's
            // answer.
            androidx.core.app.ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                0
            )
        }

        // Initialize CastContext early
        try {
            // Any exception from Cast setup is printed, and the activity keeps starting without
            // Cast.
            CastContext.getSharedInstance(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Register download BroadcastReceiver
        downloadHelper.registerReceiver()

        setContent {
            StreamPulseTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Black
                ) {
                    // Receives the same DownloadHelper instance whose receiver was registered
                    // above.
                    TalroRixLauncher(downloadHelper = downloadHelper)
                }
            }
        }
    }

    fun enterPipMode() {
        // PictureInPictureParams exists only from API 26, so on older devices this call does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val params = android.app.PictureInPictureParams.Builder()
                .setAspectRatio(android.util.Rational(16, 9))
                .build()
            enterPictureInPictureMode(params)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }
}
