/*
 * Stand-in for the QuickReturn library's attacher, which no registry here serves: bars laid over a
 * list slide out of sight as the list scrolls down and come back as it scrolls up.
 */
package com.felipecsl.quickreturn.library;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnAttacher implements AbsListView.OnScrollListener {
    private final ListView listView;
    private final List<Target> targets = new ArrayList<>();
    private int lastFirstItem;
    private int lastTop;

    private static class Target {
        View view;
        boolean top;
        int height;
        int offset;
    }

    private QuickReturnAttacher(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    public static QuickReturnAttacher forView(ListView listView) {
        return new QuickReturnAttacher(listView);
    }

    /**
     * Position 0 is a bar at the top of the list, 1 one at the bottom. A top bar's height is kept
     * free above the first row; a height of 0 slides the bar by its own height.
     */
    public void addTargetView(View view, int position, int height) {
        if (position == 0 && height > 0) {
            View spacer = new View(listView.getContext());
            spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            listView.addHeaderView(spacer, null, false);
        }
        Target target = new Target();
        target.view = view;
        target.top = position == 0;
        target.height = height;
        targets.add(target);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        // how far the content moved up since the last call, read off the row that was first then,
        // or estimated from row heights when that row has left the screen
        View same = view.getChildAt(lastFirstItem - firstVisibleItem);
        int delta = same != null ? lastTop - same.getTop() : (firstVisibleItem - lastFirstItem) * first.getHeight();
        lastFirstItem = firstVisibleItem;
        lastTop = first.getTop();

        for (Target target : targets) {
            int distance = target.height > 0 ? target.height : target.view.getHeight();
            target.offset = Math.max(0, Math.min(distance, target.offset + delta));
            target.view.setTranslationY(target.top ? -target.offset : target.offset);
        }
    }
}
