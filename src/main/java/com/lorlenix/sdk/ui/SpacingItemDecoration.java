package com.lorlenix.sdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.support.v7.widget.RecyclerView;

/**
 * Draws a colored spacing rect after each child: below it for a vertical
 * list view, to its right for a horizontal list view.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;
  private Paint paint;

  // Orientation of the list view: 1 for vertical, anything else for horizontal.
  private int orientation;

  /**
   * Spacing starts at 0 and the paint at its default color, so nothing shows until setSpacing is
   * called.
   */
  public SpacingItemDecoration(int orientation) {
    this.orientation = orientation;
    paint = new Paint();
  }

  public void setPaintColor(int color) {
      paint.setColor(color);
  }

  /**
  * set thickness of the spacing below each item for vertical list view, or
   * width of the spacing right of each item for horizontal list view.
  */
  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  /**
   * onDraw paints before the children. The item views cover any part of the rect they overlap.
   */
  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(canvas, parent, state);
    if (this.orientation == 1) {
      drawVertical(canvas, parent);
    } else {
      drawHorizontal(canvas, parent);
    }
  }

  protected void drawVertical(Canvas canvas, RecyclerView parent) {
    // The rect spans the list width inside its left and right padding.
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) child.getLayoutParams();
      // The rect starts after the bottom margin. Example: bottom 200, margin 8, spacing 4 draws
      // from 208 to 212.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + spacing;
      canvas.drawRect(left, top, right, bottom, paint);
    }
  }

  protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) child.getLayoutParams();
      // Same as vertical, but measured from the right edge plus rightMargin and spanning the
      // padded height.
      final int left = child.getRight() + params.rightMargin;
      final int right = left + spacing;
      canvas.drawRect(left, top, right, bottom, paint);
    }
  }
}
