/*
 * Owns the floating button overlay. It builds a ButtonImageView from preferences and adds it,
 * together with a 1-pixel-wide invisible view, to the window through the service.
 * FloatingTouchListener drags the button and records velocity. On release, startFling posts
 * FlingRunnable, which moves params until an edge, and returnToEdge picks the nearest edge to head
 * for. maxX and maxY start at -1 and must be set by computeBounds, which placeByGravity calls,
 * before positions are clamped or rescaled.
 */
package app.telnovex;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatingButtonController implements View.OnLongClickListener {
    /**
     * The button's size in pixels; loadSettings sets width and height both to the configured
     * button size, so the button is square.
     */
    int width;
    int height;
    WindowManager.LayoutParams params;
    ButtonImageView image;
    /**
     * The largest left offset that keeps the button on screen: display width minus button width.
     * For example, 1080 - 75 = 1005.
     */
    int maxX;
    int maxY;
    int topInset;
    int statusBarHeight;
    boolean fullscreen;
    /**
     * A pixel radius used both for snapping to home and for telling a drag from a tap.
     */
    int touchSlop;
    View dummyView;
    WindowManager windowManager;
    /**
     * The home position computed by placeByGravity; restoreButton and clampPosition return the
     * button to it.
     */
    int homeX;
    int homeY;
    /**
     * The value 0 keeps the button fixed. Values above 0 allow dragging, and 2 to 4 choose what a
     * flick does on release in FloatingTouchListener.
     */
    int moveWay;
    boolean moved;
    boolean rotate;
    int deltaX;
    int deltaY;
    PointF touchStart;
    /**
     * The raw finger step from the last move event, in pixels per event; startFling divides it by
     * 20 to get speed.
     */
    PointF velocity;
    float angle;
    float opacity;
    long lastFrameTime;
    boolean bounce;
    private View.OnTouchListener touchListener;
    boolean attached;
    private WindowManager.LayoutParams hiddenParams;
    PointF position;
    /**
     * Speed in pixels per millisecond, used only while a fling runs.
     */
    PointF speed;
    Handler handler;
    Runnable flingRunnable;
    /**
     * The unit vector of the fling's start velocity; FlingRunnable decays speed along it in bounce
     * mode.
     */
    PointF direction;
    boolean hideInFullscreen;
    AppListService service;
    /**
     * When true, loadSettings, restoreButton and onConfigurationChanged do nothing, and
     * rebuildButton tears the button down.
     */
    boolean hidden;

    public FloatingButtonController(AppListService service) {
        this.maxX = -1;
        this.maxY = -1;
        this.touchSlop = 50;
        this.touchStart = new PointF();
        this.velocity = new PointF();
        this.touchListener = new FloatingTouchListener(this);
        this.position = new PointF();
        this.speed = new PointF();
        this.handler = new Handler();
        this.flingRunnable = new FlingRunnable(this);
        this.direction = new PointF();
        this.service = service;
        this.windowManager = service.windowManager;
        this.statusBarHeight = LauncherApp.getStatusBarHeight();
        this.topInset = 0;
    }

    final void clampPosition() {
        if(this.params.x > this.maxX) {
            this.params.x = this.maxX;
        }

        if(this.params.y > this.maxY) {
            this.params.y = this.maxY;
        }

        if(this.params.x < 0) {
            this.params.x = 0;
        }

        if(this.params.y < this.topLimit()) {
            this.params.y = this.topLimit();
        }

        // snap back to the home position when close to it
        if(this.params.x > this.homeX - this.touchSlop && this.params.x < this.homeX + this.touchSlop && this.params.y > this.homeY - this.touchSlop && this.params.y < this.homeY + this.touchSlop) {
            // For example, with home at (1005, 0) and touchSlop 50, a drop at (980, 30) snaps to
            // (1005, 0).
            this.params.x = this.homeX;
            this.params.y = this.homeY;
        }

    }

    WindowManager.LayoutParams createLayoutParams(int x, int y, int width, int height, float alpha, boolean animate) {
        // When animate is true, the window is a non-focusable TYPE_PHONE window with the dialog
        // animation; the button uses this. When false, it is a TYPE_SYSTEM_OVERLAY with no flags;
        // the invisible view uses this.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(width, height,
                animate?WindowManager.LayoutParams.TYPE_PHONE:WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                animate?WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE:0, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner.
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.x = x;
        p.y = y;
        p.alpha = alpha;
        if(animate) {
            p.windowAnimations = android.R.style.Animation_Dialog;
        }

        return p;
    }

    void loadSettings() {
        // When hidden, the remaining fields keep their earlier values and home is not recomputed.
        this.hidden = LauncherApp.getBooleanPref("buttonHide", false);
        if(!this.hidden) {
            this.rotate = LauncherApp.getBooleanPref("buttonRotate", true);
            this.moveWay = LauncherApp.getIntPref("buttonMoveWay", LauncherApp.getIntResource(R.string.button_moving_default, 2));
            this.width = this.height = ButtonConfig.getButtonSize();
            // Opacity is stored as a percentage; for example, 75 becomes an alpha of 0.75.
            this.opacity = (float)ButtonConfig.getButtonOpacity() * 0.01F;
            this.placeByGravity(ButtonConfig.getButtonGravity(), ButtonConfig.getButtonPosition());
            this.hideInFullscreen = LauncherApp.getBooleanPref("buttonHideFullscreen", true);
        }
    }

    void updateRotation(float vx, float vy) {
        if(this.rotate) {
            // The angle is atan2(vx, vy) in degrees minus 180. Moving up, (0, -10), gives 0;
            // moving right, (10, 0), gives -90.
            this.angle = (float)(Math.atan2((double)vx, (double)vy) * 180.0D / Math.PI) - 180.0F;
            this.image.applyRotation(this.angle, true);
        }
    }

    void startMoveWay(int way) {
        // Ways 0 to 3 mean left, right, up and down, matching nearestEdge's order. A step of 10
        // becomes a speed of 0.5 px/ms in startFling. Any other value leaves velocity unchanged.
        switch(way) {
            case 0:
                this.velocity.x = -10.0F;
                this.velocity.y = 0.0F;
                break;
            case 1:
                this.velocity.x = 10.0F;
                this.velocity.y = 0.0F;
                break;
            case 2:
                this.velocity.y = -10.0F;
                this.velocity.x = 0.0F;
                break;
            case 3:
                this.velocity.y = 10.0F;
                this.velocity.x = 0.0F;
        }

        this.updateRotation(this.velocity.x, this.velocity.y);
    }

    void placeByGravity(int gravity, int offset) {
        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(dm);
        // Bounds are refreshed first so home uses the current screen. Gravities 0 to 2 lie along
        // the top, 3 and 4 at the middle of the left and right sides, and 5 to 7 along the bottom.
        // offset shifts home along that edge; cases 3 and 4 shift it down their side. For example,
        // with maxX 1005, gravity 1 and offset 0 give homeX 502.
        this.computeBounds();
        int w = this.maxX;
        int h2 = this.maxY;
        switch(gravity) {
            case 0:
                this.homeX = offset;
                this.homeY = this.topInset;
                break;
            case 1:
                this.homeX = w / 2 + offset;
                this.homeY = this.topInset;
                break;
            case 2:
                this.homeX = w + offset;
                this.homeY = this.topInset;
                break;
            case 3:
                this.homeX = 0;
                this.homeY = h2 / 2 + offset;
                break;
            case 4:
                this.homeX = w;
                this.homeY = h2 / 2 + offset;
                break;
            case 5:
                this.homeX = offset;
                this.homeY = h2;
                break;
            case 6:
                this.homeX = w / 2 + offset;
                this.homeY = h2;
                break;
            case 7:
                this.homeX = w + offset;
                this.homeY = h2;
        }

        // For example, gravity 2 with offset 30 gives 1035, which is clamped back to 1005.
        if(this.homeX > this.maxX) {
            this.homeX = this.maxX;
        }

        if(this.homeY > this.maxY) {
            this.homeY = this.maxY;
        }

        if(this.homeX < 0) {
            this.homeX = 0;
        }

        if(this.homeY < this.topInset) {
            this.homeY = this.topInset;
        }

    }

    /**
     * rescaleToScreen needs the old maxX and maxY, so it must run before placeByGravity's
     * computeBounds overwrites them; placeByGravity then puts home on the new screen.
     */
    void onConfigurationChanged(Configuration newConfig) {
        if(!this.hidden) {
            this.rescaleToScreen();
            this.placeByGravity(ButtonConfig.getButtonGravity(), ButtonConfig.getButtonPosition());
            this.clampPosition();
            this.updateLayout();
        }

    }

    void snapToEdge(boolean bounce) {
        this.startFling(bounce);
    }

    void addDummyView() {
        // The invisible view is created and added only once; its listener keeps fullscreen and the
        // bounds in step with the system bars.
        if(this.dummyView == null) {
            this.dummyView = new View(this.service);
            this.hiddenParams = this.createLayoutParams(0, 0, 1, WindowManager.LayoutParams.MATCH_PARENT, 0.0F, false);
            this.dummyView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
            this.service.addOverlayView(this.dummyView, this.hiddenParams);
        }

    }

    void startFling(boolean bounce) {
        this.bounce = bounce;
        // With no recorded motion there is nothing to fling, so the button just heads to the
        // nearest edge.
        if(this.velocity.x == 0.0F && this.velocity.y == 0.0F) {
            this.returnToEdge();
        } else {
            this.position.x = (float)this.params.x;
            this.position.y = (float)this.params.y;
            this.lastFrameTime = SystemClock.uptimeMillis();
            // For example, a last step of 40 px gives a speed of 2 px/ms.
            this.speed.x = this.velocity.x / 20.0F;
            this.speed.y = this.velocity.y / 20.0F;
            if(this.bounce) {
                // The start velocity is normalized; for example, (30, 40) gives a direction of
                // (0.6, 0.8).
                double magnitude = Math.sqrt(Math.pow((double)this.velocity.x, 2.0D) + Math.pow((double)this.velocity.y, 2.0D));
                this.direction.x = (float)((double)this.velocity.x / magnitude);
                this.direction.y = (float)((double)this.velocity.y / magnitude);
            }

            // Removing any pending run first keeps a single fling loop on the handler.
            this.handler.removeCallbacks(this.flingRunnable);
            this.handler.post(this.flingRunnable);
        }
    }

    void restoreButton() {
        if(!this.hidden) {
            // The image and layout params must exist before params is reset to home, size and
            // opacity.
            this.rebuildButton();
            this.params.x = this.homeX;
            this.params.y = this.homeY;
            this.params.width = this.width;
            this.params.height = this.height;
            this.params.alpha = this.opacity;
            this.updateLayout();
        }
    }

    void rebuildButton() {
        if(this.hidden) {
            if(this.image != null) {
                this.removeButton();
                this.image.recycleAll();
                this.image = null;
            }
        } else if(this.image == null) {
            this.image = new ButtonImageView(this.service);
            // The pressed slot loads first and the rest slot second, so the view starts at the
            // rest rotation.
            this.image.loadImage(SelectImgActivity.getButtonImagePath(true), false, (float)LauncherApp.getIntPref("downRotate", 0));
            this.image.loadImage(SelectImgActivity.getButtonImagePath(false), true, (float)LauncherApp.getIntPref("upRotate", 0));
            this.image.setOnClickListener(new ButtonClickListener(this));
            this.image.setOnTouchListener(this.touchListener);
            this.image.setOnLongClickListener(this);
            this.params = this.createLayoutParams(this.homeX, this.homeY, this.width, this.height, this.opacity, true);
            this.addButton();
        }

        // Runs in both branches, so the invisible view exists even while the button is hidden.
        this.addDummyView();
    }

    void updateLayout() {
        try {
            // Layout updates are skipped while the button is detached, and errors are ignored.
            if(this.attached) {
                this.windowManager.updateViewLayout(this.image, this.params);
            }
        } catch (Exception e) {
            ;
        }

    }

    void rescaleToScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(dm);
        // Uses the new display size but the old maxX and maxY. For example, x 1005 with old maxX
        // 1005 and new maxX 1845 becomes 1845. A maxX or maxY of 0 would make the division throw.
        int newMaxX = dm.widthPixels - this.width;
        int newMaxY = dm.heightPixels - this.height;
        newMaxY -= this.statusBarHeight;
        this.params.x = this.params.x * newMaxX / this.maxX;
        this.params.y = this.params.y * newMaxY / this.maxY;
    }

    /**
     * Ignores a click that ends a drag, as well as clicks while the window is disabled.
     */
    void onClicked() {
        if(!this.moved && this.service.windowEnabled) {
            this.service.show();
        }

    }

    void addButton() {
        // Removing first keeps the same view from being added twice.
        this.removeButton();
        this.attached = true;
        this.service.addOverlayView(this.image, this.params);
    }

    void removeButton() {
        try {
            if(this.attached) {
                this.windowManager.removeView(this.image);
            }
        } catch (Exception e) {
            ;
        }

        // The button is marked detached even if removal threw.
        this.attached = false;
    }

    public void computeBounds() {
        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(dm);
        this.maxX = dm.widthPixels - this.width;
        this.maxY = dm.heightPixels - this.height;
        // The status bar height is taken off only outside fullscreen. For example, 1920 high, a 75
        // px button and a 63 px bar give a maxY of 1782.
        if(!this.fullscreen) {
            this.maxY -= this.statusBarHeight;
        }

    }

    int topLimit() {
        return this.fullscreen?0:this.topInset;
    }

    boolean isTapLike() {
        // A move counts as a tap when moveWay is 0 or the finger stayed within touchSlop on both
        // axes.
        return this.moveWay == 0 || Math.abs(this.deltaX) < this.touchSlop && Math.abs(this.deltaY) < this.touchSlop;
    }

    void returnToEdge() {
        this.startMoveWay(this.nearestEdge());
        this.startFling(false);
    }

    // index of the closest edge: left, right, top, bottom
    int nearestEdge() {
        // For example, x 100 with maxX 1005 gives horizontal distances of 100 to the left edge and
        // 905 to the right edge.
        int[] dists = new int[]{this.params.x, this.maxX - this.params.x, this.params.y - this.topLimit(), this.maxY - this.params.y};
        return LauncherApp.findExtreme(true, dists)[1];
    }

    void destroy() {
        // Each removal has its own guard, so a failure on one view does not skip the other. The
        // fling is cancelled before the bitmaps are recycled.
        try {
            this.windowManager.removeView(this.image);
        } catch (Exception e) {
            ;
        }

        try {
            this.windowManager.removeView(this.dummyView);
        } catch (Exception e) {
            ;
        }

        this.handler.removeCallbacks(this.flingRunnable);
        if(this.image != null) {
            this.image.recycleAll();
        }

    }

    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
