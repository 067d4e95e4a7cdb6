/*
 * Wraps the main config editor from ConfigCenter as a lazily created singleton that holds the
 * notification feature settings: on/off switches, edit flags, helper and nickname strings, unlock
 * text fragments and JSON-encoded style models. Setters store the style models as JSON strings and
 * getters decode them. The two NotificationModel getters also turn the stored background type and
 * style id into a talk background resource taken from the view model companions. Each value lives
 * under its own string key, so a getter sees only what the setter with the same key wrote, and
 * returns its default otherwise.
 */
package com.dorsalia.module.main.helper;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.viewmodel.NotificationViewModel;
import com.dorsalia.module.main.viewmodel.SideNotificationViewModel;
import com.dorsalia.module.main.widget.helper.notification.NotificationWidgetManager;

@SuppressWarnings("all")
public class NotificationConfig {
    /**
     * Backing store for every read and write here; it is taken once in the constructor, so all
     * calls on one instance go through the same editor.
     */
    private final ConfigEditor<String> configStore;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile NotificationConfig instance;

    /**
     * Public, so callers may build extra instances besides the shared one from getInstance.
     */
    public NotificationConfig() {
        configStore = ConfigCenter.getMainConfig();
    }

    public static NotificationConfig getInstance() {
        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (NotificationConfig.class) {
                if (instance == null) {
                    instance = new NotificationConfig();
                }
            }
        }
        return instance;
    }

    public void setUnlockReportConfig(String value) {
        configStore.putString("key_unlock_report_config", value);
    }

    public void setUnlockReportNickName(String value) {
        configStore.putString("unlock_report_nick_name", value);
    }

    public String getHelperName() {
        return configStore.getString("global_helper_name", "小妖精美化");
    }

    public boolean hasEditUnlockReportPortrait() {
        return configStore.getBoolean("has_edit_unlock_report_portrait", false);
    }

    public boolean isFloatNotificationOpen() {
        return configStore.getBoolean("is_open_float_notification", false);
    }

    public boolean isNotificationWidgetOpen() {
        return configStore.getBoolean("key_is_open_notification_widget", false);
    }

    public boolean isUnlockNotificationOpen() {
        return configStore.getBoolean("is_open_unlock_notification", false);
    }

    public boolean isEditNewUnlockNickName() {
        return configStore.getBoolean("key_is_edit_new_unlock_nick_name", false);
    }

    public boolean isEditNewUnlockReportConfig() {
        return configStore.getBoolean("key_is_edit_new_unlock_report_config", false);
    }

    /**
     * Round-trips the stored JSON, or the default widget config from NotificationWidgetManager
     * when nothing is stored, through CustomWidgetConfig, so the result is re-serialised; when
     * parsing yields null an empty string is returned instead.
     */
    public String getNotificationWidgetConfig() {
        String config = configStore.getString("key_notification_widget", NotificationWidgetManager.iceWidgetConfig);
        CustomWidgetConfig customWidgetConfig = JsonUtils.readString(config, CustomWidgetConfig.class);
        return customWidgetConfig == null ? "" : customWidgetConfig.toJSONString();
    }

    public NotificationModel getSideNotificationConfig() {
        String arg = configStore.getString("key_side_notification_config", "");
        // A missing key yields the empty default, which maps to a fresh default model without any
        // parsing.
        if (arg.equals("")) {
            return new NotificationModel();
        }
        NotificationModel model = JsonUtils.readString(arg, NotificationModel.class);
        // talkBg is not used as decoded from the JSON but recomputed from bgType and styleId; any
        // other bgType leaves it as stored.
        if (model.getBgType() == 1) {
            // 气泡背景
            int index = model.getStyleId() - 1;
            // For bubble backgrounds styleId is one-based: styleId 3 picks index 2, while a
            // styleId of 0, or one greater than the list size, falls back to index 0.
            int pos = 0;
            if (index >= 0 && index < SideNotificationViewModel.Companion.getSideBgResIds().size()) {
                pos = index;
            }
            model.setTalkBg(SideNotificationViewModel.Companion.getSideBgResIds().get(pos));
        } else if (model.getBgType() == 2) {
            // Icon and widget backgrounds use styleId directly as a zero-based index into their
            // lists.
            model.setTalkBg(NotificationViewModel.Companion.getIconResIds().get(model.getStyleId()));
        } else if (model.getBgType() == 3) {
            model.setTalkBg(NotificationViewModel.Companion.getWidgetBgResIds().get(model.getStyleId()));
        }
        return model;
    }

    public String getUnlockCustomText1() {
        return configStore.getString("unlock_notification_custom_text1", "你已经");
    }

    public String getUnlockCustomText2() {
        return configStore.getString("unlock_notification_custom_text2", "次启动手机了");
    }

    /**
     * Same decoding and talkBg resolution as getSideNotificationConfig, applied to the unlock
     * report JSON that SideNotificationSender writes.
     */
    public NotificationModel getUnlockReportConfig() {
        String arg = configStore.getString("key_unlock_report_config", "");
        if (arg.equals("")) {
            return new NotificationModel();
        }
        NotificationModel model = JsonUtils.readString(arg, NotificationModel.class);
        if (model.getBgType() == 1) {
            // 气泡背景
            int index = model.getStyleId() - 1;
            int pos = 0;
            if (index >= 0 && index < SideNotificationViewModel.Companion.getSideBgResIds().size()) {
                pos = index;
            }
            model.setTalkBg(SideNotificationViewModel.Companion.getSideBgResIds().get(pos));
        } else if (model.getBgType() == 2) {
            model.setTalkBg(NotificationViewModel.Companion.getIconResIds().get(model.getStyleId()));
        } else if (model.getBgType() == 3) {
            model.setTalkBg(NotificationViewModel.Companion.getWidgetBgResIds().get(model.getStyleId()));
        }
        return model;
    }

    public String getUnlockReportNickName() {
        return configStore.getString("unlock_report_nick_name", "小妖精美化");
    }

    public void setHelperName(String name) {
        configStore.putString("global_helper_name", name);
    }

    public void setHasEditPortrait(boolean hasEdit) {
        configStore.putBoolean("has_edit_portait", hasEdit);
    }

    public void setHasEditUnlockReportPortrait(boolean hasEdit) {
        configStore.putBoolean("has_edit_unlock_report_portrait", hasEdit);
    }

    public void setFloatNotificationOpen(boolean isOpen) {
        configStore.putBoolean("is_open_float_notification", isOpen);
    }

    public void setNotificationWidgetOpen(boolean isOpen) {
        configStore.putBoolean("key_is_open_notification_widget", isOpen);
    }

    public void setUnlockNotificationOpen(boolean isOpen) {
        configStore.putBoolean("is_open_unlock_notification", isOpen);
    }

    public void setEditNewUnlockNickName(boolean isEditNewUnlockNickName) {
        configStore.putBoolean("key_is_edit_new_unlock_nick_name", isEditNewUnlockNickName);
    }

    public void setEditNewUnlockReportConfig(boolean isEdit) {
        configStore.putBoolean("key_is_edit_new_unlock_report_config", isEdit);
    }

    /**
     * Stored raw; getNotificationWidgetConfig does the parsing on read.
     */
    public void setNotificationWidgetConfig(String config) {
        configStore.putString("key_notification_widget", config);
    }

    /**
     * Expects the JSON of a NotificationModel, as SideNotificationSender writes it;
     * getSideNotificationConfig decodes it.
     */
    public void setSideNotificationConfig(String arg) {
        configStore.putString("key_side_notification_config", arg);
    }

    public void setUnlockCustomText1(String value) {
        configStore.putString("unlock_notification_custom_text1", value);
    }

    public void setUnlockCustomText2(String value) {
        configStore.putString("unlock_notification_custom_text2", value);
    }
}
