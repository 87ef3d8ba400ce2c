// Views of layout activity_add_voting as the Kotlin Android Extensions plugin gave them to activities.
package kotlinx.android.synthetic.main.activity_add_voting

import android.app.Activity
import com.talvaza.forum.R

/**
 * Each read runs findViewById again with no caching, and !! throws a NullPointerException when the
 * current content view has no view with this id.
 */
val Activity.tv_finish: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_finish)!!
/**
 * Looks up R.id.tv_complete, the same id as the activity_summary getter, so both return the same
 * view within one activity.
 */
val Activity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)!!
val Activity.ll_add_option: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_add_option)!!
val Activity.ll_expiration_date: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_expiration_date)!!
val Activity.ll_vote_type: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_vote_type)!!
val Activity.delete_toupiao: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.delete_toupiao)!!
val Activity.tv_max: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_max)!!
/**
 * A view of another type under this id makes the read fail with a ClassCastException instead of
 * returning it.
 */
val Activity.rlv_voting: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_voting)!!
val Activity.tv_end_at: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_end_at)!!
