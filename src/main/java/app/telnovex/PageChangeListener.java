package app.telnovex;

import android.support.v4.view.ViewPager;

class PageChangeListener 
implements ViewPager.OnPageChangeListener
{

    PageChangeListener(AppListService AppListService1)
    {
        service = AppListService1;
    }

    public void onPageSelected(int i)
    {
        service.folderTabs.setCurrent(i);
        FolderInfo folderinfo = (FolderInfo)service.folders.get(i);
        if(folderinfo.type == 1)
        {
            service.loadFolderPage(folderinfo.id, service.pages[i + 1]);
        }
        service.showPage(i);
        service.currentPage = i;
        if(service.popup != null)
        {
            service.popup.dismiss();
            service.popup = null;
        }
    }

    public void onPageScrolled(int i, float fl, int j)
    {
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    final AppListService service;
}
