/*
 * Lets the user choose which installed apps get custom shortcut icons for a DIY wallpaper theme,
 * and returns that choice to the caller. Icons chosen earlier arrive as JSON in the launch extras
 * and seed a map keyed by package name. An UploadIconPresenter then delivers the installed apps
 * plus server search tags, which matchIcons pairs into icon beans whose drawables are saved as PNG
 * files. The five-column grid shows those beans, and each tap flips both the entry in the shared
 * selection map and the row's check image. Tapping the use-content button sends the map's values
 * back with RESULT_OK and finishes.
 */
package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper;

import android.app.Activity;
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
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconSearchTagBean;
import com.dorsalia.module.main.bean.customwallpaper.UploadIconListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.DiyThemePushIconActivityBinding;
import com.dorsalia.module.main.manager.uploadicon.UploadIconPresenter;
import com.dorsalia.module.main.manager.uploadicon.UploadIconView;
import com.dorsalia.module.main.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiyThemePushIconActivity extends BaseActivity implements View.OnClickListener, UploadIconView {
  private DiyThemePushIconActivityBinding binding;
  /**
   * 图标列表
   */
  private List<ShortcutIconBean> icons;

  /**
   * 选中列表
   */
  private List<ShortcutIconBean> selectedIconList;

  /**
   * Current selection keyed by package name: the grid reads it to draw check marks, taps add or
   * remove entries, and its values become the result. A second bean with the same package replaces
   * the first.
   */
  private HashMap<String, ShortcutIconBean> selectedIconMap;

  private BaseRecyclerAdapter<ShortcutIconBean> adapter;

  /**
   * Stored as the view tag of each row's check image, so a tap can read the row's current state
   * straight from the view.
   */
  private enum IconSelect {
    SELECT, NO_SELECT;
  }

  /**
   * Pairs each search tag with at most one installed app. The tag's package field is split on '|',
   * and the first alternative found among installed packages wins; only when none matches are the
   * '|'-separated names tried the same way against app labels. For example, pkn "a.b|c.d" with
   * only c.d installed adds c.d's icon and skips the name check. Any exception discards partial
   * results and yields an empty list.
   */
  private List<ShortcutIconBean> matchIcons(List<ShortcutIconSearchTagBean> tagList, List<AppInfo> appList) {
    try {
      HashMap<String, AppInfo> mPkgMap = new HashMap<>();
      HashMap<String, AppInfo> mNameMap = new HashMap<>();
      List<ShortcutIconBean> result = new ArrayList<>();
      //hash map 化
      for (AppInfo appInfo : appList) {
        String pkg = appInfo.packageName;
        String name = appInfo.name;
        // A later app with the same package or label overwrites the earlier one, so each key maps
        // to one app.
        mPkgMap.put(pkg, appInfo);
        mNameMap.put(name, appInfo);
      }
      Logger.logInfo("test_main_shortcutIcon:", "mPkgMap.size:" + mPkgMap.size());
      Logger.logInfo("test_main_shortcutIcon:", "mNameMap.size:" + mNameMap.size());
      Logger.logInfo("test_main_shortcutIcon:", "mList.size:" + tagList.size());

      if (tagList != null) {
        for (ShortcutIconSearchTagBean shortcutIconSearchTagBean : tagList) {
          String pkgString = shortcutIconSearchTagBean.getPkn();
          String nameString = shortcutIconSearchTagBean.getName();
          boolean isContained = false;
          if (!StringUtils2.isEmpty(pkgString)) {
            String[] pkgSplit = pkgString.split("\\|");
            Logger.logInfo("test_main_shortcutIcon", "split pkg:" + pkgSplit[0]);
            for (int i = 0; i < pkgSplit.length; i++) {
              if (mPkgMap.containsKey(pkgSplit[i])) {
                result.add(createIconBean(mPkgMap.get(pkgSplit[i])));
                Logger.logInfo("test_main_shortcutIcon:", "pkg:" + pkgSplit[i]);
                isContained = true;
                break;
              }
            }
          }
          // Name matching is only a fallback, which keeps one tag from adding two beans for the
          // same app.
          if (!StringUtils2.isEmpty(nameString) && !isContained) {
            String[] nameSplit = nameString.split("\\|");
            Logger.logInfo("test_main_shortcutIcon", "split name:" + nameSplit[0]);
            for (int i = 0; i < nameSplit.length; i++) {
              if (mNameMap.containsKey(nameSplit[i])) {
                Logger.logInfo("test_main_shortcutIcon:", "name:" + nameSplit[i]);
                result.add(createIconBean(mNameMap.get(nameSplit[i])));
                break;
              }
            }
          }
        }
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new ArrayList<>();
  }

  /**
   * Copies an app's label and package into a bean and writes its drawable as a PNG named after the
   * label, under the home directory's Icon folder. The icon path is set only when the app has an
   * icon and that folder exists or could be made.
   */
  private ShortcutIconBean createIconBean(AppInfo info) {
    Drawable icon = info.icon;
    String name = info.name;
    ShortcutIconBean shortcutIconBean = new ShortcutIconBean();
    shortcutIconBean.setName(name);
    shortcutIconBean.setPackageName(info.packageName);

    if (icon != null) {
      String dPath = AppDirectories.getHomeDir() + File.separator + "Icon";
      File file = new File(dPath, name);
      if (FileExUtils.ensureDir(dPath)) {
        CommonUtils.saveDrawableAsImage(icon, file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
        shortcutIconBean.setIconPath(file.getAbsolutePath());
      }
    }

    return shortcutIconBean;
  }
  /**
   * Reads the earlier selection before building the adapter, so the first bind already shows the
   * right check marks; selection is matched by package name, not by object identity.
   */
  private void setupRecyclerView(){
    selectedIconList = new ArrayList<>();
    icons = new ArrayList<>();
    selectedIconMap = new HashMap<>();

    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();

    if (bundle != null) {
      String shortcutIconJson = bundle.getString("diy_wallpaper_shortcut_icon_had_selected_json_string");
      // The parsed list replaces the empty one made above and can be null, which is why the loop
      // is guarded.
      selectedIconList = JsonUtils.readListFromString(shortcutIconJson, ShortcutIconBean.class);
      if (selectedIconList != null) {
        for (ShortcutIconBean iconBean:selectedIconList){
          selectedIconMap.put(iconBean.getPackageName(), iconBean);
        }
      }
    }
    // Starts the presenter; its onDataLoaded callback fills icons and refreshes the adapter built
    // below.
    loadIconList();

    (adapter = new BaseRecyclerAdapter<ShortcutIconBean>(this,R.layout.diy_shortcut_icon_item,icons) {
      @Override
      protected void convert(ViewHolder viewHolder, ShortcutIconBean shortcutIconBean, int position) {
        ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
        ImageView iv_select_icon = viewHolder.getView(R.id.iv_select_icon);
        TextView mTv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_line = viewHolder.getView(R.id.tv_line);
        mTv_name.setText(shortcutIconBean.getName());
        GlideImageLoader.loadWithSignature(mContext,shortcutIconBean.getIconPath(),iv_icon);
        // Hides the divider for items in a last, partly filled row of five. With 12 icons, 12/5*5
        // = 10, so positions 10 and 11 hide it; with 10 icons the bound is 10 and every row keeps
        // it.
        if (icons.size() / 5 * 5 <= position) {
          // 隐藏
          tv_line.setVisibility(View.GONE);
        } else {
          tv_line.setVisibility(View.VISIBLE);
        }
        //控制选中状态
        if (selectedIconMap.containsKey(shortcutIconBean.getPackageName())){
          //已经被选中
          iv_select_icon.setImageResource(R.drawable.diy_shortcut_select_icon_select_icon);
          iv_select_icon.setTag(IconSelect.SELECT);
        }else {
          iv_select_icon.setTag(IconSelect.NO_SELECT);
          iv_select_icon.setImageResource(R.drawable.diy_shortcut_select_icon_no_select_icon);
        }
      }
    }).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        // The tag set in convert decides the current state here; the map and the image are then
        // updated to match the flipped state.
        ShortcutIconBean bean = icons.get(position);
        ImageView ivSelectIcon = itemView.findViewById(R.id.iv_select_icon);
        Object tag = ivSelectIcon.getTag();
        if (tag == IconSelect.SELECT){
          ivSelectIcon.setTag(IconSelect.NO_SELECT);
          selectedIconMap.remove(bean.getPackageName());
          ivSelectIcon.setImageResource(R.drawable.diy_shortcut_select_icon_no_select_icon);
        }else {
          ivSelectIcon.setTag(IconSelect.SELECT);
          selectedIconMap.put(bean.getPackageName(), bean);
          ivSelectIcon.setImageResource(R.drawable.diy_shortcut_select_icon_select_icon);
        }
      }

      @Override
      public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

    // Five columns, matching the row-of-five arithmetic in convert.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
    binding.recyclerView.setLayoutManager(gridLayoutManager);
    binding.recyclerView.setAdapter(adapter);
  }

  private void loadIconList() {
    UploadIconPresenter presenter = new UploadIconPresenter(this, this);
    presenter.loadData();
  }

  @Override
  public void showLoading() {
    super.showLoading();
  }

  @Override
  public void onDataLoaded(List<AppInfo> appList, UploadIconListBean iconBean) {
    // A null server bean leaves the grid empty but still clears the loading indicator.
    if (iconBean != null) {
      List<ShortcutIconSearchTagBean> shortcutIconSearchListTag = iconBean.getShortcutIconSearchList();
      List<ShortcutIconBean> list = matchIcons(shortcutIconSearchListTag, appList);
      // Appends to the same list that was handed to the adapter, then asks the adapter to redraw.
      icons.addAll(list);
      adapter.notifyDataSetChanged();
    }
    dismissLoading();
  }

  @Override
  public void onClick(View v) {
    // Returns the selected beans, in HashMap iteration order, as the string form of the list under
    // CHOOSE_APP_LIST.
    if (v == binding.rcUseContent){
      //保存状态
      List<ShortcutIconBean> data = new ArrayList<>();
      data.addAll(selectedIconMap.values());
      Intent intent = new Intent();
      intent.putExtra("CHOOSE_APP_LIST", data.toString());
      setResult(Activity.RESULT_OK, intent);
      finish();
      Logger.logInfo("test_selected_list:", data);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The binding must exist before setupRecyclerView runs, because that method attaches the grid
    // to binding.recyclerView.
    binding = DataBindingUtil.setContentView(this,R.layout.diy_theme_push_icon_activity);
    binding.setHandler(this);
    setupRecyclerView();
    this.findViewById(R.id.rc_use_content).setOnClickListener(this);
  }

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }
}
