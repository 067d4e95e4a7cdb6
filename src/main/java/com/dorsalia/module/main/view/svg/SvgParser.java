package com.dorsalia.module.main.view.svg;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads an SVG file from the assets into a {@link Svg}. Shapes drawn: path, rect, circle,
 * ellipse, line, polygon, polyline, filled with their "fill" (attribute or style, inherited from
 * enclosing groups, black by default; "none" draws nothing).
 */
public class SvgParser {

    private Svg svg;

    public void parse(AssetManager assets, String fileName) throws IOException {
        try (InputStream in = assets.open(fileName)) {
            svg = parse(in);
        }
    }

    public Svg getSvg() {
        return svg;
    }

    private static Svg parse(InputStream in) throws IOException {
        Picture picture = new Picture();
        Canvas canvas = null;
        Deque<Integer> fills = new ArrayDeque<>();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    if (!fills.isEmpty()) {
                        fills.pop();
                    }
                    continue;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                int fill = fill(parser, fills.isEmpty() ? Color.BLACK : fills.peek());
                fills.push(fill);
                if ("svg".equals(name) && canvas == null) {
                    canvas = begin(picture, parser);
                    continue;
                }
                Path path = shape(name, parser);
                if (path != null && canvas != null && fill != Color.TRANSPARENT) {
                    paint.setColor(fill);
                    canvas.drawPath(path, paint);
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        if (canvas == null) {
            throw new IOException("no <svg> element");
        }
        picture.endRecording();
        return new Svg(picture);
    }

    /** Starts recording at the viewBox size (width/height when there is none), origin at the viewBox corner. */
    private static Canvas begin(Picture picture, XmlPullParser parser) {
        String viewBox = parser.getAttributeValue(null, "viewBox");
        float left = 0, top = 0;
        float width = length(parser.getAttributeValue(null, "width"));
        float height = length(parser.getAttributeValue(null, "height"));
        if (viewBox != null) {
            float[] box = numbers(viewBox);
            if (box.length == 4) {
                left = box[0];
                top = box[1];
                width = box[2];
                height = box[3];
            }
        }
        Canvas canvas = picture.beginRecording(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        canvas.translate(-left, -top);
        return canvas;
    }

    private static Path shape(String name, XmlPullParser parser) {
        Path path = new Path();
        switch (name) {
            case "path":
                return SvgPathParser.parsePath(parser.getAttributeValue(null, "d"));
            case "rect": {
                float x = attr(parser, "x"), y = attr(parser, "y");
                float rx = attr(parser, "rx"), ry = attr(parser, "ry");
                if (rx == 0) rx = ry;
                if (ry == 0) ry = rx;
                path.addRoundRect(x, y, x + attr(parser, "width"), y + attr(parser, "height"), rx, ry, Path.Direction.CW);
                return path;
            }
            case "circle":
                path.addCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), Path.Direction.CW);
                return path;
            case "ellipse": {
                float cx = attr(parser, "cx"), cy = attr(parser, "cy"), rx = attr(parser, "rx"), ry = attr(parser, "ry");
                path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
                return path;
            }
            case "line":
                path.moveTo(attr(parser, "x1"), attr(parser, "y1"));
                path.lineTo(attr(parser, "x2"), attr(parser, "y2"));
                return path;
            case "polygon":
            case "polyline": {
                String points = parser.getAttributeValue(null, "points");
                float[] p = numbers(points == null ? "" : points);
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) path.moveTo(p[i], p[i + 1]);
                    else path.lineTo(p[i], p[i + 1]);
                }
                if ("polygon".equals(name)) path.close();
                return path;
            }
            default:
                return null;
        }
    }

    /** The element's fill: style "fill:" wins over the attribute; neither keeps the inherited one. */
    private static int fill(XmlPullParser parser, int inherited) {
        String value = parser.getAttributeValue(null, "fill");
        String style = parser.getAttributeValue(null, "style");
        if (style != null) {
            for (String decl : style.split(";")) {
                int colon = decl.indexOf(':');
                if (colon > 0 && "fill".equals(decl.substring(0, colon).trim())) {
                    value = decl.substring(colon + 1).trim();
                }
            }
        }
        if (value == null) {
            return inherited;
        }
        if ("none".equals(value) || "transparent".equals(value)) {
            return Color.TRANSPARENT;
        }
        if (value.length() == 4 && value.charAt(0) == '#') {
            // #rgb shorthand
            value = new String(new char[]{'#', value.charAt(1), value.charAt(1), value.charAt(2), value.charAt(2), value.charAt(3), value.charAt(3)});
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return inherited;
        }
    }

    private static float attr(XmlPullParser parser, String name) {
        return length(parser.getAttributeValue(null, name));
    }

    /** A length such as "24", "24px" or "1.5e1"; units are ignored, missing values are 0. */
    private static float length(String value) {
        if (value == null) {
            return 0;
        }
        float[] n = numbers(value.replaceAll("[a-df-zA-DF-Z%]+", " "));
        return n.length > 0 ? n[0] : 0;
    }

    private static float[] numbers(String text) {
        String[] parts = text.trim().split("[\\s,]+");
        float[] out = new float[parts.length];
        int count = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                try {
                    float value = Float.parseFloat(part);
                    out[count++] = value;
                } catch (NumberFormatException ignored) {
                    // a unit or keyword, not a number
                }
            }
        }
        float[] result = new float[count];
        System.arraycopy(out, 0, result, 0, count);
        return result;
    }
}
