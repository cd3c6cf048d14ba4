package app.telnovex;

import android.view.animation.DecelerateInterpolator;

final class ShowPageRunnable
    implements Runnable
{

    ShowPageRunnable(AppListService AppListService1)
    {
        service = AppListService1;
    }

    public void run()
    {
        float f = service.gridView.getWidth() / 2.0F;
        float f1 = service.gridView.getHeight() / 2.0F;
        service.gridView.setAdapter(service.gridAdapters[service.getCurrentPosition()]);
        service.gridAdapters[service.getCurrentPosition()].notifyDataSetChanged();
        FlipAnimation flipanimation = new FlipAnimation(90F, 0.0F, f, f1, 310F, false);
        flipanimation.setDuration(150L);
        flipanimation.setFillAfter(true);
        flipanimation.setInterpolator(new DecelerateInterpolator());
        service.gridView.startAnimation(flipanimation);
    }

    final AppListService service;
}
