package com.zalvifen.classic.bean;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.bean.Bean;
import com.zalvifen.classic.instrument.graphics.Size;
import com.zalvifen.classic.utils.ScreenUtils;

/**
 * Position and size of one split line, in pixels relative to the parent group.
 */
public class Puzzle_Line_Info extends Bean {

    public int leftMargin;

    public int topMargin;

    public int height;

    public int width;


    /**
     * Argument order is width, height, left, top. Horizontal lines pass a length as the width and
     * borderWidth as the height.
     */
    public Puzzle_Line_Info(int width, int height, int leftMargin, int topMargin) {
        this.height = height;
        this.width = width;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }


    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * Redraws the split lines for puzzleType. The info's count serves as the horizontal extent and
     * its length as the vertical extent. An unmatched type leaves the group empty.
     */
    public static void drawSplitLines(Context context, ViewGroup g, int puzzleType, int bitmapTop, Size destBitmapSize, PuzzleInfo cursoseLineInfo) {
        // Clears earlier lines so repeated calls don't stack overlays.
        g.removeAllViews();
        int borderWidth = ScreenUtils.dpToPx(context, 2.0F);//边框大小
        // Truncated to int: a 1000px-wide target gives 80px.
        int paddingLeft = (int) (0.08F * destBitmapSize.width);//目标宽度距离左右两边的间距

        int width = destBitmapSize.width;

        int lineCount = cursoseLineInfo.getCount();
        int line = cursoseLineInfo.getLength();

        switch (puzzleType) {
            case 0:

                //中间的竖线
                int line_left_0 = width / 2;
                // Starting half the length above bitmapTop centres the line on it: bitmapTop 400
                // with length 300 spans 250 to 550.
                int line_top_0 = bitmapTop - line / 2;
                addLineView(new Puzzle_Line_Info(borderWidth, line, line_left_0, line_top_0), g, context);

                break;
            case 1:
                //横线1
                int line_height_1 = lineCount / 3;
                // Multiplies before dividing to keep precision: paddingLeft 80 and lineCount 600
                // give x = 480.
                int line_left_1 = paddingLeft + lineCount * 2 / 3;
                int line_top_1 = bitmapTop;
                addLineView(new Puzzle_Line_Info(line_height_1, borderWidth, line_left_1, line_top_1), g, context);
                //竖线1
                int line_left_2 = paddingLeft + lineCount * 2 / 3;
                int line_top_2 = bitmapTop - line / 2;
                addLineView(new Puzzle_Line_Info(borderWidth, line, line_left_2, line_top_2), g, context);

                break;
            case 2:
                //横线1
                int line_height = lineCount;
                int line_left = paddingLeft;
                int line_top = bitmapTop + line / 6;
                addLineView(new Puzzle_Line_Info(line_height, borderWidth, line_left, line_top), g, context);
                //竖线1
                int verticalLineHeight = lineCount / 3;
                int v_line_left_1 = paddingLeft + verticalLineHeight;
                int v_line_top = line_top;
                addLineView(new Puzzle_Line_Info(borderWidth, verticalLineHeight, v_line_left_1, v_line_top), g, context);
                //竖线3
                int v_line_left_3 = paddingLeft + lineCount * 2 / 3;

                addLineView(new Puzzle_Line_Info(borderWidth, verticalLineHeight, v_line_left_3, v_line_top), g, context);

                break;
            case 3:
                //横线1
                int line_height_2 = lineCount;
                int line_left_3 = paddingLeft;
                // Sits one tenth of the length below bitmapTop: length 700 gives 350 - 280 = 70.
                int line_top_3 = bitmapTop + line / 2 - line * 28 / 70;
                addLineView(new Puzzle_Line_Info(line_height_2, borderWidth, line_left_3, line_top_3), g, context);
                //竖线1
                int verticalLineHeight_2 = lineCount / 3;
                int v_line_left_2 = paddingLeft + verticalLineHeight_2;
                int v_line_top_2 = line_top_3;
                addLineView(new Puzzle_Line_Info(borderWidth, verticalLineHeight_2, v_line_left_2, v_line_top_2), g, context);
                //竖线3
                int v_line_left_4 = paddingLeft + lineCount * 2 / 3;
                addLineView(new Puzzle_Line_Info(borderWidth, verticalLineHeight_2, v_line_left_4, v_line_top_2), g, context);
                //竖线5
                int v_line_left_5 = paddingLeft + lineCount / 2;
                int v_line_top_5 = bitmapTop - line / 2;
                // Runs 42/70 (0.6) of the length down from the centred start.
                addLineView(new Puzzle_Line_Info(borderWidth, line * 42 / 70, v_line_left_5, v_line_top_5), g, context);

                break;
            case 4:
                int verticalLine = line / 3;

                //横线1
                int line_height_3 = lineCount;
                int line_left_6 = paddingLeft;
                // Sits line/2 - line/3 below bitmapTop, about one sixth of the length.
                int line_top_6 = bitmapTop + line / 2 - verticalLine;
                addLineView(new Puzzle_Line_Info(line_height_3, borderWidth, line_left_6, line_top_6), g, context);

                //竖线
                int line_height_4 = line;
                int line_left_7 = paddingLeft + lineCount * 2 / 3;
                int line_top_7 = bitmapTop - line / 2;
                addLineView(new Puzzle_Line_Info(borderWidth, line_height_4, line_left_7, line_top_7), g, context);

                //竖线0
                int v_line_left_7 = paddingLeft + verticalLine;
                int v_line_top_7 = line_top_6;
                addLineView(new Puzzle_Line_Info(borderWidth, verticalLine, v_line_left_7, v_line_top_7), g, context);

                //横线
                int v_line_left_9 = paddingLeft + line * 2 / 3;
                int v_line_top_9 = line_top_7 + verticalLine;
                addLineView(new Puzzle_Line_Info(verticalLine, borderWidth, v_line_left_9, v_line_top_9), g, context);

                break;
            case 5:
                //横线1
                int line_height_5 = lineCount;
                int line_left_8 = paddingLeft;
                int line_top_8 = bitmapTop;
                addLineView(new Puzzle_Line_Info(line_height_5, borderWidth, line_left_8, line_top_8), g, context);

                //横线2
                int line_height_6 = lineCount;
                int line_left_9 = paddingLeft;
                // A quarter of the length below bitmapTop: length 300 gives 75.
                int line_top_9 = bitmapTop + line / 4;
                addLineView(new Puzzle_Line_Info(line_height_6, borderWidth, line_left_9, line_top_9), g, context);

                //竖线3
                int v_line_height_8 = line / 2;
                int v_line_left_8 = paddingLeft + lineCount * 2 / 3;
                int v_line_top_8 = bitmapTop;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_8, v_line_left_8, v_line_top_8), g, context);

                //竖线2
                int v_line_height_6 = line / 2;
                int v_line_left_6 = paddingLeft + lineCount / 3;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_6, v_line_left_6, v_line_top_8), g, context);
                break;
            case 6:
                //竖线1
                int line_height_7 = line * 42 / 98;
                int line_left_10 = paddingLeft + lineCount / 2;
                int line_top_10 = bitmapTop - line / 2;
                addLineView(new Puzzle_Line_Info(borderWidth, line_height_7, line_left_10, line_top_10), g, context);

                //横线2
                int line_height_9 = lineCount;
                int line_left_12 = paddingLeft;
                // Can land above bitmapTop: length 980 gives 490 - 560 = -70.
                int line_top_12 = bitmapTop + line / 2 - line * 56 / 98;
                addLineView(new Puzzle_Line_Info(line_height_9, borderWidth, line_left_12, line_top_12), g, context);

                //横线3
                int line_height_10 = lineCount;
                int line_left_13 = paddingLeft;
                // Length 980 gives 490 - 280 = 210 below bitmapTop.
                int line_top_13 = bitmapTop + line / 2 - line * 28 / 98;
                addLineView(new Puzzle_Line_Info(line_height_10, borderWidth, line_left_13, line_top_13), g, context);


                //竖线3
                int v_line_height_10 = line * 56 / 98;
                int v_line_left_10 = paddingLeft + lineCount * 2 / 3;
                int v_line_top_10 = line_top_12;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_10, v_line_left_10, v_line_top_10), g, context);
                //竖线2
                int v_line_height_11 = line * 56 / 98;
                int v_line_left_11 = paddingLeft + lineCount / 3;
                int v_line_top_11 = line_top_12;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_11, v_line_left_11, v_line_top_11), g, context);
                break;
            case 7:
                //横线4
                int line_height_11 = lineCount;
                int line_left_14 = paddingLeft;
                int line_top_14 = bitmapTop;
                addLineView(new Puzzle_Line_Info(line_height_11, borderWidth, line_left_14, line_top_14), g, context);

                //横线2
                int line_height_12 = lineCount;
                int line_left_15 = paddingLeft;
                int line_top_15 = bitmapTop+line/4;
                addLineView(new Puzzle_Line_Info(line_height_12, borderWidth, line_left_15, line_top_15), g, context);

                //竖线5
                int v_line_height_14 = line;
                int v_line_left_14 = paddingLeft+lineCount*2/3;
                int v_line_top_14 = bitmapTop-line/2;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_14, v_line_left_14, v_line_top_14), g, context);

                //竖线
                int v_line_height_15 = line/2;
                int v_line_left_15 = paddingLeft+lineCount/3;
                int v_line_top_15 = bitmapTop;
                addLineView(new Puzzle_Line_Info(borderWidth, v_line_height_15, v_line_left_15, v_line_top_15), g, context);

                //横线
                int v_line_height_16 = lineCount/3;
                int v_line_left_16 = paddingLeft+lineCount*2/3;
                // Placed a quarter of the length above bitmapTop, mirroring the second horizontal
                // line a quarter below it.
                int v_line_top_16 = bitmapTop-line/4;
                addLineView(new Puzzle_Line_Info(v_line_height_16, borderWidth, v_line_left_16, v_line_top_16), g, context);
                break;
        }
    }

    /**
     * Lines are placed only through left and top margins, so g is expected to lay its children out
     * as a RelativeLayout with no alignment rules.
     */
    private static void addLineView(Puzzle_Line_Info info, ViewGroup g, Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.splitLine));
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight());
        rl_params.leftMargin = info.getLeftMargin();
        rl_params.topMargin = info.getTopMargin();
        g.addView(view, rl_params);
    }
}
