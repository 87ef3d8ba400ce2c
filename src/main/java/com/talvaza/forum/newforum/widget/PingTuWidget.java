/*
 * setImageListData replaces all child views with one SimpleDraweeView per picture, in list order,
 * and stores the list and the canvas size. onLayout then places each child by its index in that
 * list. Children are added at zero size because their real size is known only once the view's own
 * bounds are. onLayout computes one scale for the whole canvas, then measures and lays out each
 * child exactly to its scaled cell.
 */
package com.talvaza.forum.newforum.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.newforum.entity.SingleImageInfo;

import java.io.File;
import java.util.List;

/**
 * Shows a collage: each picture in its cell, the layout's canvas scaled to fit the view's width
 * (or height, when that is the tighter side), centred.
 */
public class PingTuWidget extends FrameLayout {
    private List<SingleImageInfo> infos;
    private int canvasWidth;
    private int canvasHeight;

    public PingTuWidget(Context context) {
        super(context);
    }

    public PingTuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageListData(List<SingleImageInfo> infos, int width, int height) {
        this.infos = infos;
        this.canvasWidth = width;
        this.canvasHeight = height;
        removeAllViews();
        for (SingleImageInfo info : infos) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            String path = info.getPicPath();
            // A path starting with "/" is taken as a local file; anything else is parsed as a uri
            // string.
            image.setImageURI(path != null && path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse("" + path));
            addView(image, new LayoutParams(0, 0));
        }
        requestLayout();
    }

    public List<SingleImageInfo> getImageInfos() {
        return infos;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no data, or a zero canvas side, the scale would divide by zero, so the children are
        // left unplaced.
        if (infos == null || canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        int w = right - left;
        int h = bottom - top;
        // The smaller ratio keeps the whole canvas inside the view. In a 1080×900 view, an
        // 800×1000 canvas gives min(1.35, 0.9) = 0.9, an area of 720×900, offsetX (1080−720)/2 =
        // 180 and offsetY 0; a cell with left 400 and width 400 then lands at x 540 with width
        // 360.
        float scale = Math.min((float) w / canvasWidth, (float) h / canvasHeight);
        int offsetX = (int) ((w - canvasWidth * scale) / 2);
        int offsetY = (int) ((h - canvasHeight * scale) / 2);
        for (int i = 0; i < getChildCount() && i < infos.size(); i++) {
            SingleImageInfo info = infos.get(i);
            int l = offsetX + (int) (info.getLeft() * scale);
            int t = offsetY + (int) (info.getTop() * scale);
            int cw = (int) (info.getWidth() * scale);
            int ch = (int) (info.getHeight() * scale);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            getChildAt(i).layout(l, t, l + cw, t + ch);
        }
    }
}
