/*
 * Swaps the floating button's picture between a rest slot and a pressed slot, each loaded once.
 * switchState copies the chosen slot into the inherited movie, animating and bitmap fields.
 * applyRotation adds a movement angle to that slot's base rotation. recycleAll unregisters the
 * screen receiver and recycles both bitmaps, so the view must not be drawn again afterwards.
 */
package app.telnovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;

import kjh.apisource.AnimatedGifImageView;

/**
 * Holds a normal and a pressed image, each either a bitmap or a movie. applyRotation reads the
 * per-state base rotation from normalRotation and pressedRotation.
 */
public class ButtonImageView extends AnimatedGifImageView {
    Bitmap pressedBitmap;
    Movie pressedMovie;
    float pressedRotation;
    boolean pressedIsGif;
    Bitmap normalBitmap;
    Movie normalMovie;
    float normalRotation;
    boolean normalIsGif;
    boolean pressed;

    public ButtonImageView(Context context) {
        super(context);
    }

    void applyRotation(float base, boolean forceInval) {
        // The angle is the active slot's base plus base. For example, a pressedRotation of 90 with
        // base 45 gives 135. Passing 0 resets the view to the slot's own angle.
        this.rotation = this.pressed?this.pressedRotation:this.normalRotation;
        this.rotation += base;
        // Only a slot without a movie is invalidated here.
        if(forceInval) {
            if(this.pressed) {
                if(this.pressedMovie == null) {
                    this.invalidate();
                }
            } else if(this.normalMovie == null) {
                this.invalidate();
            }
        }

    }

    void loadImage(String path, boolean normal, float rotation) {
        if(normal) {
            this.normalRotation = rotation;
        } else {
            this.pressedRotation = rotation;
        }

        // The current rotation follows whichever image was loaded last, so the order of loadImage
        // calls sets the starting angle.
        this.rotation = rotation;

        try {
            Bitmap bitmap = this.loadBitmap(path, -1, ButtonConfig.getButtonSize());
            // no bitmap means the image was loaded as an animated movie
            if(bitmap == null) {
                if(normal) {
                    this.normalMovie = this.movie;
                    this.normalIsGif = true;
                } else {
                    this.pressedMovie = this.movie;
                    this.pressedIsGif = true;
                }
            } else if(normal) {
                this.normalBitmap = bitmap;
                this.normalIsGif = false;
            } else {
                this.pressedBitmap = bitmap;
                this.pressedIsGif = false;
            }
        } catch (Exception e) {
            // If loading fails, the rest slot falls back to icon1 scaled to a square of the button
            // size (75×75 by default) and shows it at once. The pressed slot is emptied instead,
            // which makes hasPressedImage false.
            if(normal) {
                this.normalBitmap = Bitmap.createScaledBitmap(LauncherApp.getBitmap(R.drawable.icon1), ButtonConfig.getButtonSize(), ButtonConfig.getButtonSize(), true);
                this.normalIsGif = false;
                super.setImageBitmap(this.normalBitmap);
            } else {
                this.pressedIsGif = false;
                this.pressedBitmap = null;
            }
        }

    }

    void switchState(boolean normal) {
        if(normal) {
            // Without a pressed image, the rest image is used in both states, so only the rotation
            // is refreshed.
            if(!this.hasPressedImage()) {
                this.applyRotation(0.0F, false);
                this.invalidate();
            } else {
                this.animating = this.normalIsGif;
                this.movie = this.normalMovie;
                this.pressed = false;
                this.applyRotation(0.0F, false);
                if(this.normalBitmap != null) {
                    this.setImageBitmap(this.normalBitmap);
                } else {
                    this.invalidate();
                }
            }
        } else if(!this.hasPressedImage()) {
            this.applyRotation(0.0F, false);
            this.invalidate();
        } else {
            this.animating = this.pressedIsGif;
            this.movie = this.pressedMovie;
            this.pressed = true;
            this.applyRotation(0.0F, false);
            if(this.pressedBitmap != null) {
                this.setImageBitmap(this.pressedBitmap);
            } else {
                this.invalidate();
            }
        }

    }

    boolean hasPressedImage() {
        // A pressed image exists when its slot was loaded as a movie or still holds a bitmap.
        return this.pressedIsGif || this.pressedBitmap != null;
    }

    void recycleAll() {
        // Unregisters first, then recycles the bitmaps; either bitmap may be null if its load
        // failed.
        super.unregisterScreenReceiver();
        if(this.normalBitmap != null) {
            this.normalBitmap.recycle();
        }

        if(this.pressedBitmap != null) {
            this.pressedBitmap.recycle();
        }

    }
}
