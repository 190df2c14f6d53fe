/*
 * Draws a line chart of ChartDataInfo points: a rounded background, white grid lines, one vertical
 * line per point, X labels, a polyline with ringed dots, and a bubble drawable holding each value.
 * setDataSet stores the list and its maximum, then requests a redraw. onSizeChanged derives the
 * plot area and the row and column intervals from the view size, and onDraw runs the drawing steps
 * in a fixed order, each painting over the ones before it.
 */
package com.sylelix.module.cash.widget.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sylelix.cash.R;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.NumberTypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LineXChartView extends View {
    RectF rectF;
    Paint linePaint;
    Paint bgPaint;
    Paint axisXTextPaint;
    Paint curvePaint;
    int bgColor = Color.parseColor("#CCE1FD");
    int innerCircleColor = Color.parseColor("#ffffffff");
    int outCircleColor = Color.parseColor("#006AF6");
    List<ChartDataInfo> data;
    /**
     * 5dp margin, converted to pixels, on the left, top and right of the plot area.
     */
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());;
    int mLeftPadding = padding;
    int mTopPadding = padding;
    /**
     * 15dp strip below the plot area that holds the X-axis labels.
     */
    int mBottomPadding =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

    /**
     * Plot area size in pixels, set in onSizeChanged from the view size minus the margins.
     */
    int canvasWidth;
    int canvasHeight;
    int dataSize;
    /**
     * Largest value, never below 0 because findMax starts from 0; every Y position is scaled by
     * dividing by it.
     */
    private int maxYValue;
    private int minYValue;
    private Path mpolylinePath;
    /**
     * Height of one of the horizontalLineCount rows.
     */
    private int myInterval;
    /**
     * Column width is the plot width split into 8 parts, so point i sits at x = mLeftPadding +
     * mxInterval * (i + 1).
     */
    private int mxInterval;
    /**
     * A dot is a white disc of 5dp radius under a 2dp blue ring of 4dp radius; the ring covers 3dp
     * to 5dp from the centre, so the white shows only inside it.
     */
    private int innerCircleRadius;
    private int outerRadius;
    /**
     * Raw pixels, not scaled by density; this lifts the bubble and its text above the point.
     */
    private final int bottomTriangleHeight = 12;
    private Paint innerCirclePaint;
    private Paint outterCiclePaint;
    private int middleRadius;
    private Paint middleCiclePaint;

    /**
     * 气泡文字画笔
     */
    private Paint popupTextPaint;
    /**
     * Spacing in dp around the value bubble; drawPop adds these to the bubble bounds and the text
     * baseline.
     */
    private final int popupTopPadding = AutoSizeUtils.dp2px(BaseApp.getContext(), 2);//上边距
    private final int popupBottomMargin = AutoSizeUtils.dp2px(BaseApp.getContext(), 5);//下边距
    private final int popupBottomPadding = popupTopPadding;//下边距

    /**
     * y 轴分几份
     */
    int horizontalLineCount = 5;
    private int mLineColor = Color.parseColor("#ffffff");
    private int axisTextColor = Color.parseColor("#99999999");
    private int curveColor = Color.parseColor("#006AF6");
    private int popColor = Color.parseColor("#666666");
    private int[] colorArray = {Color.parseColor("#e74c3c"), Color.parseColor("#2980b9"), Color.parseColor("#1abc9c")};

    /**
     * A 2dp curve stroke and 12sp text sizes, converted to pixels once at construction.
     */
    private int curveStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    private int axisXTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    private int popTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

    Typeface typeface;

    public LineXChartView(Context context) {
        super(context);
        data = new ArrayList<>();
        // The typeface is loaded before initPaint because the text paints read it.
        typeface = NumberTypefaceHelper.getTypeface(getContext());
        initPaint();
    }

    public LineXChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        data = new ArrayList<>();
        typeface = NumberTypefaceHelper.getTypeface(getContext());
        initPaint();
    }

    public LineXChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        data = new ArrayList<>();
        typeface = NumberTypefaceHelper.getTypeface(getContext());
        initPaint();
    }


    /**
     * Builds every paint and the reusable path once; the drawing methods only read them.
     */
    private void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth((int)AutoSizeUtils.dp2px(BaseApp.getContext(), 2));
        linePaint.setColor(mLineColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        axisXTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisXTextPaint.setStyle(Paint.Style.FILL);
        axisXTextPaint.setColor(axisTextColor);
        axisXTextPaint.setTextSize(axisXTextSize);
        axisXTextPaint.setTypeface(typeface);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);

        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setColor(innerCircleColor);
        innerCirclePaint.setStrokeWidth((int)AutoSizeUtils.dp2px(BaseApp.getContext(), 2));

        outterCiclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outterCiclePaint.setStyle(Paint.Style.STROKE);
        outterCiclePaint.setAntiAlias(true);
        outterCiclePaint.setColor(outCircleColor);
        outterCiclePaint.setStrokeWidth((int)AutoSizeUtils.dp2px(BaseApp.getContext(), 2));

        popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        popupTextPaint.setAntiAlias(true);
        popupTextPaint.setColor(popColor);
        popupTextPaint.setTextSize(popTextSize);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
        popupTextPaint.setTypeface(typeface);

        mpolylinePath = new Path();
        innerCircleRadius = (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 5);
        outerRadius = (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 4);
    }

    /**
     * 设置数据源
     * @param dataList
     */
    public void setDataSet(List<ChartDataInfo> dataList){
        // Replaces the reference; the caller's list is kept as it is.
        data = dataList;
        // dataSize is cached here and bounds every draw loop, so a list that changes size needs
        // another call.
        dataSize = data.size();
        // An empty list keeps the old max and requests no redraw; this check also keeps findMin
        // away from an empty list.
        if (dataSize <= 0) {
            return;
        }
        maxYValue = findMax();
        minYValue = findMin();
        restPath();
        invalidate();
    }
    private void restPath() {
        if (mpolylinePath != null) {
            mpolylinePath.reset();
        }
    }

    /**
     * Returns the largest value with 0 as the floor: values 3, 8, 5 give 8, and all-negative
     * values give 0.
     */
    private int findMax() {
        int max = 0;
        for (int index = 0; index < data.size(); index++) {
            int yVal = data.get(index).getDaValue();
            if (yVal > max) {
                max = yVal;
            }
        }
        return max;
    }

    /**
     * Starts from element 0, so it needs a non-empty list.
     */
    private int findMin() {
        int min = data.get(0).getDaValue();
        for (int index = 0; index < data.size(); index++) {
            int yVal = data.get(index).getDaValue();
            if (yVal < min) {
                min = yVal;
            }
        }
        return min;
    }


    /**
     * Only an EXACTLY spec gives a size; AT_MOST and UNSPECIFIED give 0, so the layout must give
     * this view a definite width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int w = 0;
        int h = 0;
        if (wSpecMode == MeasureSpec.EXACTLY) {
            w = wSpecSize;
        }
        if (hSpecMode == MeasureSpec.EXACTLY) {
            h = hSpecSize;
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Example with a 400x200 px view and 5px and 15px margins: canvasWidth is 390, canvasHeight is
     * 180, rectF spans (5,5) to (395,180), myInterval is 180/5 = 36, and mxInterval is 390/8 = 48
     * after integer division.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //图表宽度
        canvasWidth = getWidth() - padding * 2;
        //图表高度
        canvasHeight = getHeight() - (padding + mBottomPadding);

        //矩形
        rectF = new RectF(padding, padding, getWidth() - padding, getHeight() - padding - mBottomPadding );

        //每一行的高度
        myInterval = canvasHeight / (horizontalLineCount);
        //每一列的宽度
        mxInterval = canvasWidth / (7 + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no points, nothing is drawn, not even the background.
        if (data==null || data.size() == 0) {
            return;
        }
        // The corner radius of 20 is in raw pixels.
        canvas.drawRoundRect(rectF, 20, 20, bgPaint);
        //绘制折线的水平横线
        drawHorizontalLine(canvas);

        //绘制折线的纵向标准线
        drawVerticalLine(canvas);

        //绘制X轴文字
        drawAxisText(canvas);

        //绘制曲线
        drawCurveLine(canvas);

        // Bubbles are drawn last, so they cover the curve and the dots beneath them.
        drawPop(canvas);
    }

    /**
     * Draws rows 1 to horizontalLineCount - 1 and skips the top edge; in the example the lines are
     * at y = 41, 77, 113 and 149.
     */
    private void drawHorizontalLine(Canvas canvas) {
        int lineLength = padding + canvasWidth;
        for (int index = 0; index < horizontalLineCount; index++) {
            if (index != 0) {
                canvas.drawLine(padding, myInterval * index + padding
                        , lineLength, myInterval * index + padding, linePaint);
            }
        }
    }

    /**
     * Draws one line per point at its column x, from the top margin down to getHeight() - 20 (180
     * in the example), which is the bottom of the plot area.
     */
    private void drawVerticalLine(Canvas canvas) {
        int mdesInterval = dataSize + 1;
        for (int index = 0; index < mdesInterval; index++) {
            if (index != 0) {
                canvas.drawLine(mLeftPadding + mxInterval * index, mTopPadding,
                        mLeftPadding + mxInterval * index, getHeight()-mBottomPadding -mTopPadding, linePaint);
            }
        }
    }

    /**
     * Each label ends 15px to the right of its column, and the loop returns at the first empty
     * label.
     */
    private void drawAxisText(Canvas canvas) {
        for (int index = 0; index < dataSize; index++) {
            String axisXText = data.get(index).getDate();
            if(TextUtils.isEmpty(axisXText)){
                return;
            }
            Rect rect = new Rect();
            axisXTextPaint.getTextBounds(axisXText, 0, axisXText.length(), rect);
            int pathLx = rect.width();
            // For a 200px view with 12px text, the baseline is 200 - 15 + 12 = 197, inside the
            // bottom strip.
            canvas.drawText(axisXText, mLeftPadding + mxInterval * (index+1) + 15- pathLx, getHeight() - mBottomPadding + axisXTextSize, axisXTextPaint);
        }
    }

    private void drawCurveLine(Canvas canvas) {
        // Values span four rows: in the example 0 maps to y = 180 and maxYValue to y = 36, which
        // leaves the top row for bubbles.
        int yHeight = (horizontalLineCount - 1) * myInterval;

        // The path starts at the left margin at canvasHeight - myInterval (144 in the example)
        // before joining the points.
        int originPointY = canvasHeight - myInterval;

        // For all-zero data, raising the field to 1 avoids a division by zero and keeps every
        // point on the bottom line. The value stays in the field, so the dot and bubble steps that
        // run after this also divide by 1.
        if (maxYValue == 0) {
            maxYValue = 1;
        }
        mpolylinePath.reset();
        mpolylinePath.moveTo(mLeftPadding, originPointY);
        for (int index=0; index < dataSize; index++) {
            int pointY = data.get(index).getDaValue();
            // Integer math: value 50 with maxYValue 200 and yHeight 144 gives 50*144/200 = 36, so
            // y = 200 - (15 + 36) - 5 = 144.
            int tPointY = getHeight()-(mBottomPadding + pointY*yHeight/maxYValue)-mTopPadding;
            mpolylinePath.lineTo(mLeftPadding + mxInterval * (index + 1), tPointY);
        }
        canvas.drawPath(mpolylinePath, curvePaint);

        // The dots are drawn after the path so they cover the line joints.
        drawCircleBetweenCurve(canvas);
    }

    /**
     * Uses the same Y formula as drawCurveLine, so each dot lands on a path vertex; the index 0
     * branch gives the same x as the general one.
     */
    private void drawCircleBetweenCurve(Canvas canvas) {
        int yHeight = (horizontalLineCount - 1) * myInterval;
        for (int index = 0; index < dataSize; index++) {
            int pointY = data.get(index).getDaValue();
            int tPointY = getHeight()-(mBottomPadding + pointY*yHeight/maxYValue)-mTopPadding;
            if (index == 0) {
                canvas.drawCircle(mLeftPadding + mxInterval , tPointY, innerCircleRadius, innerCirclePaint);
                canvas.drawCircle(mLeftPadding + mxInterval , tPointY, outerRadius, outterCiclePaint);
            }else{
                canvas.drawCircle(mLeftPadding + mxInterval * (index + 1), tPointY, innerCircleRadius, innerCirclePaint);
                canvas.drawCircle(mLeftPadding + mxInterval * (index + 1), tPointY, outerRadius, outterCiclePaint);
            }
        }
    }

    private void drawPop(Canvas canvas) {
        int yHeight = (horizontalLineCount - 1) * myInterval;
        for (int index = 0; index < dataSize; index++) {
            int pointCY = data.get(index).getDaValue();
            String pointText = String.valueOf(data.get(index).getDaValue());
            // txtY sits 5dp above the point.
            int txtY = getHeight()-(mBottomPadding + pointCY*yHeight/maxYValue)-(int)AutoSizeUtils.dp2px(BaseApp.getContext(), 5)-mTopPadding;
            {
                Rect rect = new Rect();
                popupTextPaint.getTextBounds(pointText, 0, pointText.length(), rect);

                // The bubble is centred on its column and is as wide as the text plus 15dp on each
                // side. Its bottom is txtY + 4dp (2 - 5 + 2 + 5), and its top is raised by the
                // text height, 12px, 4dp of padding, 5dp of margin and another 10dp.
                if (index == 0) {
                    Rect rect2 = new Rect(mLeftPadding + mxInterval-rect.width()/2 - (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 15),
                            txtY-rect.height()-bottomTriangleHeight-popupTopPadding*2-popupBottomMargin-(int)AutoSizeUtils.dp2px(BaseApp.getContext(), 10),
                            mLeftPadding+mxInterval+rect.width()/2+ (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 15),
                            txtY+popupTopPadding-popupBottomMargin+popupBottomPadding+ (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 5));
                    Drawable drawable = getResources().getDrawable(R.mipmap.account_ic_m_qipao);
                    drawable.setBounds(rect2);
                    drawable.draw(canvas);

                    // popupTextPaint centres text horizontally, so x is the column itself; the
                    // baseline is 12px plus 8dp above txtY.
                    canvas.drawText(pointText, mLeftPadding + mxInterval
                            , txtY - bottomTriangleHeight-popupBottomMargin-(int)AutoSizeUtils.dp2px(BaseApp.getContext(), 3)
                            , popupTextPaint);

                }
                else{
                    Rect rect2 = new Rect(mLeftPadding + mxInterval*(index + 1)-rect.width()/2 - (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 15),
                            txtY-rect.height()-bottomTriangleHeight-popupTopPadding*2-popupBottomMargin-(int)AutoSizeUtils.dp2px(BaseApp.getContext(), 10),
                            mLeftPadding+mxInterval*(index + 1)+rect.width()/2+ (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 15),
                            txtY+popupTopPadding-popupBottomMargin+popupBottomPadding+ (int)AutoSizeUtils.dp2px(BaseApp.getContext(), 5));
                    Drawable drawable = getResources().getDrawable(R.mipmap.account_ic_m_qipao);
                    drawable.setBounds(rect2);
                    drawable.draw(canvas);

                    canvas.drawText(pointText, mLeftPadding + mxInterval*(index + 1)
                            , txtY - bottomTriangleHeight-popupBottomMargin-(int)AutoSizeUtils.dp2px(BaseApp.getContext(), 3)
                            , popupTextPaint);
                }
            }
        }
    }
}
