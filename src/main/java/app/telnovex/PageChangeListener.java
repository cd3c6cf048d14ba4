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
        service.folderAdapter.setSelectedIndex(i);
        FolderInfo folderinfo = (FolderInfo)service.folders.get(i);
        if(folderinfo.imode == FolderInfo.FOLDER_APPS)
        {
            service.bindGrid(folderinfo.ino, service.gridViews[i + 1]);
        }
        service.setFolderPosition(i);
        service.folderPosition = i;
        if(service.popup != null)
        {
            service.popup.hide();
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
