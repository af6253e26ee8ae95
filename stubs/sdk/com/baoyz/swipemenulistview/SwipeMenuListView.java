// Stand-in for the SwipeMenuListView library (com.baoyz, not served by any registry): a ListView whose rows
// show their menu buttons when swiped in the set direction; a button tap goes to the menu item listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Rows in this stub are rebuilt at once with their menu buttons beside the content, with no slide
 * animation, unlike the library, whose rows slide to reveal the menu.
 */
public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private float downX;
    private int downPosition = INVALID_POSITION;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Shows the menu of the row at that position (what a swipe in the set direction does). */
    public void smoothOpenMenu(int position) {
        openPosition = position;
        refreshRows();
    }

    public void smoothCloseMenu() {
        openPosition = INVALID_POSITION;
        refreshRows();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = (ev.getX() - downX) * -direction;
            // An open here needs a lift-off more than a quarter of the list's width past the press
            // point; no velocity or intermediate moves are considered.
            if (dx > getWidth() / 4f && menuCreator != null) {
                smoothOpenMenu(downPosition);
                return true;
            } else if (dx < -getWidth() / 4f && openPosition != INVALID_POSITION) {
                smoothCloseMenu();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void refreshRows() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof MenuAdapter) {
            ((MenuAdapter) adapter).notifyRows();
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;
        private final android.database.DataSetObservable observable = new android.database.DataSetObservable();

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void notifyRows() {
            observable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Menu buttons in this stub are plain TextViews showing only the item's title, colour,
            // size, background and width.
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this ? (LinearLayout) convertView : null;
            View old = row == null ? null : row.getChildAt(0);
            View content = inner.getView(position, old, parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setTag(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition && menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(inner.getItemViewType(position));
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItem(i);
                    TextView button = new TextView(getContext());
                    button.setGravity(Gravity.CENTER);
                    button.setText(item.getTitle());
                    button.setTextColor(item.getTitleColor());
                    if (item.getTitleSize() > 0) {
                        button.setTextSize(item.getTitleSize());
                    }
                    if (item.getBackground() != null) {
                        button.setBackground(item.getBackground());
                    }
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                                smoothCloseMenu();
                            }
                        }
                    });
                    row.addView(button, direction == DIRECTION_LEFT ? row.getChildCount() : 0,
                            new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
