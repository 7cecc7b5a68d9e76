// Stand-in for the handmark Android-PullToRefresh library: a vertical container that hosts the
// refreshable view between a header and a footer progress indicator. Dragging down at the top of
// the content (or up at its end) past a threshold, or calling setRefreshing, starts a refresh and
// calls the OnRefreshListener2; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling and no refresh. */
        DISABLED,
        /** Pull down at the start of the content. */
        PULL_FROM_START,
        /** Pull up at the end of the content. */
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final ProgressBar headerIndicator;
    private final ProgressBar footerIndicator;
    private final int touchSlop;
    private final int pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    /** While refreshing: PULL_FROM_START or PULL_FROM_END; otherwise null. */
    private Mode refreshingFrom;
    private OnRefreshListener2<T> onRefreshListener2;
    private float initialY;
    /** The direction being dragged, or null when no pull is in progress. */
    private Mode pullingFrom;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = Math.round(64 * context.getResources().getDisplayMetrics().density);

        headerIndicator = new ProgressBar(context);
        headerIndicator.setVisibility(GONE);
        addViewInternal(headerIndicator, indicatorParams());

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addViewInternal(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerIndicator = new ProgressBar(context);
        footerIndicator.setVisibility(GONE);
        addViewInternal(footerIndicator, indicatorParams());
    }

    /** Builds the hosted view (the list, grid, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first item at the top, so a downward pull may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its last item at the bottom, so an upward pull may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.DISABLED;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshingFrom != null;
    }

    /**
     * Shows the refreshing indicator and calls the listener as a pull from the start would (from
     * the end when the mode allows only that). doScroll has no effect: nothing is animated.
     */
    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        if (mode.permitsPullFromStart()) {
            startRefreshing(Mode.PULL_FROM_START);
        } else if (mode.permitsPullFromEnd()) {
            startRefreshing(Mode.PULL_FROM_END);
        }
    }

    /** Ends the refresh and hides the indicator. */
    public final void onRefreshComplete() {
        refreshingFrom = null;
        headerIndicator.setVisibility(GONE);
        footerIndicator.setVisibility(GONE);
    }

    private void startRefreshing(Mode from) {
        refreshingFrom = from;
        (from == Mode.PULL_FROM_START ? headerIndicator : footerIndicator).setVisibility(VISIBLE);
        if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The direction a drag of dy pixels pulls in, or null when it pulls in none. */
    private Mode detectPull(float dy) {
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRefreshing() || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullingFrom = null;
                break;
            case MotionEvent.ACTION_MOVE:
                pullingFrom = detectPull(event.getY() - initialY);
                break;
            default:
                break;
        }
        return pullingFrom != null;
    }

    /** Gets the gesture when no child took it, or after onInterceptTouchEvent claimed it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing() || mode == Mode.DISABLED) {
            return false;
        }
        float dy = event.getY() - initialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullingFrom = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingFrom == null) {
                    pullingFrom = detectPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                Mode from = pullingFrom;
                pullingFrom = null;
                if ((from == Mode.PULL_FROM_START && dy >= pullThreshold)
                        || (from == Mode.PULL_FROM_END && -dy >= pullThreshold)) {
                    startRefreshing(from);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullingFrom = null;
                return true;
            default:
                return true;
        }
    }

    private static LayoutParams indicatorParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private void addViewInternal(View child, LayoutParams params) {
        super.addView(child, -1, params);
    }
}
