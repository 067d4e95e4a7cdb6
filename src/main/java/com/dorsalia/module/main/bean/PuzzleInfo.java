/*
 * Holds a width and height for one puzzle layout. initPuzzleInfo builds eight of these, keyed 0 to
 * 7 in a SparseArray. Every entry uses the given side as its width; heights are fixed fractions of
 * size.width rounded up, except keys 2 and 4, which use side itself.
 */
package com.dorsalia.module.main.bean;

import android.util.SparseArray;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.graphics.Size;

/**
 * 九宫格
 */
public class PuzzleInfo extends Bean {
    private int width;
    private int height;
    public PuzzleInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public static SparseArray<PuzzleInfo> initPuzzleInfo(int side, Size size) {
        SparseArray<PuzzleInfo> puzzles = new SparseArray<>();
        // Math.ceil rounds up before the int cast. With size.width 1080, key 1 becomes ceil(604.8)
        // = 605, and keys 5 and 7 become ceil(1209.6) = 1210. The same indices 0 to 7 select the
        // layouts in Puzzle_Line_Info.addLine.
        PuzzleInfo one = new PuzzleInfo(side, (int) (Math.ceil(0.42 * size.width)));
        PuzzleInfo two = new PuzzleInfo(side, (int) (Math.ceil(0.56 * size.width)));
        PuzzleInfo three = new PuzzleInfo(side, side);
        PuzzleInfo four = new PuzzleInfo(side, (int) (Math.ceil(0.7 * size.width)));
        PuzzleInfo five = new PuzzleInfo(side, side);
        PuzzleInfo six = new PuzzleInfo(side, (int) (Math.ceil(1.12 * size.width)));
        PuzzleInfo seven = new PuzzleInfo(side, (int) (Math.ceil(0.98 * size.width)));
        PuzzleInfo eight = new PuzzleInfo(side, (int) (Math.ceil(1.12 * size.width)));
        puzzles.put(0, one);
        puzzles.put(1, two);
        puzzles.put(2, three);
        puzzles.put(3, four);
        puzzles.put(4, five);
        puzzles.put(5, six);
        puzzles.put(6, seven);
        puzzles.put(7, eight);
        return puzzles;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
