/*
 * Serializable record of a located object's rectangle, confidence score and blur value, with a
 * copying clone and a readable string form.
 */
package com.sensetime.trackapi.model;

import android.graphics.RectF;

import java.io.Serializable;

public class ObjectInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 目标的位置
     */
    public RectF objectRect;

    /**
     * 置信度
     */
    public float score;
    /**
     * 模糊值
     */
    public float blurValue;

    @Override
    public ObjectInfo clone() {
        ObjectInfo other = new ObjectInfo();
        // A new RectF takes the coordinates, so changing the copy's rectangle leaves this one
        // untouched.
        other.objectRect = new RectF();
        other.objectRect.set(objectRect);
        other.score = score;
        other.blurValue = blurValue;
        return other;
    }

    @Override
    public String toString() {
        return "ObjectInfo rect:" + objectRect + " score:" + score + " blurValue:" + blurValue;
    }
}
