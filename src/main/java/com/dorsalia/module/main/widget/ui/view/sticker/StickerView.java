/*
 * Keeps an ordered list of sticker items and draws them over the layout's children, bottom to top,
 * then draws alignment guides, a border and corner icons for the one current sticker. It also
 * turns touch events into dragging, pinch scaling, icon actions and tap, double-tap and long-press
 * callbacks on that current sticker. onInterceptTouchEvent decides whether to take a gesture, and
 * onTouchEvent hands ACTION_DOWN to onTouchDown, ACTION_MOVE to handleTouchMove and ACTION_UP to
 * onTouchUp, which all share currentSticker, downX/downY, downMatrix and touchMode. A locked
 * current sticker carries a group of other stickers, each moved from its own matrix snapshot in
 * groupMatrices. While a sticker is current, refreshBuffer renders the other stickers into one of
 * two alternating bitmaps, so drawStickers can draw that bitmap and redraw only the live stickers.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 贴纸视图，支持以下功能：
 * <ul>
 *     <li>缩放/平移</li>
 *     <li>双指缩放</li>
 *     <li>多贴纸管理</li>
 *     <li>贴纸组（多选联动）</li>
 *     <li>长按/双击/移动监听</li>
 * </ul>
 * <p>
 * <b>性能特性：</b>
 * <ul>
 *     <li>触摸时启动缓冲机制，只重绘当前贴纸</li>
 * </ul>
 */
public class StickerView extends FrameLayout {

    /**
     * Offset used to place a new sticker diagonally right of and below a reference point, in
     * positionSticker and addStickerAdjacent.
     */
    private static final int ICON_MARGIN = DensityUtils.dpToPx(30f);

    /** 是否显示贴纸编号 */
    private boolean showNumber = false;
    /** 是否可交互 */
    public boolean enabled = true;

    /** 缓冲区 A（复用） */
    private SoftReference<Bitmap> bufferA;
    /** 缓冲区 B（复用） */
    private SoftReference<Bitmap> bufferB;
    /** 当前用于显示的缓冲 */
    private volatile Bitmap cachedBuffer;
    /** 缓冲对应的当前编辑贴纸 */
    private volatile StickerItem lastBufferSticker = null;
    /** 缓冲是否有效 */
    boolean bufferValid = true;
    /** 是否启用缓冲绘制 */
    boolean bufferEnabled = true;


    /** 长按延迟事件 */
    private final Handler handler = new Handler();
    /** 判定为点击的最大移动距离 */
    private final int touchSlop;
    /** 长按事件 */
    private Runnable longPressTask = null;
    /** 长按延迟的任务是否未执行 */
    private boolean longPressPending = false;

    /** 为防止缓冲刷新的过快，记录上次缓冲刷新的时间 */
    private long lastRefreshTime = 0;
    /** 是否直接用 StickerView 内的 group 列表直接操作 */
    private boolean useGroupDirectly = false;

    /** 当前处于触摸的贴纸 */
    @Nullable
    private StickerItem currentSticker;
    /** 贴纸列表 */
    private final List<StickerItem> stickers = new ArrayList<>();
    /** 已锁定的贴纸（查找被点击的贴纸时使用） */
    private final List<StickerItem> tempList = new ArrayList<>();
    /** 正在移动的贴纸组列表（用于联动移动/缩放） */
    private List<StickerItem> groupStickers = new ArrayList<>();
    /** 正在移动的贴纸组矩阵 */
    private final List<Matrix> groupMatrices = new ArrayList<>();
    /** 控件的图标列表 */
    private final List<StickerIconHandle> icons = new ArrayList<>(4);
    /**
     * Scratch list that getShownContent refills on each call with the stickers that go into the
     * buffer bitmap.
     */
    private List<StickerItem> drawList = new ArrayList<>();
    /** 贴纸的边框画笔 */
    private final Paint borderPaint = new Paint();
    /** 贴纸的辅助线 */
    private final Paint alignLinePaint = new Paint();
    /**
     * Solid white 2px paint for the major grid lines; gridPaint draws the dashed minor lines.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When true, drawStickers draws the grid first, under every sticker.
     */
    private boolean showGrid;
    /**
     * Cell size in pixels, set to view width / 16 in onSizeChanged and 0 before then; the grid
     * snapping in constrainTranslation and drawGrid both use it.
     */
    private int gridSize;
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 直接使用此矩阵修改贴纸 */
    private final Matrix tempMatrix = new Matrix();
    /** 贴纸按下时的初始矩阵 */
    private final Matrix downMatrix = new Matrix();
    /** 贴纸拖动/缩放过程中使用到的矩阵 */
    private final Matrix workMatrix = new Matrix();
    /** 临时存储坐标值 */
    private final float[] stickerPoints = new float[8];
    /**
     * Unmapped corners written by fillCorners before getStickerPoints maps them into view space.
     */
    private final float[] tempPoints = new float[8];
    /**
     * Scratch array handed to fillPoint by getCenterPoint and keepInsideBounds.
     */
    private final float[] pointBuffer = new float[2];
    /**
     * Sticker centre that keepInsideBounds computes and then tests against the view edges.
     */
    private final PointF pointResult = new PointF();
    /**
     * Shared by containsPoint (as the touch point) and by fillPoint calls, so one call's value
     * must be used before the next call overwrites it.
     */
    private final float[] pointBuffer2 = new float[2];
    /**
     * Pivot for pinch scaling, refreshed on ACTION_POINTER_DOWN; getCenterPoint fills and returns
     * this same object.
     */
    private PointF centerPoint = new PointF();
    /**
     * Finger distance at the start of a pinch; each scale step uses current distance /
     * lastDistance, so the factor is relative to the pinch start.
     */
    private float lastDistance = 0f;
    /** 画布的宽高 */
    private int canvasWidth;
    /**
     * Width and height come from the draw canvas only while no cached buffer exists, and they size
     * both buffer bitmaps.
     */
    private int canvasHeight;

    /**
     * 0 idle, 1 dragging, 2 pinching, 3 holding an icon; onTouchUp briefly sets 4 on a tap so the
     * touch-up callback is skipped, then resets it to 0.
     */
    private int touchMode = 0;
    /**
     * Position of the first finger at ACTION_DOWN, in view coordinates; findTouchedSticker and
     * findTouchedIcon test this point, not the live event position.
     */
    private float downX;
    private float downY;
    /**
     * Time of the previous ACTION_UP, updated on every up, including the end of a drag; the next
     * up counts as a double tap within longClickTimeout.
     */
    private long lastUpTime = 0;
    /**
     * Set in onTouchDown; a tap only reports a single tap if the finger was down for less than
     * 1000 ms.
     */
    private long downTime = 0;
    /**
     * Used only as the double-tap window in onTouchUp; the long-press delay in onTouchDown is a
     * separate 1000 ms.
     */
    private int longClickTimeout = 500;

    /**
     * Drawn as a blue rectangle (left, top, right, bottom) only when it holds exactly four values.
     */
    private float[] maskArray = null;

    /** 锁屏模式 */
    private boolean lockScreen;

    /** 只读模式：不允许修改贴纸 */
    private boolean readOnly;
    /**
     * When true, each drag step moves the sticker's centre back inside the view through
     * keepInsideBounds.
     */
    private boolean constrainToBounds;
    /** 是否显示控件边框（仅当当前贴纸不为空时才会显示） */
    private boolean showBorder;
    /**
     * Read from the showIcons attribute; drawStickers lays out and draws the corner icons only
     * when true.
     */
    private boolean showIcons;
    /**
     * When true, touching a sticker moves it to the end of the list so it is drawn on top.
     */
    private boolean bringToFrontCurrent;
    /** 操作监听 */
    @Nullable
    private StickerOperationListener stickerListener;
    /**
     * LineSticker length captured on the first pinch step and reset to 0 on ACTION_UP, so every
     * step scales the length at pinch start.
     */
    private float lineScaleBase;
    /**
     * LineSticker ignores pinch scaling unless this is true.
     */
    private boolean supportLineZoom;
    /**
     * ProgressSticker width captured on the first pinch step and reset to 0 on ACTION_UP, like
     * lineScaleBase.
     */
    private float widthScaleBase;
    /**
     * When non-null, drawn before every sticker with index -1 and no number.
     */
    private StickerItem previewSticker = null;
    /** 是否支持贴纸组操作 */
    public boolean canGroup = false;
    /**
     * Icon found at the down point; when set, the gesture runs in touchMode 3.
     */
    private StickerIconHandle touchedIcon;
    /**
     * Set true by onInterceptTouchEvent when the down lands on blank space while a sticker is
     * current; onTouchDown then picks no new sticker, and any move cancels the long press.
     */
    private boolean touchNotMoved;
    /**
     * Canvas from dispatchDraw; getShownContent returns null until it is set, that is, until the
     * view has drawn once.
     */
    private Canvas viewCanvas;

    /**
     * 单贴纸模式（支持缓冲）
     * <ul>
     *     <li>有 currentSticker：高频操作</li>
     *     <li>无 currentSticker：静态状态</li>
     * </ul>
     *
     * @return 当前是否适用[单贴纸模式]
     */
    private synchronized boolean isBufferReady() {
        // All six conditions must hold for the buffer to be drawn. Otherwise every sticker is
        // drawn directly, so the group a locked sticker drags (without useGroupDirectly) is drawn live.
        return currentSticker != null && (useGroupDirectly || !currentSticker.isLocked()) && cachedBuffer != null && bufferValid && bufferEnabled && lastBufferSticker != null;
    }

    /** 按网格吸附平移 workMatrix */
    private void constrainTranslation(float newX, float newY, float offsetX, float offsetY) {
        //判断所触碰的点在第几个格子里
        float moveXOrder = Math.abs((int) ((newX - downX) / gridSize));
        // Each order is the whole number of cells the finger has moved from the down point, as a
        // positive count; the direction is taken from the sign of the delta.
        float moveYOrder = Math.abs((int) ((newY - downY) / gridSize));
        // workMatrix starts from downMatrix, so each branch places the sticker relative to where
        // it was at touch down. Example with gridSize 40 and offsetX 10: a move of -15 is below
        // -10 but not below -40, so the sticker shifts -10; a move of +5 falls in no branch and
        // leaves it in place.
        if (newX - downX < -offsetX) {
            if ((newX - downX) < -gridSize) {
                workMatrix.postTranslate(-gridSize * moveXOrder, 0);
            } else {
                workMatrix.postTranslate(-(int) offsetX, 0);
            }
        } else if ((newX - downX) > gridSize - offsetX) {
            if ((newX - downX) > gridSize) {
                workMatrix.postTranslate(gridSize * moveXOrder, 0);
            } else {
                workMatrix.postTranslate((int) offsetX, 0);
            }
        }

        // The vertical axis follows the same rules, using offsetY and moveYOrder.
        if (newY - downY < -offsetY) {
            //判断上次按下的点和现在触摸的点的距离，是否大于一个格子(offset的余数)
            if ((newY - downY) < -gridSize) {
                workMatrix.postTranslate(0, -gridSize * moveYOrder);
            } else {
                workMatrix.postTranslate(0, -(int) offsetY);
            }
        } else if ((newY - downY) > gridSize - offsetY) {
            if ((newY - downY) > gridSize) {
                workMatrix.postTranslate(0, gridSize * moveYOrder);
            } else {
                workMatrix.postTranslate(0, (int) offsetY);
            }
        }
    }

    /**
     * Starts from the given snapshot matrix, not the live one, so newDistance is a total factor
     * since the pinch began. Svg, text, shape and shape-shadow stickers scale about centerPoint.
     * Line and progress stickers change their length or width instead of their matrix, and any
     * other type is left unchanged.
     */
    private void scaleSticker(StickerItem currentSticker, float newDistance, Matrix matrix) {
        workMatrix.set(matrix);
        if (currentSticker instanceof SvgSticker) {
            workMatrix.postScale(newDistance, newDistance, centerPoint.x, centerPoint.y);
            currentSticker.setMatrix(workMatrix);
        } else if (currentSticker instanceof LineSticker) {
            if (supportLineZoom) {
                if (lineScaleBase == 0) {
                    lineScaleBase = ((LineSticker) currentSticker).getLength();
                }
                if (lineScaleBase * newDistance < BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels) {
                    ((LineSticker) currentSticker).setLength(newDistance * lineScaleBase);
                }
            }
        } else if (currentSticker instanceof ProgressSticker) {
            // The width is capped below the display width in pixels, the same way the line length
            // is capped by height.
            if (widthScaleBase == 0) {
                widthScaleBase = ((ProgressSticker) currentSticker).getExactWidth();
            }
            if (widthScaleBase * newDistance < BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels) {
                ((ProgressSticker) currentSticker).setWidth(newDistance * widthScaleBase);
            }
        } else if (currentSticker instanceof TextSticker) {
            workMatrix.postScale(newDistance, newDistance, centerPoint.x, centerPoint.y);
            currentSticker.setMatrix(workMatrix);
        } else if (currentSticker instanceof ShapeSticker) {
            workMatrix.postScale(newDistance, newDistance, centerPoint.x, centerPoint.y);
            currentSticker.setMatrix(workMatrix);
        } else if (currentSticker instanceof IconSticker) {
            workMatrix.postScale(newDistance, newDistance, centerPoint.x, centerPoint.y);
            // If a 34dp icon at the new scale would be under 10dp, which is a scale below about
            // 0.29, the matrix is left as it was, so the icon stops shrinking.
            if (currentSticker.getScale(workMatrix) * DensityUtils.dpToPx(34f) < DensityUtils.dpToPx(10f)) {
            } else {
                currentSticker.setMatrix(workMatrix);
            }
        } else if (currentSticker instanceof ShapeShadowSticker) {
            workMatrix.postScale(newDistance, newDistance, centerPoint.x, centerPoint.y);
            currentSticker.setMatrix(workMatrix);
        }
    }

    /**
     * 判断当前选中的控件是否可群组
     */
    private boolean getIsCanGroup() {
        // Needs a non-null currentSticker. Counts the other stickers whose mapped centre lies
        // within 120px of the current sticker's centre; a sticker with the same stickerId is not
        // counted. The result decides whether drawStickers shows icon index 1.
        int count = 0;
        PointF sCenter = currentSticker.getMappedCenter();
        RectF currentRectF = currentSticker.getBoundingRect();
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem curStarSticker = stickers.get(i);
            if (curStarSticker != null) {
                PointF sBitCenter = curStarSticker.getMappedCenter();
                //两个矩形不相等，且距离在120px之内，判断为一组
                if ((currentRectF != curStarSticker.getMappedBounds()) &&
                        (curStarSticker.getStickerId() != currentSticker.getStickerId()) &&
                        (120 > distance(sBitCenter, sCenter))) {
                    count++;
                }
            }
        }
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs a current sticker and a canvas from at least one draw, and returns null otherwise. It
     * renders every sticker except those drawn live (the group when useGroupDirectly, otherwise
     * the current sticker) into an offscreen bitmap.
     */
    private synchronized Bitmap getShownContent() {
        if (currentSticker == null || viewCanvas == null) {
            return null;
        }

        // drawList is rebuilt on every call, so the indices passed to draw below count only the
        // buffered stickers and can differ from their positions in stickers.
        drawList.clear();
        drawList.addAll(stickers);

        if (useGroupDirectly) {
            drawList.removeAll(groupStickers);
        } else {
            drawList.remove(currentSticker);
        }

        // 如果两个缓冲Bitmap未初始化，则初始化之
        if (bufferA == null || bufferA.get() == null) {
            bufferA = new SoftReference<>(Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888));
        }

        if (bufferB == null || bufferB.get() == null) {
            bufferB = new SoftReference<>(Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888));
        }

        try {
            Bitmap bitmap;
            // The bitmap not currently in cachedBuffer is drawn into, so the bitmap on screen is
            // never cleared while it is being shown.
            if (cachedBuffer == null) {
                bitmap = bufferA.get();
            } else {
                if (cachedBuffer == bufferA.get()) {
                    bitmap = bufferB.get();
                } else {
                    bitmap = bufferA.get();
                }
            }

            Canvas canvas = new Canvas(bitmap);
            // MULTIPLY with a fully transparent colour multiplies every pixel by zero alpha and
            // colour, clearing what the bitmap held before.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
            for (int i = 0; i < drawList.size(); i++) {
                StickerItem sticker = drawList.get(i);
                if (sticker != null) {
                    sticker.draw(canvas, i, showNumber);
                }
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throttled by wall-clock time, so calls within 300 ms of the last accepted one do nothing.
     * The rendering runs through TaskScheduler, and the result replaces the shown buffer only when
     * it is non-null.
     */
    private synchronized void refreshBuffer() {
        //每300毫秒最多刷新一次
        if ((System.currentTimeMillis() - lastRefreshTime) > 300) {
            lastRefreshTime = System.currentTimeMillis();
            TaskScheduler.executeTask(new AsyncCallback<Bitmap>() {
                @Override
                public Bitmap call() {
                    return getShownContent();
                }

                @Override
                public void onResult(final Bitmap bitmap) {

                    if (bitmap != null) {
                        cachedBuffer = bitmap;
                        // The sticker that is current when the result arrives is recorded;
                        // drawStickers draws it live if the current sticker has changed since
                        // then.
                        lastBufferSticker = currentSticker;
                        invalidate();
                        bufferValid = true;
                    }
                }
            });

        }

    }

    /**
     * 找出被当前 current 完全包含的 items
     */
    private void findGroupStickers() {
        // Needs a non-null currentSticker. Rebuilds groupStickers from the stickers whose mapped
        // bounds lie wholly inside the current sticker's bounding rect, leaving out the current
        // sticker by stickerId.
        groupStickers.clear();
        RectF mappedBounds = currentSticker.getBoundingRect();
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem sticker = stickers.get(i);
            if (sticker != null) {
                if (mappedBounds.contains(sticker.getMappedBounds()) && currentSticker.stickerId != sticker.stickerId) {
                    groupStickers.add(sticker);
                }
            }
        }
    }

    /**
     * 选择指定控件附近的控件
     */
    private void findNearbyStickers() {
        // Uses the same 120px centre-distance test as getIsCanGroup, but appends to groupStickers
        // without clearing it; onTouchDown calls it only after findGroupStickers has left the list
        // empty.
        PointF sCenter = currentSticker.getMappedCenter();
        RectF currentRectF = currentSticker.getBoundingRect();
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem curStarSticker = stickers.get(i);
            if (curStarSticker != null) {
                PointF sBitCenter = curStarSticker.getMappedCenter();
                //两个矩形不相等，且距离在120px之内，判断为一组
                if ((currentRectF != curStarSticker.getMappedBounds()) &&
                        (curStarSticker.getStickerId() != currentSticker.getStickerId()) &&
                        (120 > distance(sBitCenter, sCenter))) {
                    groupStickers.add(curStarSticker);
                }
            }
        }
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        //把画布锁住
        canvas.save();
        // The variable width holds the view height and height holds the view width, so the loops
        // below run rows down the height and columns across the width.
        int width = this.getHeight();
        int height = this.getWidth();

        //大格子宽度（4个小格子）
        int px = gridSize * 4;

        // Lines are inset by borderPaint's stroke width, 4px from the constructor, at both ends.
        float pixelH = borderPaint.getStrokeWidth();//按画笔宽度留出的边距
        float pixelV = borderPaint.getStrokeWidth();//按画笔宽度留出的边距
        //画主网格横线

        for (int i = px; i <= width; i = i + px) {
            canvas.drawLine(pixelH, (float) i, (float) height * 1 - pixelH, (float) i, fillPaint);
        }
        //画次网格横线
        for (int i = gridSize; i <= width; i = i + gridSize) {
            canvas.drawLine(pixelH, (float) i, (float) height * 1 - pixelH, (float) i, gridPaint);
        }
        //画主网格竖线
        for (int i = 1; i < 4; i++) {
            canvas.drawLine((float) px * i, pixelV, (float) px * i, (float) width * 1 - pixelV, fillPaint);
        }
        //画次网格竖线
        for (int i = gridSize; i < height; i = i + gridSize) {
            if (i % px != 0) {
                canvas.drawLine((float) i, pixelH, (float) i, (float) width * 1 - pixelH, gridPaint);
            }
        }
        //释放画布
        canvas.restore();
    }

    /**
     * 获取四个顶点的坐标
     * {x1, y1, x2, y2, x3, y3, x4, y4}
     */
    public void getStickerPoints(@Nullable final StickerItem src, @NonNull final float[] points) {
        // A null sticker yields all zeros rather than leaving old values in the array.
        if (null == src) {
            Arrays.fill(points, 0);
            return;
        }

        src.fillCorners(tempPoints);
        src.mapPoints(points, tempPoints);

    }

    /**
     * 处理滑动事件
     */
    protected void handleTouchMove(@NonNull MotionEvent event) {
        // Handles one move event according to touchMode, set at down or when a second finger
        // lands.
        switch (touchMode) {
            case 1: {
                if (currentSticker != null) {
                    // The grid remainders come from the sticker's bounds at this step, not at
                    // touch down.
                    RectF bounds = currentSticker.getBoundingRect();
                    float offsetGridX = bounds.left % (float) gridSize;
                    float offsetGridY = bounds.top % (float) gridSize;
                    float newX = event.getX();
                    float newY = event.getY();

                    // Starting from downMatrix and adding the total delta from the down point
                    // keeps rounding error from building up over many move events.
                    workMatrix.set(downMatrix);
                    // Grid snapping applies only when useGroupDirectly is on; otherwise the
                    // sticker follows the finger exactly.
                    if (useGroupDirectly) {
                        constrainTranslation(newX, newY, offsetGridX, offsetGridY);
                    } else {
                        workMatrix.postTranslate(newX - downX, newY - downY);
                    }
                    currentSticker.setMatrix(workMatrix);
                    if (constrainToBounds) {
                        keepInsideBounds(currentSticker);
                    }
                    // Any change from the down point, or any move at all after a blank down,
                    // clears the pending flag and drops the queued long-press task.
                    if (touchNotMoved || event.getX() != downX || event.getY() != downY) {
                        longPressPending = false;
                        if (longPressTask != null) {
                            handler.removeCallbacks(longPressTask);
                        }
                    }

                    if (currentSticker != null) {
                        // Each group member restarts from its own snapshot in groupMatrices and
                        // gets the same delta or the same snapping steps as the current sticker,
                        // so the group moves as one.
                        if (currentSticker.isLocked()) {
                            for (int i = 0; i < groupStickers.size(); i++) {
                                StickerItem groupSticker = groupStickers.get(i);
                                if (groupSticker != null) {
                                    workMatrix.set(groupMatrices.get(i));
                                    if (useGroupDirectly) {
                                        constrainTranslation(newX, newY, offsetGridX, offsetGridY);
                                    } else {
                                        workMatrix.postTranslate(newX - downX, newY - downY);
                                    }
                                    groupSticker.setMatrix(workMatrix);
                                }
                            }
                        }
                    }
                }

                break;
            }
            case 2: {
                if (currentSticker != null) {
                    float newDistance = getPointerDistance(event);
                    // A start distance under 30px, including the 0 left when fewer than two
                    // pointers were down, is replaced by the current distance, so the first step
                    // has a factor of 1 and there is no division by a tiny value. Example: pinch
                    // start 150px, now 225px, factor 1.5.
                    if (lastDistance < 30) {
                        lastDistance = newDistance;
                    }
                    float newDistanceNoZero = newDistance;

                    scaleSticker(currentSticker, newDistanceNoZero / lastDistance, downMatrix);
                    // Group members scale by the same factor, each from its own snapshot matrix,
                    // but about the current sticker's centre.
                    if (currentSticker != null && currentSticker.isLocked()) {
                        for (int i = 0; i < groupStickers.size(); i++) {
                            StickerItem groupSticker = groupStickers.get(i);
                            if (groupSticker != null) {
                                scaleSticker(groupSticker, newDistanceNoZero / lastDistance, groupMatrices.get(i));
                            }

                        }
                    }

                }
                break;

            }
            case 3: {
                // While an icon is held, every move event is handed to that icon's onStickerUp.
                if (currentSticker != null && touchedIcon != null) {
                    touchedIcon.onStickerUp(this, event);
                }
                break;
            }
        }

    }

    /**
     * Copies the point into pointBuffer2, so the buffer's old contents are lost.
     */
    protected boolean containsPoint(@NonNull final StickerItem sticker, final float touchX, final float touchY) {
        pointBuffer2[0] = touchX;
        pointBuffer2[1] = touchY;
        return sticker.contains(pointBuffer2);
    }

    /**
     * 按下事件处理
     */
    protected boolean onTouchDown(@NonNull MotionEvent event) {
        // Drag is the default mode; finding an icon below switches it to 3.
        touchMode = 1;
        downTime = SystemClock.uptimeMillis();

        // 记录按下的点
        downX = event.getX();
        downY = event.getY();

        getAngle(centerPoint.x, centerPoint.y, downX, downY);
        touchedIcon = findTouchedIcon();

        if (touchedIcon != null) {
            touchMode = 3;
            touchedIcon.onStickerMove(this, event);
        }

        // A sticker is picked only when none is current, no icon was hit and the down was not
        // flagged blank by onInterceptTouchEvent, so an existing current sticker stays current.
        if (!touchNotMoved && findTouchedIcon() == null && currentSticker == null) {
            currentSticker = findTouchedSticker();
        }
        // 判断当前选择的控件是否可群组
        if (currentSticker != null) {
            canGroup = getIsCanGroup();
        }

        if (null != currentSticker) {
            // Snapshot that handleTouchMove and scaleSticker start from on every step of this
            // gesture.
            downMatrix.set(currentSticker.getMatrix());
            if (bringToFrontCurrent) {
                stickers.remove(currentSticker);
                stickers.add(currentSticker);
            }

            if (stickerListener != null) {
                stickerListener.onStickerTouchDown(currentSticker);
            }

            if (touchedIcon == null) {
                // 如果控件存在才需要检测是否长按，是control的情况下不检测长按
                // 更新长按事件，1秒的长按判断
                if (longPressTask != null) {
                    handler.removeCallbacks(longPressTask);
                }
                longPressPending = true;
                // Raw screen coordinates are captured at down and passed to the long-press
                // callback, not the position when the timer fires.
                final float rawX = event.getRawX();
                final float rawY = event.getRawY();
                longPressTask = () -> {
                    // Moves, a second finger, up and cancel clear longPressPending, so the task
                    // does nothing if any of them came first, even when it was not removed.
                    if (longPressPending && null != stickerListener && null != currentSticker) {
                        stickerListener.onStickerLongPress(currentSticker, rawX, rawY);
                    }
                };

                handler.postDelayed(longPressTask, 1000);
            }

        }

        // Starts a buffer render of the other stickers at the start of each touch on a sticker.
        if (currentSticker != null && bufferEnabled) {
            refreshBuffer();
        }

        //判断控件是否可群组
        if (currentSticker != null && currentSticker.isLocked()) {
            // With useGroupDirectly the group is the list given to setGroupStickers; otherwise it
            // is found here from containment and, failing that, from nearness.
            if (!useGroupDirectly) {
                //找出被 currentSticker 包含的 items
                findGroupStickers();
                //没有包含的控件时，选择附近的控件
                if (groupStickers.size() == 0) {
                    findNearbyStickers();
                }
            }
            // 记录组控件的初始矩阵
            groupMatrices.clear();
            for (int i = 0; i < groupStickers.size(); i++) {
                StickerItem groupSticker = groupStickers.get(i);
                if (groupSticker != null) {
                    Matrix g = new Matrix();
                    g.set(groupSticker.getMatrix());
                    groupMatrices.add(g);
                }
            }
        }
        // Returning false here makes onTouchEvent return false for ACTION_DOWN, so the rest of the
        // gesture is not delivered to this view.
        if (touchedIcon != null || currentSticker != null) {
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 处理抬起事件
     */
    protected void onTouchUp(@NonNull final MotionEvent event) {
        long currentTime = SystemClock.uptimeMillis();
        // Releasing a held icon notifies the icon through onStickerDown, then the listener.
        if (touchMode == 3 && touchedIcon != null && currentSticker != null) {
            touchedIcon.onStickerDown(StickerView.this, event);

            if (stickerListener != null) {
                stickerListener.onStickerIconActionUp(currentSticker);
            }
        }

        // A blank click needs the up point to equal the down point exactly, and no sticker or icon
        // at the down point; it clears the current sticker.
        if (touchMode == 1 && event.getX() == downX && event.getY() == downY && findTouchedSticker() == null && touchedIcon == null) {
            currentSticker = null;
            if (stickerListener != null) {
                stickerListener.onBlankClick();
            }
            invalidate();
        }

        // A tap is an up within touchSlop of the down point and inside the current sticker.
        // Setting mode 4 keeps the touch-up callback below from firing for it.
        if (touchMode == 1 && (Math.abs(event.getX() - downX) < touchSlop) && (Math.abs(event.getY() - downY) < touchSlop) && currentSticker != null && containsPoint(currentSticker, event.getX(), event.getY())) {
            touchMode = 4;
            // 执行单击和双击
            long diffTime = currentTime - lastUpTime;

            if (null != stickerListener && null != currentSticker && currentTime - downTime < 1000) {
                stickerListener.onStickerSingleTap(currentSticker);
            }
            // This is checked on its own, so a quick second tap reports both a single tap and a
            // double tap.
            if (diffTime < longClickTimeout && null != stickerListener && null != currentSticker) {
                stickerListener.onStickerDoubleTap(currentSticker);
            }
        }

        if (touchMode == 1 && currentSticker != null && stickerListener != null) {
            stickerListener.onStickerTouchUp(currentSticker);
        }
        touchMode = 0;
        // Recorded for every up, so a tap soon after a drag ends also counts as a double tap.
        lastUpTime = currentTime;
        if (currentSticker != null) {
            // The grouping check runs again because the sticker may have moved away from or toward
            // others.
            canGroup = getIsCanGroup();
        }
    }

    public void setLockScreen(boolean isLock) {
        lockScreen = isLock;
    }

    public void setSupportLineZoom(boolean supportLineZoom) {
        this.supportLineZoom = supportLineZoom;
    }

    /**
     * Sets bufferValid, not bufferEnabled. False makes drawStickers draw every sticker directly
     * until a buffer result or a later call sets it true again.
     */
    public void setUseBuffer(boolean use) {
        bufferValid = use;
    }

    /**
     * Only a sticker in the list is removed and reported. Removing the current one also drops the
     * cached buffer, so drawing falls back to the full list.
     */
    public boolean removeSticker(@Nullable StickerItem sticker) {
        if (stickers.contains(sticker)) {
            stickers.remove(sticker);
            if (stickerListener != null) {
                stickerListener.onStickerRemoved(sticker);
            }

            if (currentSticker == sticker) {
                currentSticker = null;
                cachedBuffer = null;
            }

            invalidate();
            return true;
        }
        return false;
    }

    public void removeAllStickers() {
        // No onStickerRemoved callbacks are made here, and only the current sticker gets reset.
        stickers.clear();
        // The current sticker is reset before it is cleared, and the buffer is dropped as in
        // removeSticker.
        if (currentSticker != null) {
            currentSticker.reset();
            currentSticker = null;
            cachedBuffer = null;
        }
        invalidate();
    }

    /**
     * 设置当前Sticker
     */
    public void setCurrentSticker(StickerItem sticker) {
        // The sticker is not added to the list and no buffer is rendered here; the next touch down
        // refreshes the buffer.
        currentSticker = sticker;
        invalidate();
    }

    /**
     * 将该贴纸放到最底层
     */
    public void sendToBack(StickerItem sticker) {
        // Index 0 is drawn first, so the sticker ends up under all others; the buffer is turned
        // off so the new order is drawn directly.
        stickers.remove(sticker);
        stickers.add(0, sticker);
        setUseBuffer(false);
        invalidate();

        //刷新缓存
        this.post(new Runnable() {
            @Override
            public void run() {
                setUseBuffer(true);
            }
        });
    }

    /**
     * 把选中的贴纸放到最顶部
     */
    public void bringToFront(StickerItem sticker) {
        // The last index is drawn last, so the sticker ends up on top.
        stickers.remove(sticker);
        stickers.add(sticker);
        invalidate();
    }

    @NonNull
    public StickerView setConstrainToBounds(boolean constrainToBounds) {
        this.constrainToBounds = constrainToBounds;
        // postInvalidate lets this setter be called off the UI thread.
        postInvalidate();
        return this;
    }

    @NonNull
    public StickerView setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        invalidate();
        return this;
    }

    @NonNull
    public StickerView setStickerListener(@Nullable StickerOperationListener stickerListener) {
        this.stickerListener = stickerListener;
        return this;
    }

    /**
     * Gravity bits choose quarter positions: 2 places the sticker at a quarter of the free height
     * and 16 at three quarters, 4 at a quarter of the free width and 8 at three quarters;
     * otherwise the sticker is centred. Example: a 1000x800 view, a 200x100 sticker and gravity
     * 2|4 give offsetY 175 and offsetX 200.
     */
    protected void positionSticker(@NonNull StickerItem bitmapSticker, final int gravity, final boolean stickerAdjacent) {
        final float width = getWidth();
        final float height = getHeight();
        final float offsetWidth = width - bitmapSticker.getWidth();
        final float offsetHeight = height - bitmapSticker.getHeight();

        float offsetY = offsetHeight / 2f;
        float offsetX = offsetWidth / 2f;
        if ((gravity & 2) > 0) {
            offsetY = offsetHeight / 4f;
        } else if ((gravity & 16) > 0) {
            offsetY = offsetHeight * 3 / 4f;
        }
        if ((gravity & 4) > 0) {
            offsetX = offsetWidth / 4f;
        } else if ((gravity & 8) > 0) {
            offsetX = offsetWidth * 3 / 4f;
        }
        // Gravity 32, or an adjacent placement, skips this move, keeping the sticker's current
        // matrix.
        if (gravity != 32 && !stickerAdjacent) {
            bitmapSticker.getMatrix().postTranslate(offsetX, offsetY);
        }
        if (stickerAdjacent) {
            PointF currentCenter = bitmapSticker.getMappedCenter();
            // An adjacent sticker shifts by ICON_MARGIN on both axes only if its shifted centre
            // would still lie inside the view.
            if (currentCenter.x + ICON_MARGIN < width && currentCenter.y + ICON_MARGIN < height) {
                bitmapSticker.getMatrix().postTranslate(ICON_MARGIN, ICON_MARGIN);
            }
        }

    }

    /**
     * 变换当前的贴纸
     */
    protected void transformSticker(@Nullable final StickerItem bitmapSticker) {
        if (bitmapSticker == null) {
            Logger.logDebug("StickerView", "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
            return;
        }

        // Everything set on the sticker's matrix before this call is replaced, and onSizeChanged
        // calls this for every sticker, so positions from earlier drags are lost.
        tempMatrix.reset();

        float width = getWidth();
        float height = getHeight();

        float stickerWidth = bitmapSticker.getWidth();
        float stickerHeight = bitmapSticker.getHeight();

        // 设置贴纸图片中心居中，再次做出适当缩放，使得贴纸能完全展示此时控件中，scale值尽可能保证图片占满控件但又不超出控件，留出一定的距离(/2f)
        tempMatrix.postTranslate((width - stickerWidth) / 2f, (height - stickerHeight) / 2f);
        float scaleFactor;
        // The smaller view side is matched against the same sticker side, then halved below.
        // Example: a 1080x1920 view and a 540x300 sticker give factor 2, halved to 1, so the
        // sticker spans half the view width, centred.
        if (width < height) {
            scaleFactor = width / stickerWidth;
        } else {
            scaleFactor = height / stickerHeight;
        }
        tempMatrix.postScale(scaleFactor / 2f, scaleFactor / 2f, width / 2f, height / 2f);

        bitmapSticker.getMatrix().reset();
        bitmapSticker.setMatrix(tempMatrix);

        invalidate();

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so stickers are painted over them.
        super.dispatchDraw(canvas);

        // Canvas and size are captured only while no buffer exists, so the buffer bitmaps keep the
        // size they were created at.
        if (cachedBuffer == null) {
            this.viewCanvas = canvas;
            this.canvasWidth = canvas.getWidth();
            this.canvasHeight = canvas.getHeight();
        }
        drawStickers(canvas);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private double distance(PointF pointF1, PointF pointF2) {
        float dx = Math.abs(pointF1.x - pointF2.x);
        float dy = Math.abs(pointF1.y - pointF2.y);
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Reads display options and paint colours from the StickerView attributes; border and guide
     * lines default to white at 4px.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.StickerView);
            showIcons = a.getBoolean(R.styleable.StickerView_showIcons, false);
            showBorder = a.getBoolean(R.styleable.StickerView_showBorder, false);
            bringToFrontCurrent = a.getBoolean(R.styleable.StickerView_bringToFrontCurrentSticker, false);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(a.getColor(R.styleable.StickerView_borderColor, Color.parseColor("#FFFFFF")));
            borderPaint.setStrokeWidth(4f);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setStrokeWidth(2f);

            gridPaint.setColor(Color.parseColor("#66FFFFFF"));
            gridPaint.setStrokeWidth(1f);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

            alignLinePaint.setAntiAlias(true);
            alignLinePaint.setColor(a.getColor(R.styleable.StickerView_alignLineColor, Color.parseColor("#FFFFFF")));
            alignLinePaint.setStrokeWidth(4f);

            // Icons start empty until setIcons supplies them.
            clearIcons();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Drawing uses a software layer, and setWillNotDraw(false) clears the ViewGroup default of
        // skipping its own drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    /**
     * 返回前两个触点之间的距离
     *
     * @return 距离，触点少于两个时为0
     */
    protected float getPointerDistance(@Nullable MotionEvent event) {
        // Only the first two pointers are measured; one pointer or a null event gives 0, which
        // handleTouchMove replaces.
        if (null == event || event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    @NonNull
    protected PointF getCenterPoint() {
        // Fills and returns the shared centerPoint; with no current sticker it becomes (0, 0), so
        // a pinch would scale about the top-left corner.
        if (null == currentSticker) {
            centerPoint.set(0, 0);
            return centerPoint;
        }

        currentSticker.fillPoint(centerPoint, pointBuffer, pointBuffer2);
        return centerPoint;
    }

    protected float getAngle(float xTouch, float yTouch, float xSticker, float ySticker) {
        // Angle in degrees of the first point seen from the second, in the atan2 range -180 to
        // 180; for (10, 0) seen from (0, 0) it is 0.
        return (float) Math.toDegrees(Math.atan2(yTouch - ySticker, xTouch - xSticker));

    }

    /**
     * 返回多触点之间的角度
     */
    protected float getPointerAngle(@Nullable MotionEvent event) {
        if (null == event || event.getPointerCount() < 2) {
            return 0f;
        }
        return getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled view neither intercepts nor, in onTouchEvent, consumes anything, so children
        // keep receiving events.
        if (!enabled) {
            return false;
        }

        if (readOnly) {
            return super.onInterceptTouchEvent(ev);
        }
        // Only the down event is judged; the down point is stored before the icon and sticker
        // lookups because they read downX and downY.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            if (findTouchedIcon() != null || findTouchedSticker() != null) {
                // 遇到上述两种情况，则可以拦截事件
                touchNotMoved = false;
                // Both lookups repeat the test just above with the same point, so this branch
                // returns true.
                return findTouchedIcon() != null || findTouchedSticker() != null;
            } else if (currentSticker != null) {
                // 有贴纸，然后点击了空白处，此时也拦截
                touchNotMoved = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 重新变换所有贴纸
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem sticker = stickers.get(i);
            if (null != sticker) {
                transformSticker(sticker);
            }
        }
        // Integer division: a 1080px width gives 67px cells.
        gridSize = this.getWidth() / 16;
        Logger.logVerbose("test_grid_sticker", "小格子宽度:" + (float) gridSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // Lock-screen mode overrides read-only, so events are still handled to detect the unlock
        // swipe.
        if (readOnly && !lockScreen) {

            return super.onTouchEvent(event);

        }
        int action = MotionEventCompat.getActionMasked(event);
        long currentTime = SystemClock.uptimeMillis();
        switch (action) {
            // 第一个手指点下屏幕
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // In lock-screen mode the down is consumed but onTouchDown is skipped, so no
                // sticker is picked and no long press is queued.
                if (!lockScreen) {
                    if (!onTouchDown(event)) {
                        return false;
                    }
                }

                break;
            }
            // 有非主要的手指按下（即又有一个手指按到屏幕上）
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the flag is cleared; the queued long-press task still runs but does
                // nothing.
                longPressPending = false;
                if (!lockScreen) {

                    lastDistance = getPointerDistance(event);

                    getPointerAngle(event);

                    // 更新中心点
                    centerPoint = getCenterPoint();

                    // Pinching needs a current sticker and no icon at the first finger's down
                    // point.
                    if (currentSticker != null && findTouchedIcon() == null) {
                        touchMode = 2;
                    }
                }
                break;
            }
            // 有非主要的手指抬起（即还有手指在屏幕上，但抬起了一个手指）
            case MotionEvent.ACTION_POINTER_UP: {
                longPressPending = false;
                if (!lockScreen) {

                    if (touchMode == 2 && currentSticker != null && null != stickerListener) {
                        stickerListener.onStickerZoomEnd(currentSticker);
                    }
                    // Lifting either finger ends the gesture mode, so the remaining finger's moves
                    // do nothing until the next down.
                    touchMode = 0;
                }
                break;
            }

            // 第一个手指抬起离开屏幕
            case MotionEvent.ACTION_UP: {
                longPressPending = false;
                onTouchUp(event);
                // Clearing these makes the next pinch capture fresh base sizes.
                lineScaleBase = 0;
                widthScaleBase = 0;
                break;
            }
            // 当手指在屏幕上移动
            case MotionEvent.ACTION_MOVE: {
                // Returning false for moves with no current sticker still leaves the gesture with
                // this view, which took the down.
                if (currentSticker == null) {
                    return false;
                }
                float dy = Math.abs(event.getY() - downY);
                float dx = Math.abs(event.getX() - downX);
                if (lockScreen) {
                    // 锁屏模式下滑动超过阈值时开始解锁
                    if ((downX != 0 && dy > 100) || dx > 100) {
                        if (stickerListener != null) {
                            stickerListener.onLockedMoveStart();
                        }
                        lockScreen = false;
                    }

                } else {
                    // Each handled move is followed by the moving callback and a redraw.
                    handleTouchMove(event);
                    // 此处需要进行重新绘制
                    if (currentSticker != null && stickerListener != null) {
                        stickerListener.onStickerMoving(currentSticker);
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                longPressPending = false;
                if (longPressTask != null) {
                    handler.removeCallbacks(longPressTask);
                }
                touchMode = 0;
                break;
            }
        }

        // The grouping check runs after every event while a sticker is current, which keeps icon
        // index 1 visibility current during a drag.
        if (currentSticker != null) {
            canGroup = getIsCanGroup();
        }

        return true;
    }

    /**
     * Sticker 的操作回调
     */
    public interface StickerOperationListener {
        /**
         * Sticker 被添加到 StickerView中
         */
        void onStickerAdded(@NonNull StickerItem sticker);

        /**
         * Sticker 被删除
         */
        void onStickerRemoved(@NonNull StickerItem sticker);

        /**
         * 翻转事件
         */
        void onStickerFlip(@NonNull StickerItem sticker);

        /**
         * 长按事件
         */
        void onStickerLongPress(@NonNull StickerItem sticker, float x, float y);

        /**
         * 放大或缩小结束事件
         */
        void onStickerZoomEnd(@NonNull StickerItem sticker);

        /**
         * 双击事件
         */
        void onStickerDoubleTap(@NonNull StickerItem sticker);

        /**
         * 点击事件
         */
        void onStickerSingleTap(@NonNull StickerItem sticker);

        /***
         * 贴纸拖动完毕
         */
        void onStickerDragEnd(@NonNull StickerItem sticker);

        /***
         * 触碰到控制按钮松手的事件回调
         */
        void onStickerIconActionUp(@NonNull StickerItem sticker);

        /***
         * 贴纸按下的事件回调
         */
        void onStickerTouchDown(@NonNull StickerItem sticker);

        /***
         * 贴纸抬起的事件回调
         */
        void onStickerTouchUp(@NonNull StickerItem sticker);

        /****
         * 贴纸移动的事件回调
         */
        void onStickerMoving(@NonNull StickerItem sticker);

        /****
         * 空白区域点击事件回调
         */
        void onBlankClick();

        /****
         * 锁屏情况下开始滑动解锁
         */
        void onLockedMoveStart();

    }

    public void clearCurrentSticker() {
        // Clearing the blank-down flag lets the next touch down pick a sticker again.
        touchNotMoved = false;
        this.currentSticker = null;
        this.invalidate();
    }

    /**
     * 清空控制图标
     */
    public void clearIcons() {
        icons.clear();
    }

    public void setBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setGroupStickers(ArrayList<StickerItem> groupStickers) {
        // The list is stored as given, not copied, and only when useGroupDirectly is already on,
        // so setUseGroupDirectly(true) must come first.
        if (useGroupDirectly) {
            this.groupStickers = groupStickers;
        }

    }

    /**
     * Copies the icons into this view's own list and gives each a listener by its index: 0 delete,
     * 1 lock, 2 flip when named "rotateIcon" and edit otherwise. An icon with index 3 keeps
     * whatever listener it had.
     */
    public void setIcons(List<StickerIconHandle> icons) {
        // 先重置之前的值
        this.icons.clear();

        // A null list only clears the icons.
        if (icons == null) {
            invalidate();
            return;
        }

        this.icons.addAll(icons);

        for (int i = 0; i < icons.size(); i++) {
            StickerIconHandle icon = icons.get(i);
            if (icon.getIndex() == 0) {
                icon.setListener(new StickerDeleteHandler());
            } else if (icon.getIndex() == 1) {
                icon.setListener(new LockGestureListener());
            } else if (icon.getIndex() == 2) {
                if ("rotateIcon".equals(icon.getIconName())) {
                    icon.setListener(new FlipGestureListener());
                } else {
                    icon.setListener(new StickerEditHandler());
                }

            }

        }

        invalidate();
    }

    public void setMaskArray(@Nullable float[] maskArray) {
        this.maskArray = maskArray;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean getShowIcons() {
        return showIcons;
    }

    /**
     * 设置是否展示控件控制按钮
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public void setUseGroupDirectly(boolean useGroupDirectly) {
        this.useGroupDirectly = useGroupDirectly;
    }

    /**
     * 设置控制按钮的位置及角度
     */
    protected void layoutIcon(@NonNull final StickerIconHandle icon, float x, float y, float rotation) {
        // The centre is stored first because findTouchedIcon hit-tests against it.
        icon.setCenterX(x);
        icon.setCenterY(y);
        icon.getMatrix().reset();

        // Icons wider than 24dp are shrunk about their own centre to 24dp; a 48dp icon gets scale
        // 0.5.
        if (icon.getWidth() > DensityUtils.dpToPx(24f)) {
            float scale = DensityUtils.dpToPx(24f) * 1f / icon.getWidth();
            PointF pointF = new PointF();
            icon.fillCenter(pointF);
            icon.getMatrix().postScale(scale, scale, pointF.x, pointF.y);
        }
        // The rotation turns the icon about its own middle, then the translation moves that middle
        // onto (x, y).
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
    }

    /**
     * 保持贴纸中心在控件区域内
     */
    protected void keepInsideBounds(@NonNull final StickerItem src) {
        // Only the sticker's centre is kept inside, so up to half the sticker can still hang past
        // an edge.
        final int width = getWidth();
        final int height = getHeight();
        src.fillPoint(pointResult, pointBuffer, pointBuffer2);

        float dx = 0f;
        float dy = 0f;

        // Example: a centre at x = -20 moves right by 20 onto the left edge; a centre at x = width
        // + 15 moves left by 15.
        if (pointResult.x < 0) {
            dx = -pointResult.x;
        } else if (pointResult.x > width) {
            dx = width - pointResult.x;
        }

        if (pointResult.y < 0) {
            dy = -pointResult.y;
        } else if (pointResult.y > height) {
            dy = height - pointResult.y;
        }

        src.getMatrix().postTranslate(dx, dy);
    }

    /**
     * 按照贴纸的顺序从底到顶绘制
     */
    protected void drawStickers(Canvas canvas) {
        // Drawing order is grid, mask, preview, stickers, guides, border and icons, each layer
        // over the previous one.
        if (showGrid) {
            drawGrid(canvas);
        }

        if (maskArray != null && maskArray.length == 4) {
            RectF rectF = new RectF(maskArray[0], maskArray[1], maskArray[2], maskArray[3]);
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.BLUE);
            canvas.drawRect(rectF, maskPaint);
        }

        // 添加预览层
        if (previewSticker != null) {
            previewSticker.draw(canvas, -1, false);
        }

        // In the buffered path the bitmap holds the other stickers, and the live stickers are
        // drawn over it with index 0 (group members with their group index).
        if (isBufferReady()) {
            // 此时必然有currentSticker

            // 高频绘制的情况下，只绘制当前贴纸
            canvas.save();
            canvas.drawBitmap(cachedBuffer, canvas.getMatrix(), new Paint());
            canvas.restore();

            // The sticker recorded with the buffer is left out of that buffer, so after a
            // selection change it must be drawn live here until the next refresh.
            if (currentSticker != lastBufferSticker && lastBufferSticker != null) {
                lastBufferSticker.draw(canvas, 0, showNumber);
            }
            currentSticker.draw(canvas, 0, showNumber);

            // 绘制group
            if (useGroupDirectly) {
                for (int k = 0; k < groupStickers.size(); k++) {
                    StickerItem groupSticker = groupStickers.get(k);
                    if (null != groupSticker) {
                        groupSticker.draw(canvas, k, showNumber);
                    }
                }
            }

        } else {
            // Without a usable buffer every sticker is drawn with its list position as its index.
            for (int i = 0; i < stickers.size(); i++) {
                StickerItem sticker = stickers.get(i);
                if (sticker != null) {
                    sticker.draw(canvas, i, showNumber);
                }
            }
        }

        //没有当前贴纸或只读时不绘制边框和图标
        if (currentSticker == null || readOnly) {
            return;
        }
        // 绘制边框或添加水平基准线
        if (showBorder || showIcons) {
            //绘制辅助线
            for (StickerItem sticker : stickers) {
                if (sticker != currentSticker) {
                    PointF currentStickerCopy = sticker.getMappedCenter();
                    PointF centerCopy = currentSticker.getMappedCenter();
                    if (Math.abs(currentStickerCopy.x - centerCopy.x) <= 1 || (Math.abs(getWidth() / 2f - centerCopy.x) <= 1)) {
                        canvas.drawLine(centerCopy.x, 0F, centerCopy.x, getHeight(), alignLinePaint);
                    }
                    if (Math.abs(currentStickerCopy.y - centerCopy.y) <= 1 || (Math.abs(getHeight() / 2f - centerCopy.y) <= 1)) {
                        canvas.drawLine(0F, centerCopy.y, getWidth(), centerCopy.y, alignLinePaint);
                    }
                    RectF stickerRect = sticker.getBoundingRect();
                    RectF currentStickerRect = currentSticker.getBoundingRect();
                    //左边对齐
                    if (Math.abs(stickerRect.left - currentStickerRect.left) <= 1) {
                        if (stickerRect.top > currentStickerRect.top) {
                            canvas.drawLine(currentStickerRect.left, currentStickerRect.top, currentStickerRect.left, stickerRect.bottom, alignLinePaint);
                        } else {
                            canvas.drawLine(currentStickerRect.left, stickerRect.top, currentStickerRect.left, currentStickerRect.bottom, alignLinePaint);
                        }
                    }
                    //顶部对齐
                    if (Math.abs(stickerRect.top - currentStickerRect.top) <= 1) {
                        if (stickerRect.left > currentStickerRect.left) {
                            canvas.drawLine(currentStickerRect.left, currentStickerRect.top, stickerRect.right, currentStickerRect.top, alignLinePaint);
                        } else {
                            canvas.drawLine(stickerRect.left, currentStickerRect.top, currentStickerRect.right, currentStickerRect.top, alignLinePaint);
                        }
                    }
                    //底部对齐
                    if (Math.abs(stickerRect.bottom - currentStickerRect.bottom) <= 1) {
                        if (stickerRect.left > currentStickerRect.left) {
                            canvas.drawLine(currentStickerRect.left, currentStickerRect.bottom, stickerRect.right, currentStickerRect.bottom, alignLinePaint);
                        } else {
                            canvas.drawLine(stickerRect.left, currentStickerRect.bottom, currentStickerRect.right, currentStickerRect.bottom, alignLinePaint);
                        }

                    }
                    //右边对齐
                    if (Math.abs(stickerRect.right - currentStickerRect.right) <= 1) {
                        if (stickerRect.top > currentStickerRect.top) {
                            canvas.drawLine(currentStickerRect.right, currentStickerRect.top, currentStickerRect.right, stickerRect.bottom, alignLinePaint);
                        } else {
                            canvas.drawLine(currentStickerRect.right, stickerRect.top, currentStickerRect.right, currentStickerRect.bottom, alignLinePaint);
                        }
                    }
                }
            }

            getStickerPoints(currentSticker, stickerPoints);
            // The border and icons use the sticker's constrained version of its four mapped
            // corners.
            float[] constrainedPoints = currentSticker.constrainPoints(stickerPoints);

            float x1;
            float y1;
            float x2;
            float y2;
            float x3;
            float y3;
            float x4;
            float y4;
            float scale = currentSticker.getScaleFactor();
            float rotation = currentSticker.getRotationDegrees();

            // With scl at 0, every rotation branch below copies the constrained corners unchanged.
            float scl = 0f;
            if (rotation == 90f) {
                x1 = constrainedPoints[0] + scl * scale;
                y1 = constrainedPoints[1] - scl * scale;
                x2 = constrainedPoints[2] + scl * scale;
                y2 = constrainedPoints[3] + scl * scale;
                x3 = constrainedPoints[4] - scl * scale;
                y3 = constrainedPoints[5] - scl * scale;
                x4 = constrainedPoints[6] - scl * scale;
                y4 = constrainedPoints[7] + scl * scale;

            } else if (rotation == 0f) {
                x1 = constrainedPoints[0] - scl * scale;
                y1 = constrainedPoints[1] - scl * scale;
                x2 = constrainedPoints[2] + scl * scale;
                y2 = constrainedPoints[3] - scl * scale;
                x3 = constrainedPoints[4] - scl * scale;
                y3 = constrainedPoints[5] + scl * scale;
                x4 = constrainedPoints[6] + scl * scale;
                y4 = constrainedPoints[7] + scl * scale;

            } else if (rotation == -180.0f) {
                x1 = constrainedPoints[0] + scl * scale;
                y1 = constrainedPoints[1] + scl * scale;
                x2 = constrainedPoints[2] - scl * scale;
                y2 = constrainedPoints[3] + scl * scale;
                x3 = constrainedPoints[4] + scl * scale;
                y3 = constrainedPoints[5] - scl * scale;
                x4 = constrainedPoints[6] - scl * scale;
                y4 = constrainedPoints[7] - scl * scale;
            } else {
                x1 = constrainedPoints[0] - scl * scale;
                y1 = constrainedPoints[1] + scl * scale;
                x2 = constrainedPoints[2] - scl * scale;
                y2 = constrainedPoints[3] - scl * scale;
                x3 = constrainedPoints[4] + scl * scale;
                y3 = constrainedPoints[5] + scl * scale;
                x4 = constrainedPoints[6] + scl * scale;
                y4 = constrainedPoints[7] - scl * scale;

            }

            // The border joins corners 1-2, 1-3, 2-4 and 4-3, so 1 and 4 are opposite corners.
            if (showBorder) {
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x1, y1, x3, y3, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x4, y4, x3, y3, borderPaint);
            }

            if (showIcons) {//绘制贴纸的控制小图标，如删除，编辑，旋转等
                // Every icon is rotated by the direction from corner 3 to corner 4, so icons turn
                // with the sticker's edge.
                float rotation2 = getAngle(x4, y4, x3, y3);
                for (int i = 0; i < icons.size(); i++) {
                    StickerIconHandle icon = icons.get(i);
                    // An icon's index picks its corner: 0 to 3 map to corners 1 to 4, and other
                    // indices keep their old position.
                    switch (icon.getIndex()) {
                        case 0: {
                            layoutIcon(icon, x1, y1, rotation2);
                            break;
                        }
                        case 1: {
                            layoutIcon(icon, x2, y2, rotation2);
                            break;
                        }
                        case 2: {
                            layoutIcon(icon, x3, y3, rotation2);
                            break;
                        }
                        case 3: {
                            layoutIcon(icon, x4, y4, rotation2);
                            break;
                        }
                    }
                    // The icon with index 1 is laid out but not drawn while no other sticker is
                    // near the current one.
                    if (canGroup == false && icon.getIndex() == 1) {
                    } else {
                        icon.drawHandle(canvas, borderPaint);
                    }

                }
            }
        }
    }


    /**
     * 返回被点击的贴纸
     */
    @Nullable
    protected StickerItem findTouchedSticker() {
        /** 首先处理有锁定贴纸的情况*/
        tempList.clear();
        // Locked stickers are gathered top-first, so an earlier locked sticker wins when several
        // enclose the hit sticker.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).isLocked()) {
                tempList.add(stickers.get(i));
            }
        }

        // Walks from the top of the drawing order down, so the topmost sticker under the down
        // point is hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);

            if (containsPoint(sticker, downX, downY)) {
                if (tempList.size() > 0) {
                    for (StickerItem item : tempList) {
                        RectF rectF = item.getBoundingRect();
                        // A hit on a sticker that lies wholly inside a locked sticker selects the
                        // locked sticker instead, so touching a group member grabs the whole
                        // group; a locked sticker encloses itself.
                        if (rectF.contains(stickers.get(i).getBoundingRect())) {
                            return item;
                        }
                    }
                }
                return sticker;
            }
        }
        return null;
    }

    /**
     * 判断当前点击点所在的贴纸图标按钮
     */
    @Nullable
    protected StickerIconHandle findTouchedIcon() {
        // Icon centres are those set by the last layoutIcon during drawing, so an icon that was
        // laid out but not drawn can still be hit.
        for (StickerIconHandle icon : icons) {
            float x = icon.getCenterX() - downX;
            float y = icon.getCenterY() - downY;
            float distance = x * x + y * y;
            // The hit area is a circle of twice the touch radius; a radius of 20 accepts downs
            // within 40px of the centre.
            if (distance <= Math.pow(icon.getTouchRadius() + icon.getTouchRadius(), 2)) {
                return icon;
            }
        }
        return null;
    }

    public StickerView addSticker(@NonNull final StickerItem sticker, final int gravity, final boolean stickerAdjacent) {
        // Before layout the view size is 0, so positioning is put off until the view is laid out.
        if (ViewCompat.isLaidOut(this)) {
            addStickerInternal(sticker, gravity, stickerAdjacent);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerInternal(sticker, gravity, stickerAdjacent);
                }
            });
        }
        return this;
    }

    @NonNull
    public StickerView addSticker(@NonNull StickerItem sticker, final boolean stickerAdjacent) {
        // Gravity 1 has none of the bits that positionSticker tests, so the sticker is centred.
        addSticker(sticker, 1, stickerAdjacent);
        return this;
    }

    protected void addStickerInternal(@NonNull StickerItem sticker, int gravity, final boolean stickerAdjacent) {
        // The new sticker is positioned, made current and appended, so it is drawn on top.
        positionSticker(sticker, gravity, stickerAdjacent);

        currentSticker = sticker;
        stickers.add(sticker);

        if (currentSticker != null) {
            canGroup = getIsCanGroup();
        }

        if (stickerListener != null) {
            stickerListener.onStickerAdded(sticker);
        }
        // Marking the buffer invalid makes the next draws include the new sticker directly, since
        // the buffer was rendered without it.
        bufferValid = false;
        invalidate();

    }

    @Nullable
    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    @NonNull
    public List<StickerIconHandle> getIcons() {
        return icons;
    }

    @Nullable
    public StickerOperationListener getOnStickerOperationListener() {
        return stickerListener;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    protected void addStickerAdjacent(@NonNull StickerItem sticker, int gravity, final boolean ajacent) {
        positionSticker(sticker, gravity, ajacent);
        // When the current sticker is a TextSticker, the new sticker is moved so its centre sits
        // ICON_MARGIN right of and below that sticker's centre.
        if (currentSticker != null && currentSticker instanceof TextSticker) {
            PointF currentStickerCopy = currentSticker.getMappedCenter();
            PointF centerCopy = sticker.getMappedCenter();
            sticker.getMatrix().postTranslate(currentStickerCopy.x - centerCopy.x + ICON_MARGIN, currentStickerCopy.y - centerCopy.y + ICON_MARGIN);
        }
        currentSticker = sticker;
        stickers.add(sticker);
        if (stickerListener != null) {
            // Here the grouping flag is recomputed only when a listener is set, unlike
            // addStickerInternal.
            if (currentSticker != null) {
                canGroup = getIsCanGroup();
            }
            stickerListener.onStickerAdded(sticker);
        }
        bufferValid = false;
        invalidate();

    }

    public StickerView addStickerPost(@NonNull final StickerItem sticker, final int gravity) {
        // Positioning is put off until the view is laid out, as in addSticker.
        if (ViewCompat.isLaidOut(this)) {
            addStickerAdjacent(sticker, gravity, false);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerAdjacent(sticker, gravity, false);
                }
            });
        }
        return this;
    }

    /**
     * Computed in double precision, then narrowed to float.
     */
    protected float distance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }
}
