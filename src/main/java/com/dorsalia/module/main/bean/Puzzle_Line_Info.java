/*
 * Draws the divider lines of one puzzle layout into a container. The public static addLine first
 * clears the container. It then picks the layout by index, builds Puzzle_Line_Info records of size
 * and top-left offset, and passes each to the private addLine, which turns it into a coloured
 * View. A record is a horizontal line when its height is the stroke width, and a vertical line
 * when its width is. arrangeStart acts as the grid's vertical centre: full-height lines start at
 * arrangeStart minus half the height.
 */
package com.dorsalia.module.main.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;

/**
 * 信息
 */
public class Puzzle_Line_Info extends Bean {
    /**
     * Width and height of the line in pixels. marginLeft and marginTop give its top-left offset
     * inside the container.
     */
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;

    /**
     * Parameter order is width, height, left, top, which differs from the order of the
     * assignments.
     */
    public Puzzle_Line_Info(int width, int height, int marginLeft, int marginTop) {
        this.height = height;
        this.width = width;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
    }

    /**
     * puzzleCount 0 to 7 selects the layout, and puzzle supplies the grid width and height. Any
     * other puzzleCount leaves the container empty after it has been cleared.
     */
    public static void addLine(Context context, ViewGroup container, int puzzleCount, int arrangeStart, Size size, PuzzleInfo puzzle) {
        // Clearing first stops repeated calls from stacking old lines. It also removes every other
        // child of the container.
        container.removeAllViews();
        // Left edge of the grid, 8% of the screen width; with width 1080 this is (int)86.4 = 86.
        // Case 0 does not use it and places its line at screenWidth / 2 instead.
        int margin = (int) (size.width * 0.08f);
        // Line thickness: 2dp converted to pixels by AndroidUtils.dpToPx.
        int strokeWidth = AndroidUtils.dpToPx(context, 2f);
        int screenWidth = size.width;
        int puzzleWidth = puzzle.getWidth();
        int puzzleHeight = puzzle.getHeight();
        switch (puzzleCount) {
            // One full-height vertical line at the horizontal screen centre, with its top half a
            // grid height above arrangeStart.
            case 0://1
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight, screenWidth / 2,
                        arrangeStart - puzzleHeight / 2), container, context);
                break;
            // A horizontal stub across the right third at arrangeStart, plus a full-height
            // vertical line at two thirds of the width.
            case 1://2
                addLine(new Puzzle_Line_Info(puzzleWidth / 3, strokeWidth, margin + puzzleWidth * 2 / 3,
                        arrangeStart), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight, margin + puzzleWidth * 2 / 3,
                        arrangeStart - puzzleHeight / 2), container, context);
                break;
            // A full-width horizontal line and two vertical lines at one and two thirds of the
            // width, each vertical puzzleWidth / 3 long, all starting at arrangeStart +
            // puzzleHeight / 6. Example: width 900, height 600, arrangeStart 1000 and margin 86
            // give a 900 px line at top 1100, and 300 px verticals at left 386 and 686.
            case 2://3
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin,
                        arrangeStart + puzzleHeight / 6), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleWidth / 3, margin + puzzleWidth / 3,
                        arrangeStart + puzzleHeight / 6), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleWidth / 3, margin + puzzleWidth * 2 / 3,
                        arrangeStart + puzzleHeight / 6), container, context);
                break;
            // The same three lines as case 2, but set at arrangeStart + H/2 - 2H/5, about a tenth
            // of the height below centre. A fourth vertical at half width runs 3/5 of the height
            // down from the top edge, ending on that horizontal line.
            case 3://4
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin,
                        arrangeStart + puzzleHeight / 2 - puzzleHeight * 2 / 5), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleWidth / 3, margin + puzzleWidth / 3,
                        arrangeStart + puzzleHeight / 2 - puzzleHeight * 2 / 5), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleWidth / 3, margin + puzzleWidth * 2 / 3,
                        arrangeStart + puzzleHeight / 2 - puzzleHeight * 2 / 5), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight * 3 / 5, margin + puzzleWidth / 2,
                        arrangeStart - puzzleHeight / 2), container, context);
                break;
            // A full-width line sits H/6 below centre, and a full-height vertical sits at two
            // thirds of the width. The two short lines take their horizontal offsets from
            // puzzleHeight. One is an H/3 vertical at margin + H/3, hanging from the first line.
            // The other is an H/3 horizontal at margin + 2H/3, set H/6 above centre.
            case 4://5
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin,
                        arrangeStart + puzzleHeight / 2 - puzzleHeight / 3), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight, margin + puzzleWidth * 2 / 3,
                        arrangeStart - puzzleHeight / 2), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight / 3, margin + puzzleHeight / 3,
                        arrangeStart + puzzleHeight / 2 - puzzleHeight / 3), container, context);
                addLine(new Puzzle_Line_Info(puzzleHeight / 3, strokeWidth, margin + puzzleHeight * 2 / 3,
                        arrangeStart - puzzleHeight / 2 + puzzleHeight / 3), container, context);
                break;
            // Two full-width lines, at arrangeStart and a quarter height below it. Two verticals,
            // at one and two thirds of the width, run half the height down from arrangeStart.
            case 5://6
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart), container, context);
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart + puzzleHeight / 4), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight / 2, margin + puzzleWidth * 2 / 3, arrangeStart), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight / 2, margin + puzzleWidth / 3, arrangeStart), container, context);
                break;
            // Works in sevenths of the height, measured from the top edge. A vertical at half
            // width covers the top 3/7. Full-width lines sit at 3/7 and 5/7. Verticals at one and
            // two thirds run from the 3/7 line down to the bottom edge, apart from integer
            // rounding.
            case 6://7
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight * 3 / 7, margin + puzzleWidth / 2, arrangeStart - puzzleHeight / 2), container, context);
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart + puzzleHeight / 2 - puzzleHeight * 4 / 7), container, context);
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart + puzzleHeight / 2 - puzzleHeight * 2 / 7), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight * 4 / 7, margin + puzzleWidth * 2 / 3, arrangeStart + puzzleHeight / 2 - puzzleHeight * 4 / 7), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight * 4 / 7, margin + puzzleWidth / 3, arrangeStart + puzzleHeight / 2 - puzzleHeight * 4 / 7), container, context);
                break;
            // Keeps case 5's two horizontals and adds three lines. A full-height vertical sits at
            // two thirds of the width. A half-height vertical at one third runs down from
            // arrangeStart. A stub over the right third sits a quarter height above arrangeStart.
            case 7://8
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart), container, context);
                addLine(new Puzzle_Line_Info(puzzleWidth, strokeWidth, margin, arrangeStart + puzzleHeight / 4), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight, margin + puzzleWidth * 2 / 3, arrangeStart - puzzleHeight / 2), container, context);
                addLine(new Puzzle_Line_Info(strokeWidth, puzzleHeight / 2, margin + puzzleWidth / 3, arrangeStart), container, context);
                addLine(new Puzzle_Line_Info(puzzleWidth / 3, strokeWidth, margin + puzzleWidth * 2 / 3, arrangeStart - puzzleHeight / 4), container, context);
                break;
            default:
                break;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Turns one record into a plain View filled with R.color.splitLine, sized by the record.
     * RelativeLayout.LayoutParams margins act as the offset from the container's top-left when the
     * container is a RelativeLayout.
     */
    private static void addLine(Puzzle_Line_Info info, ViewGroup container, Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.splitLine));
        RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight());
        pms.leftMargin = info.getMarginLeft();
        pms.topMargin = info.getMarginTop();
        container.addView(view, pms);
    }
}
