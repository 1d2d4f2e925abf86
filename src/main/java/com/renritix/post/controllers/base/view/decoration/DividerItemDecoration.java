/*
 * Draws single-colour divider lines for a linear RecyclerView in two steps: it reserves space,
 * then paints exactly that space. getItemOffsets decides, for each adapter position, how many
 * pixels to reserve before and after the item along the list's axis. onDraw reads those reserved
 * sizes back from the layout manager and fills them with the paint. It shifts each fill by the
 * child's translation so the lines follow animated items. The two methods share only the settings
 * fixed in the constructor.
 */
package com.renritix.post.controllers.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：灰色细线，画在每个item之后（竖向列表在下方，横向列表在右侧）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFE0E0E0;

    private final int orientation;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    /**
     * @param orientation      LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)
     * @param showFirstDivider 第一个item之前是否也画分割线
     * @param showLastDivider  最后一个item之后是否也画分割线
     */
    public DividerItemDecoration(Context context, int orientation, boolean showFirstDivider, boolean showLastDivider) {
        // Delegates with a divider thickness of one pixel.
        this(context, orientation, showFirstDivider, showLastDivider, 1);
    }

    /**
     * @param dividerHeight 分割线粗细（像素），至少1
     */
    public DividerItemDecoration(Context context, int orientation, boolean showFirstDivider, boolean showLastDivider,
                                 int dividerHeight) {
        this.orientation = orientation;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
        // Values below 1, including 0 and negatives, become 1, so a divider is never thinner than
        // one pixel.
        this.dividerHeight = Math.max(1, dividerHeight);
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed can report NO_POSITION; they get no space reserved here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Space before an item is reserved only for position 0 with showFirstDivider set; every
        // later item gets its leading line from the previous item's trailing space.
        int before = position == 0 && showFirstDivider ? dividerHeight : 0;
        // Example with 3 items and showLastDivider false: positions 0 and 1 (both below 3 - 1 = 2)
        // get dividerHeight after them, and position 2 gets 0, so no line follows the last item.
        int after = position < state.getItemCount() - 1 || showLastDivider ? dividerHeight : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Without a layout manager there are no decoration sizes to read, so nothing is drawn.
        if (lm == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Gone children take no space and get no divider.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The bounds include decorations and margins, so the reserved strips lie at the edges
            // of this rectangle.
            lm.getDecoratedBoundsWithMargins(child, bounds);
            // Translation is added so that a line moves with its item during item animations; only
            // the list's own axis uses it.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            // The sizes are read back rather than recomputed, which keeps the painted strips
            // identical to what getItemOffsets reserved.
            int top = lm.getTopDecorationHeight(child);
            int bottom = lm.getBottomDecorationHeight(child);
            int left = lm.getLeftDecorationWidth(child);
            int right = lm.getRightDecorationWidth(child);
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (top > 0) {
                    c.drawRect(bounds.left, bounds.top + ty, bounds.right, bounds.top + ty + top, paint);
                }
                if (bottom > 0) {
                    // Fills the last bottom pixels of the bounds; for example, with bounds.bottom
                    // 200, no translation and a 1 px divider, it paints from 199 to 200.
                    c.drawRect(bounds.left, bounds.bottom + ty - bottom, bounds.right, bounds.bottom + ty, paint);
                }
            } else {
                if (left > 0) {
                    // The horizontal branch mirrors the vertical one, using left and right widths
                    // and the X translation.
                    c.drawRect(bounds.left + tx, bounds.top, bounds.left + tx + left, bounds.bottom, paint);
                }
                if (right > 0) {
                    c.drawRect(bounds.right + tx - right, bounds.top, bounds.right + tx, bounds.bottom, paint);
                }
            }
        }
    }
}
