/*
 * Animates the folder pager's pages by the service's animationType. Type 2 cross-fades pages held
 * in place, 3 swings them about a pivot below the page, 5 shrinks and fades neighbours, and 6
 * keeps the left page still while the right one fades and grows in over it. fl is 0 for the
 * centred page, -1 one page left and 1 one page right. Other types leave pages untouched.
 */
package app.telnovex;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageTransformer
implements ViewPager.PageTransformer
{

    public PageTransformer(AppListService service)
    {
        this.service = service;
        // Equals tan(60°)/2, about 0.866, so width times ratio is the height of an equilateral
        // triangle on the page's width.
        ratio = (float)Math.tan(Math.toRadians(60)) / 2F;
    }

    public void transformPage(View view, float fl)
    {
        int i = view.getWidth();
        int j = view.getHeight();
        switch (service.animationType) {
            case 2:
                // Translating by -fl times the width cancels the pager's own scroll, so pages stay
                // stacked and only alpha changes.
                view.setTranslationX(-fl * (float)view.getWidth());
                // Strictly between -1 and 1, alpha is 1 - |fl|, so fl = 0.25 gives 0.75. At or
                // beyond ±1 the page is hidden, unless folderPosition is set, fl equals
                // -(gridViews.length - 3) and the view is gridViews[folderPosition + 1]. With five
                // grid views, that fl is -2.
                if(!(fl <= -1.0F) && !(fl >= 1.0F))
                {
                    if(fl == 0.0F)
                    {
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(1.0F);
                    } else
                    {
                        view.setVisibility(View.VISIBLE);
                        float f = 1.0F - Math.abs(fl);
                        view.setAlpha(f);
                    }
                } else
                if(service.folderPosition == -1 || fl != (float)(-(service.gridViews.length - 3)) || !service.gridViews[0x1 + service.folderPosition].equals(view))
                {
                    view.setAlpha(0.0F);
                    view.setVisibility(View.INVISIBLE);
                } else
                {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1.0F);
                }
                break;
            case 3:
            {
                float f3 = (float)i / 2.0F;
                view.setPivotX(f3);
                // The pivot is horizontally centred and lies width*ratio below the page's bottom
                // edge. A 400 x 600 page pivots about 346 + 600 = 946 px from its top.
                float f4 = (float)i * ratio + (float)j;
                view.setPivotY(f4);
                // Pages at or beyond -1 use the same hide-or-show rule as case 2, with translation
                // and rotation reset.
                if(fl <= -1.0F)
                {
                    if(service.folderPosition == -1 || fl != (float)(-(service.gridViews.length - 3)) || !service.gridViews[0x1 + service.folderPosition].equals(view))
                    {
                        view.setAlpha(0.0F);
                        view.setVisibility(View.INVISIBLE);
                    } else
                    {
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(1.0F);
                    }
                    view.setTranslationX(0.0F);
                    view.setRotation(0.0F);
                } else
                if(fl < 1.0F)
                {
                    float f5 = -fl * (float)i;
                    view.setVisibility(View.VISIBLE);
                    view.setTranslationX(f5);
                    // Rotation is 60 degrees per page of offset, so fl = -0.5 tilts -30 degrees.
                    // Alpha is 1 - |fl|/3 but never below 0.7; for example, fl = 0.6 gives 0.8.
                    float f6 = 60F * fl;
                    view.setRotation(f6);
                    float f7 = Math.max(0.7F, 1.0F - Math.abs(fl) / 3F);
                    view.setAlpha(f7);
                } else
                {
                    view.setTranslationX(0.0F);
                    view.setRotation(0.0F);
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(0.0F);
                }
                break;
            }
            case 5:
                if(fl < -1.0F)
                {
                    if(service.folderPosition == -1 || fl != (float)(-(service.gridViews.length - 3)) || !service.gridViews[0x1 + service.folderPosition].equals(view))
                        view.setAlpha(0.0F);
                    else
                        view.setAlpha(1.0F);
                } else
                if(fl <= 1.0F)
                {
                    // Scale shrinks with distance but stops at 0.85: fl = 0.1 gives 0.9, and fl =
                    // 0.5 gives 0.85.
                    float f1 = Math.max(0.85F, 1.0F - Math.abs(fl));
                    // f2 and f3 are half the height and width lost to scaling. The shift is the
                    // width margin less half the height margin, so 400 x 600 at scale 0.9 gives 20
                    // - 15 = 5 px.
                    float f2 = ((float)j * (1.0F - f1)) / 2.0F;
                    float f3 = ((float)i * (1.0F - f1)) / 2.0F;
                    float f4;
                    if(fl < 0.0F)
                    {
                        f4 = f3 - f2 / 2.0F;
                        view.setTranslationX(f4);
                    } else
                    {
                        f4 = -f3 + f2 / 2.0F;
                        view.setTranslationX(f4);
                    }
                    view.setScaleX(f1);
                    view.setScaleY(f1);
                    // Maps scale 0.85..1 onto alpha 0.5..1; the constant is 1 - 0.85 in float, so
                    // scale 0.9 gives about 0.67.
                    float f5 = (f1 - 0.85F) / 0.14999998F * 0.5F + 0.5F;
                    view.setAlpha(f5);
                } else
                {
                    view.setAlpha(0.0F);
                }
                break;
            case 6:
                if(fl < -1.0F)
                {
                    if(service.folderPosition == -1 || fl != (float)(-(service.gridViews.length - 3)) || !service.gridViews[0x1 + service.folderPosition].equals(view))
                        view.setAlpha(0.0F);
                    else
                        view.setAlpha(1.0F);
                } else
                if(fl <= 0.0F)
                {
                    view.setAlpha(1.0F);
                    view.setTranslationX(0.0F);
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                } else
                if(fl <= 1.0F)
                {
                    // Right-hand pages are held in place by the counter-translation, fade as 1 -
                    // fl, and scale from 0.85 up to 1. fl = 0.5 gives alpha 0.5 and scale 0.925.
                    float f = 1.0F - fl;
                    view.setAlpha(f);
                    float f1 = (float)i * (-fl);
                    view.setTranslationX(f1);
                    float f2 = 1.0F - Math.abs(fl);
                    float f3 = 0.85F + 0.14999998F * f2;
                    view.setScaleX(f3);
                    view.setScaleY(f3);
                } else
                {
                    view.setAlpha(0.0F);
                }
                break;
        }
    }

    AppListService service;
    float ratio;
}
