/*
 * Rectangles of left, top, width and height describing regions of a source bitmap, built per
 * layout type 0 to 7. createRects adds the large pieces first, then addGridRects appends rows of
 * squares one third of the bitmap width wide, starting at a given top; any other type yields an
 * empty list.
 */
package com.zalvifen.classic.bean;

import android.graphics.Bitmap;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.LinkedList;
import java.util.List;

public class Puzzle_Rect_info extends Bean {
    /**
     * 拓片的矩形对象
     */
    private int left;
    private int top;
    private int width;
    private int height;

    public Puzzle_Rect_info() {
    }

    /**
     * Copies all four fields, so a template can be positioned without changing the original.
     */
    public Puzzle_Rect_info(Puzzle_Rect_info info) {
        this.left = info.left;
        this.top = info.top;
        this.width = info.width;
        this.height = info.height;
    }

    /**
     * Position stays at 0,0 until setPosition is called.
     */
    public Puzzle_Rect_info(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Puzzle_Rect_info(int left, int top, int width, int height) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }

    public void setPosition(int x, int y) {
        left = x;
        top = y;
    }

    
    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @param bitMap：原始图片
     * @param type：拓展的类型
     */
    public static LinkedList<Puzzle_Rect_info> createRects(Bitmap bitMap, int type) {
        LinkedList<Puzzle_Rect_info> rects = new LinkedList<>();

        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // Integer division: a 900 px wide bitmap gives 450, 300 and 600.
        int halfWidth = width * 1 / 2;
        int thirdWidth = width * 1 / 3;
        int twoThirdWidth = width * 2 / 3;

        // Template third-width square, copied for each use so setPosition never moves the
        // template.
        Puzzle_Rect_info three_info = new Puzzle_Rect_info(thirdWidth, thirdWidth);


        switch (type) {

            case 0:

                Puzzle_Rect_info info1, info2;

                // Two half-width squares side by side along the top edge.
                info1 = new Puzzle_Rect_info(0, 0, halfWidth, halfWidth);
                info2 = new Puzzle_Rect_info(halfWidth, 0, halfWidth, halfWidth);

                rects.add(info1);
                rects.add(info2);
                break;
            case 1:

                // A square as tall as the bitmap at the origin, plus two third-width squares at
                // two thirds across, one at the top and one at half the height.
                Puzzle_Rect_info info_0 = new Puzzle_Rect_info(0, 0, height, height);
                Puzzle_Rect_info info1_0 = new Puzzle_Rect_info(three_info);
                info1_0.setPosition(twoThirdWidth, 0);
                Puzzle_Rect_info info2_0 = new Puzzle_Rect_info(three_info);
                info2_0.setPosition(twoThirdWidth, height / 2);
                rects.add(info_0);
                rects.add(info1_0);
                rects.add(info2_0);
                break;
            case 2:
                int imageHeight = height;
                // Height times 56/84 is two thirds of the height: 1200 gives 800, used as the
                // first rect's height and as the grid's top.
                int imageWidth = imageHeight * 56 / 84;
                Puzzle_Rect_info firstRect = new Puzzle_Rect_info(0, 0, width, imageWidth);
                rects.add(firstRect);

                /*如果有条纹点则应该在此处新增*/
                addGridRects(1, 3, imageWidth, bitMap, rects);

                break;
            case 3:
                rects.add(new Puzzle_Rect_info(0, 0, halfWidth, halfWidth));
                rects.add(new Puzzle_Rect_info(halfWidth, 0, halfWidth, halfWidth));

                // One row of three squares directly under the two half-width squares.
                addGridRects(1, 3, halfWidth, bitMap, rects);
                break;
            case 4:
                // Square of two thirds the height at the origin, two third-width squares to its
                // right at y 0 and y thirdWidth, then one grid row starting at its bottom.
                int imageHeight_1 = height * 2 / 3;

                Puzzle_Rect_info firstRect_1 = new Puzzle_Rect_info(0, 0, imageHeight_1, imageHeight_1);
                Puzzle_Rect_info firstRect_2 = new Puzzle_Rect_info(three_info);
                firstRect_2.setPosition(imageHeight_1, 0);
                Puzzle_Rect_info firstRect_3 = new Puzzle_Rect_info(three_info);
                firstRect_3.setPosition(imageHeight_1, thirdWidth);
                rects.add(firstRect_1);
                rects.add(firstRect_2);
                rects.add(firstRect_3);
                /*如果有条纹点则应该在此处新增*/
                addGridRects(1, 3, imageHeight_1, bitMap, rects);

                break;

            case 5:

                int imageHeight_2 = height / 2;

                // Full-width top half, then two grid rows from half the height: for 900 by 1200
                // the squares are 300 px at y 600 and 900.
                Puzzle_Rect_info suit_one_info = new Puzzle_Rect_info(0, 0, width, imageHeight_2);
                rects.add(suit_one_info);

                /*如果有条纹点则应该在此处新增*/
                addGridRects(2, 3, imageHeight_2, bitMap, rects);
                break;
            case 6:

                // The grid starts at 42/98 of the height, 514 px for a 1200 px tall bitmap.
                int imageHeight_3 = height * 42 / 98;

                Puzzle_Rect_info info = new Puzzle_Rect_info(0, 0, halfWidth, halfWidth);
                rects.add(info);

                Puzzle_Rect_info info6 = new Puzzle_Rect_info(halfWidth, 0, halfWidth, halfWidth);
                rects.add(info6);

                /*如果有条纹点则应该在此处新增*/
                addGridRects(2, 3, imageHeight_3, bitMap, rects);

                break;
            case 7:

                int imageHeight_4 = height / 2;

                // The first rect is height/2 wide and twoThirdWidth tall, followed by two
                // third-width squares stacked at two thirds across and a two-row grid from half
                // the height.
                Puzzle_Rect_info info3 = new Puzzle_Rect_info(0, 0, imageHeight_4, twoThirdWidth);
                rects.add(info3);

                Puzzle_Rect_info info7 = new Puzzle_Rect_info(twoThirdWidth, 0, thirdWidth, thirdWidth);
                rects.add(info7);

                Puzzle_Rect_info info8 = new Puzzle_Rect_info(twoThirdWidth, thirdWidth, thirdWidth, thirdWidth);
                rects.add(info8);


                /*如果有条纹点则应该在此处新增*/
                addGridRects(2, 3, imageHeight_4, bitMap, rects);
                break;
        }
        return rects;
    }


    /**
     * @param numRows    ：行数
     * @param numColumns ：列数
     * @param top        ：开始绘制的top值
     * @param bitMap     ：原始图像
     * @param rects      ：传递进来的rect集合
     */
    private static void addGridRects(int numRows, int numColumns, int top, Bitmap bitMap, List<Puzzle_Rect_info> rects) {
        // Row i, column j lands at (side*j, side*i + top), added row by row, left to right. Zero
        // rows or columns add nothing; for width 900 and top 600 the second row starts at (0,
        // 900).
        int width = bitMap.getWidth();
        int eachLineWidth = width / 3;//这里每条条纹的宽度为图片宽度的1/3
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                Puzzle_Rect_info cursoseRect = new Puzzle_Rect_info(eachLineWidth, eachLineWidth);
                cursoseRect.setPosition(eachLineWidth * j, eachLineWidth * i + top);
                rects.add(cursoseRect);
            }
        }
    }
}
