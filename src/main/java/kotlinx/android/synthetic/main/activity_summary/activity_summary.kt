// Views of layout activity_summary as the Kotlin Android Extensions plugin gave them to activities.
package kotlinx.android.synthetic.main.activity_summary

import android.app.Activity
import com.talvaza.forum.R

val Activity.tv_cancel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_cancel)!!
val Activity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)!!
/**
 * Typed EditText; each read repeats the lookup, and a read made before a layout holding this id is
 * set throws through !!.
 */
val Activity.et_summary: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_summary)!!
