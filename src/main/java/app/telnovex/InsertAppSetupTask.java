/*
 * Reads InsertAppActivity's intent and builds one of three dialogs using fields on the activity.
 * Without a column extra, it offers a single app or action to store under a preference key. With a
 * column, mode 1 lists that column's shortcuts for removal and mode 0 lists launchables with their
 * check state for insertion. Labels and resolveInfos are filled and sorted before the adapter is
 * built over them. The finished builder goes to a posted task that shows it and dismisses the
 * progress dialog; this step is skipped once the activity is cancelled.
 */
package app.telnovex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import kjh.apisource.ItemAdapter;

/**
 * Builds the chooser for InsertAppActivity. Showing it is posted to LauncherApp.getHandler()
 * rather than done here.
 */
class InsertAppSetupTask implements Runnable {
    final InsertAppActivity activity;
    /**
     * Progress dialog that stays up until the posted task dismisses it.
     */
    private final ProgressDialog dialog;

    InsertAppSetupTask(InsertAppActivity insertAppActivity, ProgressDialog dialog) {
        activity = insertAppActivity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Intent intent = activity.getIntent();
        // Without an intent there is nothing to set up, so the activity closes.
        if(intent == null){
            activity.finish();
            return;
        }
        // Cached on the activity for the binders and listeners that load icons and build shortcuts
        // later.
        activity.packageManager = activity.getPackageManager();
        activity.column = intent.getIntExtra("column", -1);
        // -1 is both the default and the marker for the single-choice mode; any real column value
        // takes the path further down.
        if(activity.column == -1){//swipe action instance
            String key = intent.getStringExtra("key");
            // The chosen item is stored under this key, so a missing key ends the activity.
            if(key == null){
                activity.finish();
                return;
            }
            String title = LauncherApp.formatString(R.string.insert_swipeS, 
                    intent.getStringExtra("title"));
            activity.resolveInfos = activity.loadLaunchables(false);
            activity.loadLabels(activity.resolveInfos);
            // quickSort gets the action count and the last index. Null entries in resolveInfos are
            // shown as actions.
            activity.quickSort(ActionHelper.getActionCount(), activity.resolveInfos.size() - 1);
            activity.appAdapter = new ItemAdapter(activity.context,
                    R.layout.item_list_app,
                    activity.labels, 
                    -1, 
                    -1,
                    -1,
                    false,
                    false,
                    new InsertAppListBinder(this));
            DialogInterface.OnClickListener ok = new InsertChoiceListener(this, key);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context).setTitle(title);
            // No item is preselected (-1), and there are no OK or Cancel buttons: tapping an item
            // saves it at once through InsertChoiceListener.
            builder.setSingleChoiceItems(activity.appAdapter, -1, ok);
            builder.setOnKeyListener(new InsertDialogKeyListener(this));
            // cancelled is set by InsertCancelListener; checking it here keeps a chooser from
            // being shown for an activity that is already finishing.
            if(!activity.cancelled){
                LauncherApp.getHandler().post(new ShowPendingDialogTask(this, builder, dialog));
            }
            return;
        }
        // mode defaults to 0, the insert list.
        activity.mode = intent.getIntExtra("mode", 0);
        activity.text = intent.getStringExtra("text");
        // An unexpected mode keeps this title and a null adapter, and the dialog is still built
        // and posted.
        String title = "UnKnown Mode";
        ItemAdapter adapter = null;
        DialogInterface.OnClickListener ok = null;
        switch(activity.mode){
        // Lists the shortcuts already in this column; the OK button hands them to
        // RemoveAppsClickListener.
        case 1:
            title = LauncherApp.getStringRes(R.string.insert_cancel);
            activity.selected = ShortcutItem
                .loadAllItems(activity.context, "icolumn = " + activity.column);
            activity.selectAdapter = new ItemAdapter(activity.context, 
                    R.layout.item_list_app, 
                    activity.selected, 
                    null, 
                    -1, 
                    -1, 
                    false, 
                    new AppItemBinder(this));
            adapter = activity.selectAdapter;
            ok = new RemoveAppsClickListener(this);
            break;
        // Lists launchables with activity.checked as their check state; the OK button applies them
        // through ApplyAppsClickListener.
        case 0:
            title = LauncherApp.formatString(R.string.insert_insertS, activity.text);
            activity.resolveInfos = activity.loadLaunchables(true);
            activity.loadLabels(activity.resolveInfos);
            // With, say, 5 actions and 45 entries, this call is quickSort(5, 44).
            activity.quickSort(ActionHelper.getActionCount(), 
                    activity.resolveInfos.size() - 1);
            activity.appAdapter = new ItemAdapter(activity.context,
                    R.layout.item_list_app,
                    activity.labels, 
                    activity.checked,
                    -1,
                    -1,
                    false,
                    new AppIconBinder(this));
            adapter = activity.appAdapter;
            ok = new ApplyAppsClickListener(this);
            break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context).setTitle(title);
        // Item taps go to ChoiceClickListener along with the adapter in use; only the positive
        // button commits.
        builder.setSingleChoiceItems(adapter, -1, new ChoiceClickListener(this, adapter));
        DialogInterface.OnClickListener cancel = new InsertNegativeListener(this);
        builder.setNegativeButton(android.R.string.cancel, cancel);
        builder.setPositiveButton(android.R.string.ok, ok);
        builder.setOnKeyListener(new InsertKeyListener(this));
        if(!activity.cancelled){
            LauncherApp.getHandler().post(new ShowBuilderTask(this, builder, dialog));
        }
    }
}
