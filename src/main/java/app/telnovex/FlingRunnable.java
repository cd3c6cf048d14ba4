/*
 * Runs one animation frame of the floating button's fling and reposts itself every 20 ms on the
 * controller's handler. Each frame moves position by elapsed milliseconds times speed, so speed is
 * in pixels per millisecond, then clamps it to [0, maxX] horizontally and [topLimit, maxY]
 * vertically. In bounce mode, speed decays along the unit direction and every edge reflects it.
 * Otherwise, touching an edge ends the run and restores the rest image. When speed reaches zero,
 * control passes to the controller's returnToEdge.
 */
package app.telnovex;

import android.os.SystemClock;

class FlingRunnable implements Runnable {
    final FloatingButtonController owner;

    FlingRunnable(FloatingButtonController owner) {
        this.owner = owner;
    }

    public void run() {
        boolean stopped = false;
        long elapsed = SystemClock.uptimeMillis() - this.owner.lastFrameTime;
        if(this.owner.bounce) {
            // slow the bouncing button down along its direction
            float friction = (float)elapsed / 500.0F;
            float oldX = this.owner.speed.x;
            float oldY = this.owner.speed.y;
            if(oldX != 0.0F || oldY != 0.0F) {
                this.owner.speed.x -= this.owner.direction.x * friction;
                this.owner.speed.y -= friction * this.owner.direction.y;
                // Once both components fall below 0.5 px/ms, decay stops on later frames and the
                // button keeps that speed until it hits an edge.
                if(Math.abs(this.owner.speed.x) < 0.5F && Math.abs(this.owner.speed.y) < 0.5F) {
                    this.owner.bounce = false;
                }

                // If decay pushes the speed past zero on the axis it was moving along, both
                // components are zeroed. When x was zero, the sign of y decides instead.
                if(oldX > 0.0F) {
                    if(this.owner.speed.x <= 0.0F) {
                        this.owner.speed.y = 0.0F;
                        this.owner.speed.x = 0.0F;
                    }
                } else if(oldX == 0.0F) {
                    if(oldY > 0.0F) {
                        if(this.owner.speed.y <= 0.0F) {
                            this.owner.speed.y = 0.0F;
                            this.owner.speed.x = 0.0F;
                        }
                    } else if(this.owner.speed.y >= 0.0F) {
                        this.owner.speed.y = 0.0F;
                        this.owner.speed.x = 0.0F;
                    }
                } else if(this.owner.speed.x >= 0.0F) {
                    this.owner.speed.y = 0.0F;
                    this.owner.speed.x = 0.0F;
                }
            }
        }

        // A stopped button is handed to returnToEdge, which sets a new velocity toward the nearest
        // edge and restarts the fling without bounce.
        if(this.owner.speed.x == 0.0F && this.owner.speed.y == 0.0F) {
            this.owner.returnToEdge();
        }

        this.owner.lastFrameTime = SystemClock.uptimeMillis();
        // For example, 20 ms at 0.5 px/ms moves the button 10 px. params gets the truncated
        // integer position.
        this.owner.position.x += (float)elapsed * this.owner.speed.x;
        this.owner.position.y += (float)elapsed * this.owner.speed.y;
        this.owner.params.x = (int)this.owner.position.x;
        this.owner.params.y = (int)this.owner.position.y;
        boolean edgeStopped;
        if(this.owner.position.x < 0.0F) {
            this.owner.position.x = 0.0F;
            this.owner.params.x = 0;
            if(!this.owner.bounce) {
                edgeStopped = true;
            } else {
                // Bouncing reverses both the speed and the decay direction on this axis, and the
                // picture turns to face the new heading.
                this.owner.speed.x *= -1.0F;
                this.owner.direction.x *= -1.0F;
                this.owner.updateRotation(this.owner.speed.x, this.owner.speed.y);
                edgeStopped = false;
            }
        } else {
            edgeStopped = false;
        }

        // edgeStopped is changed only when an edge is hit, so an earlier stop is not cleared by a
        // later in-bounds check.
        if(this.owner.position.x > (float)this.owner.maxX) {
            this.owner.position.x = (float)this.owner.maxX;
            this.owner.params.x = this.owner.maxX;
            if(this.owner.bounce) {
                this.owner.speed.x *= -1.0F;
                this.owner.direction.x *= -1.0F;
                this.owner.updateRotation(this.owner.speed.x, this.owner.speed.y);
                edgeStopped = false;
            } else {
                edgeStopped = true;
            }
        }

        if(this.owner.position.y < (float)this.owner.topLimit()) {
            this.owner.position.y = (float)this.owner.topLimit();
            this.owner.params.y = this.owner.topLimit();
            if(this.owner.bounce) {
                this.owner.speed.y *= -1.0F;
                this.owner.direction.y *= -1.0F;
                this.owner.updateRotation(this.owner.speed.x, this.owner.speed.y);
                edgeStopped = false;
            } else {
                edgeStopped = true;
            }
        }

        // The bottom check decides stopped directly; when the bottom is not hit, the result of the
        // earlier checks carries over.
        if(this.owner.position.y > (float)this.owner.maxY) {
            this.owner.position.y = (float)this.owner.maxY;
            this.owner.params.y = this.owner.maxY;
            if(this.owner.bounce) {
                this.owner.speed.y *= -1.0F;
                this.owner.direction.y *= -1.0F;
                this.owner.updateRotation(this.owner.speed.x, this.owner.speed.y);
            } else {
                stopped = true;
            }
        } else {
            stopped = edgeStopped;
        }

        this.owner.updateLayout();
        // A finished fling shows the rest image, because the pressed image is still up after a
        // drag with moveWay above 1.
        if(!stopped) {
            this.owner.handler.postDelayed(this, 20L);
        } else {
            this.owner.image.switchState(true);
        }
    }
}
