// Views of layout activity_choose_music as the Kotlin Android Extensions plugin gave them to activities.
package kotlinx.android.synthetic.main.activity_choose_music

import android.app.Activity
import com.talvaza.forum.R

/**
 * Shares its name with the tv_finish of the add-voting and local-musics packages. The import
 * decides which extension an activity sees, although all three look up R.id.tv_finish.
 */
val Activity.tv_finish: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_finish)!!
/**
 * Typed as RelativeLayout, so the view under rl_cancel must be one, or the read throws.
 */
val Activity.rl_cancel: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_cancel)!!
val Activity.tv_upload_music: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_upload_music)!!
val Activity.tv_now_music: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_now_music)!!
val Activity.rlv_history_music: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_history_music)!!
