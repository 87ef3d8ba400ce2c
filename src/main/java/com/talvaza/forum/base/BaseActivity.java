/*
 * onCreate runs setAppTheme before super.onCreate and before init. Flags such as
 * setIsShowLoadingView are therefore already set when init calls setContentView. Both
 * setContentView overloads end in the View one, which either passes the view through or wraps it
 * in a FrameLayout with a LoadingView drawn on top. The remaining methods are helpers for
 * subclasses: status bar icon colour, hiding the keyboard, toasts, placing fragments, debug panel
 * entries and returning to the main tabs.
 */
package com.talvaza.forum.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.wedgit.LoadingView;

import java.util.ArrayList;
import java.util.List;

import lib.debug.panel.DebugFunction;

/**
 * Base of the app's screens. A screen sets its window options in {@link #setAppTheme()} (run before
 * the window is made) and builds itself in {@link #init(Bundle)}. Unless it turns it off, its
 * content is laid under a {@link LoadingView} ({@link #mLoadingView}) that shows loading, empty
 * and failed states.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set before setAppTheme runs, so both setAppTheme and init can use it.
     */
    public Context mContext;
    /**
     * Stays null when the loading layer is turned off or before setContentView has run.
     */
    public LoadingView mLoadingView;
    /**
     * While true, onCreate adds the flag that lets the window draw its system bar backgrounds, on
     * Lollipop and later.
     */
    private boolean transparencyBar = true;
    private boolean useAutoSize = true;
    /**
     * Only read in setContentView, so it must be changed before then, in setAppTheme.
     */
    private boolean showLoadingView = true;
    private boolean slideBack;
    private final List<DebugFunction> debugFunctions = new ArrayList<>();

    public abstract void init(Bundle savedInstanceState);

    public abstract void setAppTheme();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setAppTheme();
        super.onCreate(savedInstanceState);
        // This flag is only available from Lollipop onwards, so older versions skip it.
        if (transparencyBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        init(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the layout root's own layout params. The View overload
        // then gives the content MATCH_PARENT inside its wrapper.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!showLoadingView) {
            super.setContentView(view);
            return;
        }
        // The LoadingView is added after the content, so it draws above it and covers it in its
        // loading, empty and failed states.
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = new LoadingView(this);
        root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
    }

    public void setTransparencyBar(boolean transparencyBar) {
        this.transparencyBar = transparencyBar;
    }

    public void setUseAutoSize(boolean useAutoSize) {
        this.useAutoSize = useAutoSize;
    }

    public void setIsShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /** Lets the screen be closed by a swipe from its edge; here the back key does the same. */
    public void setSlideBack() {
        slideBack = true;
    }

    /** The same, telling the listener of the swipe. */
    public void setSlideBack(com.talvaza.forum.wedgit.slideback.SwipePanel.OnSwipeListener listener) {
        slideBack = true;
    }

    /** Shows the screen's own title (its label in the manifest) in the given view. */
    public void setUniversalTitle(android.widget.TextView title) {
        title.setText(getTitle());
    }

    /** Hides the soft keyboard from the focused view, if it is shown. */
    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Dark status bar icons on a light bar, or light icons. */
    /** A short toast of the text. */
    public void showToast(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void setStatusBarIconDark(boolean dark) {
        // The light-status-bar flag only exists from Android M onwards, so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // With dark true, the flag is ORed in and the icons turn dark. With false it is masked
            // out and the icons turn light. Other system UI bits are kept either way.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Adds an entry to this screen's debug panel. */
    public void addDebugFunction(DebugFunction function) {
        // Entries are kept in the order added.
        debugFunctions.add(function);
    }

    public List<DebugFunction> getDebugFunctions() {
        // Returns the same list this screen holds, not a copy.
        return debugFunctions;
    }

    /** Shows the fragment as the page's content in the container view. */
    public void loadRootFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // replace removes any fragment already in the container. commitAllowingStateLoss lets this
        // run even after the activity's state has been saved, though such a change may then be
        // lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Closes this screen and opens the main tabs (for a screen opened by a link with no app behind it). */
    public void finishAndGoToMain() {
        android.content.Intent intent = new android.content.Intent(this, com.talvaza.forum.MainTabActivity.class);
        // CLEAR_TOP closes any screens above an existing MainTabActivity in the task, so it
        // returns to that instance.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
