/*
 * Puts the adapter for the service's current position on the grid and refreshes it. Then it starts
 * a 150 ms decelerating FlipAnimation, built from 90 to 0 with half the grid's width and height.
 * setFillAfter keeps the animation's final state after it ends.
 */
package app.telnovex;

import android.view.animation.DecelerateInterpolator;

final class ShowPageRunnable
    implements Runnable
{

    ShowPageRunnable(AppListService service)
    {
        this.service = service;
    }

    public void run()
    {
        float centerX = service.gridView.getWidth() / 2.0F;
        float centerY = service.gridView.getHeight() / 2.0F;
        service.gridView.setAdapter(service.gridAdapters[service.getCurrentPosition()]);
        service.gridAdapters[service.getCurrentPosition()].notifyDataSetChanged();
        FlipAnimation flipAnimation = new FlipAnimation(90F, 0.0F, centerX, centerY, 310F, false);
        flipAnimation.setDuration(150L);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        service.gridView.startAnimation(flipAnimation);
    }

    final AppListService service;
}
