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

	public SlipButton(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		init();
	}

	private void init()
	{
		this.onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		this.offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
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
	protected void onDraw(Canvas paramCanvas)
	{
		super.onDraw(paramCanvas);
		Matrix localMatrix = new Matrix();
		Paint localPaint = new Paint();
		if (this.snapPending)
		{
			this.thumbX = 90.0F;
			this.snapPending = false;
		}
		if (this.thumbX < this.onBitmap.getWidth() / 2)
		{
			paramCanvas.drawBitmap(this.offBitmap, localMatrix, localPaint);
		}
		else
		{
			paramCanvas.drawBitmap(this.onBitmap, localMatrix, localPaint);
		}
		float thumbLeft;
		if (this.dragging)
		{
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
			thumbLeft = this.onBitmap.getWidth() - this.thumbBitmap.getWidth();
		}
        paramCanvas.drawBitmap(this.thumbBitmap, thumbLeft, 0.0F, localPaint);
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		if (this.enabled)
		{
			switch (paramMotionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN :
					if ((paramMotionEvent.getX() > this.onBitmap.getWidth()) || (paramMotionEvent.getY() > this.onBitmap.getHeight()))
					{
						return false;
					}
					this.dragging = true;
					this.thumbX = (this.touchDownX = paramMotionEvent.getX());
					break;
				case MotionEvent.ACTION_MOVE :
					this.thumbX = paramMotionEvent.getX();
					break;
				case MotionEvent.ACTION_UP :
					this.dragging = false;
					boolean wasChecked = this.checked;
					if (paramMotionEvent.getX() >= this.onBitmap.getWidth() / 2)
					{
						this.checked = true;
					}
					else
					{
						this.checked = false;
					}
					if ((this.hasListener) && (wasChecked != this.checked))
						this.listener.onToggle(this.key, this.checked);
					break;
				default :
					break;
			}
			invalidate();
			return true;
		}
		return false;
	}

	public void setChecked(boolean paramBoolean)
	{
		if (paramBoolean)
		{
			this.snapPending = true;
			this.checked = true;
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
	public void setEnabled(boolean paramBoolean)
	{
		if (paramBoolean)
		{
			this.enabled = true;
		}
		else
		{
			this.enabled = false;
		}
	}
}
