/*
 * Appends to a Path a half circle whose diameter runs from startPointF to endPointF, made of two
 * cubic Bézier segments that each approximate a quarter circle. Each control point sits offset =
 * radius × 0.55191505 along a tangent, the usual factor for drawing a quarter circle with a cubic
 * curve. cubicTo starts from the path's current point, so the path must already be at startPointF.
 * The movement direction together with isOut picks which side the arc bulges to.
 */
package com.valteren.newchat.utils;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {
    public static void drawPartCircle(PointF startPointF, PointF endPointF, Path path, boolean isOut) {
        float circle = 0.55191505F;//贝塞尔系数
        // The centre is the midpoint of the two points. For example, start (0,0) and end (0,100)
        // give a centre of (0,50), a radius of 50 and an offset of about 27.6.
        PointF centerPoint = new PointF(startPointF.x + (endPointF.x - startPointF.x) / 2, startPointF.y + (endPointF.y - startPointF.y) / 2);//圆心
        float radius = (float) Math.sqrt(Math.pow(centerPoint.x - startPointF.x, 2) + Math.pow(centerPoint.y - startPointF.y, 2));//半径
        float offset = radius * circle;//偏差
        // Only exactly equal x values take the vertical-diameter branch. Every other pair is drawn
        // as if its diameter were horizontal.
        if (startPointF.x == endPointF.x) {
            boolean isDown = (endPointF.y - startPointF.y > 0);//是否向下移动
            int flag = isDown ? 1 : -1;
            if (isOut) {
                // With the example above, flag is 1 and the first segment ends at (50,50), right
                // of the centre. The second segment returns to (0,100), so the arc bulges toward
                // +x.
                path.cubicTo(startPointF.x + flag * offset, startPointF.y, centerPoint.x + flag * radius, centerPoint.y - flag * offset, centerPoint.x + flag * radius, centerPoint.y);
                path.cubicTo(centerPoint.x + flag * radius, centerPoint.y + flag * offset, endPointF.x + flag * offset, endPointF.y, endPointF.x, endPointF.y);
            } else {
                path.cubicTo(startPointF.x - flag * offset, startPointF.y, centerPoint.x - flag * radius, centerPoint.y - flag * offset, centerPoint.x - flag * radius, centerPoint.y);
                path.cubicTo(centerPoint.x - flag * radius, centerPoint.y + flag * offset, endPointF.x - flag * offset, endPointF.y, endPointF.x, endPointF.y);
            }
        } else {
            boolean isRight = (endPointF.x - startPointF.x > 0);//是否向右移动
            int flag = isRight ? 1 : -1;
            if (isOut) {
                // Moving right with isOut, the arc's midpoint is centre.y − radius. In Android's
                // downward-growing y axis, that is above the line.
                path.cubicTo(startPointF.x, startPointF.y - flag * offset, centerPoint.x - flag * offset, centerPoint.y - flag * radius, centerPoint.x, centerPoint.y - flag * radius);
                path.cubicTo(centerPoint.x + flag * offset, centerPoint.y - flag * radius, endPointF.x, endPointF.y - flag * offset, endPointF.x, endPointF.y);
            } else {
                path.cubicTo(startPointF.x, startPointF.y + flag * offset, centerPoint.x - flag * offset, centerPoint.y + flag * radius, centerPoint.x, centerPoint.y + flag * radius);
                path.cubicTo(centerPoint.x + flag * offset, centerPoint.y + flag * radius, endPointF.x, endPointF.y + flag * offset, endPointF.x, endPointF.y);
            }
        }
    }
}
