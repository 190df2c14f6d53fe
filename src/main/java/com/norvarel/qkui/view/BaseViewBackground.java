/*
 * Fills a given path with either a solid colour or a linear gradient, and can use a separate
 * colour set while the view is selected. Colours and gradient direction are read from the layout's
 * styled attributes or set later through the setters. One colour gives a solid fill, two or more
 * give a gradient spread evenly across the bounds, and no colours means nothing is drawn. A single
 * shared Paint is reconfigured on every refreshRegion call, so its alpha and shader carry over
 * between draws unless a branch resets them.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norvarel.qkui.R;

import java.util.ArrayList;
import java.util.List;

public class BaseViewBackground {

    //渐变方向
    private int orientation = 0;
    private boolean isSelect = false;
    /**
     * Fraction of full opacity, from 0 to 1, applied while selected when no selected colours
     * exist. The default 0.7 gives a paint alpha of 178.
     */
    float selectAlpha = 0.7f;

    private Paint bgPaint = new Paint();
    /**
     * Normal-state colours. An empty list means refreshRegion draws nothing, even when selected.
     */
    private List<Integer> colorList;
    private List<Integer> colorSelectList;

    BaseViewBackground(TypedArray ta) {
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        colorList = new ArrayList<>();
        colorSelectList = new ArrayList<>();
        // With no attributes both lists stay empty, so nothing is drawn until a setter supplies
        // colours.
        if (ta == null) return;

        int bgColor = ta.getColor(R.styleable.QkLinearLayout_view_bg, 0);
        int bgStartColor = ta.getColor(R.styleable.QkLinearLayout_view_start_bg, 0);
        int bgEndColor = ta.getColor(R.styleable.QkLinearLayout_view_end_bg, 0);

        int selectBgColor = ta.getColor(R.styleable.QkLinearLayout_view_select_bg, 0);
        int selectBgStartColor = ta.getColor(R.styleable.QkLinearLayout_view_select_start_bg, 0);
        int selectBgEndColor = ta.getColor(R.styleable.QkLinearLayout_view_select_end_bg, 0);

        orientation = ta.getInt(R.styleable.QkLinearLayout_view_bg_orientation, orientation);

        // A value of 0 counts as unset because 0 is also the default passed to getColor, so fully
        // transparent black cannot be chosen this way. If only a start colour is given, the list
        // becomes [start, 0], a gradient that fades to transparent.
        if (bgColor != 0) {
            setBackgroundColor(bgColor);
        } else if (bgStartColor != 0 || bgEndColor != 0) {
            setBackgroundColor(bgStartColor, bgEndColor);
        }

        // The selected colours follow the same rule: a single colour wins over a start and end
        // pair.
        if (selectBgColor != 0) {
            setSelectBackgroundColor(selectBgColor);

        } else if (selectBgStartColor != 0 || selectBgEndColor != 0) {
            setSelectBackgroundColor(selectBgStartColor, selectBgEndColor);
        }
    }

    //更新背景区域
    public void refreshRegion(Canvas canvas, RectF rect, Path path) {

        if (!colorList.isEmpty()) {

            if (isSelect) {

                if (colorSelectList.isEmpty()) {
                    //未传选择状态下的背景, 则选中状态下的背景传入默认透明度的背景
                    if (colorList.size() > 1) {
                        bgPaint.setShader(getShader(rect, colorList));
                    } else {
                        bgPaint.setShader(null);
                        bgPaint.setColor(colorList.get(0));
                    }
                    // Alpha is set after the colour or shader, because setColor would otherwise
                    // replace it with the colour's own alpha.
                    bgPaint.setAlpha((int) (selectAlpha * 255));

                } else if (colorSelectList.size() > 1) {
                    Shader shader = getShader(rect, colorSelectList);
                    bgPaint.setShader(shader);

                } else {
                    bgPaint.setShader(null);
                    bgPaint.setColor(colorSelectList.get(0));
                }

            } else {
                // Restores full opacity that the selected fallback may have lowered on the shared
                // paint. With a solid colour, setColor then applies that colour's own alpha.
                bgPaint.setAlpha(255);

                if (colorList.size() > 1) {
                    Shader shader = getShader(rect, colorList);
                    bgPaint.setShader(shader);

                } else {
                    bgPaint.setShader(null);
                    bgPaint.setColor(colorList.get(0));
                }
            }

            canvas.drawPath(path, bgPaint);
        }
    }

    /**
     * Gradient coordinates start at 0 and use only the rectangle's width and height, so they are
     * relative to the view's own origin. The positions array is null, which spaces the colours
     * evenly, and CLAMP repeats the end colours beyond the line.
     */
    private Shader getShader(RectF rectF, List<Integer> colorList) {
        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colorList.size(); i++) {
            colors[i] = colorList.get(i);
        }

        Shader shader;
        // Case 1 runs top to bottom, case 2 from top-left to bottom-right, case 3 from bottom-left
        // to top-right, and any other value runs left to right. For a 100 by 50 rectangle, case 3
        // draws from (0,50) to (100,0).
        switch (orientation) {
            case 1:
                shader = new LinearGradient(rectF.width(), 0, rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
                break;

            case 2:
                shader = new LinearGradient(0f, 0f, rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
                break;

            case 3:
                shader = new LinearGradient(0f, rectF.height(), rectF.width(), 0f, colors, null, Shader.TileMode.CLAMP);
                break;

            default:
                shader = new LinearGradient(0f, rectF.height(), rectF.width(), rectF.height(), colors, null, Shader.TileMode.CLAMP);
        }

        return shader;
    }

    /**
     * True only when selected colours were supplied.
     */
    boolean checkSelectBg(){
        return !colorSelectList.isEmpty();
    }

    /**
     * 设置选中状态
     */
    public void setSelect(boolean select){
        this.isSelect = select;
    }

    public boolean isSelect(){
        return isSelect;
    }

    /**
     * 设置背景色
     */
    void setBackgroundColor(int bgColor) {
        colorList.clear();
        colorList.add(bgColor);
    }

    /**
     * Called with two values from the constructor. With no arguments the list is left empty, so
     * nothing is drawn.
     */
    void setBackgroundColor(int... color) {
        colorList.clear();

        for (int c : color) {
            colorList.add(c);
        }
    }

    /**
     * 选中时背景色
     */
    void setSelectBackgroundColor(int selectBgColor) {
        colorSelectList.clear();
        colorSelectList.add(selectBgColor);
    }

    void setSelectBackgroundColor(int... color) {
        colorSelectList.clear();

        for (int c : color) {
            colorSelectList.add(c);
        }
    }

    void setSelectAlpha(float selectAlpha) {
        this.selectAlpha = selectAlpha;
    }

    /**
     * Values 1 to 3 pick the directions in getShader. Any other value gives the horizontal
     * gradient.
     */
    public void setOrientation(int orientationNum) {
        orientation = orientationNum;
    }

    /**
     * Returns the shared paint itself, so changes made by the caller persist until the next
     * refreshRegion overwrites them.
     */
    public Paint getBgPaint() {
        return bgPaint;
    }
}
