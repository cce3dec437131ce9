/*
 * Value type holding a track's integer id and name, compared by both.
 */
package com.talrorix.app.presentation.player

data class PlayerTrack(val id: Int, val name: String)
