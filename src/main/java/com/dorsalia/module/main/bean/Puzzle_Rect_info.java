/*
 * Describes the cells of each puzzle layout as rectangles in the bitmap's pixel coordinates.
 * initRects picks a layout by type, adds the larger cells itself, and calls initRuleRect to append
 * rows of equal squares one third of the bitmap width wide. Each rectangle is a mutable x, y,
 * width, height record. The copy constructor lets a template square be duplicated and repositioned
 * without list entries sharing one object. List order is the order the cells are added.
 */
package com.dorsalia.module.main.bean;

import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.LinkedList;
import java.util.List;

/**
 * 九宫格
 */
public class Puzzle_Rect_info extends Bean {
    private int width;
    private int height;
    private int x;
    private int y;

    public Puzzle_Rect_info() {}

    public Puzzle_Rect_info(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
    /**
     * Copies all four values, so a later setPosition on the copy leaves the source unchanged.
     */
    public Puzzle_Rect_info(Puzzle_Rect_info p) {
        this.x = p.x;
        this.y = p.y;
        this.width = p.width;
        this.height = p.height;
    }
    /**
     * x and y stay 0 until setPosition places the rectangle.
     */
    public Puzzle_Rect_info(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * type 0 to 7 selects the layout; any other value returns an empty list. Only the bitmap's
     * width and height are read, never its pixels.
     */
    public static LinkedList<Puzzle_Rect_info> initRects(Bitmap bitmap, int type) {
        LinkedList<Puzzle_Rect_info> list = new LinkedList<>();
        int width = bitmap.getWidth() * 1;
        int height = bitmap.getHeight() * 1;

        // Integer division truncates. With a width of 1000 the thirds are 666 and 333, so three
        // 333 px cells leave one pixel uncovered on the right.
        int twoThirdTimesW = width * 2 / 3;
        int oneThirdTimesW = width / 3;
        int halfW = width / 2;

        // Template square. It is copied before each use because setPosition changes the object it
        // is called on.
        Puzzle_Rect_info ruleRect = new Puzzle_Rect_info(oneThirdTimesW, oneThirdTimesW);

        switch (type) {
            case 0:
                list.add(new Puzzle_Rect_info(0, 0, halfW, halfW));
                list.add(new Puzzle_Rect_info(halfW, 0, halfW, halfW));
                break;
            case 1:
                // The first cell is a square whose side equals the bitmap height, placed at the
                // origin. Two third-width squares follow in the right column, the second starting
                // at half the height.
                list.add(new Puzzle_Rect_info(0, 0, height, height));
                Puzzle_Rect_info ruleRect1 = new Puzzle_Rect_info(ruleRect);
                ruleRect1.setPosition(twoThirdTimesW, 0);
                list.add(ruleRect1);
                Puzzle_Rect_info ruleRect12 = new Puzzle_Rect_info(ruleRect);
                ruleRect12.setPosition(twoThirdTimesW, height / 2);
                list.add(ruleRect12);
                break;
            case 2:
                // 56/84 is two thirds in integer math. For a 900 x 900 bitmap this gives 600, so
                // the top cell is 900 x 600 and one row of three 300 px squares starts at y 600.
                int twoThirdTimesH = height * 56 / 84;
                list.add(new Puzzle_Rect_info(0, 0, width, twoThirdTimesH));
                initRuleRect(1, 3, twoThirdTimesH, bitmap, list);
                break;
            case 3:
                list.add(new Puzzle_Rect_info(0, 0, halfW, halfW));
                list.add(new Puzzle_Rect_info(halfW, 0, halfW, halfW));
                initRuleRect(1, 3, halfW, bitmap, list);
                break;
            case 4:
                // A square of two thirds of the height sits on the left, with two third-width
                // squares beside it at x equal to that size. One row of small squares then starts
                // below it.
                int twoThirdTimesH1 = height * 2 / 3;
                list.add(new Puzzle_Rect_info(0, 0, twoThirdTimesH1, twoThirdTimesH1));
                Puzzle_Rect_info ruleRect4 = new Puzzle_Rect_info(ruleRect);
                ruleRect4.setPosition(twoThirdTimesH1, 0);
                list.add(ruleRect4);
                Puzzle_Rect_info ruleRect41 = new Puzzle_Rect_info(ruleRect);
                ruleRect41.setPosition(twoThirdTimesH1, oneThirdTimesW);
                list.add(ruleRect41);
                initRuleRect(1, 3, twoThirdTimesH1, bitmap, list);
                break;
            case 5:
                // The top half is one full-width cell, followed by two rows of three squares
                // starting at y = height / 2.
                int half = height / 2;
                list.add(new Puzzle_Rect_info(0, 0, width, half));
                initRuleRect(2, 3, half, bitmap, list);
                break;
            case 6:
                // Two half-width squares sit at the top, and two rows of squares start at 42/98
                // (three sevenths) of the height.
                int topW = height * 42 / 98;
                list.add(new Puzzle_Rect_info(0, 0, halfW, halfW));
                list.add(new Puzzle_Rect_info(halfW, 0, halfW, halfW));
                initRuleRect(2, 3, topW, bitmap, list);
                break;
            case 7:
                int half3 = height / 2;
                // The left cell takes half the height as its width and two thirds of the width as
                // its height. Two squares stack in the right column at x = 2W/3, and two rows of
                // squares start at half the height.
                list.add(new Puzzle_Rect_info(0, 0, half3, twoThirdTimesW));
                list.add(new Puzzle_Rect_info(twoThirdTimesW, 0, oneThirdTimesW, oneThirdTimesW));
                list.add(new Puzzle_Rect_info(twoThirdTimesW, oneThirdTimesW, oneThirdTimesW, oneThirdTimesW));
                initRuleRect(2, 3, half3, bitmap, list);
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Appends rule rows of row squares, each bitmap width / 3 on a side, filling row by row from
     * left to right; left is the y offset of the first row. Example: width 900, rule 2, row 3,
     * left 450 adds squares at y 450 and 750, each at x 0, 300 and 600. A rule or row of 0 adds
     * nothing.
     */
    private static void initRuleRect(int rule, int row, int left, Bitmap bitmap, List<Puzzle_Rect_info> list) {
        int xy = bitmap.getWidth() / 3;

        for (int i = 0; i < rule; i++) {
            for (int j = 0; j < row; j++) {
                Puzzle_Rect_info ruleRect = new Puzzle_Rect_info(xy, xy);
                ruleRect.setPosition(j * xy, i * xy + left);
                list.add(ruleRect);
            }
        }
    }
}
