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
        float f = service.grid.getWidth() / 2.0F;
        float f1 = service.grid.getHeight() / 2.0F;
        service.grid.setAdapter(service.adapters[service.getCurrentIndex()]);
        service.adapters[service.getCurrentIndex()].notifyDataSetChanged();
        FlipAnimation flipanimation = new FlipAnimation(90F, 0.0F, f, f1, 310F, false);
        flipanimation.setDuration(150L);
        flipanimation.setFillAfter(true);
        flipanimation.setInterpolator(new DecelerateInterpolator());
        service.grid.startAnimation(flipanimation);
    }

    final AppListService service;
}
