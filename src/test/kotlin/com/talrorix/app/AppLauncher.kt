package com.talrorix.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app the way a device would (README, "Start the app"): StreamPulseApp and MainActivity
 * from the real manifest and resources, the main looper run for a few seconds, then the screen
 * saved as a PNG and its texts printed. Not a test: `mvn test` does not pick this name up.
 * -Dqualifiers=... replaces the TV landscape default, -Dseconds=N the time run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppLauncher {

    @Test
    fun start() {
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        // The manifest's launcher activity (MainActivity), started by its launch intent.
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(10 * (System.getProperty("seconds")?.toInt() ?: 5)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("screenshotDir", "target"), "start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${root.width}x${root.height} saved to ${png.absolutePath}")
        println("Texts on screen:")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }) +
            node.children.flatMap { texts(it) }
}
