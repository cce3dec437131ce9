/*
 * Draws a full-screen loading view: a dark box centres a column holding animated dots, a main
 * message and an optional second line with a sub-message, a percentage or both.
 * PremiumLoadingScreen places LoadingDots at the top, and LoadingDots drives every dot from one
 * infinite transition that it keeps to itself. Each size is picked through adaptiveDp or
 * adaptiveSp, which take separate phone, tablet and TV values.
 */
package com.talrorix.app.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talrorix.app.presentation.theme.BackgroundDeep
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp

import kotlin.ranges.coerceIn

/**
 * Full-screen loading screen with premium dark theme, loading dots and progress info
 */
@Composable
fun PremiumLoadingScreen(
    message: String = "Loading...",
    subMessage: String? = null,
    progress: Float? = null
) {
    // The box fills the screen and paints it with BackgroundDeep, and its centre alignment keeps
    // the column in the middle both ways.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDeep),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Loading dots
            LoadingDots()

            Spacer(Modifier.height(adaptiveDp(phone = 12.dp, tablet = 16.dp, tv = 20.dp)))

            // Main message
            Text(
                text = message,
                color = Color.White,
                fontSize = adaptiveSp(phone = 10.sp, tablet = 12.sp, tv = 14.sp),
                fontWeight = FontWeight.Medium
            )

            // Sub message and progress
            if (subMessage != null || progress != null) {
                // This gap is added only when a second line exists, so a screen with just the main
                // message has no spare space below it.
                Spacer(Modifier.height(adaptiveDp(phone = 2.dp, tablet = 3.dp, tv = 4.dp)))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (subMessage != null) {
                        Text(
                            text = subMessage,
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = adaptiveSp(phone = 8.sp, tablet = 9.sp, tv = 10.sp)
                        )
                    }

                    // The divider needs both values, so it never dangles when only one of them is
                    // shown.
                    if (subMessage != null && progress != null) {
                        Text(
                            text = " | ",
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = adaptiveSp(phone = 8.sp, tablet = 9.sp, tv = 10.sp)
                        )
                    }

                    if (progress != null) {
                        // The fraction is scaled, truncated and then clamped: 0.456 becomes 45.6,
                        // then 45, shown as "45%"; 1.2 becomes 120, clamped to 100; -0.1 becomes
                        // -10, clamped to 0. A NaN progress converts to 0 through Kotlin's toInt.
                        val percentage = (progress * 100).toInt().coerceIn(0, 100)
                        Text(
                            text = "$percentage%",
                            color = GoldPrimary,
                            fontSize = adaptiveSp(phone = 8.sp, tablet = 9.sp, tv = 10.sp),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Animated loading dots
 */
@Composable
fun LoadingDots() {
    // A single remembered transition runs all eight float animations (scale and alpha for four
    // dots), so they share one clock and survive recomposition.
    val infiniteTransition = rememberInfiniteTransition(label = "dots")
    val dotCount = 4
    val dotSize = adaptiveDp(phone = 6.dp, tablet = 8.dp, tv = 10.dp)
    val spacing = adaptiveDp(phone = 4.dp, tablet = 6.dp, tv = 8.dp)

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each dot starts its cycle index times 150 ms later: dot 0 at 0 ms and dot 3 at 450 ms.
        // With a 600 ms tween in Reverse mode, each dot grows and shrinks over 1200 ms, so the
        // pulse ripples from left to right.
        repeat(dotCount) { index ->
            val scale by infiniteTransition.animateFloat(
                initialValue = 0.5f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 150)
                ),
                label = "dotScale"
            )

            // Alpha uses the same timing and offset as scale, so each dot brightens from 0.3 to 1
            // while it grows from half to full size.
            val alpha by infiniteTransition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 150)
                ),
                label = "dotAlpha"
            )

            // Scale comes after size and before background, so the drawn circle shrinks inside a
            // slot that keeps its full dotSize. Because of this the row's width and spacing do not
            // change while the dots pulse.
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .scale(scale)
                    .background(
                        color = Color.White.copy(alpha = alpha),
                        shape = CircleShape
                    )
            )
        }
    }
}
