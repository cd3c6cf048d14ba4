/*
 * Finishes ImgSendActivity when Back is pressed on its dialog. Returning false leaves the key
 * unconsumed, so the dialog's own Back handling still runs.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ImgSendKeyListener implements DialogInterface.OnKeyListener {
    final ImgSendActivity activity;

    ImgSendKeyListener(ImgSendActivity imgSendActivity) {
        activity = imgSendActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            activity.finish();
        }
        return false;
    }
}
