/*
 * Holds the corner radii of the rounded outline as eight floats, read once from XML and later
 * replaced by the helper's setters.
 */
package com.norvarel.qkui.view;

import android.content.res.TypedArray;

import com.norvarel.qkui.R;

class BaseViewRadius {


    /**
     * Holds x and y radius pairs per corner, clockwise from top-left, which is the layout
     * Path.addRoundRect takes. getRadiusArray returns this same array, so later setRadius calls
     * change what callers hold.
     */
    private float[] radiusArray = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    BaseViewRadius(TypedArray ta) {
        // The casts drop fractions, so 12.7 px becomes 12.
        int radius = (int) ta.getDimension(R.styleable.QkLinearLayout_view_radius, 0);
        int radiusLT = (int) ta.getDimension(R.styleable.QkLinearLayout_view_radius_LT, 0);
        int radiusLB = (int) ta.getDimension(R.styleable.QkLinearLayout_view_radius_LB, 0);
        int radiusRT = (int) ta.getDimension(R.styleable.QkLinearLayout_view_radius_RT, 0);
        int radiusRB = (int) ta.getDimension(R.styleable.QkLinearLayout_view_radius_RB, 0);

        // A positive uniform radius wins over the per-corner attributes; otherwise unset corners
        // stay 0.
        if (radius > 0) {
            setRadius(radius, radius, radius, radius);
        } else {
            setRadius(radiusLT, radiusRT, radiusRB, radiusLB);
        }
    }

    float[] getRadiusArray() {
        return radiusArray;
    }

    void setRadius(float radius) {
        radiusArray[0] = radius;
        radiusArray[1] = radius;
        radiusArray[2] = radius;
        radiusArray[3] = radius;
        radiusArray[4] = radius;
        radiusArray[5] = radius;
        radiusArray[6] = radius;
        radiusArray[7] = radius;
    }

    /**
     * Each corner's value fills both its x and its y slot.
     */
    void setRadius(float radiusLT, float radiusRT, float radiusRB, float radiusLB) {
        radiusArray[0] = radiusLT;
        radiusArray[1] = radiusLT;
        radiusArray[2] = radiusRT;
        radiusArray[3] = radiusRT;
        radiusArray[4] = radiusRB;
        radiusArray[5] = radiusRB;
        radiusArray[6] = radiusLB;
        radiusArray[7] = radiusLB;

    }

    void setRadius(float radiusLTX, float radiusLTY, float radiusRTX, float radiusRTY, float radiusRBX, float radiusRBY, float radiusLBX, float radiusLBY) {
        radiusArray[0] = radiusLTX;
        radiusArray[1] = radiusLTY;
        radiusArray[2] = radiusRTX;
        radiusArray[3] = radiusRTY;
        radiusArray[4] = radiusRBX;
        radiusArray[5] = radiusRBY;
        radiusArray[6] = radiusLBX;
        radiusArray[7] = radiusLBY;
    }
}
