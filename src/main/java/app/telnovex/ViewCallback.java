/*
 * A one-method callback that receives the View that was selected.
 */
package app.telnovex;

import android.view.View;

interface ViewCallback {
    void onViewSelected(View view);
}
