package com.dorsalia.module.main.thridLib.grav.factory.point;

import android.graphics.PointF;

import java.util.Vector;

/**
 * Picks the starting points of the particles on a width x height area.
 */
public interface PointGenerator {
    Vector<PointF> generatePoints(int width, int height);
}
