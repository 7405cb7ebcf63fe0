/*
 * Draws two series of values, highs and lows, as smooth curves or straight segments with a dot at
 * each value, and adds a pair of white degree labels per column as child TextViews. setData must
 * run before the first draw, because onDraw reads the value lists. The first size change fixes the
 * plot height. Drawing is clipped to the width animProgress, so each advanceAnimation call reveals
 * a little more of the graph from left to right.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class LineGraphicView extends RelativeLayout {
    private int columnSpacing;
    private int totalValue;
    private int viewHeight;
    private int viewWidth;
    private int marginTop;
    private int marginBottom;
    private int graphHeight;
    /**
     * True until the first onSizeChanged, which is the only time the size fields and plot height
     * are taken.
     */
    private boolean firstLayout;// premiere creation

    /**
     * Value drawn at the vertical center of the plot; setData sets it halfway between top and
     * total.
     */
    private int midValue;
    private int labelOffset;
    private int valueRange;
    /**
     * Width in pixels up to which onDraw clips the canvas; it grows by one dp per advanceAnimation
     * call.
     */
    private int animProgress;

    private ArrayList xPositions;
    private ArrayList highValues, lowValues, labels;
    private Point[] curvePoints, lowPoints;
    private Paint paint;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private GraphType chartStyle;
    private Animation fadeInAnimation;
    private Context context;
    int scaleFactor = 1;

    Handler uiHandler;

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animProgress = 0;
        chartStyle = GraphType.Curve;
        graphHeight = 0;
        firstLayout = true;
        marginTop = 60;
        marginBottom = 20;
        xPositions = new ArrayList();

        uiHandler = new LineGraphicHandler(this);

        this.context = context;
        initView();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 20 dp at density 3 gives 60.5, which truncates
        // to 60.
        int px = (int) (dp * displayMetrics.density + 0.5f);

        return px;
    }

    private void drawGrid(Canvas canvas) {

    }

    /**
     * Preference value 0 applies the Fahrenheit formula value × 1.8 + 32, so 20 becomes 68. Any
     * other value, including the default of 1, returns the input unchanged.
     */
    private int convertTemperature(int value) {
        int temperatureUnit = PrefUtils.getInt(
                context, "temperature_unit", 1);
        if (temperatureUnit == 0) {
            return (int) (value * 1.8 + 32);
        } else {
            return value;
        }
    }

    /**
     * Puts column i at a tenth of the screen width plus i fifths, so columns are a fifth of the
     * screen apart. On a 1080-pixel screen that gives 108, 324, 540 and so on. It runs on every
     * draw so the positions follow the current list size.
     */
    private void computeXPositions(Canvas canvas) {
        xPositions.clear();
        for (int i = 0; i < highValues.size(); i++) {
            xPositions.add(PrefUtils.getScreenWidth(context)/10 + PrefUtils.getScreenWidth(context)/5 * i);
        }
    }

    private void initView() {
        resources = context.getResources();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);

        setBackgroundColor(Color.TRANSPARENT);
        animProgress = 0;
        // Labels are spaced a fifth of the screen width apart, matching the column spacing.
        labelOffset = PrefUtils.getScreenWidth(context)/5;
    }

    /**
     * Joins each pair of neighboring points with a cubic Bézier whose two control points sit at
     * the horizontal midpoint, one at each endpoint's height. This gives every curve a flat
     * tangent at each data point, so the segments join smoothly.
     */
    private void drawCurves(Canvas canvas) {
        Point p1 = new Point();
        Point p2 = new Point();
        for (int i = 0; i < curvePoints.length - 1; i++) {
            Point p0 = (Point) curvePoints[i];
            Point p3 = (Point) curvePoints[i + 1];

            p1.y = p0.y;
            p1.x = (p0.x + p3.x) / 2;
            p2.y = p3.y;
            p2.x = (p0.x + p3.x) / 2;

            Path l_path = new Path();
            l_path.moveTo(p0.x, p0.y);
            l_path.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
            canvas.drawPath(l_path, paint);
        }
        for (int i = 0; i < lowPoints.length - 1; i++) {
            Point p0 = (Point) lowPoints[i];
            Point p3 = (Point) lowPoints[i + 1];

            p1.y = p0.y;
            p1.x = (p0.x + p3.x) / 2;
            p2.y = p3.y;
            p2.x = (p0.x + p3.x) / 2;

            Path l_path = new Path();
            l_path.moveTo(p0.x, p0.y);
            l_path.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
            canvas.drawPath(l_path, paint);
        }
    }

    /**
     * Joins the same points with straight segments when the graph type is not Curve.
     */
    private void drawLines(Canvas canvas) {
        Point p1 = new Point();
        Point p2 = new Point();
        for (int i = 0; i < curvePoints.length - 1; i++) {
            Point p0 = (Point) curvePoints[i];
            Point p3 = (Point) curvePoints[i + 1];
            canvas.drawLine(p0.x, p0.y, p3.x, p3.y, paint);
        }
        for (int i = 0; i < lowPoints.length - 1; i++) {
            Point p0 = (Point) lowPoints[i];
            Point p3 = (Point) lowPoints[i + 1];
            canvas.drawLine(p0.x, p0.y, p3.x, p3.y, paint);
        }
    }

    /**
     * Maps each high value to a y coordinate. Values above midValue move up, and a value
     * valueRange away from midValue moves half the plot height. For example, with a plot height of
     * 200, a range of 20 and a value 10 above the middle, the offset is −100 × 10 / 20 = −50, and
     * marginTop plus 20 dp is then added. It requires xPositions to have at least as many entries
     * as the list.
     */
    private Point[] getHPoints() {
        Point[] ret = new Point[highValues.size()];
        for (int i = 0; i < highValues.size(); i++) {
            int y = (int) (-(graphHeight / 2)
                    * ((((Double) highValues.get(i)).doubleValue() - midValue)) / valueRange);
            ret[i] = new Point(((Integer) xPositions.get(i)).intValue(), y
                    + marginTop + dpToPx(20f));
        }
        return ret;
    }

    /**
     * Uses the same mapping as getHPoints, applied to the low values.
     */
    private Point[] getLPoints() {
        Point[] ret = new Point[lowValues.size()];
        for (int i = 0; i < lowValues.size(); i++) {
            int y = (int) (-(graphHeight / 2)
                    * ((((Double) lowValues.get(i)).doubleValue() - midValue)) / valueRange);
            ret[i] = new Point(((Integer) xPositions.get(i)).intValue(), y
                    + marginTop + dpToPx(20f));
        }
        return ret;
    }

    /**
     * Adds the two temperature labels for column index, shifted 10 dp left of the column center.
     * The high label's top is 20 dp above its dot, and the low label's top is level with its dot,
     * so the two labels sit on either side of the lines. Both share one fade-in animation when
     * setData has loaded it.
     */
    public void addLabels(int index) {
        int indicatorPadding  = PrefUtils.getScreenWidth(context)/10;
        int y_pos = PrefUtils.getScreenWidth(context)/5 * index + indicatorPadding;

        TextView highText = new TextView(context);

        RelativeLayout.LayoutParams highParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        highParams.leftMargin = y_pos - dpToPx(10f);
        // The −20 dp and +20 dp cancel, so the label's top is the point's y minus 20 dp.
        highParams.topMargin = (int) (-(graphHeight / 2) * ((((Double) highValues
                .get(index)).doubleValue() - midValue)) / valueRange)
                + marginTop - dpToPx(20f) + dpToPx(20f);

        highText.setLayoutParams(highParams);
        // The stored value is truncated to an int before conversion, so 21.7 shows as 21 before
        // any Fahrenheit conversion.
        highText.setText(convertTemperature(((Double) highValues.get(index)).intValue())+"°");
        highText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        highText.setTextColor(Color.WHITE);

        TextView lowText = new TextView(context);

        RelativeLayout.LayoutParams lowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lowParams.leftMargin = y_pos - dpToPx(10f);
        lowParams.topMargin = (int) (-(graphHeight / 2) * ((((Double) lowValues
                .get(index)).doubleValue() - midValue)) / valueRange)
                + marginTop + dpToPx(20f);

        lowText.setLayoutParams(lowParams);
        lowText.setText(convertTemperature(((Double) lowValues.get(index)).intValue())+"°");
        lowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        lowText.setTextColor(Color.WHITE);

        if (fadeInAnimation != null) {
            highText.startAnimation(fadeInAnimation);
            lowText.startAnimation(fadeInAnimation);
        }
        addView(lowText);
        addView(highText);
    }

    /**
     * top and total bound the value scale: midValue is their midpoint and valueRange is their
     * difference. For example, top 10 and total 30 give midValue 20 and valueRange 20. A total
     * equal to top makes valueRange zero, which the point mapping then divides by. Point arrays
     * are only allocated here, because onDraw rebuilds them.
     */
    public void setData(ArrayList highvalues, ArrayList lowvalues,
                        ArrayList labels, int total, int top) {
        totalValue = total;
        midValue = ((total - top) / 2) + top;

        curvePoints = new Point[highvalues.size()];
        lowPoints = new Point[lowvalues.size()];

        this.labels = labels;
        this.highValues = highvalues;
        this.lowValues = lowvalues;

        valueRange = (total - top);

        animProgress = 0;

        fadeInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_in_x);
    }

    /**
     * Adds one dp to the reveal width while it is below the screen width. It returns true while it
     * is still advancing and false once the graph is fully shown, so a caller can loop until it
     * returns false. It uses postInvalidate, which Android allows from any thread.
     */
    public synchronized boolean advanceAnimation() {
        boolean state = false;
        final int step = 1;
        LaucherApplication app = LaucherApplication.getInstance();
        if (animProgress < PrefUtils.getScreenWidth(app)) {
            animProgress += dpToPx(step);
            postInvalidate();
            state = true;
        }
        return state;
    }

    /**
     * Resets the reveal and removes existing labels before starting a new thread that runs a
     * LineGraphicWaitRunnable.
     */
    public void reloadData() {
        animProgress = 0;
        removeAllViews();
        new Thread(new LineGraphicWaitRunnable(this)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int clipHeight = 1920;
        paint.setColor(Color.BLACK);
        // The clip keeps everything right of animProgress hidden. The fixed height of 1920 only
        // bounds the clip vertically.
        canvas.clipRect(0, 0, animProgress, clipHeight);

        drawGrid(canvas);

        computeXPositions(canvas);
        // Points are recomputed on every draw, so changes to margins, plot height or the values
        // show up on the next frame.
        curvePoints = getHPoints();
        lowPoints = getLPoints();

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);

        if (chartStyle == GraphType.Curve) {
            drawCurves(canvas);
        } else {
            drawLines(canvas);
        }

        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < curvePoints.length; i++) {
            Point point = curvePoints[i];
            // Dots are drawn in FILL style after the strokes, so each one covers the line ends at
            // its point.
            canvas.drawCircle(point.x, point.y, 5 * 1.0f, paint);
        }

        for (int i = 0; i < lowPoints.length; i++) {
            Point point = lowPoints[i];
            canvas.drawCircle(point.x, point.y, 5 * 1.0f, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (firstLayout) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            // A plot height set earlier through setBheight is kept; otherwise it is the view
            // height minus both margins.
            if (graphHeight == 0) {
                graphHeight = (viewHeight - marginBottom) - marginTop;
            }
            columnSpacing = PrefUtils.getScreenWidth(context)/5;
            firstLayout = false;
        }
    }

    public void setBheight(int h) {
        graphHeight = h;
    }

    public void setMarginb(int h) {
        marginBottom = h;
    }

    public void setMargint(int t) {
        marginTop = t;
    }

    public void setMstyle(GraphType gs) {
        chartStyle = gs;
    }

    public void setPjvalue(int j) {
        midValue = j;
    }

    public void setTotalvalue(int t) {
        totalValue = t;
    }
}
