/*
 * ImageView that plays an animated GIF with android.graphics.Movie, and shows a normal image when
 * decoding yields no movie. The setAnimatedGif overloads and setMovie decode or accept a Movie and
 * set animating; the overridden ImageView setters clear it. onDraw picks the frame from elapsed
 * uptime modulo the movie duration, scales it to the view, rotates it, and posts frameTicker 50 ms
 * later. RedrawRunnable invalidates only while the screen is on, and InvalidateReceiver
 * invalidates again on screen-on, which restarts the loop. Each constructor registers that
 * receiver on the context, and unregisterScreenReceiver removes it.
 */
package kjh.apisource;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AnimatedGifImageView extends ImageView {
	Runnable frameTicker;
	BroadcastReceiver receiver = new InvalidateReceiver(this);

	protected Context context;
	protected boolean animating = false;
	private InputStream gifStream = null;
	public Movie movie = null;
	/**
	 * Zero means not started; the first animated draw sets it, and frame times are measured from
	 * it.
	 */
	private long startTime = 0;

	/**
	 * Degrees, negated before canvas.rotate and applied around the view's center in both drawing
	 * paths.
	 */
	public float rotation = 0f;

	@SuppressLint("NewApi")
	public AnimatedGifImageView(Context context) {
		super(context);
		this.context = context;

		frameTicker = new RedrawRunnable(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(receiver, filter);
	}

	@SuppressLint("NewApi")
	public AnimatedGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		frameTicker = new RedrawRunnable(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(receiver, filter);
	}

	@SuppressLint("NewApi")
	public AnimatedGifImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		frameTicker = new RedrawRunnable(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns a negative count. An IOException
	 * ends the loop and returns the bytes gathered so far, and an empty stream gives an empty
	 * array.
	 */
	private static byte[] readStream(InputStream inputStream) {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
				buffer.length);
		while (true) {
			try {
				int len = inputStream.read(buffer);
				if (len < 0) {
					break;
				}
				byteStream.write(buffer, 0, len);
			} catch (IOException e) {
				break;
			}
		}
		return byteStream.toByteArray();
	}

	/**
	 * Tries the path as a GIF first and decodes a still bitmap only when no movie results. A
	 * screenWidth of -1 decodes at full size; an iconWidth of -1 skips scaling, otherwise the
	 * bitmap becomes an iconWidth square. Returns null when a movie was decoded.
	 */
	public Bitmap loadBitmap(String iconPath, int screenWidth, int iconWidth) {
		setAnimatedGif(iconPath);

		Bitmap bitmap = null;
		
		if (movie == null) {
			animating = false;
			
			if (screenWidth == -1)
				bitmap = BitmapFactory.decodeFile(iconPath);
			else
				bitmap = AndroidHelper.decodeBitmap(iconPath, screenWidth);
			
			if (iconWidth != -1)
				bitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconWidth, true);

			super.setImageBitmap(bitmap);
		}

		return bitmap;
	}

	public void unregisterScreenReceiver() {
		context.unregisterReceiver(receiver);
	}

	/**
	 * Recreated by every setter that starts animation; onDraw uses it whenever movie is non-null.
	 */
	Paint paint;

	@Override
	protected void onDraw(Canvas canvas) {
		AndroidHelper.logError("draw");

		if (animating) {
			long now = SystemClock.uptimeMillis();

			if (startTime == 0) // first time
				startTime = now;

			if (movie != null) {
				paint.setAntiAlias(true);
				int duration = movie.duration();
				// A zero duration is treated as 1000 ms so the modulo below has a non-zero
				// divisor.
				if (duration == 0) {
					duration = 1000;
				}

				// For example, 2500 ms elapsed with a 1000 ms movie shows the frame at 500 ms.
				int relTime = (int) ((now - startTime) % duration);
				movie.setTime(relTime);

				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.rotate(-rotation, getWidth() / 2,
						getHeight() / 2);
				// Width and height are scaled separately, so the movie fills the view without
				// keeping its aspect ratio; a 300 px view over a 100 px movie gives 3.
				float scale = ((float) this.getWidth() / (float) movie.width());
				canvas.scale(scale,
						((float) this.getHeight() / (float) movie.height()));

				movie.draw(canvas, 0f, 0f);
				canvas.restore();

				// Schedules the next redraw, which caps this loop at roughly 20 frames per second.
				AndroidHelper.getHandler().postDelayed(frameTicker, 50);
			}
		} else {
			// Plain ImageView drawing with the same rotation applied.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(-rotation, getWidth() / 2, getHeight() / 2);
			super.onDraw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Opens a raw resource and decodes it as a Movie. Before decoding it switches to a software
	 * layer on API 11 and later, because Movie drawing does not work on a hardware-accelerated
	 * canvas.
	 */
	public void setAnimatedGif(int resourceId) {
		super.setImageBitmap(null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		animating = true;
		gifStream = getContext().getResources()
				.openRawResource(resourceId);

		try {
			movie = Movie.decodeStream(gifStream);
		} catch (Exception e) {
			e.printStackTrace();

			// If stream decoding throws, the remaining bytes are read and decoded from an array
			// instead.
			byte[] array = readStream(gifStream);

			movie = Movie.decodeByteArray(array, 0, array.length);
		}
		try {
			gifStream.close();
		} catch (IOException e) {
		}

		paint = new Paint();
	}

	/**
	 * Wraps the file in a 1 MB buffered stream marked over its whole buffer before decoding. movie
	 * is null if the file is not a decodable GIF.
	 */
	public void setAnimatedGif(String path) {
		setImageBitmap(null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		animating = true;
		File f = new File(path);

		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(f), 1024*1024);
			bis.mark(1024*1024);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		movie = Movie.decodeStream(bis);
		try {
			if (bis != null)
				bis.close();
		} catch (IOException e) {
		}

		paint = new Paint();
	}

	/**
	 * If decoding throws, movie keeps its previous value while animating is still set to true.
	 */
	public void setAnimatedGif(byte[] array) {
		setImageBitmap(null);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		animating = true;

		try {
			movie = Movie.decodeByteArray(array, 0, array.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		paint = new Paint();
	}

	/**
	 * Shows the resource as a GIF when it decodes to a movie, and otherwise as an ordinary image
	 * resource.
	 */
	public void setImage(int resourceId) {
		setAnimatedGif(resourceId);

		if (movie == null) {
			animating = false;
			setImageResource(resourceId);
		}
	}

	/**
	 * Every ordinary image setter clears animating, so onDraw falls back to ImageView drawing.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		animating = false;
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		animating = false;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		animating = false;
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		animating = false;
		super.setImageURI(uri);
	}

	/**
	 * invalidate triggers onDraw, which starts the frame loop for the given movie.
	 */
	public void setMovie(Movie movie) {
		this.movie = movie;
		animating = true;
		paint = new Paint();
		invalidate();
	}
}
