package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens: detail styles, the toolbar, Up to the parent screen, ads that load
 * again when the screen comes back, and a logged screen view.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final String TAG = "AndromoActivity";

    public static class ThemeHelper {
        /** True when the platform offers the named theme; "material" comes with API 21. */
        public boolean isThemeAvailable(Context context, String name) {
            return "material".equals(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected boolean isDetailActivity() {
        return false;
    }

    /** The style laid over the theme of a detail screen. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return false;
    }

    /** Class names of the screens that Up may open, the first that exists wins. */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /** True when the screen colours the status bar itself. */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** Called when the screen comes back to the front, so that its ads load again. */
    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView();
        Toolbar toolbar = isToolbarEnabled() ? (Toolbar) findViewById(R.id.toolbar) : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onDelayedAdLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            for (String className : getParentClassNamesArray()) {
                try {
                    startActivity(new Intent(this, Class.forName(className)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    return true;
                } catch (ClassNotFoundException e) {
                    // not in this build: try the next parent
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
