/*
 * Draws a divider drawable below every visible RecyclerView child, either across the parent's full
 * width or inset by its horizontal padding.
 */
package br.com.brisaro.am2.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.brisaro.am2.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private boolean fullWidth = false;

    public DividerItemDecoration(Context context, boolean fullWidth) {
        divider = context.getResources().getDrawable(R.drawable.divider);
        this.fullWidth = fullWidth;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With fullWidth the divider spans 0 to the parent width, e.g. 0 to 1080; otherwise
        // padding 16 on both sides gives 16 to 1064.
        int left = fullWidth ? 0 : parent.getPaddingLeft();
        int right = fullWidth ? parent.getWidth() : parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
