/*
 * Connects a pull-to-refresh frame to a list. The frame may start a refresh only when the list
 * itself can be pulled down, and each refresh that starts is passed to an optional callback.
 */
package app.refresh;

import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullRefreshHelper {

    public static void bindRefreshListener(final PtrClassicFrameLayout ptr, final AbsListView listView, final OnBeginRefreshListener listener) {
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The given list is checked instead of the frame's own content view, so the list's
                // scroll position decides whether a pull can begin.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.onBeginRefresh();
                }
            }
        });
    }

    public interface OnBeginRefreshListener {
        void onBeginRefresh();
    }
}
