/*
 * Builds the list of installed user apps for a whitelist screen and passes selection changes on to
 * WhiteListhelper. The whitelist is read once at construction and used to mark matching apps as
 * selected. loadApps scans packages on an RxJava io thread. Back on the main thread it hides the
 * loading state, sorts by the first letter of each app name and hands the list to the view. detach
 * cancels a pending load.
 */
package com.dorsalia.module.main.floatnotificationview.whitelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dorsalia.module.main.floatnotificationview.model.WhiteListAppInfo;
import com.dorsalia.module.main.floatnotificationview.whitelist.helper.WhiteListhelper;
import com.dorsalia.module.main.floatnotificationview.whitelist.view.WhiteListView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhiteListPresenter {


    static {
        new HashSet<String>() {{
            add("wo.xaing.ce.shi.you.sendnotification");
            add("com.tencent.mobileqq");
        }};
    }

    private WhiteListView view;
    private Context context;


    private Set<String> whiteList;

    private Disposable disposable;

    public WhiteListPresenter(Context context, WhiteListView view) {
        this.context = context;
        this.view = view;
        this.whiteList = loadWhiteList(context);
    }

    private char toSortChar(char c) {
        if (com.github.promeg.pinyinhelper.Pinyin.isChinese(c)){
            // Chinese characters sort by the first letter of their pinyin, so a name starting with
            // '微' is keyed as 'w', next to Latin names starting with w.
            return Character.toLowerCase(com.github.promeg.pinyinhelper.Pinyin.toPinyin(c).charAt(0));
        }
        if ((c>= 'a'&&c<='z')||(c>= 'A'&&c<='Z')){
            return Character.toLowerCase(c);
        }
        return c;
    }

    private List<WhiteListAppInfo> loadInstalledApps(Context context) {
        ArrayList<WhiteListAppInfo> intents = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

            for (PackageInfo installedPackage : packageInfos) {
                // A package whose label or icon cannot be loaded is dropped and the scan goes on.
                // A failure of the whole query yields an empty list.
                try {
                WhiteListAppInfo app = new WhiteListAppInfo();
                String packageName = installedPackage.packageName;
                android.content.pm.ApplicationInfo appInfo = installedPackage.applicationInfo;
                String name = appInfo.loadLabel(pm).toString();
                Drawable icon = appInfo.loadIcon(pm);
                app.appName = name;
                app.packageName = packageName;
                app.icon = icon;
                // Tests the FLAG_SYSTEM bit; that flag is the lowest bit, so comparing the masked
                // value with 1 checks whether it is set.
                app.isUser = !((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 1);

                if (whiteList.contains(app.packageName)) {
                    app.setSelected(true);
                }
                //remove system app from list
                if (app.isUser) {
                    intents.add(app);
                }
                } catch (Exception ignored) {
                    // skip a package whose info cannot be read
                }
            }
            return intents;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private Set<String> loadWhiteList(Context context) {
        return WhiteListhelper.getWhiteList(context);
    }

    private void sortApps(List<WhiteListAppInfo> intents) {
        // Only the first character is compared. Collections.sort is stable, so names sharing a key
        // keep their package-manager order. Subtracting two chars cannot overflow an int.
        Collections.sort(intents, (o1, o2) -> sortKey(o1.appName) - sortKey(o2.appName));
    }

    private char sortKey(String name) {
        // An empty name is keyed as '\0', which places it before every other name.
        return name.isEmpty() ? '\0' : toSortChar(name.charAt(0));
    }

    @SuppressLint("CheckResult")
    public void loadApps() {
        view.showAppListLoading();
        // The emitter sends a single list. The subscription is kept so detach can dispose it
        // before the result reaches a view that is gone.
        disposable = Observable.<List<WhiteListAppInfo>>create(e -> {
            List<WhiteListAppInfo> data = loadInstalledApps(context);
            e.onNext(data);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(data -> {
            // Errors thrown by the view calls or the sort are printed rather than passed on.
            try {
                view.hideLoading();
                sortApps(data);
                view.showApps(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public void addToWhiteList(Context context,String packageName) {
        WhiteListhelper.addWhite(context, packageName);
    }

    public void detach() {
        if (disposable != null) {
            disposable.dispose();
        }
        context = null;
    }

    public void removeFromWhiteList(Context context,String packageName) {
        WhiteListhelper.removeWhite(context, packageName);
    }
}
