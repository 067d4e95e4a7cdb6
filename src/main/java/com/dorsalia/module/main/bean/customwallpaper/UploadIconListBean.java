/*
 * Holds icon tag lists per device vendor and picks the one that matches the running ROM. Each of
 * the six list getters returns its list, or a fresh empty list when the field is null.
 * getShortcutIconSearchList chains RomUtils checks to choose among them. Callers therefore never
 * receive null from any getter here.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图标厂商列表
 *
 */
public class UploadIconListBean extends Bean {

    @JsonName(value = "huawei", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> huawei;
    @JsonName(value = "meizu", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> meizu;
    @JsonName(value = "oppo", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> oppo;
    @JsonName(value = "other", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> other;
    @JsonName(value = "vivo", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> vivo;
    @JsonName(value = "xiaomi", subtypes = ShortcutIconSearchTagBean.class)
    private List<ShortcutIconSearchTagBean> xiaomi;

    /**
     * The empty list made on null is not stored in the field, so items added to it are lost and
     * each call builds a new one.
     */
    public List<ShortcutIconSearchTagBean> getHuawei() {
        return this.huawei == null ? new ArrayList<>() : this.huawei;
    }

    public List<ShortcutIconSearchTagBean> getMeizu() {
        return this.meizu == null ? new ArrayList<>() : this.meizu;
    }

    public List<ShortcutIconSearchTagBean> getOppo() {
        return this.oppo == null ? new ArrayList<>() : this.oppo;
    }

    public List<ShortcutIconSearchTagBean> getOther() {
        return this.other == null ? new ArrayList<>() : this.other;
    }

    public List<ShortcutIconSearchTagBean> getVivo() {
        return this.vivo == null ? new ArrayList<>() : this.vivo;
    }

    public List<ShortcutIconSearchTagBean> getXiaomi() {
        return this.xiaomi == null ? new ArrayList<>() : this.xiaomi;
    }

    /**
     * 获取厂商列表数据
     *
     */
    public List<ShortcutIconSearchTagBean> getShortcutIconSearchList() {
        // Checks run in the written order and the first true one wins, so a ROM that several
        // checks would accept gets the earliest list; for example, if both the first and fourth
        // checks were true, the first list is returned.
        if (RomUtils.isOppo()) {
            return this.getOppo();
        } else if (RomUtils.isVivo()) {
            return this.getVivo();
        } else if (RomUtils.isHuawei()) {
            return this.getHuawei();
        } else if (RomUtils.isMiui()) {
            return this.getXiaomi();
        } else if (RomUtils.isMeizu()) {
            return this.getMeizu();
        } else {
            // Reached only when all five checks fail, and it still never returns null.
            return this.getOther();
        }
    }
}
