/*
 * Builds drawables in code: a filled, outlined rounded rectangle, and a pressed/normal selector
 * that can combine two such shapes.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {

    /**
     * 创建圆角矩形Drawable
     *
     * @param solidColor  填充颜色
     * @param strokeColor 描边颜色
     * @param radius      圆角半径
     * @return 圆角矩形GradientDrawable对象
     */
    public static GradientDrawable createRoundedShape(int solidColor, int strokeColor, int radius) {
        // The stroke width is 1 pixel and the radius is taken in pixels, not dp, so callers must
        // convert first.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setGradientType(GradientDrawable.RECTANGLE);
        //背景颜色
        shapeDrawable.setColor(solidColor);
        //描边
        shapeDrawable.setStroke(1, strokeColor);
        //设置圆角
        shapeDrawable.setCornerRadius(radius);
        return shapeDrawable;
    }

    /**
     * 创建具有选择器样式的StateListDrawable
     *
     * @param normalDrawable  normal状态Drawable
     * @param pressedDrawable pressed状态Drawable
     * @return StateListDrawable
     */
    public static StateListDrawable createStateSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        // A StateListDrawable uses the first entry whose states all match, so order matters:
        // pressed and enabled first, then enabled, then the empty set that matches anything. A
        // disabled view therefore falls to the last entry and shows normalDrawable, even while
        // pressed.
        StateListDrawable selectorDrawable = new StateListDrawable();
        //pressed
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        //normal
        selectorDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        //default
        selectorDrawable.addState(new int[]{}, normalDrawable);
        return selectorDrawable;
    }

}
