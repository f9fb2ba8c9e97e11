/*
 * Draws a spinner of twelve grey bars radiating from the view's centre and redraws it about thirty
 * times a second. Each onDraw measures time since the first frame, turns it into a rotation
 * snapped to 30-degree steps, paints the bars from light to dark, then posts invalidator to
 * request the next frame.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public class ActivityIndicatorView extends View {

	final long duration = 1000;
	final int lineWidth = 8;
	final float rectWidthRatio = 0.5f;
	final int most_dark_color = 60;
	final int corner = 4;
	final int interval = 1000 / 30;

	private RectF rect;
	private long moviestart = 0;
	private Paint paint = new Paint();

	public ActivityIndicatorView(Context context) {
		super(context);
	}

    private Runnable invalidator = new Runnable() {
        public void run()
        {
            invalidate();
        }
    };

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		super.onDraw(canvas);

		// now
		long now = SystemClock.uptimeMillis();
		if (moviestart == 0) {
			moviestart = now;
		}

		// rotate
		int pos = (int) ((now - moviestart) % duration);
		// For example, 450 ms into a 1000 ms cycle gives 360*450/1000 = 162 degrees, which the
		// next line snaps down to 150, so the spinner moves in twelve discrete ticks per second.
		int angle = (int) (360 * pos / duration);
		angle -= angle % 30;
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		// The bar is built once from the size at the first draw and runs from three quarters of
		// the width to the right edge; later size changes do not rebuild it.
		if (rect == null) {
			rect = new RectF(x + (getWidth() / 2) * rectWidthRatio, y - lineWidth / 2,
					getWidth(), y + lineWidth / 2);
		}
		canvas.rotate(angle, x, y);
		for (int r = 0; r < 360; r += 30) {
			// Brightness falls as r grows: r=0 gives 195+60=255 (white), and r=330 gives
			// 30*195/360=16, plus 60, which is 76.
			int color_val = ((360 - r) * (255 - most_dark_color) / 360);
			canvas.rotate(-30, x, y);
			paint.setColor(Color.rgb(color_val + most_dark_color,
					color_val + most_dark_color, color_val + most_dark_color));
			paint.setStrokeWidth(lineWidth);
			canvas.drawRoundRect(this.rect, corner, corner, paint);
		}

        // Each frame schedules the next, so the animation continues for as long as onDraw keeps
        // running.
        this.postDelayed(invalidator, interval);
	}
}
