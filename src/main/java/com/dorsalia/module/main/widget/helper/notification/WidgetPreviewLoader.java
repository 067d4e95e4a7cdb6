/*
 * Reads the notification widget JSON from the NotificationConfig singleton, parses it into a
 * CustomWidgetConfig and wraps it in a WidgetPreviewBitmap. One renderer is created lazily on the
 * first parse and shared by every preview this loader builds. The constructor parses once through
 * reload, and getPreview parses again only while the held preview is null.
 */
package com.dorsalia.module.main.widget.helper.notification;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.manager.WidgetPlugRenderer;

/**
 * 用于加载预览图片
 */
public class WidgetPreviewLoader {
    private WidgetPlugRenderer renderer;
    private WidgetPreviewBitmap preview;

    public WidgetPreviewLoader() {
        reload();
    }

    private WidgetPreviewBitmap parsePreview(String widgetConfigJson) {
        if (renderer == null) {
            renderer = new WidgetPlugRenderer();
        }

        WidgetPreviewBitmap tempPreview = null;
        // Empty JSON or a failed parse leaves the result null, and reload stores that null as the
        // preview.
        if (!StringUtils2.isEmpty(widgetConfigJson)) {
            CustomWidgetConfig config = JsonUtils.readString(widgetConfigJson, CustomWidgetConfig.class);
            if (config != null) {
                tempPreview = new WidgetPreviewBitmap(config, renderer);
            }
        }
        return tempPreview;
    }

    public synchronized void reload() {
        String widget = NotificationConfig.getInstance().getNotificationWidgetConfig();
        this.preview = parsePreview(widget);
    }

    public WidgetPreviewBitmap getPreview() {
        if (preview == null) {
            preview = parsePreview(NotificationConfig.getInstance().getNotificationWidgetConfig());
        }
        return preview;
    }
}
