/*
 * Takes an image shared to the app and shows a choice dialog whose click and key listeners receive
 * this activity, plus the incoming intent for the click listener. Any activity result is passed to
 * floatingSettingActivity.handleImageResult, and the activity then finishes.
 */
package app.telnovex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ImgSendActivity extends Activity
{
	Activity activity = this;
	
	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		
		Intent intent = getIntent();
		if(intent == null)
			finish();
		else
		{	
			if(intent.getType().startsWith("image/"))
			{
				LauncherApp.showChoiceDialog(this, getResources().getStringArray(R.array.img_send), getString(R.string.img_send_title), false, -1, new ImgSendChoiceListener(this, intent), null, null)
						.setOnKeyListener(new ImgSendKeyListener(this));
			}			
		}		
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	floatingSettingActivity.handleImageResult(requestCode, resultCode, data);
    	finish();
    }
}
