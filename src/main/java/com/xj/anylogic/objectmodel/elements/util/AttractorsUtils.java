/*
 * Computes where attractors go inside rectangle and polygon markup shapes, and creates them.
 * Rectangle placement works in the shape's own coordinates, from (0,0) to its width and height. It
 * builds a grid from a target count, a fixed spacing or explicit rows and columns, then turns
 * every point by the shape's rotation about that origin. Polygon placement scans a grid over the
 * bounding box, keeps the points the closed outline contains and stops once the requested count is
 * filled. createAttractors turns any list of positions into named Attractor elements under a
 * container.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.Position;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.diagram.ElementNames;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.ModelElementFactory;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

/**
 * Utils for create attractors in markups
 */
public class AttractorsUtils {

    private AttractorsUtils() {
    }

    /**
     * Names for the whole list are requested in one call, one per position. Each attractor copies
     * its position's x, y and rotation.
     */
    public static List<Attractor> createAttractors(List<Position> positions, final IContainer parent) {
        List<Attractor> res = new ArrayList<Attractor>(positions.size());
        List<String> names = parent.getFreeElementNames(ElementNames.ATTRACTOR, positions.size());
        int i = 0;
        for (Position pos : positions) {
            Attractor att = ModelElementFactory.createElement(Attractor.class, parent, false);
            att.setX(pos.getX());
            att.setY(pos.getY());
            att.setRotation((float) pos.getRotation());
            att.setName(names.get(i++));
            res.add(att);
        }
        return res;
    }

    /**
     * Picks a square cell of side sqrt(w*h/number), fits as many columns as whole cells across the
     * width (at least one) and enough rows to hold number. A 200 x 100 shape with 8 attractors
     * gives cell 50, 4 columns and 2 rows, and the grid is capped at 8 points.
     */
    public static List<Position> getRectanglePositionsByNumber(CreationMode mode, final AbstractRectangleMarkup shape, final int number) {
        final double w = shape.getWidth();
        final double h = shape.getHeight();
        final int horizontalNumber = AttractorsUtils.getHorizontalNumber(Math.sqrt(w * h / number), w);
        final int verticalNumber = AttractorsUtils.getVerticalNumber(number, horizontalNumber);
        final List<Position> positions = AttractorsUtils.generateGridPositions(w, h, horizontalNumber, verticalNumber, number);
        rotatePositions(positions, shape.getRotation());
        return positions;
    }

    public static List<Position> getRectanglePositionsBySpace(CreationMode mode, final AbstractRectangleMarkup shape, final int distance) {
        final List<Position> positions = new ArrayList();
        final double w = shape.getWidth();
        final double h = shape.getHeight();
        // The first point sits half the leftover plus half a step in, so rows and columns are
        // centred. Width 100 and distance 30 leave 10, giving 5 + 15 = 20 and points at 20, 50 and
        // 80. distance / 2 is integer division and the start is truncated to whole units. distance
        // must be positive for the loops to advance.
        double x = (int) (w % distance / 2 + distance / 2);
        double y = (int) (h % distance / 2 + distance / 2);
        while (y < h) {
            for (double x1 = x; x1 < w; x1 += distance) {
                positions.add(new Position(new Point(x1, y)));
            }
            y += distance;
        }
        rotatePositions(positions, shape.getRotation());
        return positions;
    }

    /**
     * gridSize[0] is the number of columns and gridSize[1] the number of rows; no count limit
     * applies.
     */
    public static List<Position> getRectanglePositionsByGrid(CreationMode mode, final AbstractRectangleMarkup shape, final int[] gridSize) {
        final double w = shape.getWidth();
        final double h = shape.getHeight();
        final List<Position> positions = generateGridPositions(w, h, gridSize[0], gridSize[1], Integer.MAX_VALUE);
        rotatePositions(positions, shape.getRotation());
        return positions;
    }

    /**
     * Rotates each point about the local origin by angle degrees. It adds the angle to the point's
     * own rotation and brings that rotation down by whole turns until it is at most 180.
     */
    private static void rotatePositions(final List<Position> positions, final float angle) {
        if (angle == 0) {
            return;
        } else {
            final double angleSin = Math.sin(Math.toRadians(angle));
            final double angleCos = Math.cos(Math.toRadians(angle));
            double px;
            for (final Position pos : positions) {
                // The new y is held in px because x is overwritten on the next line, and both
                // results need the old x.
                px = angleSin * pos.x + angleCos * pos.y;
                pos.x = angleCos * pos.x - angleSin * pos.y;
                pos.y = px;
                pos.rotation += angle;
                while (pos.rotation > 180.0) {
                    pos.rotation -= (double) 360;
                }
            }
        }
    }

    /**
     * Placement modes, each carrying a display name from the flow chart texts.
     */
    public enum CreationMode {
        NUMBER(FlowChartTexts.CREATION_MODE_NUMBER),
        SPACE(FlowChartTexts.CREATION_MODE_SPACE),
        GRID(FlowChartTexts.CREATION_MODE_GRID);

        CreationMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }


        private final String name;
    }

    public static double getRectangleArea(final AbstractRectangleMarkup shape) {
        final double w = shape.getWidth();
        final double h = shape.getHeight();
        return w * h;
    }

    /**
     * Shoelace formula, starting with the closing edge from the last point back to the first. Its
     * sign depends on point order, hence the absolute value. For the square (0,0), (10,0),
     * (10,10), (0,10) the terms are 0, 0, 100 and 100, so the area is 100.
     */
    public static double getPolygonArea(final AbstractPolygonMarkup shape) {
        PointList list = shape.getPointList();
        int size = list.size();
        double[] x = new double[size];
        double[] y = new double[size];
        for (int i = 0; i < size; ++i) {
            org.eclipse.draw2d.geometry.Point p = list.getPoint(i);
            x[i] = p.preciseX();
            y[i] = p.preciseY();
        }
        double area = x[size - 1] * y[0] - x[0] * y[size - 1];
        for (int i = 1; i < size; ++i) {
            area += x[i - 1] * y[i] - x[i] * y[i - 1];
        }
        if (area < 0) {
            area = -area;
        }
        return 0.5 * area;
    }

    public static List<Position> getPolygonPositions(CreationMode mode,
                                                     final Integer number, final AbstractPolygonMarkup shape) {

        PointList list = shape.getPointList();
        int size = list.size();
        double[] x = new double[size];
        double[] y = new double[size];
        for (int i = 0; i < size; ++i) {
            org.eclipse.draw2d.geometry.Point p = list.getPoint(i);
            x[i] = p.preciseX();
            y[i] = p.preciseY();
        }
        // The even-odd rule decides containment in the grid scan, so in a self-crossing outline
        // the regions covered twice count as outside.
        Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD, size);

        double minX = x[0];
        double minY = y[0];
        double maxX = minX;
        double maxY = minY;
        path.moveTo(x[0], y[0]);
        // The same shoelace area as getPolygonArea, computed in the same pass as the bounding box.
        double area = x[size - 1] * y[0] - x[0] * y[size - 1];
        for (int i = 1; i < size; ++i) {
            double x0 = x[i];
            double y0 = y[i];
            path.lineTo(x0, y0);
            if (x0 < minX) {
                minX = x0;
            }
            if (x0 > maxX) {
                maxX = x0;
            }

            if (y0 < minY) {
                minY = y0;
            }
            if (y0 > maxY) {
                maxY = y0;
            }
            area += x[i - 1] * y[i] - x[i] * y[i - 1];
        }
        if (area < 0) {
            area = -area;
        }
        area = 0.5 * area; // final polygon area

        path.closePath();
        final Position[] positions = generatePolygonPositions(area, number,
                                                              path, maxX, maxY, minX, minY);
        return Arrays.asList(positions);
    }

    /**
     * The number of square cells of side size that fit in area, rounded: area 1000 and size 10
     * give 10.
     */
    public static int calculateTotalNumber(final int size, final double area) {
        return (int) Math.round(area / (size * size));
    }

    /**
     * Splits each side into one more gap than points, so points stay off the edges: width 200 with
     * 4 columns puts x at 40, 80, 120 and 160. Points fill row by row and i counts across all
     * rows, so limit caps the total.
     */
    private static List<Position> generateGridPositions(final double w, final double h, final int horizontal, final int vertical, final int limit) {
        final List<Position> positions = new ArrayList();
        double x = w / (horizontal + 1);
        double y = h / (vertical + 1);
        int i = 0;
        int j = 0;
        for (double v = y; v < h && j < vertical; v += y, ++j) {
            for (double v2 = x, horIndex = 0.0; v2 < w && horIndex < horizontal && i < limit; v2 += x, ++horIndex, ++i) {
                positions.add(new Position(new Point(v2, v)));
            }
        }
        return positions;
    }

    private static int getHorizontalNumber(final double size, final double w) {
        return Math.max(1, (int) (w / size));
    }

    /**
     * Ceiling, so rows times columns is at least total; the limit cuts off any surplus grid
     * places.
     */
    private static int getVerticalNumber(final double total, final double horizontal) {
        return (int) Math.ceil(total / horizontal);
    }

    /**
     * Returns exactly number positions. Slots the scans cannot fill keep the location given by new
     * Position().
     */
    private static Position[] generatePolygonPositions(double area, int number,
                                                       Path2D.Double path, double maxX, double maxY, double minX, double minY) {
        Position[] res = new Position[number];
        for (int i = 0; i < res.length; ++i) {
            res[i] = new Position();
        }
        final double width = maxX - minX;
        final double height = maxY - minY;
        final double whRatio = width / height;
        double size;
        // Chooses steps so the bounding box holds about number * boxArea / area cells, which puts
        // about number cells inside the polygon, shaped to the box's aspect ratio. A 10 x 10
        // square with 4 attractors gives size 2 and steps of 5.
        size = Math.sqrt((number * (width * height / area)) / whRatio);
        final double xStep = width / (size * whRatio);
        final double yStep = height / size;
        int i = 0;
        outer:
        for (double y = minY + yStep * 0.5; y < maxY; y += yStep) {
            for (double x = minX + xStep * 0.5; x < maxX; x += xStep) {
                if (path.contains(x, y)) {
                    res[i].setLocation(x, y);
                    ++i;
                    if (i >= res.length) {
                        break outer;
                    }
                }
            }
        }
        if (i >= res.length) {
            return res;
        } else {
            // When too few centres fall inside a thin or concave outline, a second pass tries the
            // cell corners, a full step in, to fill the remaining slots.
            for (double y = minY + yStep; y < maxY; y += yStep) {
                for (double x = minX + xStep; x < maxX; x += xStep) {
                    if (path.contains(x, y)) {
                        res[i].setLocation(x, y);
                        ++i;
                        if (i >= res.length) {
                            return res;
                        }
                    }
                }
            }
        }
        return res;
    }
}
