/*
 * Displays a full-screen popup holding a single image, loaded from a drawable resource through
 * Fresco and decoded at about the screen size. The constructor stores the resource id and builds
 * the whole view. Callers may attach an image click listener and then show the popup centred over
 * an anchor view.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talvaza.forum.R;

public class HintPopupWindow extends PopupWindow {
    private Context context;
    private int drawableRes;
    private SimpleDraweeView imageView;
    private FrameLayout rootLayout;

    public HintPopupWindow(Context context, int drawableRes) {
        super(context);
        this.drawableRes = drawableRes;
        this.context = context;
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_hint, null);
        this.imageView = view.findViewById(R.id.pop_hit);
        this.rootLayout = view.findViewById(R.id.fl_root);
        setContentView(view);
        rootLayout.setFitsSystemWindows(true);
        WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);    //获取屏幕宽高
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // -1 is the framework's match-parent value, so the popup spans the screen in both
        // directions.
        setWidth(-1);
        setHeight(-1);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res:///" + drawableRes)).setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the view's current controller as the old one lets Fresco reuse it instead of
        // starting from nothing.
        PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(this.imageView.getController())).setImageRequest(request).build();
        this.imageView.setController(controller);
        // A null background leaves no window background drawn behind the image.
        setBackgroundDrawable(null);
        update();
    }

    public void setOnImageClickListener(View.OnClickListener onClickListener) {
        this.imageView.setOnClickListener(onClickListener);
    }

    public void showAtCenter(View view) {
        // Gravity 17 centres the popup in the window of the given view, with no offset.
        showAtLocation(view, 17, 0, 0);
    }
}
