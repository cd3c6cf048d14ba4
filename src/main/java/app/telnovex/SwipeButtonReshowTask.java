/*
 * Runnable that shows a toast and re-adds the swipe button through refresh; SwipeButton.hide
 * cancels it.
 */
package app.telnovex;

class SwipeButtonReshowTask implements Runnable {
	final SwipeButton button;
	SwipeButtonReshowTask(SwipeButton button) { this.button = button; }
	public void run() {
		LauncherApp.showToast("swipe button appeared again");
		button.refresh();
	}
}
