/*
 * Builds a dark, mostly opaque bar with back, forward, stop and close image buttons in one
 * stretched four-column table row, and turns their clicks into ControlListener calls. The
 * constructor stores the listener and context before buildLayout, which needs the context to
 * create every view. buildLayout assigns the button fields that onClick compares against and that
 * the enable setters change. Back and forward start disabled, so callers must enable them through
 * setBackEnable and setForwardEnable.
 */
package app.media.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import images.ImageData;
import app.util.DensityUtil;

public class ControlBar extends RelativeLayout implements View.OnClickListener
{

	// ////////////////////////////////////////////////////////////////////////
	// Members
	// ////////////////////////////////////////////////////////////////////////
	private ControlListener listener;

	private View backButton;
	private View stopButton;
	private View forwardButton;
	private View reloadButton;
	private View closeButton;

	/**
	 * Kept so buildLayout and addCell can create child views after the constructor's super call.
	 */
	private Context context;

	// ////////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////////
	public ControlBar(final Context context, final ControlListener listener)
	{
		super(context);

		this.listener = listener;
		this.context = context;

		// ARGB hex: alpha E6 (230 of 255, about 90% opaque) over dark grey.
		setBackgroundColor(Color.parseColor("#E6333333"));

		// If layout building throws, the error is swallowed and any button field not yet assigned
		// stays null, which the setters' null checks allow for.
		try {
			buildLayout();

		} catch (final Throwable exception) {

		}

		// Runs after buildLayout so the buttons exist, leaving both navigation buttons showing
		// their disabled image.
		setBackEnable(false);
		setForwardEnable(false);
	}

	private void buildLayout()
	{
		// Nos creamos una tabla de 4 columnas
		final TableLayout tableLayout = new TableLayout(context);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setColumnStretchable(0, true);
		tableLayout.setColumnStretchable(1, true);
		tableLayout.setColumnStretchable(2, true);
		tableLayout.setColumnStretchable(3, true);

		final TableRow row = new TableRow(context);
		// One size drives both the square box of each button and the height of the whole bar.
		final int size = DensityUtil.from(context).dp(48);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(size, size);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// First column, the back button
		backButton = new StateImageButton(context, ImageData.backPngBase64(), ImageData.backDisabledPngBase64());
		addCell(row, 0, backButton, relativeLayoutParams);

		// Second column, the forward button
		forwardButton = new StateImageButton(context, ImageData.forwardPngBase64(), ImageData.forwardDisabledPngBase64());
		addCell(row, 1, forwardButton, relativeLayoutParams);

		// Third column, the stop button
		stopButton = new StateImageButton(context, ImageData.stopPngBase64(), ImageData.stopDisabledPngBase64());
		addCell(row, 2, stopButton, relativeLayoutParams);

		// Fourth column, the closeButton
		closeButton = new StateImageButton(context, ImageData.closePngBase64());
		addCell(row, 3, closeButton, relativeLayoutParams);

		tableLayout.addView(row);

		addView(tableLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
	}

	/**
	 * Wraps the view in its own RelativeLayout so the centring rule applies within the cell, pins
	 * the cell to the given column, and makes this bar the view's click handler.
	 */
	protected void addCell(final TableRow row, final int columnNumber, final View view,
			final LayoutParams relativeLayoutParams)
	{
		final TableRow.LayoutParams tableLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		tableLayoutParams.column = columnNumber;
		final RelativeLayout cell = new RelativeLayout(context);
		view.setOnClickListener(this);
		cell.addView(view, relativeLayoutParams);

		row.addView(cell, tableLayoutParams);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Callback
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(final View view)
	{
		try {
			if (listener != null) {
				// Buttons are matched by identity with the stored fields; a click from any other
				// view, or with no listener, does nothing, and exceptions thrown by the listener
				// are swallowed.
				if (view == backButton) {
					listener.onBack();
				} else if (view == forwardButton) {
					listener.onForward();
				} else if (view == reloadButton) {
					listener.onReload();
				} else if (view == stopButton) {
					listener.onStop();
				} else if (view == closeButton) {
					listener.onClose();
				}
			}
		} catch (final Throwable exception) {

		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Public
	// ////////////////////////////////////////////////////////////////////////
	public void setBackEnable(final boolean enabled)
	{
		// The enabled state makes the button's state drawable switch between its enabled and
		// disabled image.
		try {
			if (backButton != null) {
				backButton.setEnabled(enabled);
			}
		} catch (final Throwable exception) {

		}
	}

	public void setForwardEnable(final boolean enabled)
	{
		try {
			if (forwardButton != null) {
				forwardButton.setEnabled(enabled);
			}
		} catch (final Throwable exception) {

		}
	}
}
