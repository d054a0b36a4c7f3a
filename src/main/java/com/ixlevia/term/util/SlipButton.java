/*
 * A slide toggle drawn from three bitmaps: an off track, an on track and a thumb. The view is its
 * own touch listener: touches update thumbX and checked, and onDraw picks the track and thumb
 * position from them. On release the state follows the half of the track the finger is over, and a
 * registered ToggleListener hears the key and new state only when it changed. setChecked sets the
 * state without notifying the listener.
 */
package com.ixlevia.term.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlevia.term.R;

public class SlipButton extends View implements View.OnTouchListener
{
	/**
	 * Set by setChecked(true) so that the next onDraw puts thumbX at 90 once.
	 */
	public boolean snapPending = false;
	public boolean checked = false;
	public float touchDownX = 0.0F;
	public float thumbX = 0.0F;
	private boolean enabled = true;
	private boolean dragging = false;
	private boolean hasListener = false;
	private String key;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect onRect;
	private Rect offRect;
	private ToggleListener listener;

	public SlipButton(Context context)
	{
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		this.onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		this.offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
		// offRect and onRect mark the thumb's leftmost and rightmost rest spots; onRect's left is
		// the off track width minus the thumb width.
		this.offRect = new Rect(0, 0, this.thumbBitmap.getWidth(), this.thumbBitmap.getHeight());
		this.onRect = new Rect(this.offBitmap.getWidth() - this.thumbBitmap.getWidth(), 0, this.offBitmap.getWidth(), this.thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	public void setChangeListener(String key, ToggleListener listener)
	{
		this.key = key;
		this.hasListener = true;
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		if (this.snapPending)
		{
			this.thumbX = 90.0F;
			this.snapPending = false;
		}
		// The track is chosen by thumbX against half the on track width; with a 100 px track,
		// thumbX 49 draws the off track and 50 draws the on track.
		if (this.thumbX < this.onBitmap.getWidth() / 2)
		{
			canvas.drawBitmap(this.offBitmap, matrix, paint);
		}
		else
		{
			canvas.drawBitmap(this.onBitmap, matrix, paint);
		}
		float thumbLeft;
		if (this.dragging)
		{
			// While dragging, the thumb is centred on the finger: thumbX 40 with a 30 px thumb
			// gives a left of 40 - 15 = 25.
			if (this.thumbX >= this.onBitmap.getWidth())
			{
				thumbLeft = this.onBitmap.getWidth() - this.thumbBitmap.getWidth() / 2;
			}
			else
			{
				thumbLeft = this.thumbX - this.thumbBitmap.getWidth() / 2;
			}
		}
		else if (this.checked)
		{
			thumbLeft = this.onRect.left;
		}
		else
		{
			thumbLeft = this.offRect.left;
		}
		// keep the thumb inside the track
		if (thumbLeft < 0.0F)
		{
			thumbLeft = 0.0F;
		}
		else if (thumbLeft > this.onBitmap.getWidth() - this.thumbBitmap.getWidth())
		{
			// Example: with a 100 px track and a 30 px thumb, a left of 85 is cut to 70.
			thumbLeft = this.onBitmap.getWidth() - this.thumbBitmap.getWidth();
		}
        canvas.drawBitmap(this.thumbBitmap, thumbLeft, 0.0F, paint);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (this.enabled)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN :
					// A touch that starts right of or below the on track is declined, so no drag
					// starts.
					if ((event.getX() > this.onBitmap.getWidth()) || (event.getY() > this.onBitmap.getHeight()))
					{
						return false;
					}
					this.dragging = true;
					this.thumbX = (this.touchDownX = event.getX());
					break;
				case MotionEvent.ACTION_MOVE :
					this.thumbX = event.getX();
					break;
				case MotionEvent.ACTION_UP :
					this.dragging = false;
					boolean wasChecked = this.checked;
					// The new state uses the release x, not thumbX, compared against half the on
					// track width.
					if (event.getX() >= this.onBitmap.getWidth() / 2)
					{
						this.checked = true;
					}
					else
					{
						this.checked = false;
					}
					// The listener fires only when setChangeListener was called and the state
					// actually changed.
					if ((this.hasListener) && (wasChecked != this.checked))
						this.listener.onToggle(this.key, this.checked);
					break;
				default :
					break;
			}
			// Redraws after every event while enabled; returning true keeps the rest of the
			// gesture coming to this view.
			invalidate();
			return true;
		}
		return false;
	}

	public void setChecked(boolean checked)
	{
		if (checked)
		{
			this.snapPending = true;
			this.checked = true;
			// thumbX decides which track onDraw shows when not dragging, while checked decides the
			// thumb's rest position.
			this.thumbX = 90.0F;
		}
		else
		{
			this.snapPending = false;
			this.checked = false;
			this.thumbX = 0.0F;
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only gates onTouch; super.setEnabled is not called, so the View's own enabled state
		// stays unchanged.
		if (enabled)
		{
			this.enabled = true;
		}
		else
		{
			this.enabled = false;
		}
	}
}
