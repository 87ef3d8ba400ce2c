package app.common2

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Fills a live-room comment row: the level on a rounded badge, the user name in its own colour,
 * then the comment, and for a gift the count after it.
 */
object BarrageUtils {
    fun bindBarrage(
        context: Context,
        levelStyle: String?,
        usernameStyle: String?,
        contentStyle: String,
        hasGift: Boolean,
        giftUrl: String?,
        giftNum: String?,
        textView: TextView
    ) {
        val text = SpannableStringBuilder(contentStyle)
        if (levelStyle != null && contentStyle.startsWith(levelStyle)) {
            text.setSpan(
                RoundBgSpan(context, Color.parseColor("#FF9A3C"), Color.parseColor("#FF9A3C"), 4),
                0, levelStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (usernameStyle != null) {
            val start = contentStyle.indexOf(usernameStyle)
            if (start >= 0) {
                text.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFD36E")),
                    start, start + usernameStyle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (hasGift && giftNum != null) {
            text.append(giftNum)
        }
        textView.text = text
    }
}
