/*
 * Application class that starts Hilt and applies the chosen locale to the application context. It
 * also builds Coil's app-wide image loader with tuned memory and disk caches.
 */
package com.talrorix.app

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import dagger.hilt.android.HiltAndroidApp
import kotlin.io.resolve

@HiltAndroidApp
class StreamPulseApp : Hilt_StreamPulseApp(), ImageLoaderFactory {
    override fun attachBaseContext(base: android.content.Context) {
        super.attachBaseContext(com.talrorix.app.util.LocaleHelper.applyLocale(base))
    }

    /**
     * Runs applyLocale again after every configuration change, such as rotation or a system
     * language switch.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        com.talrorix.app.util.LocaleHelper.applyLocale(this)
    }

    /**
     * The memory cache takes 25% of app memory. The disk cache lives in cacheDir/image_cache,
     * limited to 10% of that volume. With headers ignored, cached images are reused whatever the
     * server sends.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25) // Use 25% of app's available memory
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.1) // Use 10% of available disk space
                    .build()
            }
            .respectCacheHeaders(false) // Ignore cache headers
            .build()
    }
}
