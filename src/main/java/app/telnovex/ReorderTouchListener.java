/*
 * Finishes a reorder drag on the drag window. On press it records the window's position and
 * restarts dragPosition at the starting index. On release it looks up the index under the window
 * and swaps the two items when that index differs and passes isInRange against 0 and the item
 * count. Every event returns false, and each release frees the drag resources.
 */
package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

import kjh.apisource.AndroidHelper;

class ReorderTouchListener implements View.OnTouchListener {
    final ReorderPopupListener parent;

    float downX;
    float downY;
    int dragPosition;

    final int threshold = 50;

    private final int startPosition;

    ReorderTouchListener(ReorderPopupListener parent, int startPosition) {
        this.parent = parent;
        this.startPosition = startPosition;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                downX = parent.adapter.owner.outer.service.dragWindow.getX();
                downY = parent.adapter.owner.outer.service.dragWindow.getY();
                dragPosition = startPosition;
                return false;
            case MotionEvent.ACTION_UP:
                float x = parent.adapter.owner.outer.service.dragWindow.getX();
                float y = parent.adapter.owner.outer.service.dragWindow.getY();
                int next = parent.adapter.owner.indexAt((int) x, (int) y);
                // Example: dragging from index 2 to a spot indexAt maps to 4 in a list of 6 swaps
                // items 4 and 2; a drop back on index 2 changes nothing.
                if (!(dragPosition == next || !AndroidHelper.isInRange(next, 0, parent.adapter.owner.outer.items.size()))) {
                    parent.adapter.owner.swapItems(next, dragPosition);
                    dragPosition = next;
                }
                parent.adapter.owner.outer.service.releaseWindowResources();
                return false;
        }
    }
}
