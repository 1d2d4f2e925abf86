/*
 * Horizontal tab bar bound to a ViewPager. setViewPager builds one TextView per page title inside
 * a TabStrip, tapping a tab switches the pager, and an internal page listener keeps the strip in
 * step. Page scrolling updates the strip's position and offset so the underline slides between
 * tabs, while page selection also marks the selected tab and scrolls the bar to center it.
 * TabStrip holds the position, offset, length and colorizer that its onDraw reads, and each setter
 * that changes them invalidates it. distributeEvenly is read only while tabs are built, so it must
 * be set before setViewPager.
 */
package com.renritix.post.customview.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：每页一个标题，点击切换页面，选中的标题setSelected并在其下方画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 指示线颜色
     */
    public interface TabColorizer {
        /**
         * Called on each draw with TabStrip's current position.
         */
        int getIndicatorColor(int position);
    }

    /**
     * The only child of the scroll view; it holds one tab per page.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Read only when tabs are built, so changing it after setViewPager has no effect on the
     * existing tabs.
     */
    private boolean distributeEvenly;
    /**
     * Kept so that tabs created later also get the color; null leaves the TextView default.
     */
    private ColorStateList titleTextColor;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width, which weighted tabs need in order
        // to share the visible space.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 为true时各标签平分宽度
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * @param colorResId 标题颜色（ColorStateList资源，可区分选中状态）
     */
    public void setTabTitleViewTextColor(int colorResId) {
        titleTextColor = ContextCompat.getColorStateList(getContext(), colorResId);
        // Existing tabs are recolored here, so this works whether it is called before or after
        // setViewPager.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(titleTextColor);
        }
    }

    /**
     * @param length 指示线长度（像素），0表示与标签同宽
     */
    public void setIndicatorLength(int length) {
        tabStrip.indicatorLength = length;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are removed first; with a null pager the bar stays empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // The listener is added rather than set, so other listeners on the pager keep working;
        // outside code receives forwarded events through setOnPageChangeListener.
        pager.addOnPageChangeListener(new InternalPageChangeListener());
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Converts 12dp to pixels: at density 2 that is 24px on every side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            if (titleTextColor != null) {
                tab.setTextColor(titleTextColor);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so the tap switches whichever pager was set
                    // last.
                    viewPager.setCurrentItem(position);
                }
            });
            // Evenly distributed tabs get zero width and weight 1 so that they share the strip's
            // width equally; otherwise each tab wraps its text.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, lp);
        }
        // The initial selection uses the pager's current item with no offset.
        select(pager.getCurrentItem(), 0f);
    }

    /**
     * Marks only the tab at position as selected, moves the indicator there, and scrolls so that
     * the tab is centered. Example: a bar width of 400 and a tab at left 500 with width 100 give a
     * scroll of 500 - 150 = 350, which shows 350 to 750 with the tab (500 to 600) in the middle.
     */
    private void select(int position, float offset) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.position = position;
        tabStrip.offset = offset;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        // There may be no tab at position, for example when the strip is empty; in that case no
        // scroll happens.
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe only the indicator moves; the selected state and the scrolling wait
            // for onPageSelected.
            tabStrip.position = position;
            tabStrip.offset = positionOffset;
            tabStrip.invalidate();
            // The outside listener is called after the strip has been updated.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0f);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * 标签容器，负责画指示线
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        TabColorizer colorizer;
        int indicatorLength;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; this turns it on so that the indicator gets
            // drawn.
            setWillNotDraw(false);
            // 2dp in pixels; the indicator is drawn along the bottom edge of the strip.
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            // If there is no tab at position, for example in an empty strip, nothing is drawn.
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Interpolates both edges toward the next tab. Example: tab 0 at 0 to 100 and tab 1 at
            // 100 to 250 with offset 0.4 give left 40 and right 160.
            if (offset > 0f && next != null) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            // A set length shorter than the span gives a centered line of that width: a span of 40
            // to 160 with length 60 becomes 70 to 130. A length of 0, or one not shorter than the
            // span, keeps the full width.
            if (indicatorLength > 0 && indicatorLength < right - left) {
                float center = (left + right) / 2;
                left = center - indicatorLength / 2f;
                right = center + indicatorLength / 2f;
            }
            // Without a colorizer, a fixed default color is used.
            int color = colorizer != null ? colorizer.getIndicatorColor(position) : 0xFF2196F3;
            paint.setColor(color);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
