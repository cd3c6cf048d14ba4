/*
 * Sets up the six buttons of the item dialog layout once the floating window attaches its view.
 * Each click listener gets this initializer and the grid position, so it can reach the adapter's
 * runningPackages and service through parent. Only the exclude handler also gets the grid button.
 */
package app.telnovex;

import android.view.View;
import android.widget.Button;

import kjh.apisource.OnAttachListener;

class ItemDialogInitializer implements OnAttachListener {
    /**
     * Package-visible so that each click listener can follow parent.page to the adapter and its
     * service.
     */
    final ItemLongClickListener parent;

    private final int position;
    private final Button button;

    ItemDialogInitializer(ItemLongClickListener itemLongClickListener, int position, Button button) {
        this.parent = itemLongClickListener;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onAttached(View view) {
        view.findViewById(R.id.dlg_launch).setOnClickListener(new LaunchClickListener(this, position));
        view.findViewById(R.id.dlg_exclude).setOnClickListener(new ExcludeDialogClickListener(this, position, button));
        view.findViewById(R.id.dlg_market).setOnClickListener(new MarketDialogClickListener(this, position));
        view.findViewById(R.id.dlg_setting).setOnClickListener(new SettingDialogClickListener(this, position));
        view.findViewById(R.id.dlg_share).setOnClickListener(new ShareDialogClickListener(this, position));
        view.findViewById(R.id.dlg_uninstall).setOnClickListener(new UninstallDialogClickListener(this, position));
    }
}
