/*
 * When the folder pager settles on a page, this marks that folder as selected in the folder list
 * and binds its grid if it is an apps folder. It then records the position in the service and
 * hides any open popup.
 */
package app.telnovex;

import android.support.v4.view.ViewPager;

class PageChangeListener 
implements ViewPager.OnPageChangeListener
{

    PageChangeListener(AppListService service)
    {
        this.service = service;
    }

    public void onPageSelected(int position)
    {
        service.folderAdapter.setSelectedIndex(position);
        FolderInfo folder = (FolderInfo)service.folders.get(position);
        if(folder.imode == FolderInfo.FOLDER_APPS)
        {
            // gridViews is offset by one from folders, so the folder at position n uses
            // gridViews[n + 1].
            service.bindGrid(folder.ino, service.gridViews[position + 1]);
        }
        service.setFolderPosition(position);
        service.folderPosition = position;
        if(service.popup != null)
        {
            service.popup.hide();
            service.popup = null;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    final AppListService service;
}
