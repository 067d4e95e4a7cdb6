/*
 * Shows a five-column grid of icons for the user to pick, reports the choice through EventManager,
 * then closes. When type is 0 the SVG items come from the asset JSON named fileName. Otherwise
 * online icon data is fetched, and the first group of the category at listPosition is shown as
 * image URLs. A fromWhere of weather or music adds an extra event carrying position; any other
 * value sends only the general events. Image icons already in the Icon directory are reported at
 * once, others are handed to saveIconToCache, and an event of type 153 reaching onEventReceived is
 * reported the same way.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.SvgBeanItem;
import com.dorsalia.module.main.bean.SvgConfig;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.onlineicon.cache.OnlineIconLoader;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.view.CustomSVGView;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconData;
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIconGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OnlineIconDetailActivity extends BaseActivity {

    private RecyclerView iconRecycler;
    private BaseRecyclerAdapter<SvgBeanItem> svgAdapter;
    private List<SvgBeanItem> svgItems = new ArrayList<>();
    /**
     * 0 loads SVG icons from an asset file; any other value loads online image icons.
     */
    private int type;
    private TitleView titleView;
    private String fileName;
    /**
     * Chooses the title (0, 1, 2 or anything else) and, for online icons, which category of the
     * fetched data is shown.
     */
    private int listPosition;

    private BaseRecyclerAdapter<WidgetOnlineIcon> pngAdapter;
    private List<WidgetOnlineIcon> pngItems = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Empty by default, so neither the weather nor the music branch matches unless the intent
     * names one.
     */
    private String fromWhere = "";

    /**
     * Falls back to 10 when the intent has no position extra; it is forwarded as arg1 and as the
     * SVG index tag.
     */
    private int position = 10;
    private final String iconDirPath = AppDirectories.getHomeDir() + File.separator + "Icon";

    private void initData() {
        if (listPosition == 0) {
            titleView.setTitle("天气图标");
        } else if (listPosition == 1) {
            titleView.setTitle("基础图标1");
        } else if (listPosition == 2) {
            titleView.setTitle("基础图标2");
        } else {
            titleView.setTitle("在线图标");
        }

        if (type == 0) {
            showLoading();
            // subscribeOn moves the asset read and JSON parse to an IO thread, and observeOn
            // delivers onNext on the main thread, so the adapter is built where views may be
            // touched.
            Observable.create(new ObservableOnSubscribe<List<SvgBeanItem>>() {
                @Override
                public void subscribe(ObservableEmitter<List<SvgBeanItem>> emitter) throws Exception {
                    String config = FileExUtils.readAssetText(OnlineIconDetailActivity.this,fileName);
                    emitter.onNext(JsonUtils.readListFromString(config, SvgBeanItem.class));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<SvgBeanItem>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<SvgBeanItem> list) {
                    dismissLoading();
                    svgItems.clear();

                    svgItems.addAll(list);
                    // The adapter is rebuilt around svgItems on each emission and attached at the
                    // end of onNext.
                    svgAdapter = new BaseRecyclerAdapter<SvgBeanItem>(OnlineIconDetailActivity.this, R.layout.item_svg_icon, svgItems) {
                        @Override
                        protected void convert(ViewHolder holder, SvgBeanItem item, int position) {
                            CustomSVGView svgView = (CustomSVGView) holder.getView(R.id.svg_view);
                            svgView.setSvgBeanItem(item);
                        }
                    };
                    svgAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {


                            // position here is the clicked row, while
                            // OnlineIconDetailActivity.this.position is the value taken from the
                            // intent.
                            SvgBeanItem svgBeanItem = svgItems.get(position);

                            SvgConfig svgConfig = new SvgConfig();
                            svgConfig.setIndex(position);
                            svgConfig.setName(svgBeanItem.getProperties().getName());
                            svgConfig.setCode(svgBeanItem.getProperties().getCode());
                            svgConfig.setJsonName(fileName);

                            // Weather and music callers first get an event (1540 or 1541) with the
                            // intent position in arg1 and the config as data. Events 1539 and 1542
                            // follow for every caller, then the screen closes.
                            if ("weather".equals(fromWhere)) {
                                svgConfig.setIndexTag(OnlineIconDetailActivity.this.position);
                                Event event2 = Event.obtain();
                                event2.type = 1540;
                                event2.arg1 = OnlineIconDetailActivity.this.position;
                                event2.data = svgConfig;
                                EventManager.post(event2);
                            } else if ("music".equals(fromWhere)) {
                                svgConfig.setIndexTag(OnlineIconDetailActivity.this.position);
                                Event event2 = Event.obtain();
                                event2.type = 1541;
                                event2.arg1 = OnlineIconDetailActivity.this.position;
                                event2.data = svgConfig;
                                EventManager.post(event2);
                            }


                            Event event = Event.obtain();
                            event.data = svgConfig;
                            event.type = 1539;
                            EventManager.post(event);

                            Event event1 = Event.obtain();
                            event1.type = 1542;
                            EventManager.post(event1);

                            finish();
                        }

                        @Override
                        public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                    iconRecycler.setAdapter(svgAdapter);
                }

                @Override
                public void onError(Throwable e) {
                    // An asset or parse failure only hides the loading indicator, and the grid
                    // stays empty.
                    dismissLoading();
                }

                @Override
                public void onComplete() {
                }
            });

        } else {
            showLoading();
            OnlineIconLoader.INSTANCE.fetchOnlineIcon(new Function1<WidgetOnlineIconData, Unit>() {
                @Override
                public Unit invoke(WidgetOnlineIconData widgetOnlineIconData) {
                    // handler was created with the activity, on that thread's looper, so posting
                    // moves the result there before any views are touched.
                    handler.post(()->{

                        if(widgetOnlineIconData != null){
                            // A missing category list, too few categories or a null entry at
                            // listPosition only hides loading. For example, listPosition 2 with
                            // two categories fails here because 2 <= 2.
                            if(widgetOnlineIconData.getSvgItems() == null || widgetOnlineIconData.getSvgItems().size() <= listPosition || widgetOnlineIconData.getSvgItems().get(listPosition) == null){
                                dismissLoading();
                                return;
                            }
                            List<WidgetOnlineIconGroup> widgetOnlineIconGroups = widgetOnlineIconData.getSvgItems().get(listPosition).getList();
                            dismissLoading();
                            // Only the first group of the category is shown; an empty or null
                            // group list leaves the grid as it was.
                            if(widgetOnlineIconGroups != null && !widgetOnlineIconGroups.isEmpty()){
                                pngItems = widgetOnlineIconGroups.get(0).getSystemItems();
                                setupPngAdapter();
                            }
                        }else {
                            dismissLoading();
                            showLongToastText("请求失败,请检查网络");
                        }


                    });
                    return null;
                }
            });

        }
    }

    /**
     * Binds pngItems as it stands when called, so initData assigns the list before calling this.
     */
    private void setupPngAdapter() {
        pngAdapter = new BaseRecyclerAdapter<WidgetOnlineIcon>(OnlineIconDetailActivity.this, R.layout.item_png_icon, pngItems) {
            @Override
            protected void convert(ViewHolder holder, WidgetOnlineIcon widgetOnlineIcon, int position) {
                ImageView pngView = (ImageView) holder.getView(R.id.png_view);
                GlideImageLoader.loadUrl(OnlineIconDetailActivity.this,widgetOnlineIcon.getIcon(),pngView);
            }
        };

        pngAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                String url = pngItems.get(position).getIcon();

                showLoading();
                // The cache name is the last path segment minus its last four characters, so a URL
                // ending in sun.png gives Icon/sun.
                String[] split = url.split("/");
                String tempUrl = split[split.length -1];
                String tempName = tempUrl.substring(0,tempUrl.length() - 4);
                File file = new File(iconDirPath + "/" + tempName);
                // Makes sure the icon directory exists before a cached copy is looked up or
                // written.
                FileExUtils.ensureDir(iconDirPath);
                // A cached file is reported immediately by its absolute path, using the same event
                // pattern as onEventReceived.
                if(file.exists()){
                    if ("weather".equals(fromWhere)) {

                        sendWeatherIcon(file.getAbsolutePath());
                        sendIconEvent(file.getAbsolutePath(), fromWhere, OnlineIconDetailActivity.this.position);
                    } else if ("music".equals(fromWhere)) {

                        sendMusicIcon(file.getAbsolutePath());
                        sendIconEvent(file.getAbsolutePath(), fromWhere, OnlineIconDetailActivity.this.position);
                    } else {
                        sendIconEvent(file.getAbsolutePath(), "", -1);
                    }
                    Logger.logVerbose("test_path","localPath:" + file.getAbsolutePath());
                }else {
                    // Without a cached copy the download is handed off with 153, the event type
                    // that onEventReceived handles by treating its data as the icon path.
                    ImageUtils.saveIconToCache(url,tempName, getEventHelper(), 153);
                    Logger.logVerbose("test_path1","httpPath:" + url);
                }

                // Loading is shown and hidden within the same click, and event 1542 plus finish
                // run in both branches.
                dismissLoading();

                Event event = Event.obtain();
                event.type = 1542;
                EventManager.post(event);

                finish();
            }

            @Override public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        iconRecycler.setAdapter(pngAdapter);
    }

    /**
     * Event 1537 carries the icon path as data, the caller tag as extra and the position as arg1,
     * which is -1 when no caller tag applies.
     */
    private void sendIconEvent(String data, String extra, int index) {
        Event event = Event.obtain();
        event.type = 1537;
        event.data = data;
        event.extra = extra;
        event.arg1 = index;
        EventManager.post(event);
    }

    /**
     * Event 1541 is for music callers. Like sendWeatherIcon with 1540, it puts the image path in
     * extra rather than in data as the SVG events do, and it puts the intent position in arg1.
     */
    private void sendMusicIcon(String url) {
        Event event2 = Event.obtain();
        event2.type = 1541;
        event2.arg1 = position;
        event2.extra = url;
        EventManager.post(event2);
    }

    private void sendWeatherIcon(String url) {
        Event event2 = Event.obtain();
        event2.type = 1540;
        event2.arg1 = position;
        event2.extra = url;
        EventManager.post(event2);
    }

    /**
     * The extra keys set here are the ones onCreate reads back.
     */
    public static void start(Context context, int type, String fileName, String fromWhere, int position,int listPosition) {
        Intent intent = new Intent(context, OnlineIconDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("position", position);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_icon_detail);
        iconRecycler = findViewById(R.id.icon_detail_rv);
        iconRecycler.setLayoutManager(new GridLayoutManager(this, 5));

        titleView = findViewById(R.id.titleView);
        type = getIntent().getIntExtra("type", 0);
        fileName = getIntent().getStringExtra("fileName");
        Logger.logInfo("test_svg","文件名称:" + fileName);
        listPosition = getIntent().getIntExtra("listPosition", 0);
        String intentFrom = getIntent().getStringExtra("fromWhere");
        // A null or empty fromWhere keeps the empty default.
        if (!StringUtils2.isEmpty(intentFrom)) {
            fromWhere = intentFrom;
        }
        position = getIntent().getIntExtra("position", position);

        // Runs last because it depends on type, fileName, listPosition, fromWhere and position
        // having been read from the intent.
        initData();
    }

    @Override protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // Event 153 answers the cache request made in the image click handler. Its data is cast to
        // String and reported the same way as a cached file.
        if (event.type == 153) {
            String url = (String) event.data;
            if ("weather".equals(fromWhere)) {
                sendWeatherIcon(url);
                sendIconEvent(url, fromWhere, position);
            } else if ("music".equals(fromWhere)) {
                sendMusicIcon(url);
                sendIconEvent(url, fromWhere, position);
            } else {
                sendIconEvent(url, "", -1);
            }
        }
    }
}
