/*
 * Builds, as static lists, the data that widget editing screens show. One list holds the two fixed
 * music play and pause icons. The other holds one sticker per recommended installed app, followed
 * by a fixed entry for showing more apps.
 */
package com.dorsalia.module.main.utils;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.StickerIconBean;
import com.dorsalia.module.main.bean.iconstick.AppStickerIconBean;
import com.dorsalia.module.main.widget.data.bean.ChangeIconBean;

import java.util.ArrayList;
import java.util.List;

public class IconDataProvider {
    /**
     * Ids 0 and 1 match the list positions, so index and id agree. Each entry carries a preview
     * drawable, a second drawable in realResId, and a file name.
     */
    public static ArrayList<ChangeIconBean> getMusicChangeIcons() {
        ArrayList<ChangeIconBean> iconList = new ArrayList<>();
        ChangeIconBean pauseIcon = new ChangeIconBean();
        pauseIcon.setId(0);
        pauseIcon.setResId(R.drawable.widget_music_pause_v2);
        pauseIcon.setRealResId(R.drawable.widget_icon_real_pause);
        pauseIcon.setFileName("music-pause");

        ChangeIconBean playIcon = new ChangeIconBean();
        playIcon.setId(1);
        playIcon.setResId(R.drawable.widget_music_play_v2);
        playIcon.setRealResId(R.drawable.widget_icon_real_play);
        playIcon.setFileName("music-play");

        iconList.add(pauseIcon);
        iconList.add(playIcon);
        return iconList;
    }

    /**
     * Entries follow the helper's order and carry each app's name, icon drawable and package name.
     * The final entry has no package and uses a drawable resource instead, so with no recommended
     * apps the list holds only that entry.
     */
    public static ArrayList<StickerIconBean> getStickerIcons() {
        ArrayList<StickerIconBean> iconList = new ArrayList<>();
        List<AppInfo> appList = InstalledAppsHelper.getInstance().getRecommendedAppInfos();
        for (int i = 0; i < appList.size(); i++) {
            AppInfo appInfo = appList.get(i);
            AppStickerIconBean icon = new AppStickerIconBean();
            icon.setIconName(appInfo.name);
            icon.setIconDrawable(appInfo.getIcon());
            icon.setPkn(appInfo.packageName);
            iconList.add(icon);
        }
        StickerIconBean moreIcon = new AppStickerIconBean();
        moreIcon.setIconName("更多");
        moreIcon.setInitRes(R.drawable.icon_more_apps);
        iconList.add(moreIcon);
        return iconList;
    }
}
