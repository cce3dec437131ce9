/*
 * Names the five dialogs the settings screen can show.
 */
package com.talrorix.app.presentation.settings

enum class SettingsDialogType {
    CLEAR_ALL, CLEAR_IMAGES, CHANGE_PIN, VERIFY_PIN_DISABLE, LANGUAGE
}
