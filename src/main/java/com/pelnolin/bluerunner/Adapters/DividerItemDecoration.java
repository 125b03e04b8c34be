/*
 * Draws a drawable divider between RecyclerView rows. getItemOffsets reserves a gap above every
 * row except the first, as tall as the drawable's intrinsic height. onDraw paints the drawable
 * across the padded width just below each visible child except the last, so each line fills the
 * gap reserved above the next row.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    private Drawable mDivider;

    public DividerItemDecoration(Context context){
        // Uses the app's linear_divider drawable. The other constructor accepts any drawable, and
        // its intrinsic height sets the size of the gap.
        mDivider = context.getResources().getDrawable( R.drawable.linear_divider );
    }

    public DividerItemDecoration(Context context, Drawable divider){
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first adapter position gets no top gap, so no divider appears above the list.
        if( parent.getChildAdapterPosition( view ) == 0){
            return;
        }

        outRect.top = mDivider.getIntrinsicHeight();
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);

        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        // Stops before the last visible child so that no divider is drawn below it.
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts at the child's laid-out bottom plus its bottom margin, which is
            // where the next row's reserved gap begins.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

            mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);

            mDivider.draw(c);
        }


    }
}
