/*
 * Names four playback phases: idle, loading, playing and error.
 */
package com.talrorix.app.presentation.player

enum class PlaybackState { IDLE, LOADING, PLAYING, ERROR }
