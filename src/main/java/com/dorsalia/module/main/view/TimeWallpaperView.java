/*
 * Renders a countdown lock-screen wallpaper onto a SurfaceView: a full-screen background image,
 * then a middle and a bottom line group of time and content texts with optional symbols and bubble
 * backgrounds. setConfig stores the config and its template, creates the shared paint and builds
 * both groups from the template's lists. setConfig must run before drawFrame, because drawFrame
 * first refreshes the day, hour, minute and second texts of the already built groups through
 * updateTexts. drawFrame then draws the background and moves the canvas origin to the middle
 * position, then on toward the bottom position, calling drawGroup for each group.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.timeWallpaper.ItemTextInfo;
import com.dorsalia.module.main.bean.timeWallpaper.SymbolInfoBean;
import com.dorsalia.module.main.bean.timeWallpaper.TemplateBackgroundInfo;
import com.dorsalia.module.main.bean.timeWallpaper.TemplateInfo;
import com.dorsalia.module.main.bean.timeWallpaper.TimeWallpaperConfig;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.view.fontedit.FontCache;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：时光锁屏墙纸控件
 */
public class TimeWallpaperView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Indexed by the default background index in drawFrame; with three entries the index must reduce
   * to 0–2 there.
   */
  private final Integer[] normalBgResIds = new Integer[]{
      R.drawable.countdown_wallpaper_template_bg5, R.drawable
      .countdown_wallpaper_template_bg6, R.drawable.countdown_wallpaper_template_bg7
  };
  /**
   * Same indexing as normalBgResIds, chosen instead when CommonUtils.isLongScreen reports a long
   * screen.
   */
  private final Integer[] bgResIds918 = new Integer[]{
      R.drawable.countdown_wallpaper_template_for_9_18_bg5,
      R.drawable.countdown_wallpaper_template_for_9_18_bg6,
      R.drawable.countdown_wallpaper_template_for_9_18_bg7,
  };

  /**
   * Indexed by the numeric overall background file name in buildGroup, so only "0" and "1" pick a
   * resource.
   */
  private final Integer[] bubbleResIds = new Integer[]{
      R.drawable.countdown_wallpaper_bg_pink_bubble,
      R.drawable.countdown_wallpaper_bg_blue_bubble
  };

  /**
   * Drawn first, at the middle position; the only group that gets the paired side symbols from
   * buildGroups.
   */
  private LineGroup midGroup;

  private LineGroup bottomGroup;
  /**
   * Shared paint for full-size bitmaps (wallpaper background, item backgrounds); stays null until
   * initPaint runs with both config and template set.
   */
  private Paint paint;
  private TimeWallpaperConfig config;
  /**
   * Captured only on the first surfaceChanged; later size changes leave it unchanged.
   */
  private Size screenSize;

  /**
   * Taken from the config in setConfig and read by every build and update step.
   */
  TemplateInfo templateInfo;

  /**
   * Synchronized together with updateTexts, so a rebuild and a text refresh never interleave on
   * this view's monitor. Side symbols come from buildSymbols, which keeps only image symbols whose
   * files exist.
   */
  private synchronized void buildGroups() {
    //所有要绘制的组
    midGroup = buildGroup(templateInfo.getMidList(), templateInfo.getMidBgInfo());
    List<SymbolItem> symbolList = buildSymbols(templateInfo.getMidSymbolList());
    midGroup.setSymbols(symbolList);
    bottomGroup = buildGroup(templateInfo.getBottomList(), templateInfo.getBottomBgInfo());
  }

  public TimeWallpaperView(Context context) {
    super(context);
  }

  /**
   * Stretches the group background as a nine-patch across the content width plus the left and
   * right paddings (padding indices 0 and 2, in dp), with its bottom edge on the current baseline.
   * Example: a 120 px tall bitmap, content width 300 and padding {10, _, 20, _} at density 2 give
   * the rectangle left -20, top -120, right 340, bottom 0.
   */
  private void drawGroupBackground(LineGroup group, Canvas canvas, float textContentWidth) {
    SizedBitmap bitmapResource = group.getBackground();
    if (bitmapResource == null) {
      return;
    }

    int bitmapHeight;
    Bitmap bitmap = bitmapResource.getBitmap();
    if (bitmap == null) {
      return;
    }
    bitmapHeight = bitmapResource.getBitmapHeight();

    byte[] ninePatchChunk = bitmap.getNinePatchChunk();
    NinePatch ninePatch = new NinePatch(bitmap, ninePatchChunk, null);

    Integer[] padding = group.getPadding();
    int leftPadding = AndroidUtils.dpToPx(getContext(), padding[0]);
    int rightPadding = AndroidUtils.dpToPx(getContext(), padding[2]);

    int top = -bitmapHeight;
    RectF boundsRect = new RectF();
    boundsRect.left = -leftPadding;
    boundsRect.top = top;
    boundsRect.right = textContentWidth + rightPadding;
    boundsRect.bottom = top + bitmapHeight;

    ninePatch.draw(canvas, boundsRect);
  }

  /**
   * Works in two passes over the same items. The first sums the widths and spacings to find the
   * group's total width. The second draws each item, its top and end symbols, and the paired side
   * symbols, advancing x by width plus spacing. The canvas is shifted left by half the total width
   * so the group is centred on the incoming origin, and it is shifted back at the end of the
   * method body.
   */
  private void drawGroup(LineGroup group, Canvas canvas) {
    List<TextItem> textItems = group.getTexts();

    if (textItems == null || textItems.size() <= 0) {
      return;
    }

    float textContentWidth = 0;
    float separateWidth = 0;
    int fontHeight = 0;

    for (int i = 0; i < textItems.size(); i++) {
      //要绘制的当前文字
      TextItem textItem = textItems.get(i);
      Paint paint = textItem.paint;
      String content = textItem.text;
      // Truncated to whole pixels, e.g. 37.6 becomes 37, to match the int width used in the
      // drawing pass.
      float textWidth = (int) measureSymbolWidth(content, paint);
      if (textItem.background == null) {
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        // Only items without a background set fontHeight, and the last such item wins; it is used
        // below to centre text vertically in the group bubble.
        fontHeight = bounds.height();
        textContentWidth = textContentWidth + textWidth;
      } else {
        int bgResWidth = textItem.background.getBitmapWidth();
        // The background bitmap's pixel width is halved (integer division) and then treated as dp,
        // e.g. 101 px gives dpToPx(50); drawItem sizes the image the same way.
        textContentWidth = textContentWidth + AndroidUtils.dpToPx(getContext(), bgResWidth / 2);
      }

      // Every item's spacing is added, including the last one, so the centring and the group
      // background also cover the trailing gap.
      separateWidth = separateWidth + textItem.spacing;
    }

    //整个content的大小（包括间隔）
    float contentWidth = textContentWidth + separateWidth;
    //移动中轴到左边
    canvas.translate(-contentWidth / 2, 0);

    drawGroupBackground(group, canvas, contentWidth);

    //设置左边结束时的偏移
    float currentXOffset = 0;
    int currentYOffset = 0;

    Bitmap groupBgBitmap;

    // With a group bubble, the baseline is moved to centre the text in it: y = -bgHeight/2 +
    // fontHeight/2. For example, a 120 px bubble and 40 px text give -60 + 20 = -40. The raw
    // bitmap height is used here, not the dp-converted one.
    if (group.getBackground() != null && (groupBgBitmap = group.getBackground().getBitmap())
        != null) {
      //线组背景大小
      int bgBitmapHeight = groupBgBitmap.getHeight();
      //线组文字大小

      currentYOffset = -bgBitmapHeight / 2 + fontHeight / 2;
    }

    // The getters return empty lists when unset; entry i of each list is drawn against text item
    // i.
    List<SymbolItem> topSymbolList = group.getTopSymbols();
    List<SymbolItem> endSymbolList = group.getEndSymbols();

    for (int i = 0; i < textItems.size(); i++) {
      //要绘制的当前文字
      TextItem textItem = textItems.get(i);
      Paint paint = textItem.paint;
      String content = textItem.text;
      float separate = textItem.spacing;

      //根据当前文字是否有背景计算宽度
      Rect contentBounds = new Rect();
      paint.getTextBounds(content, 0, content.length(), contentBounds);

      // Uses the same width rule as the first pass, so the running offsets add up to the measured
      // total.
      int currentTextWidth;
      if (textItem.background == null) {
        currentTextWidth = (int) measureSymbolWidth(content, paint);
      } else {
        int resWidth = textItem.background.getBitmapWidth();
        currentTextWidth = AndroidUtils.dpToPx(getContext(), resWidth / 2);
      }

      int textHeight = contentBounds.height();
      drawItem(canvas, currentXOffset, currentYOffset, textItem);

      // A top symbol is drawn only as text (no file): centred over the item's width, 50 px above
      // the baseline. That offset is in raw pixels, not dp.
      if (topSymbolList != null && i < topSymbolList.size()) {
        //要绘制符号
        SymbolItem topSymbol = topSymbolList.get(i);
        if (topSymbol != null && topSymbol.file == null && !StringUtils2.isEmpty(topSymbol.text)) {
          String symbolTxt = topSymbol.text;
          Paint symbolPaint = topSymbol.paint;
          float symbolTxtWidth = symbolPaint.measureText(symbolTxt);
          canvas.drawText(symbolTxt, currentTextWidth / 2 + currentXOffset - symbolTxtWidth / 2,
              currentYOffset - 50, topSymbol.paint);
        }
      }

      if (endSymbolList != null && endSymbolList.size() > 0) {
        //要绘制符号
        if (i < endSymbolList.size()) {
          //绘制时间中间的符号
          SymbolItem endSymbol = endSymbolList.get(i);
          if (endSymbol == null) {
            return;
          }
          String symbolTxt = endSymbol.text;
          // An image is used only when a file is set and the text is empty; otherwise the text
          // branch runs.
          if (endSymbol.file != null && StringUtils2.isEmpty(symbolTxt)) {
            //绘制图形
            Bitmap symbolBitmap = BitmapUtils.decodeFileSafe(endSymbol.file);
            if (symbolBitmap != null) {
              Rect pictureRect = new Rect();
              int imageWidth = symbolBitmap.getWidth();
              imageWidth = AndroidUtils.dpToPx(getContext(), imageWidth / 2);
              int imageHeight = symbolBitmap.getHeight();
              imageHeight = AndroidUtils.dpToPx(getContext(), imageHeight / 2);
              // Centres the image in the gap after the item and on the text's vertical middle.
              // Example: offset 0, width 80, spacing 20 and an image that is 16 after conversion
              // give left = 0 + 80 + 10 - 8 = 82.
              int left = (int) (currentXOffset + currentTextWidth + separate / 2 - imageWidth / 2);
              int top = currentYOffset - textHeight / 2 - imageHeight / 2;
              pictureRect.left = left;
              pictureRect.top = top;
              pictureRect.right = left + imageWidth;
              pictureRect
                  .bottom = top + imageHeight;
              canvas.drawBitmap(symbolBitmap, null, pictureRect, endSymbol.paint);
            }
          } else {
            //绘制文字
            if (!StringUtils2.isEmpty(symbolTxt)) {
              Paint symbolPaint = endSymbol.paint;
              // A text symbol is centred in the same gap but sits on the item's baseline.
              int symbolX =
                  (int) (currentXOffset + currentTextWidth + separate / 2 - symbolPaint.measureText
                      (symbolTxt) / 2);
              canvas.drawText(symbolTxt, symbolX, currentYOffset, symbolPaint);
            }
          }
        }
      }

      // The next item starts after this item's width plus its spacing, matching how contentWidth
      // was summed.
      currentXOffset = currentXOffset + currentTextWidth + separate;
    }

    //绘制成对图形符号
    List<SymbolItem> symbolList = group.getSymbols();
    // Drawn only when there are exactly two. The left image ends at x = 0 and the right image
    // starts at contentWidth, both bottom-aligned on y = 0 in the centred coordinates.
    if (symbolList != null && symbolList.size() == 2) {
      //绘制线组最左边的符号
      SymbolItem leftSymbol = symbolList.get(0);
      File resFile1 = leftSymbol.file;
      Bitmap bitmap = BitmapUtils.decodeFileSafe(resFile1);
      if (bitmap != null) {
        Rect pictureRect = new Rect();
        int imageWidth = bitmap.getWidth();
        imageWidth = AndroidUtils.dpToPx(getContext(), imageWidth / 2);
        int imageHeight = bitmap.getHeight();
        imageHeight = AndroidUtils.dpToPx(getContext(), imageHeight / 2);
        //图片画板大小，根据图片大小设定
        int left = -imageWidth;
        int top = -imageHeight;
        pictureRect.left = left;
        pictureRect.top = top;
        pictureRect.right = left + imageWidth;
        pictureRect.bottom = top + imageHeight;
        canvas.drawBitmap(bitmap, null, pictureRect, leftSymbol.paint);
      }
      //绘制线组最右边的符号
      SymbolItem rightSymbol = symbolList.get(1);
      File resFile2 = rightSymbol.file;
      Bitmap bitmap2 = BitmapUtils.decodeFileSafe(resFile2);
      if (bitmap2 != null) {
        Rect pictureRect = new Rect();
        int imageWidth = bitmap2.getWidth();
        imageWidth = AndroidUtils.dpToPx(getContext(), imageWidth / 2);
        int imageHeight = bitmap2.getHeight();
        imageHeight = AndroidUtils.dpToPx(getContext(), imageHeight / 2);
        //图片画板大小，根据图片大小设定
        int left = (int) contentWidth;
        int top = -imageHeight;
        pictureRect.left = left;
        pictureRect.top = top;
        pictureRect.right = left + imageWidth;
        pictureRect.bottom = top + imageHeight;
        canvas.drawBitmap(bitmap2, null, pictureRect, rightSymbol.paint);
      }
    }

    //移回中轴
    canvas.translate(contentWidth / 2, 0);
  }

  /**
   * 绘制线组中的一个元素
   */
  private void drawItem(Canvas canvas, float currentXOffset, float currentYOffset, TextItem
      groupItem) {
    // content must be non-null, since it is trimmed; text that is blank after trimming draws
    // nothing, not even its background.
    Paint paint = groupItem.paint;
    String content = groupItem.text;
    BitmapResource bitmapResource = groupItem.background;

    if (StringUtils2.isEmpty(content.trim())) {
      return;
    }

    // With a background bitmap, the image is sized as half its pixel size treated as dp and sits
    // with its bottom on the baseline. The text is centred horizontally in it and raised by a
    // quarter of the image height. Example at density 3 with a 200×100 bitmap: 300×150 px, text
    // baseline at y − 37.
    if (bitmapResource != null) {
      Bitmap bitmap = bitmapResource.getBitmap();
      if (bitmap != null) {
        int textWidth;
        int textHeight;
        RectF rectF = new RectF();
        if (bitmap == null) {
          return;
        }

        int imageWidth = bitmap.getWidth();
        imageWidth = AndroidUtils.dpToPx(getContext(), imageWidth / 2);
        int imageHeight = bitmap.getHeight();
        imageHeight = AndroidUtils.dpToPx(getContext(), imageHeight / 2);
        rectF.top = (int) (currentYOffset - imageHeight);
        rectF.left = currentXOffset;
        rectF.right = rectF.left + imageWidth;
        rectF.bottom = rectF.top + imageHeight;

        // Drawn with the view's shared paint rather than the item's text paint.
        canvas.drawBitmap(bitmap, null, rectF, this.paint);

        Rect bounds = new Rect();
        //这段代码的作用是找到符号或者文字的基线位置，然后让图片居中来确保文字也居中
        paint.getTextBounds(content, 0, content.length(), bounds);
        //获取文字的宽度
        textWidth = bounds.width();
        //文字在图片中居中的位置
        textWidth = (int) (currentXOffset + imageWidth / 2 - textWidth / 2);
        textHeight = (int) (currentYOffset - imageHeight / 4);
        canvas.drawText(content, textWidth, textHeight, paint);
      } else {
        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        // Without a decoded bitmap, the text falls back to the plain placement at the current
        // offset and baseline.
        canvas.drawText(content, currentXOffset, currentYOffset, paint);
      }
    } else {
      Rect bounds = new Rect();
      paint.getTextBounds(content, 0, content.length(), bounds);
      canvas.drawText(content, currentXOffset, currentYOffset, paint);
    }
  }


  /**
   * 获取线组中的第一个ITEM
   */
  private TextItem getFirstItem(LineGroup group) {
    // Returns null for an empty group; drawFrame then treats the group as having no item
    // background.
    List<TextItem> items = group.getTexts();
    if (items != null && !items.isEmpty()) {
      //线组文字内容
      return items.get(0);
    }
    return null;
  }

  /**
   * 获取线组中文字底部的位置
   */
  private float getFontBottom(LineGroup group) {
    // Gives the bottom font metric (the distance below the baseline) of the first item's paint, or
    // 0 when there is no item or paint. drawFrame subtracts it so the descent lands on the
    // configured Y.
    TextItem textItem = getFirstItem(group);
    if (textItem != null) {
      //文字画笔
      Paint paint = textItem.paint;
      if (paint != null) {
        return paint.getFontMetrics().bottom;
      }
    }
    return 0;
  }

  /**
   * Holds one line's texts, symbols and optional bubble. The list getters return a fresh empty
   * list when a field is unset, so writes to that returned list are not kept.
   */
  private class LineGroup {
    private List<TextItem> texts;
    //中线的符号
    private List<SymbolItem> endSymbols;
    //头顶的符号
    private List<SymbolItem> topSymbols;
    //所有的元素左右两边的符号
    private List<SymbolItem> symbols;
    /**
     * dp values; only indices 0 (left) and 2 (right) are read. Set together with the background in
     * buildGroup.
     */
    private Integer[] padding;
    /**
     * Drawn as a nine-patch behind the whole line; null means no bubble.
     */
    private SizedBitmap background;

    public SizedBitmap getBackground() {
      return background;
    }

    public List<SymbolItem> getEndSymbols() {
      if (endSymbols == null) {
        return new ArrayList<>();
      }

      return endSymbols;
    }

    public List<SymbolItem> getSymbols() {
      if (symbols == null) {
        return new ArrayList<>();
      }
      return symbols;
    }

    public Integer[] getPadding() {
      return padding;
    }

    public List<TextItem> getTexts() {
      if (texts == null) {
        return new ArrayList<>();
      }
      return texts;
    }

    public List<SymbolItem> getTopSymbols() {
      if (topSymbols == null) {
        return new ArrayList<>();
      }
      return topSymbols;
    }

    public void setBackground(SizedBitmap background) {
      this.background = background;
    }

    public void setEndSymbols(List<SymbolItem> endSymbols) {
      this.endSymbols = endSymbols;
    }

    public void setSymbols(List<SymbolItem> symbols) {
      this.symbols = symbols;
    }

    public void setPadding(Integer[] padding) {
      this.padding = padding;
    }

    public void setTexts(List<TextItem> texts) {
      this.texts = texts;
    }


    public void setTopSymbols(List<SymbolItem> topSymbols) {
      this.topSymbols = topSymbols;
    }
  }

  /**
   * A symbol is either an image file or a text with its own paint; drawGroup checks the file
   * first.
   */
  private class SymbolItem {
    private String text;
    private File file;
    private Paint paint;

    public void setText(String text) {
      this.text = text;
    }

    public void setPaint(Paint paint) {
      this.paint = paint;
    }

    public void setFile(File file) {
      this.file = file;
    }

    @Override
    public String toString() {
      return "content:[" + text + "] resFile:[" + file + "]";
    }
  }

  /**
   * text is replaced each frame by updateTexts for time types; spacing is the pixel gap drawn
   * after this item.
   */
  private class TextItem {
    private String text;
    private Paint paint;
    //间隔
    private int spacing;

    public SizedBitmap getBackground() {
      return background;
    }

    /**
     * Optional bitmap drawn behind this item; its size also decides the item's width in drawGroup.
     */
    private SizedBitmap background;

    public TextItem(Paint paint, String text) {
      this.paint = paint;
      this.text = text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public void setBackground(SizedBitmap background) {
      this.background = background;
    }

    public void setSpacing(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("content:[");
      stringBuilder.append(text);
      stringBuilder.append("]");
      stringBuilder.append(" separate:[");
      stringBuilder.append(spacing);
      stringBuilder.append("]");
      return stringBuilder.toString();
    }
  }

  /**
   * Caches the bitmap's pixel size when it is constructed; if no bitmap is available, both sizes
   * stay 0.
   */
  private class SizedBitmap extends BitmapResource {
    private int bitmapWidth;
    private int bitmapHeight;

    public SizedBitmap(File file) {
      super(file);
      updateSize(getBitmap());
    }

    public SizedBitmap(Bitmap bitmap) {
      super(bitmap);
      updateSize(bitmap);
    }

    private void updateSize(Bitmap bitmap) {
      if (bitmap != null) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
      }
    }

    public int getBitmapHeight() {
      return bitmapHeight;
    }

    public int getBitmapWidth() {
      return bitmapWidth;
    }
  }

  /**
   * Returns null when either argument is empty or the font file is missing; otherwise the typeface
   * comes from FontCache keyed by the font name.
   */
  private Typeface loadTypeface(@NonNull String fontName, @NonNull String fontDirPath) {
    if (StringUtils2.isEmpty(fontName) || StringUtils2.isEmpty(fontDirPath)) {
      return null;
    }
    File fontFile = new File(fontDirPath, fontName);
    if (FileExUtils.exists(fontFile)) {
      return FontCache.getTypeface(fontName, fontFile);
    } else {
      return null;
    }
  }

  //构建所有的符号
  private List<SymbolItem> buildSymbols(List<SymbolInfoBean> symbolList) {
    //符号文件夹路径
    String symbolFileDirPath = config.getSymbolFileDirPath();

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(5.0f);
    paint.setAntiAlias(true);
    //构建所有的符号
    List<SymbolItem> itemList = new ArrayList<>();
    for (SymbolInfoBean symbolInfoBean : symbolList) {
      SymbolItem item = new SymbolItem();
      if (symbolInfoBean.isImage()) {
        String imageFileName = symbolInfoBean.getValue();
        if (!StringUtils2.isEmpty(symbolFileDirPath)) {
          File imageFile = new File(symbolFileDirPath, imageFileName);
          if (FileExUtils.exists(imageFile)) {
            item.setFile(imageFile);
            itemList.add(item);
          }
        }
      }
    }

    return itemList;
  }

  /**
   * Strings that StringUtils2.isNumeric accepts, of length 1–5, are measured as that many '9's.
   * Example: "10" and "11" both measure as "99", so the layout does not shift as the digits change
   * between frames. Longer strings and non-numeric text are measured as they are.
   */
  private float measureSymbolWidth(String symbolText, Paint paint) {
    float textWidth;
    if (StringUtils2.isNumeric(symbolText)) {
      int textSize = symbolText.length();
      if (textSize == 1) {
        textWidth = paint.measureText("9");
      } else if (textSize == 2) {
        textWidth = paint.measureText("99");
      } else if (textSize == 3) {
        textWidth = paint.measureText("999");
      } else if (textSize == 4) {
        textWidth = paint.measureText("9999");
      } else if (textSize == 5) {
        textWidth = paint.measureText("99999");
      } else {
        textWidth = paint.measureText(symbolText);
      }
    } else {
      textWidth = paint.measureText(symbolText);
    }
    return textWidth;
  }

  /**
   * For each text info, builds its text item and its end and top symbols; null results are dropped
   * from each list independently. needDay is true only for a single-entry list. The group bubble
   * is used only when the overall background name is numeric, e.g. "1" selects bubbleResIds[1]
   * along with the template padding.
   */
  private LineGroup buildGroup(List<ItemTextInfo> textList,
      TemplateBackgroundInfo bgInfo) {
    List<TextItem> contentList = new ArrayList<>();
    List<SymbolItem> symbolList1 = new ArrayList<>();
    List<SymbolItem> symbolList2 = new ArrayList<>();

    for (int i = 0; i < textList.size(); i++) {
      ItemTextInfo item = textList.get(i);
      TextItem contentItem = buildTextItem(item, bgInfo, textList.size() == 1);
      if (contentItem != null) {
        contentList.add(contentItem);
      }

      SymbolItem symbolItem1 = buildSymbolItem(item, "end");
      if (symbolItem1 != null) {
        symbolList1.add(symbolItem1);
      }


      SymbolItem symbolItem2 = buildSymbolItem(item, "top");
      if (symbolItem2 != null) {
        symbolList2.add(symbolItem2);
      }
    }

    LineGroup group = new LineGroup();
    group.setEndSymbols(symbolList1);
    group.setTopSymbols(symbolList2);
    group.setTexts(contentList);

    if (bgInfo != null) {
      String fileIndex = bgInfo.getOverallBgFileName();
      if (!StringUtils2.isEmpty(fileIndex)) {
        if (StringUtils2.isNumeric(fileIndex)) {
          int index = Integer.valueOf(fileIndex);
          int resId = bubbleResIds[index];
          Bitmap bitmap = BitmapUtils.decodeResource(getResources(), resId);
          group.setBackground(new SizedBitmap(bitmap));
          group.setPadding(bgInfo.getPadding());
        }
      }
    }

    return group;
  }

  /**
   * Leaves paint unchanged when the template or config is missing.
   */
  private void initPaint() {
    if (templateInfo == null || config == null) {
      return;
    }
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(5.0f);
  }

  /**
   * Scans every symbol of the text info and keeps those whose position matches; a later match
   * overwrites the file or text of an earlier one. Returns null as soon as any symbol has an empty
   * position. When nothing matches, returns an empty item that drawGroup skips. The font read here
   * was written back by buildTextItem, which buildGroup calls first.
   */
  private SymbolItem buildSymbolItem(ItemTextInfo textInfo, String position) {
    //符号文件夹路径
    String symbolDirPath = config.getSymbolFileDirPath();

    //文字文件夹路径
    String fontDirPath = config.getFontFileDirPath();

    //线组默认的字体
    String groupFont = textInfo.getFont();

    List<SymbolInfoBean> symbolList = textInfo.getSymbolList();

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(5.0f);
    paint.setAntiAlias(true);
    SymbolItem symbolItem = new SymbolItem();

    for (SymbolInfoBean symbolInfoBean : symbolList) {
      String symbolPosition = symbolInfoBean.getPosition();
      if (StringUtils2.isEmpty(symbolPosition)) {
        return null;
      }
      if (symbolPosition.equals(position)) {
        if (symbolInfoBean.isImage()) {
          String imageFileName = symbolInfoBean.getValue();
          if (!StringUtils2.isEmpty(symbolDirPath)) {
            File imageFile = new File(symbolDirPath, imageFileName);
            if (FileExUtils.exists(imageFile)) {
              symbolItem.setFile(imageFile);
            }
          }
          //图片的情况下
        } else {
          //符号文字
          String txt = symbolInfoBean.getValue();
          //符号字体
          String symbolFont = groupFont;
          //如果单独设置了字体就使用单独设置的，否则使用全局配置的字体
          if (!StringUtils2.isEmpty(symbolInfoBean.getFont())) {
            symbolFont = symbolInfoBean.getFont();
          }
          //设置字体大小
          int fontSize;
          fontSize = symbolInfoBean.getSize();
          //未设置时使用文字的大小

          if (fontSize == 0) {
            fontSize = textInfo.getSize();
          }

          //设置字体颜色
          String hexColor = symbolInfoBean.getColor();
          if (StringUtils2.isEmpty(symbolInfoBean.getColor())) {
            hexColor = textInfo.getColor();
          }

          // Paint and text are set only for non-empty text; otherwise the item keeps a null text
          // and paint.
          if (!StringUtils2.isEmpty(txt)) {
            //设置文字画笔大小
            paint.setTextSize(AndroidUtils.dpToPx(getContext(), fontSize));
            //设置文字画笔颜色
            paint.setColor(Color.parseColor(hexColor));
            Typeface typeface1 = loadTypeface(symbolFont, fontDirPath);
            if (typeface1 != null) {
              paint.setTypeface(typeface1);
            }
            symbolItem.setText(txt);
            symbolItem.setPaint(paint);
          }
        }
      }
    }
    return symbolItem;
  }

  /**
   * Returns null when the name is empty, the size is 0 or the color is empty; updateTexts skips
   * the same entries to stay aligned. "content" uses the template's content font and its own
   * value, time types use the time font, and any other name gets a null font and null text. The
   * spacing is the background's blank interval in dp when non-zero; otherwise ItemTextInfo
   * computes it.
   */
  private TextItem buildTextItem(ItemTextInfo textInfo, TemplateBackgroundInfo bgInfo,
      boolean needDay) {
    //目标时间
    long targetTime = templateInfo.getTargetTime();
    //文字默认的字体字体
    String font = templateInfo.getTimeFont();
    //内容默认的字体
    String contentFont = templateInfo.getContentFont();
    //文字文件夹路径
    String fontDirPath = config.getFontFileDirPath();

    //文字类型（天时分秒内容）
    String type = textInfo.getName();
    if (StringUtils2.isEmpty(type)) {
      return null;
    }

    //设置字体画笔大小，颜色
    Paint paint = new Paint();

    //是否有自己的文字设置，可以格式化时间
    String content = null;
    //设置字体大小
    int fontSize = textInfo.getSize();
    //设置字体颜色
    String hexColor = textInfo.getColor();

    if (fontSize == 0 || StringUtils2.isEmpty(hexColor)) {
      return null;
    }

    if ("content".equals(type)) {
      content = textInfo.getValue();
      font = contentFont;
    } else if ("day".equals(type)) {
      try {
        // Uses DateTimeUtils.getDaysBetween when the line holds only this item and formatDays
        // otherwise; on ParseException the content stays null.
        content = needDay ? DateTimeUtils.getDaysBetween(targetTime) : DateTimeUtils.formatDays
            (targetTime);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    } else if ("hour".equals(type)) {
      content = DateTimeUtils.formatHours(targetTime);
    } else if ("minute".equals(type)) {
      content = DateTimeUtils.formatMinutes(targetTime);
    } else if ("second".equals(type)) {
      content = DateTimeUtils.formatSeconds(targetTime);
    } else {
      font = null;
    }

    // Writes the resolved font back into the text info; buildSymbolItem reads it as the group font
    // afterwards.
    textInfo.setFont(font);
    //文字间隔
    //如果当前配置中没有设置文字间隔，则使用系统计算
    int separate;


    //设置文字画笔大小
    paint.setTextSize(AndroidUtils.dpToPx(getContext(), fontSize));
    //设置文字画笔颜色
    paint.setColor(Color.parseColor(hexColor));
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    //设置文字画笔字体
    Typeface typeface = loadTypeface(font, fontDirPath);
    if (typeface != null) {
      paint.setTypeface(typeface);
    }

    TextItem textItem = new TextItem(paint, content);

    if (bgInfo != null) {
      String fileIndex = bgInfo.getItemBgFileName();
      if (!StringUtils2.isEmpty(fileIndex)) {
        // The per-item background is looked up by file name in the symbol directory and skipped
        // when the file is missing.
        File bgImageFile = new File(config.getSymbolFileDirPath(), fileIndex);
        if (FileExUtils.exists(bgImageFile)) {
          textItem.setBackground(new SizedBitmap(bgImageFile));
        }
      }
    }

    if (bgInfo != null && bgInfo.getBlankIntervalLength() != 0) {
      separate = AndroidUtils.dpToPx(getContext(), bgInfo.getBlankIntervalLength());
    } else {
      separate = ItemTextInfo.getTextMarginRight(textInfo, fontSize, font,
          fontDirPath);
    }

    textItem.setSpacing(separate);

    return textItem;
  }

  /**
   * Lists with one entry or none return at once, so their text stays as built. For the same
   * reason, day items here always use formatDays. itemIndex advances only for entries that
   * buildTextItem kept, so info i maps to the correct TextItem. Non-time types and empty results
   * keep their previous text.
   */
  private synchronized void updateTexts(List<ItemTextInfo> textList, List<TextItem> itemList) {
    //目标时间
    long targetTime = templateInfo.getTargetTime();
    if (textList.isEmpty() || textList.size() <= 1) {
      return;
    }

    int itemIndex = 0;
    for (int i = 0; i < textList.size(); i++) {
      ItemTextInfo textInfo = textList.get(i);
      // Items left out in buildTextItem have no TextItem in itemList, so they are passed over here.
      if (StringUtils2.isEmpty(textInfo.getName()) || textInfo.getSize() == 0
          || StringUtils2.isEmpty(textInfo.getColor())) {
        continue;
      }
      TextItem item = itemList.get(itemIndex++);

      //文字类型（天时分秒内容）
      String type = textInfo.getName();
      //是否有自己的文字设置，可以格式化时间
      String content = null;

      if ("day".equals(type)) {
        try {
          content = textList.size() == 1 ? DateTimeUtils.getDaysBetween(targetTime)
              : DateTimeUtils.formatDays(targetTime);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      } else if ("hour".equals(type)) {
        content = DateTimeUtils.formatHours(targetTime);
      } else if ("minute".equals(type)) {
        content = DateTimeUtils.formatMinutes(targetTime);
      } else if ("second".equals(type)) {
        content = DateTimeUtils.formatSeconds(targetTime);
      }

      if (StringUtils2.isEmpty(content)) {
        continue;
      }

      item.setText(content);
    }
  }

  private void updateAllTexts() {
    // Reads each group's texts field directly; buildGroup always sets it to a list.
    updateTexts(templateInfo.getBottomList(), bottomGroup.texts);
    updateTexts(templateInfo.getMidList(), midGroup.texts);
  }

  /**
   * Refreshes the time texts, locks a canvas (falling back to a hardware canvas on API 26+ when
   * lockCanvas returns null) and draws the background. It then draws the middle group and the
   * bottom group. The finally block posts every canvas it obtained, even when the groups are
   * missing and only the background was drawn.
   */
  public void drawFrame(SurfaceHolder holder) {
    //按目标时间更新文字
    updateAllTexts();

    Canvas canvas = null;

    try {
      canvas = holder.lockCanvas();
      if (canvas == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        canvas = holder.lockHardwareCanvas();
      }

      if (canvas != null) {
        //先绘制背景
        String bgImagePath = config.getBottomLayerFilePath();
        Bitmap bgBitmap = null;

        if (!StringUtils2.isEmpty(bgImagePath)) {
          // A configured background file takes priority over the built-in drawables; either one is
          // decoded on every frame.
          bgBitmap = BitmapUtils.decodeFile(bgImagePath);
        } else {
          int themeIndex = config.getDefaultBgIndex();
          if (!config.isAdaptivePoint()) {
            // Without adaptive points, indices 5 and above wrap down by 5, e.g. 7 becomes 2, to
            // fit the three-entry arrays.
            themeIndex = themeIndex >= 5 ? themeIndex - 5 : themeIndex;
          }
          if (CommonUtils.isLongScreen(getContext())) {
            bgBitmap = BitmapUtils.decodeResource(getResources(), bgResIds918[themeIndex]);
          } else {
            bgBitmap = BitmapUtils.decodeResource(getResources(), normalBgResIds[themeIndex]);
          }
        }

        // The background is stretched over the whole canvas regardless of its aspect ratio.
        Rect picRect = new Rect();
        picRect.top = 0;
        picRect.left = 0;
        picRect.bottom = canvas.getHeight();
        picRect.right = canvas.getWidth();

        if (bgBitmap != null) {
          canvas.drawBitmap(bgBitmap, null, picRect, this.paint);
        }

        //中心文字的位置
        float midPositionX = config.getMidPositionX();
        float midPositionY = config.getMidPositionY();

        float bottomPositionX = config.getBottomPositionX();
        float bottomPositionY = config.getBottomPositionY();

        if (midGroup == null || bottomGroup == null) {
          return;
        }

        //取线组中第一个文字
        TextItem firstItem1 = getFirstItem(midGroup);
        TextItem firstItem2 = getFirstItem(bottomGroup);
        float fontBottom1 = getFontBottom(midGroup);
        float fontBottom2 = getFontBottom(bottomGroup);

        // Without any bubble, the baseline is lifted by the font's bottom metric so the descent
        // sits on the configured Y. Example: Y 800 and bottom 12 give a baseline at 788.
        if (midGroup.getBackground() == null
            && (firstItem1 == null || firstItem1.getBackground() == null)) {
          canvas.translate(midPositionX, midPositionY - fontBottom1);
        } else {
          canvas.translate(midPositionX, midPositionY);
        }

        drawGroup(midGroup, canvas);

        if (bottomGroup.getBackground() == null
            && (firstItem2 == null || firstItem2.getBackground() == null)) {
          // Translation accumulates on top of the middle one, using absolute differences. With
          // middle (540, 800), bottom (540, 1000) and no bubbles, the bottom baseline sits at 800
          // − fontBottom1 + 200 − fontBottom2.
          canvas.translate(Math.abs(midPositionX - bottomPositionX),
              Math.abs(midPositionY - bottomPositionY) - fontBottom2);
        } else {
          canvas.translate(Math.abs(midPositionX - bottomPositionX),
              Math.abs(midPositionY - bottomPositionY));
        }

        drawGroup(bottomGroup, canvas);
      }
    } finally {
      if (canvas != null) {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  public void setConfig(TimeWallpaperConfig config) {
    // Config and template must be set before buildGroups, which reads both; the template must be
    // non-null.
    this.config = config;
    this.templateInfo = config.getTemplateInfo();
    initPaint();
    buildGroups();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Unregisters this view from the holder before the first draw, so later surface events from
    // that holder do not reach it.
    holder.removeCallback(this);
    drawFrame(holder);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int screenWidth,
      int screenHeight) {
    // Keeps only the first size reported; drawing waits until setConfig has supplied both the
    // config and the template.
    if (this.screenSize == null) {
      this.screenSize = new Size(screenWidth, screenHeight);
    }
    //配置设置后才绘制
    if (config != null && templateInfo != null) {
      drawFrame(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Detaches from the holder so no further callbacks arrive after the surface is gone.
    holder.removeCallback(this);
  }
}
