/*
 * Only records the latest focus change in lastChange, which stays 0 until a change arrives.
 */
package app.common.media

import android.media.AudioManager

/** Audio focus changes while a player holds focus; the player itself keeps playing. */
class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    var lastChange: Int = 0

    override fun onAudioFocusChange(focusChange: Int) {
        lastChange = focusChange
    }
}
