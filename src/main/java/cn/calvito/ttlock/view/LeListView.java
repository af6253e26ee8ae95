/*
 * A ListView with a pull-down refresh header and a load-more footer, both kept hidden by a
 * negative top padding equal to their measured height. Touch events drive a three-state header:
 * pulling at the top of the list grows the header's padding, pulling past its full height flips
 * the arrow, and letting go there shows the progress bar and calls onRefresh. When scrolling stops
 * or flings with the last row in view, the footer is revealed and onLoadMore is called once, until
 * onLoadMoreComplete clears the flag. Callers end a refresh with onRefreshComplete, and item
 * clicks reach the caller with positions shifted past the header.
 */
package cn.calvito.ttlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Header states are pulled short of full height (or idle), pulled beyond it so that letting go
     * refreshes, and refreshing until onRefreshComplete.
     */
    private final static int STATE_DRAG = 0;
    private final static int STATE_FLIP_UP = 1;
    private final static int STATE_REFRESHING = 2;
    private int state = STATE_DRAG;
    private int moveDistance;
    private View headerView;
    /**
     * -1 means no gesture is being tracked; it is set on ACTION_DOWN or on the first MOVE, and
     * reset on ACTION_UP.
     */
    private int startY = -1;
    private int headerHeight;
    private ImageView arrowView;
    private TextView dateView;
    private TextView titleView;
    private ProgressBar progressBar;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private View footerView;
    private int footerHeight;
    /**
     * True from the footer trigger until onLoadMoreComplete; while it is set, onRefreshComplete
     * leaves the header as it is.
     */
    private boolean loadingMore = false;
    OnRefreshListener refreshListener;
    /**
     * The caller's listener; the superclass listener is this view itself.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public LeListView(Context context) {
        super(context);
        initHeaderView();
        initFooterView();

    }

    public LeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        initFooterView();

    }

    public LeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView();
        initFooterView();
    }

    /**
     * Two 200 ms rotations about the arrow's centre; fillAfter keeps the end angle. New instances
     * are built on each refreshHeaderState call.
     */
    private void initAnimations() {
        flipUpAnimation = new RotateAnimation(
                0,
                -180,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        );
        flipUpAnimation.setDuration(200);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(
                -180,
                0,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        );
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
    }

    private void initFooterView() {
        footerView = inflate(getContext(), LayoutIds.tt_refresh_foot, null);
        addFooterView(footerView);
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height before
        // it is attached; the negative padding of that height then pushes it out of view.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        // Registering here is what lets onScrollStateChanged trigger the footer.
        setOnScrollListener(this);
    }

    private void refreshHeaderState() {
        /**
         * 根据当前状态更新头部布局
         */
        initAnimations();
        // Only the refreshing branch calls back out, so onRefresh fires only on the transition
        // made in ACTION_UP.
        switch (state) {
            case STATE_DRAG:
                titleView.setText(StringResources.pull_or_refresh);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                arrowView.setAnimation(flipDownAnimation);
                break;
            case STATE_FLIP_UP:
                /**
                 * 松开刷新
                 */
                titleView.setText(StringResources.loosen_to_refresh);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setAnimation(flipUpAnimation);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case STATE_REFRESHING:
                /**
                 * 正在刷新
                 */
                titleView.setText(StringResources.refreshing);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
        }

    }


    /**
     * 初始化头部下拉刷新布局
     */
    public void initHeaderView() {
        headerView = View.inflate(getContext(), LayoutIds.tt_refresh_header, null);
        addHeaderView(headerView);
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);

        titleView = (TextView) headerView.findViewById(ViewIds.tv_title);
        dateView = (TextView) headerView.findViewById(ViewIds.tv_refresh_date);

        arrowView = (ImageView) headerView.findViewById(ViewIds.iv_arrow);
        progressBar = (ProgressBar) headerView.findViewById(ViewIds.pb_process);
        dateView.setText(StringResources.not_refresh_yet);
    }

    /**
     * 头部刷新完成
     */
    public void onRefreshComplete(Boolean showTime) {
        // Otherwise the header goes back to the drag state and is collapsed by the same negative
        // padding used at setup.
        if (!loadingMore) {
            state = STATE_DRAG;
            refreshHeaderState();
            arrowView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, -headerHeight, 0, 0);
            if (showTime) {
                // Appends the current time in yyyy-MM-dd HH:mm:ss form to the resource text.
                dateView.setText(getContext().getString(StringResources.tt_final_refresh_time) + getCurrenTime());
            }
        }


    }

    /**
     * 尾部刷新完成
     */
    public void onLoadMoreComplete() {
        // Collapses the footer and clears the flag so the next scroll to the end can call
        // onLoadMore again.
        footerView.setPadding(0, -footerHeight, 0, 0);
        loadingMore = false;
    }


    public String getCurrenTime() {
        // A new formatter on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * 回调给外部监听的位置减去1
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // The shift of 1 skips the one header this class adds, so the first data row arrives
            // as 0. The id is passed on unchanged.
            itemClickListener.onItemClick(parent, view, position - 1, id);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_FLING:
                // getCount includes the header and footer rows, so with 10 data rows the count is
                // 12 and this holds when position 11, the footer, is on screen.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (!loadingMore) {
                        footerView.setPadding(0, 0, 0, 0);
                        // Scrolls so the newly expanded footer is shown.
                        setSelection(getCount() - 1);
                        loadingMore = true;
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 重写ontouch监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that changing the header padding does not move the
                // reference point.
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no tracked DOWN starts measuring from this point instead.
                if (startY == -1) {
                    startY = (int) event.getRawY();
                }
                if (state != STATE_REFRESHING) {
                    moveDistance = (int) (event.getRawY() - startY);
                    if (moveDistance > 0 && getFirstVisiblePosition() == 0) {
                        // With headerHeight 60, a 50 px pull gives padding -10 and the drag state
                        // with the header partly shown; a 100 px pull gives 40 and the flip-up
                        // state.
                        int paddingTop = moveDistance - headerHeight;
                        headerView.setPadding(0, paddingTop, 0, 0);
                        // The state changes only when the threshold is crossed, so the header
                        // views and animations are not reset on every move.
                        if (paddingTop > 0 && state != STATE_FLIP_UP) {
                            state = STATE_FLIP_UP;
                            refreshHeaderState();
                        } else if (paddingTop <= 0 && state != STATE_DRAG) {
                            state = STATE_DRAG;
                            refreshHeaderState();
                        }
                        // Consuming the move keeps the list from scrolling while the header is
                        // being pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                startY = -1;
                // Letting go past the threshold opens the header fully and starts the refresh;
                // letting go short of it collapses it. While refreshing, the header stays open.
                if (state == STATE_FLIP_UP) {
                    state = STATE_REFRESHING;
                    headerView.setPadding(0, 0, 0, 0);
                    refreshHeaderState();
                } else if (state == STATE_DRAG) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        // All other events, and moves not used for the header, go to ListView for scrolling and
        // clicks.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Clicks are routed through onItemClick so the header offset can be removed.
        super.setOnItemClickListener(this);   //设置父类的监听为自己，在父类中自己的方法之中回调自己的监听
        itemClickListener = listener; //将自己的监听赋值给当前类的成员变量，并非父类的监听
    }

    /**
     * 刷新监听接口
     */
    public interface OnRefreshListener {

        void onRefresh();//下拉刷新回调方法

        void onLoadMore();//上拉加载回调方法
    }

    /**
     * One listener receives both callbacks; null is allowed, since each call is checked.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }
}
