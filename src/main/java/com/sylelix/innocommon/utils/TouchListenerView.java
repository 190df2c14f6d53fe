/*
 * Records multi-touch gestures and stores each finished one. setTouchListener moves the activity's
 * content view inside this layout, so every touch passes through dispatchTouchEvent before it
 * reaches the app's own views. While the library option isUpTouch is on, each event appends one
 * sample per pointer, keyed by gesture uuid and then pointer id. On ACTION_UP the gesture is
 * serialised and passed to DBApi, then dropped from memory. Touches are always dispatched on to
 * the children afterwards.
 */
package com.sylelix.innocommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylelix.innocommon.bean.PressingTrack;
import com.sylelix.innocommon.bean.TouchEventEntity;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.model.DBApi;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class TouchListenerView extends RelativeLayout {
    /**
     * Gesture uuid to (pointer id to entity), in insertion order; an entry lives from its
     * ACTION_DOWN until save removes it.
     */
    private LinkedHashMap<String,LinkedHashMap<Integer,TouchEventEntity>> touchMap = new LinkedHashMap<>();
    private String uuid;

    public TouchListenerView(Context context) {
        super(context);
    }

    /**
     * Must be called after the activity's content has been set. It returns early if the first
     * decor child is not a ViewGroup or is already wrapped. The window background is copied onto
     * the moved child, and the child is removed before it is added here, because a view can have
     * only one parent.
     */
    public void setTouchListener(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        if(!(content.getChildAt(0) instanceof ViewGroup)){
            return;
        }

        ViewGroup decorView = (ViewGroup) content.getChildAt(0);
        if (decorView instanceof TouchListenerView) {
            return;
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        decorView.setBackgroundResource(background);
        content.removeView(decorView);
        addView(decorView);
        content.addView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean innoClickData = InnoMainImpl.getOption().isUpTouch();
        if(!innoClickData){
            // With the option off, the event is passed on to the child views without being
            // tracked.
            return super.dispatchTouchEvent(ev);
        }
            int action = ev.getAction();
            int size = ev.getPointerCount();
            Tools.logLonge(ev.getAction()+"==="+ev.getX()+"==="+ev.getY()+"==="+
                    ev.getTouchMajor()+"==="+(System.currentTimeMillis()));
            for (int i = 0; i < size; ++i) {
                // A new gesture starts on ACTION_DOWN, or whenever no gesture is open. getAction
                // is unmasked, so pointer-down and pointer-up events carry index bits and never
                // equal ACTION_UP.
                if(action== MotionEvent.ACTION_DOWN||touchMap.get(uuid)==null){
                    uuid = Tools.getUUID();
                    touchMap.put(uuid,new LinkedHashMap<Integer, TouchEventEntity>());
                }
                if(touchMap.get(uuid).get(ev.getPointerId(i))==null){
                    TouchEventEntity trackEntity = new TouchEventEntity(uuid,ev.getPointerId(i),System.currentTimeMillis());
                    touchMap.get(uuid).put(ev.getPointerId(i),trackEntity);
                }

                // Tool major is rounded half-up to two decimals before storing, e.g. 3.456 becomes
                // 3.46.
                BigDecimal b = new BigDecimal(ev.getToolMajor(i));
                double values = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                PressingTrack pressingTrack = new PressingTrack(action,(int)ev.getX(i),(int)ev.getY(i),
                        ev.getPressure(i),values,System.currentTimeMillis());

                touchMap.get(uuid).get(ev.getPointerId(i)).getPressingTrackas().add(pressingTrack);

                if(action == MotionEvent.ACTION_UP){
                    save(uuid);
                }
            }

            return super.dispatchTouchEvent(ev);
    }

    /**
     * Joins each pointer's value in first-seen order as "[p0|p1]", separating them with "|" except
     * after the last one. The gesture is removed before the write, so a later event opens a new
     * uuid.
     */
    private void save(String uuid){
        StringBuffer sb = new StringBuffer();
        LinkedHashMap<Integer,TouchEventEntity> map = touchMap.get(uuid);
        sb.append("[");
        int i=0;
        for(TouchEventEntity entity : map.values()){
            sb.append(entity.getValue());
            if(i!=map.size()-1){
                sb.append("|");
            }
            i++;
        }
        sb.append("]");
        touchMap.remove(uuid);
        DBApi.saveTouchEvent(sb.toString());

    }




}
