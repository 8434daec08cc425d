package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The app's own pull-up-to-load layout: when its list cannot scroll further down and the user
 * drags up past a threshold, it shows a progress indicator at its bottom, sets refreshing and calls
 * its listener's onBottomRefresh().
 */
public class BottomSwipeRefreshLayout extends FrameLayout {
    /** Called when a pull at the bottom asks for more. */
    public interface OnBottomRefreshListener {
        void onBottomRefresh();
    }

    /** True while the bottom indicator shows. */
    public boolean refreshing;

    private final ProgressBar progress;
    private final int touchSlop;
    private final float threshold;
    private OnBottomRefreshListener listener;
    private float downY;
    private boolean dragging;

    public BottomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            progress.bringToFront();
        }
    }

    /** The list: the first child other than the indicator. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls as its list does, so that an enclosing SwipeRefreshLayout sees the list's top. */
    @Override
    public boolean canScrollVertically(int direction) {
        View target = target();
        return target != null && target.canScrollVertically(direction);
    }

    private boolean atBottom() {
        return !refreshing && listener != null && !canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop && atBottom()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP && downY - event.getY() > threshold && atBottom()) {
            setRefreshing(true);
            listener.onBottomRefresh();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }
}
