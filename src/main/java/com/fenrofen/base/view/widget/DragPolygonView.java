/*
 * Keeps a list of polygon areas whose corners are PointF objects in view pixels, draws them in
 * list order, and turns touches into corner drags or area taps. A down touch first looks for a
 * corner within touchRadius through takeCorner. If one is taken, move events write the finger's
 * position into that same PointF and report onChanged, and up or cancel ends the drag. If no
 * corner is near, polygonAt finds the topmost area under the finger and reports it to
 * OnPolygonClickListener. selected, dragPolygon and dragPoint are indexes into polygons, shared by
 * drawing and touch handling.
 */
package com.fenrofen.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws areas over the picture, each a closed polygon of points in the view's pixels, and lets
 * the user drag their corners: a touch near a corner moves it with the finger, a touch inside an
 * area picks that area. The selected area is filled and its corners are marked.
 */
public class DragPolygonView extends View {

    private final List<Polygon> polygons = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** How near a touch must come to a corner to take it, in pixels. */
    private final float touchRadius;
    /**
     * Index of the area drawn filled with marked corners, -1 for none; it is set only through
     * setPolygonSelected or cleared by removePolygon, and a tap does not change it.
     */
    private int selected = -1;
    /**
     * Area and corner being dragged; dragPoint is read only while dragPolygon is 0 or more, which
     * ACTION_DOWN sets and ACTION_UP or ACTION_CANCEL resets to -1.
     */
    private int dragPolygon = -1;
    private int dragPoint = -1;
    private OnChangeListener onChangeListener;
    private OnPolygonClickListener onPolygonClickListener;

    /**
     * Told of the dragging of an area's corner.
     */
    public interface OnChangeListener {

        /**
         * The area at position changed its shape; fromUser when a corner was dragged.
         */
        void onChanged(int position, boolean fromUser);

        /**
         * Called on ACTION_DOWN when a corner of area index is taken, before any onChanged for
         * that drag.
         */
        void onStartTrackingTouch(int index);

        /**
         * Called on ACTION_UP or ACTION_CANCEL that ends a corner drag, with the same index as the
         * start.
         */
        void onStopTrackingTouch(int index);
    }

    public interface OnPolygonClickListener {

        /**
         * Called on ACTION_DOWN inside area index when no corner was near the touch.
         */
        void onPolygonClick(int index);
    }

    /**
     * One area: its corners in order.
     */
    public static class Polygon {

        private final List<PointF> points;

        public Polygon(List<PointF> points) {
            // The list is kept as given, not copied; drags move its PointF objects in place.
            this.points = points;
        }

        public List<PointF> getPoints() {
            return points;
        }
    }

    public DragPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 24 dp in pixels: at density 2 a touch must land within 48 px of a corner.
        touchRadius = 24 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        // 2 dp outline; selected corners are drawn with three times this as radius, 12 px at
        // density 2.
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        // Translucent fill of the selected area (alpha 0x55); pointPaint uses the same colour
        // fully opaque for the corner dots.
        fillPaint.setColor(0x553D8BFF);
        pointPaint.setColor(0xFF3D8BFF);
    }

    public List<Polygon> getPolygons() {
        // The live list, not a copy; changes made to it are drawn only after something invalidates
        // the view.
        return polygons;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) {
        this.onPolygonClickListener = onPolygonClickListener;
    }

    public void setPolygonSelected(int index) {
        // Redraws so the fill and corner marks move to area index.
        selected = index;
        invalidate();
    }

    public void addPolygon(List<Polygon> polygons) {
        // Adds the given Polygon objects themselves after the existing ones, so they are drawn on
        // top and win taps over older areas.
        this.polygons.addAll(polygons);
        invalidate();
    }

    public void addPolygon(PointF... points) {
        // Copies the corners into a growable ArrayList; the PointF objects stay shared with the
        // caller and are moved by drags.
        polygons.add(new Polygon(new ArrayList<>(Arrays.asList(points))));
        invalidate();
    }

    /**
     * Removes the area; none is selected then.
     */
    public void removePolygon(int index) {
        polygons.remove(index);
        // Areas after index shift down by one, so the old selected index would name a different
        // area; clearing it avoids that.
        selected = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < polygons.size(); i++) {
            List<PointF> points = polygons.get(i).getPoints();
            // The one Path is reused for every area, so it is emptied before each.
            path.reset();
            for (int j = 0; j < points.size(); j++) {
                if (j == 0) {
                    path.moveTo(points.get(j).x, points.get(j).y);
                } else {
                    path.lineTo(points.get(j).x, points.get(j).y);
                }
            }
            // Closes back to the first corner; an area with one or two corners draws as a point or
            // a line.
            path.close();
            // Fill and corner dots come before the outline, so the white outline stays on top of
            // them.
            if (i == selected) {
                canvas.drawPath(path, fillPaint);
                for (PointF point : points) {
                    canvas.drawCircle(point.x, point.y, linePaint.getStrokeWidth() * 3, pointPaint);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A corner takes precedence over an area tap: when a corner is near, no click is
                // reported.
                takeCorner(x, y);
                if (dragPolygon >= 0) {
                    if (onChangeListener != null) {
                        onChangeListener.onStartTrackingTouch(dragPolygon);
                    }
                    // Returning true on down keeps the move and up events of this gesture coming
                    // to the view.
                    return true;
                }
                int inside = polygonAt(x, y);
                if (inside >= 0 && onPolygonClickListener != null) {
                    onPolygonClickListener.onPolygonClick(inside);
                }
                // Returning false when the touch hits no area lets the gesture go elsewhere, and
                // this view gets no more events of it.
                return inside >= 0;
            case MotionEvent.ACTION_MOVE:
                // No corner was taken on down, so the move is not handled.
                if (dragPolygon < 0) {
                    return false;
                }
                // The corner takes the finger's coordinates as they are, so every move reshapes
                // the area and redraws it.
                polygons.get(dragPolygon).getPoints().get(dragPoint).set(x, y);
                invalidate();
                if (onChangeListener != null) {
                    onChangeListener.onChanged(dragPolygon, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPolygon >= 0 && onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(dragPolygon);
                }
                // Reset on every up or cancel, so a later move without a new down does nothing.
                dragPolygon = -1;
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes the corner nearest to (x, y) within the touch radius, the selected area's first.
     */
    private void takeCorner(float x, float y) {
        // Search order: n = -1 stands for the selected area, then every other area in list order,
        // skipping the selected one when n reaches it. The first area that has any corner within
        // touchRadius wins, even if a later area has a nearer one; inside that area ties go to the
        // later corner because of <=.
        dragPolygon = -1;
        float nearest = touchRadius;
        for (int n = -1; n < polygons.size(); n++) {
            int i = n < 0 ? selected : n;
            // Skips the first pass when nothing is selected, and the selected area's second visit.
            if (i < 0 || (n >= 0 && i == selected)) {
                continue;
            }
            List<PointF> points = polygons.get(i).getPoints();
            for (int j = 0; j < points.size(); j++) {
                // Example: corner (100, 100) and touch (110, 120) give hypot(10, 20) ≈ 22.4, taken
                // when touchRadius is 48.
                float distance = (float) Math.hypot(points.get(j).x - x, points.get(j).y - y);
                if (distance <= nearest) {
                    nearest = distance;
                    dragPolygon = i;
                    dragPoint = j;
                }
            }
            if (dragPolygon >= 0) {
                return;
            }
        }
    }

    /**
     * The topmost area (x, y) is inside, -1 for none.
     */
    private int polygonAt(float x, float y) {
        // Walks from the last area down, the one drawn on top, so overlapping areas report the
        // upper one.
        for (int i = polygons.size() - 1; i >= 0; i--) {
            List<PointF> points = polygons.get(i).getPoints();
            boolean inside = false;
            // Even-odd ray test: each edge that straddles the line at height y and crosses it
            // right of x flips inside, and an odd count means inside. The straddle test means a.y
            // differs from b.y, so the division never divides by zero. Example: square
            // (0,0),(10,0),(10,10),(0,10) and touch (5,5): only the edges at x = 10 and x = 0
            // straddle y = 5, only x = 10 lies right of 5, so one flip gives inside.
            for (int j = 0, k = points.size() - 1; j < points.size(); k = j++) {
                PointF a = points.get(j);
                PointF b = points.get(k);
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }
}
