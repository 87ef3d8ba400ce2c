// Views of layout activity_give_reward as the Kotlin Android Extensions plugin gave them to activities.
package kotlinx.android.synthetic.main.activity_give_reward

import android.app.Activity
import com.talvaza.forum.R

val Activity.tv_confirm: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_confirm)!!
/**
 * Looked up by the plain id recyclerView on every read; !! throws when the shown layout lacks it.
 */
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
