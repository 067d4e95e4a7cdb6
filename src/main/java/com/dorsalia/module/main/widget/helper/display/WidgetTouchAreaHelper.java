/*
 * Adds clickable regions to a widget's RemoteViews, one for each plug element that has a jump path
 * or a click type. addAllTouchAreas clears the touch container, then walks seven plug lists of the
 * config in a fixed order. It hands each plug to addTouchAreaToWidget with a consecutive request
 * code. That method inflates the touch-area layout, sizes the area to the plug, and positions it
 * with padding derived from the plug's center and the renderer's vertical bounds. It then attaches
 * a broadcast to WidgetIconClickReceiver carrying the plug's click type, jump path, app name and
 * widget id.
 */
package com.dorsalia.module.main.widget.helper.display;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.WidgetPlugRenderer;
import com.dorsalia.module.main.service.WidgetIconClickReceiver;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.IconPlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;
import com.dorsalia.module.main.widget.data.bean.ShapeShadowPlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.List;

/**
 * desc   : 小部件点击区域配置
 */
public class WidgetTouchAreaHelper {

    /**
     * @param wallpaperId    小部件组件ID
     * @param baseOnWidth    所占宽度
     * @param basedOnHeight  填充比高度
     * @param plugBean       小部件组件数据配置对象
     * @param widgetViews    RemoteViews
     * @param pendingIntentId 当前意图ID
     */
    private static void addTouchAreaToWidget(int wallpaperId, int baseOnWidth, int basedOnHeight, BasePlugBean plugBean,
                                             RemoteViews widgetViews, int pendingIntentId, WidgetPlugRenderer wallpaperRenderer) {
        // The usable height is the smaller of the config's height and the renderer's drawn span
        // from minTop to maxBottom. Example: min(400, 350 - 50) = 300.
        int height = (int) Math.min(basedOnHeight, (wallpaperRenderer.maxBottom - wallpaperRenderer.minTop));
        // 没有跳转目标且没有点击类型时不添加点击区域
        if (StringUtils2.isEmpty(plugBean.getJumpAppPath()) && plugBean.getClickType() == -1) {
            return;
        }
        // The area's size is the plug's size times its scale, truncated: 100 × 1.2 gives 120.
        int width = (int) (plugBean.getWidth() * plugBean.getScale());
        int hight = (int) (plugBean.getHeight() * plugBean.getScale());
        // Text plugs use their unscaled width and height instead.
        if (plugBean instanceof TextPlugBean) {
            width = plugBean.getWidth();
            hight = plugBean.getHeight();
        }
        PlugLocation plugLocation = plugBean.getLocation();
        Logger.logVerbose("test_widget_config", "widget_config->locationX->" + plugLocation.getX() + "locationY" + plugLocation.getY());

        // 中心点坐标位置
        float centerX = plugLocation.getX();
        float centerY = plugLocation.getY() - wallpaperRenderer.minTop;// -minTop考虑到顶部空出位置不算
        Logger.logVerbose("test_widget_config", "widget_config->centerX->" + centerX + "centerY->" + centerY);

        // The padding turns the center point into edges. Example: width 600 and height 300, with a
        // 120 × 60 area centered at (300, 150) after minTop is subtracted. That gives left 240,
        // top 120, end 600 − 240 − 120 = 240 and bottom 300 − 60 − 120 = 120. Nothing is clamped,
        // so an area reaching past an edge yields negative padding.
        int paddingLeft = (int) (centerX - (float) width / 2);
        int paddingTop = (int) (centerY - (float) hight / 2);
        int paddingEnd = baseOnWidth - paddingLeft - width;
        int paddingBottom = height - hight - paddingTop;
        RemoteViews widgetTouchViews = new RemoteViews(BaseApplication.getInstance().getPackageName(), R.layout.widget_touch_area);
        // The minimum width and height on touch_area give it the plug's size inside the padded
        // touch_padding view.
        widgetTouchViews.setInt(R.id.touch_area, "setMinHeight",hight);
        widgetTouchViews.setInt(R.id.touch_area, "setMinWidth",width);
        widgetTouchViews.setViewPadding(R.id.touch_padding, paddingLeft, paddingTop, paddingEnd, paddingBottom);
        Logger.logVerbose("test_widget_config", "widget_padding->padding_left->" + paddingLeft + "paddingEnd->" + paddingEnd + "paddingTop" + paddingTop + "paddingBottom" + paddingBottom);
        widgetTouchViews.setInt(R.id.touch_area, "setBackgroundResource", R.drawable.clicl_rape);

        // 点击逻辑
        Intent intent = new Intent(BaseApplication.getInstance(), WidgetIconClickReceiver.class);
        intent.putExtra(WidgetIconClickReceiver.jumpTypeExtra, plugBean.getClickType());
        intent.putExtra(WidgetIconClickReceiver.jumpPathExtra, plugBean.getJumpAppPath());
        intent.putExtra(WidgetIconClickReceiver.jumpAppNameExtra, plugBean.getAppName());
        // The widget id goes under a literal extra key rather than a WidgetIconClickReceiver
        // constant, so the receiver has to read that exact string.
        intent.putExtra("com.zalvifen.classic.widgetId", wallpaperId);
        intent.setAction(WidgetIconClickReceiver.clickAction);
        // Every area targets the same receiver and action, and PendingIntent matching ignores
        // extras, so the distinct request code is what keeps the areas apart. When a code is
        // reused, FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent.
        // FLAG_IMMUTABLE stops the holder from filling in further intent fields.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.getInstance(), pendingIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widgetTouchViews.setOnClickPendingIntent(R.id.touch_area, pendingIntent);
        // Each area becomes a child of touch_container, in the order addAllTouchAreas visits the
        // plugs.
        widgetViews.addView(R.id.touch_container, widgetTouchViews);
    }

    /**
     * @param wallpaperId 小部件组件ID
     * @param diyConfig    小部件组件数据配置
     * @param widgetViews  RemoteViews
     */
    public static void addAllTouchAreas(int wallpaperId, CustomWidgetConfig diyConfig, RemoteViews widgetViews, WidgetPlugRenderer wallpaperRenderer) {
        Logger.logVerbose("test_widget_config", "widget_config->" + diyConfig.toJSONString());
        // Clearing first keeps repeated calls on the same RemoteViews from accumulating areas from
        // earlier calls.
        widgetViews.removeAllViews(R.id.touch_container);
        int baseOnWidth = diyConfig.getBaseOnWidthPx();
        int basedOnHeight = diyConfig.getBaseOnHeightPx();
        // The current time cast to int seeds the request codes. The cast keeps only the low 32
        // bits, so the seed can be negative, which PendingIntent accepts.
        int startId = (int) System.currentTimeMillis();
        List<DrawablePlugBean> drawables= diyConfig.getDrawablePlugList();
        for (int i = 0; i < drawables.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,drawables.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        // Advancing by each list's size keeps codes unique within one call. Example: 3 drawables
        // take seed+0 to seed+2, and the first icon gets seed+3.
        startId = startId + drawables.size();

        List<IconPlugBean> icons = diyConfig.getIconComponentPlugList();
        for (int i = 0; i < icons.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,icons.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        startId = startId + icons.size();

        List<ShapeShadowPlugBean> shadows = diyConfig.getShadowList();
        for (int i = 0; i < shadows.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,shadows.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        startId = startId + shadows.size();

        List<LinePlugBean> lines = diyConfig.getLinePlugList();
        for (int i = 0; i < lines.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,lines.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        startId = startId + lines.size();

        List<TextPlugBean> texts =diyConfig.getTextPlugList();
        for (int i = 0; i < texts.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,texts.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        startId = startId + texts.size();

        List<ProgressPlugBean> progresses =diyConfig.getProgressPlugList();
        for (int i = 0; i < progresses.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,progresses.get(i),widgetViews,startId+i,wallpaperRenderer);
        }
        startId = startId + progresses.size();

        // This last list needs no advance afterwards because no later list reads startId.
        List<ProgressLinePlugBean> progressLines =diyConfig.getProgressLineList();
        for (int i = 0; i < progressLines.size(); i++) {
            addTouchAreaToWidget(wallpaperId,baseOnWidth,basedOnHeight,progressLines.get(i),widgetViews,startId+i,wallpaperRenderer);
        }

    }
}
