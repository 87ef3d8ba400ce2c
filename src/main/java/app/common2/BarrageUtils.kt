/*
 * Builds one SpannableStringBuilder from the comment text. It puts a rounded background on the
 * level prefix, colours the first occurrence of the name, appends the gift count and shows the
 * text at once. The gift picture loads later and goes into the same builder only if the TextView
 * still shows it.
 */
package app.common2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * Fills a live-room comment row: the level on a rounded badge, the user name in its own colour,
 * then the comment, and for a gift its picture and the count after it.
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
        // The badge is set only when the text begins with the level text, and it covers exactly
        // those characters.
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
        // a gift's picture goes on a space before its count, once loaded, if the row still shows
        // this text
        val pictureAt = text.length
        // Without a count or a url there's no space for a picture. For "Lv5 Tom sent" with a gift,
        // pictureAt is 12, the space goes there and "x3" follows, so the text ends "sent x3".
        val picture = hasGift && giftNum != null && !giftUrl.isNullOrEmpty()
        if (picture) {
            text.append(" ")
        }
        if (hasGift && giftNum != null) {
            text.append(giftNum)
        }
        textView.text = text
        // The tag marks which builder the row shows. A recycled row that is bound again gets a new
        // builder, so the callback of an older load sees a different tag and does nothing.
        textView.tag = text
        if (picture) {
            BitmapLoader.loadBitmap(context, Uri.parse(giftUrl), object : BitmapLoader.BitmapCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    if (textView.tag === text) {
                        val drawable = BitmapDrawable(context.resources, bitmap)
                        val height = textView.lineHeight
                        // The picture is scaled to the line height and keeps its ratio: a 60×30
                        // bitmap on 40 px lines gets 80×40 bounds.
                        drawable.setBounds(0, 0, height * bitmap.width / bitmap.height, height)
                        text.setSpan(
                            ImageSpan(drawable),
                            pictureAt, pictureAt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        textView.text = text
                    }
                }

                override fun onFailure() {
                }
            })
        }
    }
}
