/*
 * Callback that FloatingWindow invokes once, during construction, with its content view.
 */
package kjh.apisource;

import android.view.View;

public interface OnAttachListener {
	public void onAttached(View contentView);
}
