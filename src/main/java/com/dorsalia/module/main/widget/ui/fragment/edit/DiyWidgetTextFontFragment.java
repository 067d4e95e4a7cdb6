/*
 * Shows a five-column grid of theme fonts and turns a tap into a chosen font, which goes to the
 * ThemeFontCallback set through setListener. loadFonts fills the list from AppConfig and puts a
 * blank placeholder at position 0. initData binds that list to the grid and wires the click
 * handler. Tapping a font that is not yet downloaded saves it to a Font folder under the app's
 * external home directory, and FontDownloadCallback hands it on only after its MD5 matches; a font
 * already on disk is handed on at once. selectedIndex marks the highlighted cell, and downloading
 * drops taps while a download runs; in system-font mode position 0 opens a file picker whose
 * result arrives in onActivityResult.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.callback.font.ThemeFontCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.UriPathResolver;
import com.dorsalia.module.main.view.BGAProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiyWidgetTextFontFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<ThemeFontBean> fontAdapter;
    private List<ThemeFontBean> fontList;
    private ThemeFontCallback listener;

    /**
     * Adapter position of the highlighted cell. Because the placeholder ends up at position 0, a
     * font at list index i before loadFonts inserts it is highlighted at i+1.
     */
    private int selectedIndex = 0; //初始是0
    /**
     * Set on the main thread when a download starts and cleared on success or failure; the click
     * handler ignores every tap while it is true.
     */
    private boolean downloading = false;
    /**
     * When true, position 0 is a file-picker entry and position 1 the system font; when false,
     * position 0 is the default font entry and every later cell is a downloadable font.
     */
    private boolean systemFontEnabled = false; //使用系统字体或其它特殊字体入口

    /**
     * Builds <external home>/Font/<fontName>.ttf, creating the Font folder first if it is absent.
     * The same name maps to the same path each time, which is how isFontDownloaded and the
     * download agree on where the file lives.
     */
    private String getFontFilePath(String fontName) {
        File rootDir = AppDirectories.getExternalHomeDir();
        File fontDir = new File(rootDir, "Font");
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        Logger.logInfo("test_font_download_path:",fontDir.getAbsolutePath() + File.separator +fontName+".ttf");
        return fontDir.getAbsolutePath() + File.separator + fontName+".ttf";
    }

    /**
     * Applies the font if its file is already on disk. Otherwise it starts a download and swaps
     * the download icon for the progress bar. In that case the font reaches the listener later
     * from FontDownloadCallback.onSuccess, and only if the MD5 check passes.
     */
    private void downloadOrApplyFont(ThemeFontBean fontBean, BGAProgressBar progressbar, ImageView downloadIcon) {
        long size = fontBean.getSize();
        if (!isFontDownloaded(fontBean.getName())) {
            downloadIcon.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
            Logger.logInfo("test_download_font:","url:" + fontBean.getUrl() + " savepath:" + getFontFilePath(fontBean.getName()));
            ImageUtils.downloadWithCallback(fontBean.getUrl(), getFontFilePath(fontBean.getName()), new FontDownloadCallback(downloadIcon,progressbar,fontBean), new TickListener() {
                @Override
                public void onTick(long length) {
                   // The product is computed in long before the int cast, so length*100 does not
                   // overflow int; for example 512000 bytes of a 2048000-byte font gives
                   // 51200000/2048000 = 25.
                   int percent = (int) (length*100/size);
                    Logger.logInfo("test_percent:",percent);
                    progressbar.setProgress(percent);
                }
            });
        } else {
            // Already downloaded: point the bean at the local file and hand it on without touching
            // the network.
            fontBean.setFontPath(getFontFilePath(fontBean.getName()));
            listener.onThemeFontChosen(fontBean);
        }
    }

    /**
     * Callers pass the font name. The only test is whether the mapped file exists, and any
     * exception while building or checking the path counts as not downloaded.
     */
    private boolean isFontDownloaded(String md5) {
        String savePath = getFontFilePath(md5);
        try {
            File imgFile = new File(savePath);
            if (imgFile.exists()) {
                return true;
            } else {
                Logger.logInfo("test_font_exist:", "不存在文件：" + savePath);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void openFontFilePicker() {
        Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openIntent.setType("application/*");
        openIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(openIntent, 10101);
    }

    public static DiyWidgetTextFontFragment newInstance() {
        return new DiyWidgetTextFontFragment();
    }

    /**
     * position is the tapped cell and index is the special entry for the current mode (1 with the
     * system font option, 0 otherwise). Tapping the special entry applies it at once, and the
     * system entry carries the literal path string "null". Any other cell is first reported with
     * its srcName and then downloaded or applied.
     */
    private void selectFontItem(int position, int index, ThemeFontBean themeFontBean, BGAProgressBar progressBar, ImageView downloadIcon, RelativeLayout rootLayout) {
        if (position == index) {
            //使用系统字体状态下
            if(index==1){//system state
                themeFontBean.setFontPath("null");//设置为系统字体
            }
            listener.onThemeFontChosen(themeFontBean);
            // Redraw the old cell before moving selectedIndex so it is rebound with the
            // unhighlighted colour; the new cell is painted directly afterwards.
            fontAdapter.notifyItemChanged(selectedIndex);
            selectedIndex = position;
            rootLayout.setBackgroundResource(R.color.c_D5D5D5);
        } else {
            MonitorTracker.Companion.getInstance().reportToUmeng(
                    BaseApplication.getInstance(),
                    new MonitorData.Builder().setMapKey(
                            "diy_theme_edit_click_font_key").setMapValue(
                            themeFontBean.getSrcName()).setReportKey(
                            "diy_theme_edit_click_font").build());
            // Only VIP fonts move the highlight here; for other fonts the highlight stays where it
            // was while downloadOrApplyFont runs.
            if (themeFontBean.getForVip()) {//收费字体
                downloadOrApplyFont(themeFontBean, progressBar, downloadIcon);
                fontAdapter.notifyItemChanged(selectedIndex);
                selectedIndex = position;
                rootLayout.setBackgroundResource(R.color.c_D5D5D5);
            } else {
                downloadOrApplyFont(themeFontBean, progressBar, downloadIcon);
            }
        }
    }

    public void setListener(ThemeFontCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diy_widget_text_font_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewSafe(R.id.rv_font);
    }

    @Override
    protected void initData() {
        // fontList stays null until loadFonts runs, and an empty list keeps the adapter and the
        // click lookup working when nothing was loaded. The adapter receives the list held at this
        // moment, so loadFonts must run first for the grid to show fonts.
        if (fontList == null) {
            fontList = new ArrayList<>();
        }
        fontAdapter = new BaseRecyclerAdapter<ThemeFontBean>(getActivity(), R.layout.custom_plug_font_item, fontList) {
            @Override
            protected void convert(ViewHolder holder, ThemeFontBean bean, int position) {
                ImageView font = (ImageView) holder.getView(R.id.iv_font);
                ImageView downloadIcon = (ImageView) holder.getView(R.id.iv_download_icon);
                ImageView vipTag = (ImageView) holder.getView(R.id.iv_vip_tag);
                TextView fontName = (TextView) holder.getView(R.id.tv_font);
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootView);
                if (systemFontEnabled) {//不同的模式下
                    if (position == 0) {
                        fontName.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        vipTag.setVisibility(View.GONE);
                        font.setVisibility(View.GONE);
                        holder.getView(R.id.iv_font_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_font_select).setVisibility(View.GONE);
                        applyItemState(bean, position, font, downloadIcon, vipTag, fontName, 1);
                    }
                } else {
                    holder.getView(R.id.iv_font_select).setVisibility(View.GONE);
                    applyItemState(bean, position, font, downloadIcon, vipTag, fontName, 0);
                }
                if (selectedIndex == position) {
                    rootLayout.setBackgroundResource(R.color.c_D5D5D5);
                } else {
                    rootLayout.setBackgroundResource(R.color.c_F5F5F5);
                }
            }

            // The cell at index shows only its text label, and every other cell loads its icon
            // image through Glide. The download icon and the VIP tag are hidden on both branches.
            private void applyItemState(ThemeFontBean bean, int position, ImageView font, ImageView downloadIcon, ImageView vipTag, TextView fontName, int index) {
                if (position == index) {
                    fontName.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    vipTag.setVisibility(View.GONE);
                    font.setVisibility(View.GONE);
                } else {
                    font.setVisibility(View.VISIBLE);
                    fontName.setVisibility(View.GONE);
                    GlideImageLoader.loadUrl(mContext, bean.getIcon(), font);
                    Logger.logInfo("test_img_url:", bean.getIcon());
                    downloadIcon.setVisibility(View.GONE);
                    vipTag.setVisibility(View.GONE);
                }
            }
        };
        fontAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps are dropped while downloading is set, so no new font is chosen until the
                // current download finishes or fails.
                if (downloading) return;
                // position indexes fontList directly with the placeholder included, so position 0
                // is the blank bean added by loadFonts.
                ThemeFontBean bean = fontList.get(position);//position is view pos
                BGAProgressBar progressBar = view.findViewById(R.id.progressbar);
                ImageView downloadIcon = view.findViewById(R.id.iv_download_icon);
                RelativeLayout rootLayout = view.findViewById(R.id.rootView);
                if (systemFontEnabled) {
                    int index = 1;
                    // Position 0 opens the file picker instead of selecting anything. index is
                    // reset to 0 here only so the report below records 否 for the picker and 是 for
                    // other cells.
                    if (position == 0) {
                        index = 0;
                        openFontFilePicker();
                    } else {
                        selectFontItem(position, index, bean, progressBar, downloadIcon, rootLayout);
                    }
                    MonitorTracker.Companion.getInstance().reportToUmeng(
                            BaseApplication.getInstance(),
                            new MonitorData.Builder().setMapKey(
                                    "是否使用系统字体").setMapValue(
                                    index == 0 ? "否" : "是").setReportKey(
                                    "widget_edit_font_choose").build());
                } else {
                    // Without the system option, the default entry is position 0.
                    selectFontItem(position, 0, bean, progressBar, downloadIcon, rootLayout);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(fontAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断请求码
        if (requestCode == 10101) {
            //判断响应码
            if (resultCode == Activity.RESULT_OK) {
                // The picker entry becomes selected: redraw the old highlight first, then move
                // selectedIndex to 0.
                fontAdapter.notifyItemChanged(0);
                selectedIndex = 0;
                //响应码正确
                Uri uri = data.getData();//得到地址
                Logger.logInfo("FontSelect", "uri:" + uri.getPath());
                //如果我们获得地址是真实际存在地址，但是我要的是路径，所以我这里要转成路径
                String fontPath = UriPathResolver.getPath(getContext(), uri);
                Logger.logInfo("FontSelect", "uri:" + fontPath);
                ThemeFontBean bean = new ThemeFontBean();
                if (fontPath != null && !fontPath.isEmpty()) {
                    bean.setFontPath(fontPath);
                }
                listener.onThemeFontChosen(bean);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // fontAdapter is null until initData runs; a full rebind repaints every cell's highlight
        // and visibility from current state.
        if (fontAdapter != null) {
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the fonts from AppConfig, works out which cell to highlight from curFontPath, then
     * puts a blank ThemeFontBean at position 0. Names are compared without the extension: a path
     * ending in Round.ttf matches a font named Round, and a match at index 2 gives selectedIndex
     * 3, its position once the placeholder is in. With several matches the last one wins, and with
     * none selectedIndex keeps its earlier value; an empty path selects the placeholder.
     */
    public void loadFonts(String curFontPath){
        fontList = new ArrayList<>();
        fontList = AppConfig.getInstance().getThemeFontList();
        //设置系统列表时添加系统字体选项
        if (!TextUtils.isEmpty(curFontPath)) {
            String name = FileUtils2.getFileNameWithoutExtension(curFontPath);
           for (int i=0; i< fontList.size(); i++) {
               if (fontList.get(i).getName().equals(name)) {
                   selectedIndex = i+1;
               }
           }
        } else {
            selectedIndex = 0; //默认字体
        }
        fontList.add(0, new ThemeFontBean());
    }

    /**
     * Receives download events for one font cell and updates that cell's icon and progress bar.
     * Each handler posts its work through BaseApplication.postToMainThread before touching views
     * or the downloading flag.
     */
    public class FontDownloadCallback implements ImageUtils.DownloadCallback{
        private ImageView downloadIcon;
        private BGAProgressBar progressBar;
        private ThemeFontBean font;



        public FontDownloadCallback(ImageView downloadIcon, BGAProgressBar bar, ThemeFontBean font) {
            this.downloadIcon = downloadIcon;
            this.progressBar = bar;
            this.font = font;
        }

        @Override
        public void onStart() {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    //上报下载开始
                    MonitorTracker.Companion.getInstance().reportToUmeng(
                            BaseApplication.getInstance(),
                            new MonitorData.Builder().setReportKey(
                                    "diy_theme_edit_download_font_start").build());
                    downloading = true;
                    ToastUtils.show("正在下载"+font.getSrcName());
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onSuccess(String localPath) {
            Logger.logInfo("test_download_path:",localPath);
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    progressBar.setVisibility(View.GONE);//先隐藏掉
                    String md5 = Md5Util.md5OfFile(localPath);
                    if(font.getMd5().equals(md5)){
                        //上报下载结束
                        MonitorTracker.Companion.getInstance().reportToUmeng(
                                BaseApplication.getInstance(),
                                new MonitorData.Builder().setMapKey(
                                        "diy_theme_edit_download_font_suc_key").setMapValue(
                                        font.getSrcName()).setReportKey(
                                        "diy_theme_edit_download_font_suc").build());
                        //md5校验通过
                        ToastUtils.show("完成下载"+font.getSrcName());
                        downloadIcon.setVisibility(View.GONE);//success when load
                        font.setFontPath(localPath);
                        listener.onThemeFontChosen(font);
                    }else {
                        Logger.logInfo("test_download_path:","MD5匹配错误" + md5);
                        FileExUtils.deleteFile(localPath);//删除文件
                        downloadIcon.setVisibility(View.VISIBLE);
                        ToastUtils.show("下载发生错误...");
                    }
                }
            });
        }

        @Override
        public void onFailure(String localPath) {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show("下载错误...");
                    FileExUtils.deleteFile(localPath);//删除文件
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
