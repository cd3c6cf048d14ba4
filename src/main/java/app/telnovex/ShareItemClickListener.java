/*
 * Shares the Play Store link for the folder item at this position, using the packageName of that
 * ShortcutItem in the owner's items list. ShareActivity starts in a new task with "text" and
 * "title" extras, and then the service's floating windows are closed.
 */
package app.telnovex;

import android.content.Intent;
import android.view.View;

import kjh.apisource.AndroidHelper;

class ShareItemClickListener implements View.OnClickListener {
    final DialogBinder adapter;

    private final int position;

    ShareItemClickListener(DialogBinder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String url = AndroidHelper.getPlayStoreUrl(((ShortcutItem) adapter.owner.outer.items.get(position)).packageName);
        Intent intent = new Intent(adapter.owner.outer.service.context, ShareActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("text", url);
        intent.putExtra("title", adapter.owner.outer.service.getString(R.string.word_share));
        adapter.owner.outer.service.startActivity(intent);
        adapter.owner.outer.service.hideFloating();
    }
}
