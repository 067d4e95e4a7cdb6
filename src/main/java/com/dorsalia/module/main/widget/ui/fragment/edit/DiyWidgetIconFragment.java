/*
 * Lets the user pick an icon for a DIY widget, either from a four-column grid of sticker icons or
 * from an online icon dialog, and hands the result to an IconSelectListener as an SvgSticker. Both
 * paths store the chosen drawable, package name and sticker type in fields. saveIconFile then
 * renders the drawable to a bitmap and runs an ImageCompressTask in the background while a loading
 * indicator shows. The task is given message type 402, and onEventMessage handles that type by
 * loading the written file, building the sticker from the stored fields and dismissing the loading
 * indicator. The last grid entry clears the icon instead.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.bean.StickerIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ResFile;
import com.dorsalia.module.main.bean.iconstick.AppStickerIconBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.statistics.WidgetEditEventKeys;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.IconDataProvider;
import com.dorsalia.module.main.widget.ui.dialog.edit.OnlineIconDialog;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.IconSelectListener;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import java.io.File;
import java.util.ArrayList;

public class DiyWidgetIconFragment extends BaseLazyFragment {

    private RecyclerView iconRecyclerView;

    private BaseRecyclerAdapter<StickerIconBean> iconAdapter;

    /**
     * Set only by newInstance and kept in a field, not in the fragment arguments; both places that
     * call it check it for null first.
     */
    private IconSelectListener iconSelectListener;

    /**
     * Host captured in onAttach; it is cast to FragmentActivity to show the online icon dialog and
     * supplies resources when the sticker drawable is built.
     */
    private Context context;

    /**
     * type
     */
    private TextView typeText;

    /**
     * 在线图标Theme
     */
    private LinearLayout onlineIconsLayout;

    /**
     * 埋点
     */
    private String monitorTag = "app";

    /**
     * Icon to render in saveIconFile; assigned by applyStickerIcon or applyOnlineAppIcon just
     * before saving.
     */
    private Drawable iconDrawable;

    /**
     * Written as 1 on both save paths and later applied as the sticker's z-index.
     */
    private int stickerType;

    /**
     * Stored on the sticker as its tag once the saved file comes back.
     */
    private String packageName;

    private String iconName;


    /**
     * Output directory for the rendered icon files, an Icon folder under the app home directory.
     */
    private final String iconDir = AppDirectories.getHomeDir() + File.separator + "Icon";

    public static DiyWidgetIconFragment newInstance(IconSelectListener iconSelectListener) {

        DiyWidgetIconFragment fragment = new DiyWidgetIconFragment();
        fragment.iconSelectListener = iconSelectListener;
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_icon_list_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iconRecyclerView = (RecyclerView) findViewSafe(R.id.rvIcons);
        typeText = (TextView) findViewSafe(R.id.icon_type);
        onlineIconsLayout = (LinearLayout) findViewSafe(R.id.online_icons_theme_layout);
        typeText = (TextView) findViewSafe(R.id.icon_type);
        typeText.setText("应用");
        // Reports the click with monitorTag as the value, then opens the online icon dialog; a
        // picked app icon goes through the same save path as a grid icon.
        onlineIconsLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                MonitorData.Builder monitorBuilder = new MonitorData.Builder();
                monitorBuilder.setReportKey(WidgetEditEventKeys.INSTANCE.getClickOnlineIconTheme());
                monitorBuilder.setMapKey(WidgetEditEventKeys.INSTANCE.getClickOnlineIconTheme());
                monitorBuilder.setMapValue(monitorTag);
                MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), monitorBuilder.build());
                OnlineIconDialog onlineIconDialog = OnlineIconDialog.newInstance();
                onlineIconDialog.setOnSelectedOnlineAppiconListener(new OnlineIconDialog.OnIconSelectedListener() {
                    @Override
                    public void onIconSelected(AppInfo appInfo) {
                        applyOnlineAppIcon(appInfo);

                    }
                });
                // Requires the host to be a FragmentActivity, since context is cast to reach its
                // support fragment manager.
                onlineIconDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "WidgetOnLineIconsDialog");

            }
        });
    }

    /**
     * 应用自选图标到组件
     */
    private void applyOnlineAppIcon(AppInfo appInfo) {
        // The stored file name is the timestamp string followed by the app name.
        String fileName = TimeUtils.timestamp() + appInfo.name;
        ResFile resFile = new ResFile();
        resFile.setFileName(fileName);
        stickerType = 1;
        packageName = appInfo.getPackageName();
        iconDrawable = appInfo.getIcon();
        saveIconFile(resFile);
    }

    /**
     * Renders any drawable at its intrinsic size. Bitmap.createBitmap rejects a width or height of
     * zero or less, so a drawable without an intrinsic size, which reports -1, makes this throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();

        int height = drawable.getIntrinsicHeight();

        System.out.println("Drawable转Bitmap");
        // Non-opaque drawables keep an alpha channel in ARGB_8888, while opaque ones use RGB_565
        // at two bytes per pixel. A 96 by 96 opaque icon therefore takes 18432 bytes instead of
        // 36864.
        Bitmap.Config config =

                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                        : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
        // had before, which may be empty.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;

    }


    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        // 402 is the message type saveIconFile gives the compress task, so this branch handles the
        // finished icon file.
        if(event.type==402){
            String filePath = (String) event.data;

            // Only a sticky event with a non-empty path builds a sticker; the loading indicator is
            // dismissed in either case.
            if (event.sticky && !StringUtils2.isEmpty(filePath)) {
                BitmapResource res = new BitmapResource(new File(filePath));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), res.getBitmap());
                SvgSticker sticker = new SvgSticker(bitmapDrawable,System.currentTimeMillis());
                // These values were stored by whichever apply method ran last before this event
                // arrived.
                sticker.setZIndex(stickerType);
                sticker.setTag(packageName);
                sticker.setConfigJson(res.getFile().getAbsolutePath());
                if(iconSelectListener!=null){
                    iconSelectListener.onIconSelected(sticker);
                }
            }
            getHoldingActivity().dismissLoading();

        }

    }

    /**
     * Every entry except the last must be an AppStickerIconBean, since both the binder and
     * applyStickerIcon cast it. The last entry acts as the "no icon" item.
     */
    private ArrayList<StickerIconBean> iconList = IconDataProvider.getStickerIcons();


    /**
     * Binds the icon list to a four-column grid; iconRecyclerView comes from initView, so initView
     * must run first.
     */
    @Override
    protected void initData() {
        //创建适配器
        iconAdapter = new BaseRecyclerAdapter<StickerIconBean>(context, R.layout.diy_widget_icon_list_item, iconList) {
            @Override
            protected void convert(ViewHolder holder, StickerIconBean itemData, int position) {
                ImageView imgIcon = holder.getView(R.id.imgIcon);
                TextView iconName = holder.getView(R.id.icon_name);
                iconName.setText(itemData.getIconName());
                // Every item but the last shows the drawable from AppStickerIconBean; the last item
                // shows its init resource instead.
                if (position < iconList.size() - 1) {
                    imgIcon.setImageDrawable(((AppStickerIconBean) itemData).getIconDrawable());
                } else {
                    imgIcon.setImageResource(itemData.getInitRes());
                }
            }
        };
        iconAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Tapping the last item clears the icon by passing null to the listener, when one
                // is set. Any other item is rendered and saved.
                if (position == iconList.size() - 1) {
                    if (iconSelectListener != null) {
                        iconSelectListener.onIconSelected(null);
                    }
                } else {
                    applyStickerIcon(position);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);

        //设置RecyclerView的布局管理器
        iconRecyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        iconRecyclerView.setAdapter(iconAdapter);
    }

    /**
     * 应用贴图图标到组件
     *
     * @param position
     */
    private void applyStickerIcon(int position) {
        // Each save gets its own file name, the timestamp string followed by the icon name.
        String fileName = TimeUtils.timestamp() + iconList.get(position).getIconName();
        ResFile resFile = new ResFile();
        resFile.setFileName(fileName);
        stickerType = 1;
        // The casts rely on position not being the last entry, which onItemClick ensures before
        // calling here.
        packageName = ((AppStickerIconBean) iconList.get(position)).getPkn();
        iconDrawable = ((AppStickerIconBean) iconList.get(position)).getIconDrawable();
        iconName=iconList.get(position).getIconName();
        //埋点
        MonitorData.Builder monitorBuilder = new MonitorData.Builder();
        monitorBuilder.setReportKey(WidgetEditEventKeys.INSTANCE.getClickIconApply());
        monitorBuilder.setMapKey(WidgetEditEventKeys.INSTANCE.getClickIconApply());
        // The reported value is the label of entry 0, a dash, and the chosen icon's name.
        monitorBuilder.setMapValue(iconList.get(0).getLabel() + "-" + iconName);
        MonitorTracker.Companion.getInstance()
                .reportToUmeng(BaseApplication.getInstance(), monitorBuilder.build());

        saveIconFile(resFile);

    }

    /**
     * Runs asynchronously. The loading indicator shows here and is hidden by onEventMessage when
     * the result with message type 402 arrives through the event registry passed as callback.
     */
    private void saveIconFile(ResFile resFile) {
        Bitmap bitmap = drawableToBitmap(iconDrawable);
        String fileName = resFile.getFileName();
        ImageCompressTask.Builder taskBuilder = new ImageCompressTask.Builder();
        taskBuilder.setBitmap(bitmap);
        taskBuilder.setMediaScan(false);
        taskBuilder.setOutputDir(this.iconDir);
        taskBuilder.setOutputName(fileName);
        taskBuilder.setCallback(getEventRegistry());
        taskBuilder.setMessageType(402);
        Runnable imageCompressTask = taskBuilder.build(getContext());
        getHoldingActivity().showLoading();
        BaseApplication.executeAsync(imageCompressTask);
    }


    @Override
    public void onAttach(Context context) {
        // The context is kept for the adapter, the dialog and resource lookups, so none of those
        // can be used before attach.
        super.onAttach(context);
        this.context = context;

    }
}
