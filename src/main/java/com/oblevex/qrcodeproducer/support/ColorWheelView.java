/*
 * Fixed-size color picker: a gradient ring drawn around a center disc that previews the current
 * color. A touch outside the disc picks a color from its angle around the center. Pressing the
 * disc and releasing inside it reports the previewed color to the listener. onDraw reads the touch
 * state in centerPressed and centerHovered to draw the disc's outline.
 */
package com.oblevex.qrcodeproducer.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {
	private Paint ringPaint;
	private Paint centerPaint;

	private final int[] gradientColors;

	private boolean centerPressed;
	private boolean centerHovered;
	private OnColorSelectedListener listener;

	ColorWheelView(Context context, OnColorSelectedListener listener, int color) {
		super(context);
		this.listener = listener;
		int intervalCount = 8;
		int size = intervalCount + 1;
		gradientColors = new int[size];
		gradientColors[0] = 0xFFFF0000;
		// The first and last stops match, so the sweep closes without a seam where angle 0 meets
		// angle 1.
		gradientColors[intervalCount] = 0xFFFF0000;
		gradientColors[6] = 0xFF00FF00;
		gradientColors[5] = 0xFF00FFFF;
		gradientColors[4] = 0xFF0000FF;
		gradientColors[3] = 0xFFFF00FF;
		gradientColors[2] = 0xFFFFFFFF;
		gradientColors[1] = 0xFF000000;
		gradientColors[7] = 0xFFFFFF00;

		// Null positions spread the nine stops evenly. The center 0,0 lines up with the view
		// center after onDraw's translate.
		Shader s = new SweepGradient(0, 0, gradientColors, null);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(s);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(32);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(color);
		centerPaint.setStrokeWidth(5);
	}

	private int interpolateColor(final int src, final int dst, final float unit) {
		// Mixes one channel linearly and rounds; going from 0 to 255 at 0.5 gives round(127.5) =
		// 128.
		return Math.round((dst - src) * unit) + src;
	}

	private int getGradientColor(final int[] colors,
			final float normalizedValue) {
		if (normalizedValue <= 0) {
			return colors[0];
		}

		if (normalizedValue >= 1) {
			return colors[colors.length - 1];
		}

		// With nine stops, a value of 0.3 gives 2.4, so stops 2 and 3 are mixed at 0.4. The clamps
		// above keep pos + 1 inside the array.
		final float subInterval = (colors.length - 1) * normalizedValue;
		final int pos = (int) subInterval;
		final float subIntervalIncrement = subInterval - pos;

		final int src = colors[pos];
		final int dst = colors[pos + 1];
		return Color.argb(interpolateColor(Color.alpha(src), Color.alpha(dst),
				subIntervalIncrement), interpolateColor(Color.red(src),
				Color.red(dst), subIntervalIncrement), interpolateColor(
				Color.green(src), Color.green(dst), subIntervalIncrement),
				interpolateColor(Color.blue(src), Color.blue(dst),
						subIntervalIncrement));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of 84 puts the outer edge of the 32-pixel stroke at 100, which is half the
		// view's width.
		float r = 100 - ringPaint.getStrokeWidth() * 0.5f;

		canvas.translate(100, 100);
		canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
		canvas.drawCircle(0, 0, 32, centerPaint);

		if (centerPressed) {
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);

			if (centerHovered) {
				centerPaint.setAlpha(255);
			} else {
				centerPaint.setAlpha(128);
			}
			// A radius of 37 draws an outline just outside the disc, at full alpha while hovered
			// and half alpha otherwise.
			canvas.drawCircle(0, 0, 32 + centerPaint.getStrokeWidth(),
					centerPaint);

			centerPaint.setStyle(Paint.Style.FILL);
			// setAlpha changed the paint's color, so the saved color and FILL are restored before
			// the next frame.
			centerPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(200, 220);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cxNormalized = event.getX() - 100;
		float cyNormalized = event.getY() - 100;

		boolean pressInCircle;
		boolean pointIsInside = Math.sqrt(cxNormalized * cxNormalized
				+ cyNormalized * cyNormalized) <= 32;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressInCircle = pointIsInside;
			centerPressed = pressInCircle;
			if (pressInCircle) {
				centerHovered = true;
				invalidate();
				break;
			}
			// falls through: a press on the ring picks its color at once

		case MotionEvent.ACTION_MOVE:
			// After a press on the disc, moves only update whether the finger is still over it.
			if (centerPressed) {
				if (pointIsInside != centerHovered) {
					centerHovered = pointIsInside;
					invalidate();
				}

			} else {
				// atan2 yields -π to π, dividing by 2π gives -0.5 to 0.5, and adding 1 wraps the
				// negatives. A touch straight below the center gives 0.25, which is stop 2.
				cxNormalized = (float) Math.atan2(cyNormalized, cxNormalized)
						/ 6.283185F;
				if (cxNormalized < 0) {
					cxNormalized += 1;
				}
				centerPaint.setColor(getGradientColor(gradientColors,
						cxNormalized));
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			pressInCircle = centerPressed;
			if (pressInCircle) {
				// Releasing off the disc cancels the pick but still clears the pressed state.
				if (pointIsInside) {
					listener.onColorSelected(centerPaint.getColor());
				}
				centerPressed = false;
				invalidate();
			}
			break;
		}
		return true;
	}
}
