package com.sensetime.hand.model;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 手势检测的结果信息：手势、手Rect
 */
public class CvHandInfo {
    public Rect handRect;
    public Point fingerPoint;
    public int id;
    //  手势类型
    public int handType;
    //  置信度
    public float score;

    /**
     * Rect and Point start non-null so callers can fill them in place.
     */
    public CvHandInfo() {
        handRect = new Rect();
        fingerPoint = new Point();
    }

    public String toString() {
        return "CvHandInfo(" + handRect + ", " + handType + ", " + score + ")";
    }

    /**
     * The rect and finger point are copied, not shared, so later changes to either stay separate.
     */
    public CvHandInfo clone() {
        CvHandInfo other = new CvHandInfo();
        other.handRect = new Rect();
        other.handRect.set(this.handRect);
        other.fingerPoint.set(this.fingerPoint.x, this.fingerPoint.y);
        other.id = this.id;
        other.handType = this.handType;
        other.score = this.score;
        return other;
    }
}
