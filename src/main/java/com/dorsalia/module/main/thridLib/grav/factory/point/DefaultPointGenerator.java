package com.dorsalia.module.main.thridLib.grav.factory.point;

import android.graphics.PointF;

import java.util.Random;
import java.util.Vector;

/**
 * Splits the area into square cells and puts one point at a random place in each cell, so the
 * points are spread evenly but not in rows. A 1080 x 1920 area with 270 px cells gives 4 x 8 = 32
 * points.
 */
public class DefaultPointGenerator implements PointGenerator {

    private final int cellSize = 270;
    private final Random random = new Random();

    @Override
    public Vector<PointF> generatePoints(int width, int height) {
        Vector<PointF> points = new Vector<>();
        for (int top = 0; top < height; top += cellSize) {
            for (int left = 0; left < width; left += cellSize) {
                float x = left + random.nextFloat() * Math.min(cellSize, width - left);
                float y = top + random.nextFloat() * Math.min(cellSize, height - top);
                points.add(new PointF(x, y));
            }
        }
        return points;
    }
}
