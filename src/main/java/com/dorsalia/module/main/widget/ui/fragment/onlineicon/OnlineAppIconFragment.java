/*
 * Shows online app icon groups as rows of a vertical list and reports the user's pick through
 * AppSelectListener. When the view is created, it asks OnlineIconLoader for icon data, and on the
 * handler's thread it builds one AppInfos row per group from the first application item, each row
 * ending with a click-type-1 entry. Tapping a normal entry marks it selected, refreshes its row
 * and reports type 0 with the group label. Tapping the trailing entry opens AppIconSelectDialog
 * with that group's system and regular icons, and the choice made there is reported as type 1.
 * Every pick also goes to the preview image, and the listener must be set before any tap because
 * it is called without a null check.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.glide.WallpaperGlideUrl;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.AppInfos;
import com.dorsalia.module.main.onlineicon.cache.OnlineIconLoader;
import com.dorsalia.module.main.utils.InstalledAppsHelper;
import com.dorsalia.module.main.view.pop.AppIconSelectDialog;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.OnlineAppInfo;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconData;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconGroup;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconItem;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.adapter.OnlineIconAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class control most part for app icons.
 */
public class OnlineAppIconFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OnlineIconAdapter adapter;
    private ImageView previewImage;
    /**
     * Bound to the looper of the thread that constructs the fragment; loader and Glide callbacks
     * are posted here before they touch views or entries.
     */
    private Handler handler = new Handler();
    /**
     * Entry currently flagged as selected in the list, kept so that its flag can be cleared when
     * another entry is tapped.
     */
    private OnlineAppInfo selectedApp;

    /**
     * Each icon becomes a click-type-0 entry that carries the group index as its style and the
     * group label as its style string. When icons is non-null, a trailing click-type-1 entry named
     * "更多" is appended, so a group of 3 icons yields 4 entries; a null list yields an empty list
     * with no trailing entry.
     */
    private List<OnlineAppInfo> buildAppInfos(List<WidgetOnlineIcon> icons, int groupIndex, String groupName) {
        List<OnlineAppInfo> datas = new ArrayList<>();
        if (icons != null) {
            for (int i = 0; i < icons.size(); i++) {
                OnlineAppInfo appInfo = new OnlineAppInfo();
                appInfo.setName(icons.get(i).getLabel());
                appInfo.setPackageName(icons.get(i).getPkgName());
                appInfo.setIconUrl(icons.get(i).getIcon());
                // The group index equals the adapter position of its row, which the click handler
                // relies on for notifyItemChanged and for looking the group up again.
                appInfo.setAppIconStyle(groupIndex);
                appInfo.setClickType(0);
                appInfo.setStytleStr(groupName);
                datas.add(appInfo);
            }
            OnlineAppInfo appInfo = new OnlineAppInfo();
            appInfo.setName("更多");
            appInfo.setAppIconStyle(groupIndex);
            appInfo.setClickType(1);
            datas.add(appInfo);
        }

        return datas;
    }

    /**
     * Builds entries for the picker's system list. Each package is resolved from the entry's label
     * through InstalledAppsHelper, and an empty result falls back to the package name in the icon
     * data. A Glide load is started per icon, and its drawable arrives later, so an entry may
     * still have no icon when the picker first shows it.
     */
    private ArrayList<AppInfo> buildLabeledAppInfos(List<WidgetOnlineIcon> systemList) {
        ArrayList<AppInfo> datas = new ArrayList<AppInfo>();
        if (systemList == null) return datas;  // 防御处理
        for (int i = 0; i < systemList.size(); i++) {
            OnlineAppInfo appInfo = new OnlineAppInfo();


            appInfo.setName(systemList.get(i).getLabel());

            // The label, not the package name, is what gets passed to resolveAppPackage; a null
            // label skips the lookup and forces the fallback.
            String pkg = systemList.get(i).getLabel();
            String packageName;
            if (pkg != null) {
                packageName = InstalledAppsHelper.getInstance().resolveAppPackage(pkg);
            } else {
                packageName = "";
            }

            // The resolver's result must be non-null here, because only an empty string triggers
            // the fallback to the icon data's package name.
            if (packageName.length() > 0) {
                appInfo.setPackageName(packageName);
            } else {
                appInfo.setPackageName(systemList.get(i).getPkgName());
            }

            appInfo.setUser(false);
            appInfo.setIconUrl(systemList.get(i).getIcon());
            //加载图标
            GlideApp.with(BaseApplication.getInstance())
                    .asBitmap()
                    .load(new WallpaperGlideUrl(systemList.get(i).getIcon())).transform(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCornersTransformation(BaseApplication.getInstance(), 0))
                    .into(new CustomTarget<Bitmap>(350,350) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is 350x350 after the center crop and the rounded-corner
                            // transform with argument 0. setIcon is posted to the handler so that
                            // it runs on the handler's thread.
                            Drawable drawable =new BitmapDrawable(BaseApplication.getInstance().getResources(),resource);
                            handler.post(() -> {
                                appInfo.setIcon(drawable);
                            });
                        }
                        // Left empty, so the entry keeps any drawable it already received when
                        // Glide clears the target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            datas.add(appInfo);
        }
        return datas;
    }



    /**
     * Works like buildLabeledAppInfos, except that the package name is taken straight from the
     * icon data without a lookup.
     */
    private ArrayList<AppInfo> buildIconAppInfos(List<WidgetOnlineIcon> iconList) {
        ArrayList<AppInfo> datas = new ArrayList<AppInfo>();
        if (iconList == null) return datas;
        for (int i = 0; i < iconList.size(); i++) {
            OnlineAppInfo appInfo = new OnlineAppInfo();

            appInfo.setName(iconList.get(i).getLabel());

            appInfo.setUser(false);

            appInfo.setIconUrl(iconList.get(i).getIcon());
            appInfo.setPackageName(iconList.get(i).getPkgName());
            //加载图标
            GlideApp.with(BaseApplication.getInstance())
                    .asBitmap()
                    .load(new WallpaperGlideUrl(iconList.get(i).getIcon())).transform(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCornersTransformation(BaseApplication.getInstance(), 0))
                    .into(new CustomTarget<Bitmap>(350,350) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable =new BitmapDrawable(BaseApplication.getInstance().getResources(),resource);
                            handler.post(() -> {
                                appInfo.setIcon(drawable);
                            });
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            datas.add(appInfo);
        }

        return datas;
    }
    /**
     * Receives selections: type 0 for a tap in the main list and type 1 for a result from the
     * picker dialog, including the null result.
     */
    AppSelectListener listener;
    public interface AppSelectListener{
        void onAppSelected(AppInfo appInfo,int type,String styleStr);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_app_icon_show, container, false);
    }

    /**
     * Only the first application item is used, so getApplicationItems must return a non-empty
     * list. If that first item is null, the adapter is created with no rows.
     */
    private void bindIconData(WidgetOnlineIconData appIconData) {
        if (appIconData == null) {
            return;
        }

        List<AppInfos> appInfosList = new ArrayList<>();
        List<WidgetOnlineIconItem> applicationItems = appIconData.getApplicationItems();
        WidgetOnlineIconItem widgetIconItem = applicationItems.get(0);
        if (widgetIconItem != null) {
            List<WidgetOnlineIconGroup> widgetIconGroups = widgetIconItem.getList();
            if (widgetIconGroups != null) {
                // Row i is built from group i, so getAppIconStyle() later indexes straight back
                // into this same group list.
                for (int i = 0; i < widgetIconGroups.size(); i++) {
                    WidgetOnlineIconGroup widgetIconGroup = widgetIconGroups.get(i);
                    List<OnlineAppInfo> datas = buildAppInfos(widgetIconGroup.getList(), i, widgetIconGroup.getLabel());
                    appInfosList.add(new AppInfos(datas));
                }
            }
        }

        // The lambda reads the adapter field, which is assigned by the time any row can be tapped.
        adapter = new OnlineIconAdapter(appInfo -> {
            if (appInfo.getClickType()==0) {
                // Clearing the old flag first keeps the selected flag on at most one entry; both
                // the old row and the new row are refreshed by their row index.
                if (selectedApp != null) {
                    selectedApp.setSelected(false);
                    adapter.notifyItemChanged(selectedApp.getAppIconStyle());
                }
                selectedApp = appInfo;
                appInfo.setSelected(true);
                adapter.notifyItemChanged(selectedApp.getAppIconStyle());
                listener.onAppSelected(appInfo,0,selectedApp.getStytleStr());
                previewImage.setImageDrawable(appInfo.getIcon());

            } else {
                // The trailing entry's style is its group index, which fetches that group's system
                // and regular lists for the picker.
                if(widgetIconItem!=null) {
                    List<WidgetOnlineIconGroup> widgetIconGroups = widgetIconItem.getList();
                    if (widgetIconGroups != null) {
                        WidgetOnlineIconGroup widgetIconGroup = widgetIconGroups.get(appInfo.getAppIconStyle());
                        String label = widgetIconGroup.getLabel();

                        showAppPicker(widgetIconGroup.getSystemItems(),widgetIconGroup.getRegularItems(),label);
                    }
                }

            }

        }, appInfosList);

        recyclerView.setAdapter(adapter);
    }
    /**
     * Use float layer to select icon
     */
    private void showAppPicker(List<WidgetOnlineIcon> systemList,List<WidgetOnlineIcon> regularList,String label) {
        ArrayList<AppInfo> systemApps = buildLabeledAppInfos(systemList);
        ArrayList<AppInfo> regularApps = buildIconAppInfos(regularList);
        BottomDialogFragment appIconListDialog = AppIconSelectDialog.newInstance(regularApps,systemApps, (position, isSelect) -> {
            if (position >= 0) {
                AppInfo appInfo;
                if(isSelect){
                    appInfo = regularApps.get(position);
                }else {
                    appInfo = systemApps.get(position);
                }
                listener.onAppSelected(appInfo,1,label);
                previewImage.setImageDrawable(appInfo.getIcon());

            } else {
                listener.onAppSelected(null,1,"");

            }
        });
        // Skipped while the fragment is detached; the cast requires the host context to be a
        // FragmentActivity.
        if(getContext()!=null) {
            appIconListDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "AppIconListDialog");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The loader callback may arrive off the handler's thread, so binding is posted to it. A
        // null result leaves the list without an adapter.
        OnlineIconLoader.INSTANCE.fetchOnlineIcon(icon -> {
            if (icon !=null) {
                handler.post(() -> {
                    bindIconData(icon);
                });
            }

            return null;
        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_online_app_icon);
        previewImage = view.findViewById(R.id.iv_show_get);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The listener is kept only in a field and not in the arguments bundle, so it has to be set
     * again on any instance the system recreates.
     */
    public static OnlineAppIconFragment newInstance(AppSelectListener listener) {
        OnlineAppIconFragment fragment = new OnlineAppIconFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(AppSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }



}
