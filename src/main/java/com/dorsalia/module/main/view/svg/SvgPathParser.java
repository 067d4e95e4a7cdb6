package com.dorsalia.module.main.view.svg;

import android.graphics.Path;

/**
 * Turns SVG path data (the "d" attribute: M L H V C S Q T A Z, absolute and relative) into a
 * Path. Parsing stops at the first token it cannot read, keeping what was built so far.
 */
public class SvgPathParser {

    private final String data;
    private int pos;

    private SvgPathParser(String data) {
        this.data = data;
    }

    public static Path parsePath(String d) {
        Path path = new Path();
        if (d != null) {
            new SvgPathParser(d).build(path);
        }
        return path;
    }

    private void build(Path path) {
        float x = 0, y = 0, startX = 0, startY = 0;
        // Last control point, for the S and T shorthands that reflect it.
        float ctrlX = 0, ctrlY = 0;
        char cmd = 0;
        char prev = 0;
        while (true) {
            skipSeparators();
            if (pos >= data.length()) {
                return;
            }
            char c = data.charAt(pos);
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                cmd = c;
                pos++;
            } else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
                return;
            } else if (cmd == 'M') {
                // Extra coordinate pairs after a moveto are implicit linetos.
                cmd = 'L';
            } else if (cmd == 'm') {
                cmd = 'l';
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            try {
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + number();
                        y = oy + number();
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        break;
                    case 'L':
                        x = ox + number();
                        y = oy + number();
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + number();
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + number();
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + number(), y1 = oy + number();
                        ctrlX = ox + number();
                        ctrlY = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'S': {
                        boolean after = "CcSs".indexOf(prev) >= 0;
                        float x1 = after ? 2 * x - ctrlX : x, y1 = after ? 2 * y - ctrlY : y;
                        ctrlX = ox + number();
                        ctrlY = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'Q':
                        ctrlX = ox + number();
                        ctrlY = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    case 'T': {
                        boolean after = "QqTt".indexOf(prev) >= 0;
                        ctrlX = after ? 2 * x - ctrlX : x;
                        ctrlY = after ? 2 * y - ctrlY : y;
                        x = ox + number();
                        y = oy + number();
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'A': {
                        float rx = number(), ry = number(), rotation = number();
                        boolean large = flag(), sweep = flag();
                        float ex = ox + number(), ey = oy + number();
                        arcTo(path, x, y, ex, ey, rx, ry, rotation, large, sweep);
                        x = ex;
                        y = ey;
                        break;
                    }
                    case 'Z':
                        path.close();
                        x = startX;
                        y = startY;
                        break;
                    default:
                        return;
                }
            } catch (NumberFormatException e) {
                return;
            }
            prev = cmd;
        }
    }

    private void skipSeparators() {
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c != ' ' && c != ',' && c != '\t' && c != '\n' && c != '\r') {
                return;
            }
            pos++;
        }
    }

    /** Reads one number; "1.5.5" is two numbers and "-" starts a new one, as SVG allows. */
    private float number() {
        skipSeparators();
        int start = pos;
        if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean dot = false;
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isDigit(c)) {
                pos++;
            } else if (c == '.' && !dot) {
                dot = true;
                pos++;
            } else if ((c == 'e' || c == 'E') && pos > start) {
                pos++;
                if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                    pos++;
                }
            } else {
                break;
            }
        }
        return Float.parseFloat(data.substring(start, pos));
    }

    /** Arc flags are single digits that may be written without separators ("a1 1 0 01 1 1"). */
    private boolean flag() {
        skipSeparators();
        if (pos >= data.length()) {
            throw new NumberFormatException("flag expected");
        }
        char c = data.charAt(pos++);
        if (c != '0' && c != '1') {
            throw new NumberFormatException("bad flag " + c);
        }
        return c == '1';
    }

    /** Endpoint arc converted to centre form (SVG spec F.6.5). */
    private static void arcTo(Path path, float x0, float y0, float x, float y, float rx, float ry,
                              float rotation, boolean large, boolean sweep) {
        if (x0 == x && y0 == y) {
            return;
        }
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        if (rx == 0 || ry == 0) {
            path.lineTo(x, y);
            return;
        }
        double phi = Math.toRadians(rotation);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
        double x1 = cos * dx + sin * dy;
        double y1 = -sin * dx + cos * dy;
        double lambda = (x1 * x1) / (rx * rx) + (y1 * y1) / (ry * ry);
        if (lambda > 1) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }
        double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
        double den = rx * rx * y1 * y1 + ry * ry * x1 * x1;
        double coef = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
        double cx1 = coef * rx * y1 / ry;
        double cy1 = -coef * ry * x1 / rx;
        double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2.0;
        double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2.0;
        double start = angle(1, 0, (x1 - cx1) / rx, (y1 - cy1) / ry);
        double extent = angle((x1 - cx1) / rx, (y1 - cy1) / ry, (-x1 - cx1) / rx, (-y1 - cy1) / ry);
        if (!sweep && extent > 0) {
            extent -= 360;
        } else if (sweep && extent < 0) {
            extent += 360;
        }
        // Appended as cubic segments of at most 90 degrees each, so the arc stays in the contour.
        int segments = (int) Math.ceil(Math.abs(extent) / 90);
        double theta = Math.toRadians(start);
        double step = Math.toRadians(extent) / segments;
        double t = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < segments; i++) {
            double next = theta + step;
            double c1 = Math.cos(theta), s1 = Math.sin(theta), c2 = Math.cos(next), s2 = Math.sin(next);
            double px1 = cx + rx * cos * c1 - ry * sin * s1, py1 = cy + rx * sin * c1 + ry * cos * s1;
            double px2 = cx + rx * cos * c2 - ry * sin * s2, py2 = cy + rx * sin * c2 + ry * cos * s2;
            double dx1 = -rx * cos * s1 - ry * sin * c1, dy1 = -rx * sin * s1 + ry * cos * c1;
            double dx2 = -rx * cos * s2 - ry * sin * c2, dy2 = -rx * sin * s2 + ry * cos * c2;
            path.cubicTo((float) (px1 + t * dx1), (float) (py1 + t * dy1),
                    (float) (px2 - t * dx2), (float) (py2 - t * dy2),
                    i == segments - 1 ? x : (float) px2, i == segments - 1 ? y : (float) py2);
            theta = next;
        }
    }

    private static double angle(double ux, double uy, double vx, double vy) {
        return Math.toDegrees(Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy));
    }
}
