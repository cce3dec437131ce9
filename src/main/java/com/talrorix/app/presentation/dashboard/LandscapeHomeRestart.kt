package com.talrorix.app.presentation.dashboard

import androidx.compose.runtime.Composer

/**
 * Holds ten callbacks, the view model and three ints, and passes them with the Composer and Int to
 * landscapeHomeLambda.
 */
class LandscapeHomeLambda(
    val callback0: () -> Unit,
    val callback1: () -> Unit,
    val callback2: () -> Unit,
    val callback3: () -> Unit,
    val callback4: () -> Unit,
    val callback5: () -> Unit,
    val callback6: () -> Unit,
    val callback7: (String?) -> Unit,
    val callback8: () -> Unit,
    val callback9: () -> Unit,
    val viewModel: DashboardViewModel,
    val intArg1: Int,
    val intArg2: Int,
    val intArg3: Int
    ) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int
    ): Unit = landscapeHomeLambda(callback0, callback1, callback2, callback3, callback4, callback5, callback6, callback7, callback8, callback9, viewModel, intArg1, intArg2, intArg3, p1, p2)
}
