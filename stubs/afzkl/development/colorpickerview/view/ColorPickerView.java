// Stand-in for the colour picker library's ColorPickerView (not served): a saturation/value square,
// a hue bar and an optional alpha bar; touching them changes the colour and reports it.
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
	private static final int NONE = 0, SV = 1, HUE = 2, ALPHA = 3;

	private final float density;
	private final float offset, barSize, spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF svRect = new RectF(), hueRect = new RectF(), alphaRect = new RectF();
	private final float[] hsv = {0f, 0f, 0f};
	private int alpha = 0xFF;
	private boolean alphaVisible;
	private int touched = NONE;
	private OnColorChangedListener listener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		offset = 8 * density;
		barSize = 30 * density;
		spacing = 10 * density;
	}

	public float getDrawingOffset() {
		return offset;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setColor(int color, boolean callback) {
		alpha = Color.alpha(color);
		Color.colorToHSV(color, hsv);
		invalidate();
		if (callback && listener != null)
			listener.onColorChanged(getColor());
	}

	public int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaVisible = visible;
		requestLayout();
		invalidate();
	}

	private float extraWidth() {
		return 2 * offset + spacing + barSize;
	}

	private float extraHeight() {
		return 2 * offset + (alphaVisible ? spacing + barSize : 0);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED)
			w = Math.round(300 * density);
		float side = w - extraWidth();
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED)
			side = Math.min(side, MeasureSpec.getSize(heightSpec) - extraHeight());
		side = Math.max(side, 0);
		setMeasuredDimension(Math.round(side + extraWidth()), Math.round(side + extraHeight()));
	}

	private void layoutRects() {
		float right = getWidth() - offset;
		float bottom = getHeight() - offset - (alphaVisible ? spacing + barSize : 0);
		svRect.set(offset, offset, right - barSize - spacing, bottom);
		hueRect.set(right - barSize, offset, right, bottom);
		alphaRect.set(offset, getHeight() - offset - barSize, right, getHeight() - offset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutRects();
		int pure = Color.HSVToColor(new float[] {hsv[0], 1f, 1f});

		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
		canvas.drawRect(svRect, paint);
		paint.setShader(new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(svRect, paint);

		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] {360f - i * 60f, 1f, 1f});
		paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, paint);

		if (alphaVisible) {
			paint.setShader(null);
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(alphaRect, paint);
			int opaque = Color.HSVToColor(hsv);
			paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(alphaRect, paint);
		}

		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(Color.WHITE);
		float x = svRect.left + hsv[1] * svRect.width();
		float y = svRect.top + (1f - hsv[2]) * svRect.height();
		canvas.drawCircle(x, y, 5 * density, paint);
		y = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
		canvas.drawRect(hueRect.left, y - 2 * density, hueRect.right, y + 2 * density, paint);
		if (alphaVisible) {
			x = alphaRect.left + (1f - alpha / 255f) * alphaRect.width();
			canvas.drawRect(x - 2 * density, alphaRect.top, x + 2 * density, alphaRect.bottom, paint);
		}
	}

	private static float fraction(float value, float start, float length) {
		return length <= 0 ? 0f : Math.max(0f, Math.min(1f, (value - start) / length));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		layoutRects();
		float x = event.getX(), y = event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touched = svRect.contains(x, y) ? SV : hueRect.contains(x, y) ? HUE
					: alphaVisible && alphaRect.contains(x, y) ? ALPHA : NONE;
		int area = touched;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touched = NONE;
		if (area == NONE || action == MotionEvent.ACTION_CANCEL)
			return super.onTouchEvent(event);
		if (area == SV) {
			hsv[1] = fraction(x, svRect.left, svRect.width());
			hsv[2] = 1f - fraction(y, svRect.top, svRect.height());
		} else if (area == HUE) {
			hsv[0] = 360f * (1f - fraction(y, hueRect.top, hueRect.height()));
		} else {
			alpha = Math.round(255 * (1f - fraction(x, alphaRect.left, alphaRect.width())));
		}
		invalidate();
		if (listener != null)
			listener.onColorChanged(getColor());
		return true;
	}
}
