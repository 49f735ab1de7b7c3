package cn.com.teldadex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line ticker: its text moves from the right edge of the screen to the left, again and again.
 */
public class AutoScrollTextView extends TextView {
	private static final float STEP = 1.5f;
	private float textWidth;
	private float viewWidth;
	private float offset;
	private boolean scrolling;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Measures the text against the screen width. */
	@SuppressWarnings("deprecation")
	public void init(WindowManager windowManager) {
		textWidth = getPaint().measureText(getText().toString());
		viewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
		offset = 0;
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float y = getTextSize() + getPaddingTop();
		canvas.drawText(getText().toString(), viewWidth - offset, y, paint);
		if (scrolling) {
			offset += STEP;
			if (offset > viewWidth + textWidth) {
				offset = 0;
			}
			invalidate();
		}
	}
}
