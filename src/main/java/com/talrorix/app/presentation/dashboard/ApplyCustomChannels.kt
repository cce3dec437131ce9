/*
 * Stores the custom channel list on the view model, then calls applyCustomizations.
 */
package com.talrorix.app.presentation.dashboard

import com.talrorix.app.data.local.CustomChannel

private suspend fun DashboardViewModel.applyCustomChannels(custom: List<CustomChannel>) {
    customChannels = custom
    applyCustomizations()
}
