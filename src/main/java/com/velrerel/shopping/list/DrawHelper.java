/*
 * Attaches touch listeners that give press feedback to a view, either by tinting its background or
 * by swapping its background colour. removeSelector detaches them. It also holds one shared
 * instance, Cache, which owns two Paint objects used for item drawing. A view holds a single
 * OnTouchListener, so each set call replaces whatever listener the view had before.
 */
package com.velrerel.shopping.list;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class DrawHelper {

    /**
     * Single shared instance; its Paints are mutable and shared, so code that sets a colour filter
     * on the item paint should call resetItemPaint afterwards.
     */
    public static DrawHelper Cache = new DrawHelper();

    private final Paint itemPaint;
    private final Paint rectQuantityPaint;

    private DrawHelper(){
        // Initialization of draw tools
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setStrokeCap(Paint.Cap.ROUND);
        rectQuantityPaint = new Paint();
    }

    /**
     * consume is the return value of onTouch. With true, the view's own touch handling is skipped
     * and its click listener never fires; callers pass false so the header click still works.
     */
    public static void setFilteredSelector(final View selectableView,
                                           final int color,
                                           final boolean consume){
        selectableView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Set the filter on 'touch down'
                    case MotionEvent.ACTION_DOWN:
                        // SRC_ATOP tints only the pixels the background already draws, so
                        // transparent areas stay transparent.
                        selectableView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        break;
                    // Remove the filter on 'touch up', 'cancel' or 'outside' actions
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        selectableView.getBackground().clearColorFilter();

                }

                // Runs for every event, including moves, not only the down and up events handled
                // above.
                selectableView.invalidate();

                return consume;
            }
        });
    }

    /**
     * Always returns false, so the view's normal touch and click handling still runs after the
     * colour change.
     */
    public static void setColorSelector(final View selectableView,
                                         final int pressColor,
                                         final int unPressedColor){
        selectableView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Set the pressed color on 'touch down'
                    case MotionEvent.ACTION_DOWN:
                        selectableView.setBackgroundColor(pressColor);

                        break;
                    // Restore the unpressed color on 'touch up', 'cancel' or 'outside' actions
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Sets the fixed unPressedColor rather than whatever background the view
                        // had before the press.
                        selectableView.setBackgroundColor(unPressedColor);

                }

                selectableView.invalidate();

                return false;
            }
        });
    }

    /**
     * Clearing the listener removes a selector set by either method above.
     */
    public static void removeSelector(View selectableView){
        selectableView.setOnTouchListener(null);
    }

    /**
     * Clears any colour filter left on the shared item paint.
     */
    public void resetItemPaint(){
        itemPaint.setColorFilter(null);
    }

    public void Dispose() {}

    public Paint getItemPaint() {
        return itemPaint;
    }

    public Paint getRectQuantityPaint() {
        return rectQuantityPaint;
    }
}
