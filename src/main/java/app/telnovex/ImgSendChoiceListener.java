/*
 * Handles the choice made in ImgSendActivity's dialog for a shared image. Option 0 crops the
 * streamed image. Options 1 and 2 forward the same incoming intent, with its extras, to
 * SelectImgActivity with a down flag of false or true, and then close this activity.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ImgSendChoiceListener implements DialogInterface.OnClickListener {
    final ImgSendActivity activity;
    private final Intent intent;
    
    ImgSendChoiceListener(ImgSendActivity imgSendActivity, Intent intent) {
        activity = imgSendActivity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which){
        case 0:{ 
            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Cropping starts from the outer activity reference activity.activity, and this branch
            // does not finish the activity.
            floatingSettingActivity.cropImage(activity.activity, uri);
            break;
        }
        case 1:
            intent.setClass(activity.activity, SelectImgActivity.class);
            intent.putExtra("down", false);
            activity.startActivity(intent);
            activity.finish();
            break;
        case 2:
            intent.setClass(activity.activity, SelectImgActivity.class);
            intent.putExtra("down", true);
            activity.startActivity(intent);
            activity.finish();
            break;
        }
    }
}
