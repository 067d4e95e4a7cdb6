/*
 * Builds a five-column grid of installed apps that match a server-provided list of shortcut search
 * tags, and lets the user tick which ones to use. Previously chosen icons arrive as a JSON extra
 * and pre-seed the selection map. The icon list request runs asynchronously and reports back
 * through the callback methods, which fill the shared adapter list. Each matched app's icon is
 * saved as a PNG under the home directory so the grid can load it by path. The confirm button
 * returns the selected icons as the activity result.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconSearchTagBean;
import com.dorsalia.module.main.bean.customwallpaper.UploadIconListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.DiyThemePushIconActivityBinding;
import com.dorsalia.module.main.manager.iconlist.IconListCallback;
import com.dorsalia.module.main.manager.iconlist.IconListRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiyThemePushIconActivity extends BaseActivity implements View.OnClickListener
  , IconListCallback {
  private DiyThemePushIconActivityBinding binding;
  /**
   * Selection keyed by package name, so two beans with the same package count as one. It is seeded
   * from the incoming extra, edited by item clicks, and its values become the result.
   */
  private HashMap<String, ShortcutIconBean> selectedIcons;
  private BaseRecyclerAdapter<ShortcutIconBean> adapter;
  /**
   * Backing list handed to the adapter. It starts empty and is filled when icon data arrives, so
   * grid positions index straight into it.
   */
  private List<ShortcutIconBean> shortcutIcons;
  private List<ShortcutIconBean> previouslySelectedIcons;

  /**
   * Matches each search tag against installed apps, first by package name and then by display
   * name, and converts every hit into a bean with a saved icon file.
   */
  private List<ShortcutIconBean> matchShortcutIcons(List<ShortcutIconSearchTagBean> shortcutIconSearchTagBeanList,
                                                    List<AppInfo> appDataList) {
    try {
      HashMap<String, AppInfo> pkgMap = new HashMap<>();
      HashMap<String, AppInfo> nameMap = new HashMap<>();
      List<ShortcutIconBean> resultList = new ArrayList<>();
      // 将所有应用分别添加到两个Map中
      for (AppInfo appInf : appDataList) {
        String pkg = appInf.packageName;
        String name = appInf.name;
        pkgMap.put(pkg, appInf);
        nameMap.put(name, appInf);
      }
      Logger.logDebug("test_main_shortcutIcon:", "mPkgMap.size:" + pkgMap.size());
      Logger.logDebug("test_main_shortcutIcon:", "mNameMap.size:" + nameMap.size());
      Logger.logDebug("test_main_shortcutIcon:", "mList.size:" + shortcutIconSearchTagBeanList.size());
      if (shortcutIconSearchTagBeanList != null) {
        // 匹配成功的工具添加到resultList
        for (ShortcutIconSearchTagBean bean : shortcutIconSearchTagBeanList) {
          String pkn = bean.getPkn();
          String name = bean.getName();
          boolean hasMatchPkg = false;
          // A tag's package field may hold several alternatives separated by "|", for example
          // "a.b|c.d". The first alternative that is installed wins and the loop stops, so a tag
          // adds at most one icon.
          if (!StringUtils2.isEmpty(pkn)) {
            String[] arr = pkn.split("\\|");
            Logger.logDebug("test_main_shortcutIcon", "split pkg:" + arr[0]);
            for (int i = 0; i < arr.length; i++) {
              if (pkgMap.containsKey(arr[i])) {
                ShortcutIconBean shortcutIconBean = toShortcutIconBean(pkgMap.get(arr[i]));
                resultList.add(shortcutIconBean);
                hasMatchPkg = true;
                Logger.logDebug("test_main_shortcutIcon:", "pkg:" + arr[i]);
                break;
              }
            }
          }
          // Name matching is only a fallback, used when no package matched. The same app can still
          // be added twice if two different tags both resolve to it.
          if (!StringUtils2.isEmpty(name) && !hasMatchPkg) {
            String[] arr = name.split("\\|");
            Logger.logDebug("test_main_shortcutIcon", "split name:" + arr[0]);
            for (int i = 0; i < arr.length; i++) {
              if (nameMap.containsKey(arr[i])) {
                Logger.logDebug("test_main_shortcutIcon:", "name:" + arr[i]);
                ShortcutIconBean shortcutIconBean = toShortcutIconBean(nameMap.get(arr[i]));
                resultList.add(shortcutIconBean);
                break;
              }
            }
          }
        }
      }
      return resultList;
    } catch (Exception e) {
      // Any exception during matching yields an empty list rather than a partial one.
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  /**
   * The icon path is set only when the app has a drawable and the Icon directory can be created;
   * otherwise the bean has a name and package but no path. The file is named after the app's
   * display name, so apps with equal names map to the same file.
   */
  private ShortcutIconBean toShortcutIconBean(AppInfo appInfo) {
    Drawable icon = appInfo.icon;
    String name = appInfo.name;
    ShortcutIconBean shortcutIconBean = new ShortcutIconBean();
    shortcutIconBean.setName(name);
    shortcutIconBean.setPackageName(appInfo.packageName);
    if (icon != null) {
      String dir = AppDirectories.getHomeDir() + File.separator + "Icon";
      File iconFile = new File(dir, name);
      if (FileExUtils.ensureDir(dir)) {
        CommonUtils.saveDrawableAsImage(icon, iconFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
        shortcutIconBean.setIconPath(iconFile.getAbsolutePath());
      }
    }
    return shortcutIconBean;
  }

  private void setupIconList() {
    // The extra is optional. Without it, or when the JSON parses to null, selection starts empty.
    Bundle extras = getIntent().getExtras();
    previouslySelectedIcons = new ArrayList<>();
    shortcutIcons = new ArrayList<>();
    selectedIcons = new HashMap<>();
    if (extras != null) {
      String json = extras.getString("diy_wallpaper_shortcut_icon_had_selected_json_string");
      previouslySelectedIcons = JsonUtils.readListFromString(json, ShortcutIconBean.class);
      if (previouslySelectedIcons != null) {
        for (ShortcutIconBean iconBean : previouslySelectedIcons) {
          selectedIcons.put(iconBean.getPackageName(), iconBean);
        }
      }
    }
    // Loading starts here, and the adapter below is bound to the same list instance that the
    // callback later appends to.
    requestIconData();

    // 设置所有工具图标
    adapter = new BaseRecyclerAdapter<ShortcutIconBean>(this
      , R.layout.diy_shortcut_icon_item
      , shortcutIcons) {
      @Override
      protected void convert(ViewHolder holder, ShortcutIconBean data, int position) {
        // 根据不同情况显示不同操作图标
        ImageView mImageView = (ImageView) holder.getView(R.id.iv_icon);
        ImageView mImageSelect = (ImageView) holder.getView(R.id.iv_select_icon);
        TextView mTextViewName = (TextView) holder.getView(R.id.tv_name);
        TextView mTextViewLine=(TextView) holder.getView(R.id.tv_line);
        // 工具名称
        mTextViewName.setText(data.getName());
        // 工具图标
        GlideImageLoader.load(context, data.getIconPath(), mImageView);
        // Rounds the count down to a multiple of five to find where the last partial row begins,
        // and hides the divider there. With 12 icons the result is 10, so positions 10 and 11 lose
        // the line; with 10 icons every item keeps it.
        if (((shortcutIcons.size() / 5) * 5) <= position) {
          mTextViewLine.setVisibility(View.GONE);
        } else {
          mTextViewLine.setVisibility(View.VISIBLE);
        }
        // 是否要将工作显示在启动器上
        if (selectedIcons.containsKey(data.getPackageName())) {
          mImageSelect.setImageResource(R.drawable.diy_shortcut_select_icon_select_icon);
          mImageSelect.setTag(IconSelect.SELECT);
        } else {
          mImageSelect.setTag(IconSelect.NO_SELECT);
          mImageSelect.setImageResource(R.drawable.diy_shortcut_select_icon_no_select_icon);
        }
      }
    };
    adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        ShortcutIconBean appInfo = shortcutIcons.get(position);
        ImageView mImageSelect = (ImageView) view.findViewById(R.id.iv_select_icon);
        // The tag set in convert decides the toggle, and both the map and the image are flipped
        // together so a later rebind shows the same state.
        if (mImageSelect.getTag() == IconSelect.SELECT) {
          mImageSelect.setTag(IconSelect.NO_SELECT);
          selectedIcons.remove(appInfo.getPackageName());
          mImageSelect.setImageResource(R.drawable.diy_shortcut_select_icon_no_select_icon);
        } else {
          mImageSelect.setTag(IconSelect.SELECT);
          selectedIcons.put(appInfo.getPackageName(), appInfo);
          mImageSelect.setImageResource(R.drawable.diy_shortcut_select_icon_select_icon);
        }
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
      }
    });
    // Column count of five matches the divider arithmetic in convert.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.recyclerView.setAdapter(adapter);
  }

  private void requestIconData() {
    new IconListRequest(this, this).load();
  }

  @Override
  public void onRequestFailed() {
    showLoadFailed();
  }

  @Override
  public void onIconDataLoaded(List<AppInfo> appDataList, UploadIconListBean iconListBean) {
    if (iconListBean != null) {
      List<ShortcutIconSearchTagBean> shortcutIconSearchTagBeanList = iconListBean.getShortcutIconSearchList();
      shortcutIcons.addAll(matchShortcutIcons(shortcutIconSearchTagBeanList, appDataList));
      adapter.notifyDataSetChanged();
    }
    dismissLoading();
  }

  @Override
  public void onClick(View v) {
    if (v == binding.confirmButton) {
      List<ShortcutIconBean> list = new ArrayList<>();
      // Values come from a HashMap, so the order of the returned icons is not the order in which
      // they were tapped.
      list.addAll(selectedIcons.values());
      Intent intent = new Intent();
      intent.putExtra("CHOOSE_APP_LIST", list.toString());
      setResult(RESULT_OK, intent);
      this.finish();
      Logger.logDebug("test_selected_list:", list);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before setupIconList, which attaches the adapter to its recycler
    // view.
    binding = DataBindingUtil.setContentView(this, R.layout.diy_theme_push_icon_activity);
    binding.setHandler(this);
    setupIconList();
    findViewById(R.id.rc_use_content).setOnClickListener(this);
  }

  @Override
  protected boolean isImmersiveEnabled() {
    return true;
  }

  /**
   * Marker stored in the select image's view tag and compared by identity to tell ticked from
   * unticked items.
   */
  private enum IconSelect {
    SELECT, NO_SELECT,
  }
}
