/*
 * Shares the Play Store link of the running app at this position. ShareActivity is started with
 * the new-task flag, the link as "text" and the localized share word as "title", and then the
 * floating windows are closed.
 */
package app.telnovex;

import android.content.Intent;
import android.view.View;

import kjh.apisource.AndroidHelper;

class ShareDialogClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    private final int position;

    ShareDialogClickListener(ItemDialogInitializer itemDialogInitializer, int position) {
        this.parent = itemDialogInitializer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String url = AndroidHelper.getPlayStoreUrl((String) parent.parent.page.runningPackages.get(position));
        Intent intent = new Intent(parent.parent.page.service.context, ShareActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("text", url);
        intent.putExtra("title", parent.parent.page.service.getString(R.string.word_share));
        parent.parent.page.service.startActivity(intent);
        parent.parent.page.service.hideFloating();
    }
}
