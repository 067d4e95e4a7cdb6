/*
 * Pairs a count with a stripe length and builds a fixed table of eight such pairs, keyed 0 to 7,
 * for drawing split lines.
 */
package com.zalvifen.classic.bean;

import android.util.SparseArray;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.graphics.Size;

public class PuzzleInfo extends Bean{
    /**
     * Read by Puzzle_Line_Info.drawSplitLines as the horizontal span of its lines and as the base
     * for their left offsets.
     */
    private int count;

    private int length;//条纹的长度

    public PuzzleInfo(int count, int length) {
        this.count = count;
        this.length = length;
    }

    public int getCount() {
        return count;
    }

    public int getLength() {
        return length;
    }

    /**
     * Lengths are fractions of size.width rounded up, so a width of 1000 gives about 420, 560,
     * 700, 1120, 980 and 1120 for keys 0, 1, 3, 5, 6 and 7; keys 2 and 4 reuse count as their
     * length.
     */
    public static SparseArray<PuzzleInfo> createPuzzleInfos(int count, Size size) {
        SparseArray<PuzzleInfo> puzzleInfos = new SparseArray<>();

        PuzzleInfo info_one = new PuzzleInfo(count,(int) Math.ceil(0.42 * size.width));
        PuzzleInfo info_two = new PuzzleInfo(count,(int) Math.ceil(0.56 * size.width));
        PuzzleInfo info_three = new PuzzleInfo(count,count);
        PuzzleInfo info_four = new PuzzleInfo(count,(int) Math.ceil(0.7 * size.width));
        PuzzleInfo info_five = new PuzzleInfo(count,count);
        PuzzleInfo info_six = new PuzzleInfo(count,(int) Math.ceil(1.12 * size.width));
        PuzzleInfo info_seven = new PuzzleInfo(count,(int) Math.ceil(0.98 * size.width));
        PuzzleInfo info_eight = new PuzzleInfo(count,(int) Math.ceil(1.12 * size.width));

        puzzleInfos.put(0,info_one);
        puzzleInfos.put(1,info_two);
        puzzleInfos.put(2,info_three);
        puzzleInfos.put(3,info_four);
        puzzleInfos.put(4,info_five);
        puzzleInfos.put(5,info_six);
        puzzleInfos.put(6,info_seven);
        puzzleInfos.put(7,info_eight);

        return puzzleInfos;
    }

    
}
