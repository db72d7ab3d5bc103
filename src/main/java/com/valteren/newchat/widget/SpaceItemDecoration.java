package com.valteren.newchat.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap (in dp) on every side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) (view.getResources().getDisplayMetrics().density * space / 2 + 0.5f);
        // Half on each side, so two neighbours are one full space apart.
        outRect.set(px, px, px, px);
    }
}
