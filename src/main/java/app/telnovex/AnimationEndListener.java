/*
 * Once an animation finishes, posts a ShowPageRunnable to the service's grid view, so the adapter
 * swap and flip-in run later from the UI thread's queue.
 */
package app.telnovex;

import android.view.animation.Animation;

final class AnimationEndListener
    implements android.view.animation.Animation.AnimationListener
{

    AnimationEndListener(AppListService service)
    {
        this.service = service;
    }

    public void onAnimationEnd(Animation animation)
    {
        service.gridView.post(new ShowPageRunnable(service));
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    final AppListService service;
}
