/*
 * Describes one text item of a time wallpaper template, with its value, size, colour, font and
 * attached symbols, and works out how much horizontal room its trailing symbol needs.
 * getTextMarginRight measures a text symbol with a Paint built from the symbol's own size and
 * font, falling back to the caller's defaults, and loads the typeface through FontCache from the
 * given font directory. An image symbol instead contributes its separate width, converted from dp
 * to pixels. The getters turn null strings into "" and a null symbol list into an empty list.
 */
package com.dorsalia.module.main.bean.timeWallpaper;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.view.fontedit.FontCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemTextInfo extends Bean {
    @JsonName("name")
    private String name;
    @JsonName("value")
    private String value;
    @JsonName("size")
    private int size;
    @JsonName("color")
    private String color;
    @JsonName("font")
    private String font;
    @JsonName(value = "symbolList", subtypes = SymbolInfoBean.class)
    private List<SymbolInfoBean> symbolList;


    public static final String TYPE_DAY = "day";
    public static final String TYPE_HOUR = "hour";
    public static final String TYPE_MINUTE = "minute";
    public static final String TYPE_SECOND = "second";
    public static final String TYPE_CONTENT = "content";

    /**
     * Returns the pixel width of the symbol positioned "end", or 0 when there is none. Each match
     * overwrites marginRight, so when several symbols are at the end only the last one counts.
     * Example: a text symbol with size 0 and defaultSize 14 is measured at dpToPx(14).
     */
    public static int getTextMarginRight(ItemTextInfo item, int defaultSize, String defaultFont, String fontFileDirPath) {
        int marginRight = 0;
        for (SymbolInfoBean info : item.getSymbolList()) {
            if ("end".equals(info.getPosition())) {
                if (!info.isImage()) {
                    Paint textPaint = new Paint();
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setStrokeWidth(5f);
                    textPaint.setAntiAlias(true);
                    String text = info.getValue();
                    // A symbol's own font and non-zero size take priority over the item-level
                    // defaults passed in.
                    String font = StringUtils2.isEmpty(info.getFont()) ? defaultFont : info.getFont();
                    int size = info.getSize() == 0 ? defaultSize : info.getSize();
                    textPaint.setTextSize(AndroidUtils.dpToPx(BaseApplication.getInstance(), size));

                    // The typeface is applied only when a font name is set, the file exists under
                    // fontFileDirPath and FontCache returns one. Otherwise the Paint keeps its
                    // default typeface.
                    if (!StringUtils2.isEmpty(font)) {
                        File fontFile = new File(fontFileDirPath, font);
                        if (FileExUtils.exists(fontFile)) {
                            Typeface typeface = FontCache.getTypeface(font, fontFile);
                            if (typeface != null) {
                                textPaint.setTypeface(typeface);
                            }
                        }
                    }
                    marginRight = (int) textPaint.measureText(text);
                } else {
                    // An image symbol needs no text measuring; its configured gap is taken in dp
                    // and converted to pixels.
                    marginRight = AndroidUtils.dpToPx(BaseApplication.getInstance(), info.getImageSeparateWidth());
                }
            }
        }
        return marginRight;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getFont() {
        return font == null ? "" : font;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getSize() {
        return size;
    }

    public List<SymbolInfoBean> getSymbolList() {
        // A null list yields a fresh empty list that is not stored, so items added to it are lost.
        // getTextMarginRight depends on this to loop without a null check.
        return symbolList == null ? new ArrayList<>() : symbolList;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
