/*
 * Turns touches on the floating button into drags and release actions for
 * FloatingButtonController. DOWN records the start point and the button's offset and shows the
 * pressed image. MOVE, when moveWay is above 0, moves params by the finger's total offset, clamps
 * it, and records the latest step as velocity. UP or CANCEL picks a return or fling according to
 * moveWay. The listener returns false except on UP or CANCEL after a drag, where it returns true
 * to consume the event so the view's click does not fire.
 */
package app.telnovex;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class FloatingTouchListener implements View.OnTouchListener {
    /**
     * The path length travelled since DOWN, summing |dx| + |dy| for each step.
     */
    int moveDistance;
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    final FloatingButtonController owner;
    PointF lastPoint;

    FloatingTouchListener(FloatingButtonController owner) {
        this.owner = owner;
        this.lastPoint = new PointF();
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean result = true;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.moveDistance = 0;
                if(this.owner.moveWay > 0) {
                    // Bounds are computed on the first touch if nothing has set them yet.
                    if(this.owner.maxX == -1) {
                        this.owner.computeBounds();
                    }

                    this.owner.deltaX = 0;
                    this.owner.deltaY = 0;
                    this.lastPoint.x = this.owner.touchStart.x = event.getRawX();
                    this.lastPoint.y = this.owner.touchStart.y = event.getRawY();
                    this.owner.velocity.y = 0.0F;
                    this.owner.velocity.x = 0.0F;
                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                    this.startX = this.owner.params.x;
                    this.startY = this.owner.params.y;
                    // For moveWay above 1, grabbing the button stops a running fling so the finger
                    // takes over.
                    if(this.owner.moveWay > 1) {
                        this.owner.handler.removeCallbacks(this.owner.flingRunnable);
                    }
                }

                this.owner.moved = false;
                this.owner.image.switchState(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For moveWay 0 or 1, the rest image returns at once. Higher values keep the
                // pressed image until FlingRunnable stops.
                if(this.owner.moveWay <= 1) {
                    this.owner.image.switchState(true);
                }

                if(this.owner.moveWay > 0) {
                    // A flick needs at least 50 px of path and a nonzero last step. moveWay 2
                    // returns to the nearest edge, 3 flings and stops at an edge, 4 bounces, and 1
                    // does nothing here. Shorter moves return to the nearest edge.
                    if(this.moveDistance >= 50 && (this.owner.velocity.x != 0.0F || this.owner.velocity.y != 0.0F)) {
                        switch(this.owner.moveWay) {
                            case 2:
                                this.owner.returnToEdge();
                                break;
                            case 3:
                                this.owner.snapToEdge(false);
                                break;
                            case 4:
                                this.owner.snapToEdge(true);
                        }
                    } else {
                        this.owner.returnToEdge();
                    }

                    if(this.owner.moved) {
                        return result;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(this.owner.moveWay > 0) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // For example, a step of (3, 4) adds 7.
                    this.moveDistance = (int)((float)this.moveDistance + (Math.abs(rawX - this.lastPoint.x) + Math.abs(rawY - this.lastPoint.y)));
                    this.lastPoint.x = rawX;
                    this.lastPoint.y = rawY;
                    if(SystemClock.uptimeMillis() > 100L) {
                        // Velocity is the last step, not a per-time rate; for example, a finger
                        // moving from 200 to 230 gives 30.
                        this.owner.velocity.x = rawX - this.owner.touchStart.x;
                        this.owner.velocity.y = rawY - this.owner.touchStart.y;
                        this.owner.touchStart.x = rawX;
                        this.owner.touchStart.y = rawY;
                        this.owner.deltaX = (int)(rawX - this.downRawX);
                        this.owner.deltaY = (int)(rawY - this.downRawY);
                        // The position comes from the total offset since DOWN, so clamping in one
                        // step does not carry into the next.
                        this.owner.params.x = this.startX + this.owner.deltaX;
                        this.owner.params.y = this.startY + this.owner.deltaY;
                        // moved stays false while the move is tap-like, and becomes true on the
                        // first move beyond touchSlop; it is reset only on DOWN.
                        if(!this.owner.moved) {
                            FloatingButtonController controller = this.owner;
                            if(this.owner.isTapLike()) {
                                result = false;
                            }

                            controller.moved = result;
                        }

                        this.owner.clampPosition();
                        // The layout is updated directly, without checking whether the button is
                        // attached.
                        this.owner.windowManager.updateViewLayout(this.owner.image, this.owner.params);
                        this.owner.updateRotation(this.owner.velocity.x, this.owner.velocity.y);
                    }
                }

                return false;
            default:
                return false;
        }

        return false;
    }
}
