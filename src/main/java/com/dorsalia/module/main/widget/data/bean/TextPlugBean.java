/*
 * Holds the settings of one text element on a custom widget as a JSON-mapped bean. Each field is
 * read and written under the key in its @JsonName. The settings cover content, alignment, shimmer,
 * background, shadow, length limit, display mode, font, alpha, spacing and stroke. Alignment is
 * kept as an integer code, and getAlignment and setAlignment translate it to and from
 * Layout.Alignment. checkPlugUpdate is the only method with logic: it flags the element for update
 * when its text contains any entry of a string-array resource.
 */
package com.dorsalia.module.main.widget.data.bean;

import android.text.Layout;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;

public class TextPlugBean extends BasePlugBean {
    @JsonName("text")
    private String text;

    @JsonName("alignment")
    private int alignment; // 1- normal; 2-center, 3-opposite
    /**
     * The JSON key is "isShimmerText" while the field is shimmerText, so renaming either side
     * breaks reading of stored data.
     */
    @JsonName("isShimmerText")
    private boolean shimmerText;
    @JsonName("shimmerColor")
    private String shimmerColor;
    @JsonName("bgColor")
    private String bgColor;
    @JsonName("bgCorner")
    private int bgCorner;
    @JsonName("supportBg")
    private boolean supportBg;
    /**
     * Shadow defaults of radius 0, distance 15, direction 45 and opaque black stay in place
     * whenever the JSON leaves these keys unset.
     */
    @JsonName("textShadowRadius")
    private int textShadowRadius = 0;
    @JsonName("textShadowDistance")
    private int textShadowDistance = 15;
    @JsonName("textShadowDirection")
    private int textShadowDirection = 45;
    @JsonName("shadowColor")
    private String shadowColor = "#FF000000";
    @JsonName("maxLength")
    private int maxLength = Integer.MAX_VALUE;
    @JsonName("textMode")
    private int textMode = 0; //文字显示方式
    @JsonName("fontPath")
    private String fontPath; //字体资源路径

    public TextPlugBean() {
        setPlugType(1);
    }

    /**
     * Loads the string-array resource plug_update_list and sets update flag 2 at the first entry
     * found inside text. With no match the flag is left as it was. text must be non-null, since
     * contains is called on it directly. Example: text "Battery 80%" with an entry "Battery" sets
     * the flag and ends the loop.
     */
    public void checkPlugUpdate() {
        String[] plugUpdateLists = BaseApplication.getInstance().getResources().getStringArray(R.array.plug_update_list);
        for (String plugUpdateStr : plugUpdateLists) {
            if (this.text.contains(plugUpdateStr)) {
                this.setUpdateFlag(2);
                break;
            }
        }
    }

    /**
     * Maps stored codes 1, 2 and 3 to normal, center and opposite. Code 0, which setAlignment
     * stores for null, and any other unknown code fall back to ALIGN_NORMAL, so an unset key
     * renders as normal alignment.
     */
    public android.text.Layout.Alignment getAlignment() {
        if (alignment == 1) {
            return Layout.Alignment.ALIGN_NORMAL;
        } else if (alignment == 2) {
            return Layout.Alignment.ALIGN_CENTER;
        } else if (alignment == 3) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getBgCorner() {
        return bgCorner;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getText() {
        return text;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getShimmerColor() {
        return shimmerColor;
    }

    public int getTextMode() {
        return textMode;
    }

    public int getTextShadowDirection() {
        return textShadowDirection;
    }

    public int getTextShadowDistance() {
        return textShadowDistance;
    }

    public int getTextShadowRadius() {
        return textShadowRadius;
    }

    public boolean isShimmerText() {
        return shimmerText;
    }

    public boolean isSupportBg() {
        return supportBg;
    }

    /**
     * Inverse of getAlignment. Null is stored as 0, and any alignment other than normal or center
     * is stored as 3. A round trip of ALIGN_CENTER stores 2 and reads back ALIGN_CENTER.
     */
    public void setAlignment(Layout.Alignment alignment) {
        if (alignment == null) {
            this.alignment = 0;
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            this.alignment = 1;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            this.alignment = 2;
        } else {
            this.alignment = 3;
        }
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgCorner(int bgCorner) {
        this.bgCorner = bgCorner;
    }


    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }


    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShimmerColor(String shimmerColor) {
        this.shimmerColor = shimmerColor;
    }

    public void setShimmerText(boolean shimmerText) {
        this.shimmerText = shimmerText;
    }

    public void setSupportBg(boolean supportBg) {
        this.supportBg = supportBg;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public void setTextShadowDirection(int textShadowDirection) {
        this.textShadowDirection = textShadowDirection;
    }

    public void setTextShadowDistance(int textShadowDistance) {
        this.textShadowDistance = textShadowDistance;
    }

    public void setTextShadowRadius(int textShadowRadius) {
        this.textShadowRadius = textShadowRadius;
    }

    @JsonName("alpha")
    private int alpha = 255;
    @JsonName("letterSpacing")
    private float letterSpacing;
    @JsonName("lineSpacing")
    private float lineSpacing;
    @JsonName("strokeWidth")
    private float strokeWidth;
    @JsonName("strokeColor")
    private String strokeColor;

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }
}
