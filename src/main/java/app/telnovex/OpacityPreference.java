/*
 * An EditTextPreference whose dialog keeps its text field attached but hidden, so the preference
 * still has its field while the user works with other controls.
 */
package app.telnovex;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The opacity preferences show a seek bar in place of the text field. The hidden field still goes
 * into the dialog, since the framework shows the keyboard for it when the dialog opens.
 */
public class OpacityPreference extends EditTextPreference {

	public OpacityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		// The super method is not called, so this addView is the only place the field joins the
		// dialog, and GONE keeps it from taking space.
		editText.setVisibility(View.GONE);
		((ViewGroup) dialogView).addView(editText);
	}
}
