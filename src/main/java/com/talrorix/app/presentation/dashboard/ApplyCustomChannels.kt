package com.talrorix.app.presentation.dashboard

import com.talrorix.app.data.local.CustomChannel

private suspend fun DashboardViewModel.applyCustomChannels(custom: List<CustomChannel>) {
    setCustomChannels(custom)
    // Reapplies customizations right after the stored custom channel list changes.
    applyCustomizations()
}
