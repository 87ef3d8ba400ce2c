// Views of layout activity_local_musics as the Kotlin Android Extensions plugin gave them to activities.
package kotlinx.android.synthetic.main.activity_local_musics

import android.app.Activity
import com.talvaza.forum.R

val Activity.tv_finish: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_finish)!!
/**
 * Fetched anew on every access, so reading it in a loop repeats the lookup, and a missing id
 * throws through !!.
 */
val Activity.rlv_local_music: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_local_music)!!
