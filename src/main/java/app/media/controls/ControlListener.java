/*
 * Callbacks ControlBar invokes from its click handler, one per control button.
 */
package app.media.controls;

public interface ControlListener
{

	void onBack();

	void onForward();

	void onReload();

	void onClose();

	void onStop();
}
