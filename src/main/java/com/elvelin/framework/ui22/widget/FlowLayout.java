/*
 * Lays out children left to right in rows and starts a new row when the next child, with its start
 * and end margins, would run past the end padding; it stops after maxLine rows. onMeasure measures
 * each child at its natural size and walks the children with that wrapping rule. The walk counts
 * the children that fit into visibleChildrenCount and adds up the row heights to get its own
 * height. onLayout repeats the same walk with the measured sizes to place each child, so both
 * walks must share the same width, spacings and maxLine. In edit mode it fills itself with sample
 * items so previews show rows.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本标签布局
 */
public class FlowLayout extends ViewGroup {
    /**
     * Number of rows shown. lineCount counts closed rows, so the child that would open row maxLine
     * + 1 ends the walk.
     */
    public int maxLine = Integer.MAX_VALUE;
    // 同一行相邻子布局之间的水平间距，以及行与行之间的垂直间距 (px)；
    public int horizontalSpacing;
    public int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sample labels, used only by onFinishInflate in edit mode.
     */
    private List<String> getTestData() {
        List<String> datas = new ArrayList<>();
        datas.add("苹果");
        datas.add("李子");
        datas.add("桃子");
        datas.add("橙");
        return datas;
    }

    // 渲染可见的view的个数；在OnMeasure()中赋值；
    private int visibleChildrenCount;

    /**
     * Number of children that fit in maxLine rows, as of the last onMeasure. It is reset to 0 at
     * the start of each measure pass, so read it after measuring.
     */
    public int getVisibleChildrenCount() {
        return visibleChildrenCount;
    }

    // 仅在编辑预览模式下添加测试数据；
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        boolean inEditMode = isInEditMode();
        if (inEditMode) {
            List<String> testData = getTestData();
            for (String data : testData) {
                // Inflated with this as parent but not attached; addView below attaches it once.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.search_item, this, false);
                TextView tv = inflate.findViewById(R.id.tv);
                tv.setText(data);

                addView(inflate);
            }
        }
    }

    // 按行依次摆放子布局，放不下时换行；
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width from the last measure pass instead of l and r, so wrap decisions match
        // those made in onMeasure.
        int width = getMeasuredWidth();

        // paddingStart then serves as the x cursor for the next child. It grows by each child's
        // width plus margins plus horizontalSpacing, and is reset to the start padding on each new
        // row.
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();

        int top = getPaddingTop(); // 布局的顶部，根据行数变化；

        int maxHeightOfLine = 0;  // 每一行最大的高度，布局的时候作为偏移量；
        int lineCount = 0; // 行数统计；

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);

            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            // 子布局相对于当前位置的左、上、右、下偏移；
            int startMarginWidth = 0;
            int topMarginWidth = 0;
            int childRight = childWidth;
            int childBottom = childHeight;
            int lineHeight = childHeight;
            if (childAt.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) childAt.getLayoutParams();

                // childRight is the right-edge offset, which is the start margin plus the width.
                // childWidth becomes the full row space taken. Example: width 100 with margins 8
                // and 12 takes 120, and the right edge sits at cursor + 108.
                childRight = childWidth + lp.getMarginStart();
                childWidth += lp.getMarginStart() + lp.getMarginEnd();

                startMarginWidth += lp.getMarginStart();

                // lineHeight adds both vertical margins for the row height, while childBottom adds
                // only the top margin, since the bottom margin lies below the view.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                childBottom = childHeight + lp.topMargin;
                topMarginWidth += lp.topMargin;
            }

            // 控制换行；
            if (i > 0 && width - paddingStart - childWidth - paddingEnd < 0) {// 换行
                // Wrap example: width 300, 10 padding on each side, spacing 8, children 120 wide.
                // The first child moves the cursor to 138. The second fits (300-138-120-10=32) and
                // moves it to 266. The third gives -96, so a new row starts. The first child never
                // wraps, even if it is wider than the row.
                lineCount++;
                if (lineCount == maxLine) {
                    break;
                }
                // The next row starts below the tallest child of the closed row, plus
                // verticalSpacing.
                top += maxHeightOfLine + verticalSpacing;
                paddingStart = getPaddingStart();
                maxHeightOfLine = 0;
            }

            // 布局
            childAt.layout(startMarginWidth + paddingStart, topMarginWidth + top,
                    childRight + paddingStart, childBottom + top);

            // The gap is added after each child, so the fit test for the next child already
            // includes it.
            paddingStart += childWidth + horizontalSpacing;

            // 计算当前行最大高度,控制下一行的 top 值；
            if (maxHeightOfLine < lineHeight) {
                maxHeightOfLine = lineHeight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure gives the default size: the spec size for AT_MOST and EXACTLY, and the
        // suggested minimum for UNSPECIFIED. That width is the row width for the wrap test below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // exactly
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 1 << 30 is MeasureSpec.EXACTLY. With an exact height, super's height is kept, but children
        // are still measured here and visibleChildrenCount is updated.

        visibleChildrenCount = 0;

        // 声明期望的宽度值，用于最后的 setMeasuredDimension();
        int measuredWidth = getMeasuredWidth();

        // 表示布局距离左右边界的距离；
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();

        int top = getPaddingTop(); // 布局的顶部，根据行数变化；

        int maxHeightOfLine = 0;  // 每一行最大的高度，布局的时候作为偏移量；
        int lineCount = 0; // 行数统计；

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);

            // 不限制子布局的大小进行测量；
            childAt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Children measured without limits keep their natural size, so a child wider than the
            // row is not shrunk; it just gets a row of its own.
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            // 如果有自定义的LayoutParam，就会多出一些 margin 值；上下左右；
            if (childAt.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) childAt.getLayoutParams();

                childWidth += lp.getMarginStart() + lp.getMarginEnd();
                childHeight += lp.topMargin + lp.bottomMargin;
            }

            // Same wrap and maxLine rule as onLayout. On a break, top has not advanced, so the
            // height below covers only the kept rows.
            if (i > 0 && measuredWidth - paddingStart - childWidth - paddingEnd < 0) {// 换行
                lineCount++;
                if (lineCount == maxLine) {
                    break;
                }
                top += maxHeightOfLine + verticalSpacing;
                paddingStart = getPaddingStart();
                maxHeightOfLine = 0;
            }

            paddingStart += childWidth + horizontalSpacing;
            if (maxHeightOfLine < childHeight) {
                maxHeightOfLine = childHeight;
            }

            // Counted only after the child passes the maxLine check, so it matches the number of
            // children onLayout places.
            visibleChildrenCount++;
        }

        // Example for a non-exact spec: top padding 10, rows 40 and 50 tall, verticalSpacing 6,
        // bottom padding 10. top becomes 56 and the height is 56+50+10=116, raised to
        // getMinimumHeight if that is larger. With no children it is just the two paddings.
        int measuredHeight = heightMode == 1 << 30 ? getMeasuredHeight()
                : Math.max(getMinimumHeight(), top + maxHeightOfLine + getPaddingBottom());

        // setMeasuredDimension() 会代表当前的View想要多大的尺寸；
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    /**
     * Only stores the value, without requesting a layout, unlike the spacing setters.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * requestLayout triggers a new measure and layout, so the rows are rebuilt with the new gap.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }
}
