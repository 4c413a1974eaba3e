/*
 * Draws a product list row on two layers: the row content goes onto the offscreen dragCanvas,
 * while the completion or delete icon goes onto the real canvas underneath. The drag bitmap is
 * drawn last, shifted by position.x, so the icon shows through as the row is swiped.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CustomProductItemView extends RootItemView {
    public CustomProductItemView(Context context) {
        super(context);
    }

    public CustomProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInicialBackgroundColor() {

        ListItemBase item = getItem();
        // Without a bound item, the row falls back to gray.
        return item != null ? item.getData().getBgColor() : Color.GRAY;
    }

    @Override
    protected void onDrawCore(Canvas canvas, Paint paint) {
        int from = getActualBackgroundColor();
        // A positive movingPersent blends toward the check color, and zero or negative toward the
        // delete color; for example, -0.5 passes 0.5 to LerpColor with the delete color as the
        // target.
        int to = movingPersent > 0 ? getSkin().getMovingToCheckColor() : getSkin().getMovingToDeleteColor();
        dragCanvas.drawColor(Utils.LerpColor(from, to, Math.abs(movingPersent)));

        canvas.drawColor(getSkin().getBackgroundColor());

        drawText(dragCanvas);
        if(getItem().isUpdated()) {
            drawUpdatedBadge(dragCanvas, paint);
        }

        paint.setColor(getSkin().getItemTextColor());

        if(actionState == ActionState.ReadyToComplete){
            drawCheckIcon(canvas, paint);
        }

        if(actionState == ActionState.ReadyToDelete) {
            drawDeleteIcon(canvas, paint);
        }

        canvas.drawBitmap(dragBitmap, position.x, 0, paint);
    }

    private void drawText(Canvas canvas){
        Paint paint = DrawHelper.Cache.getItemPaint();
        paint.setColor(getSkin().getItemTextColor());
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());

        TextPaint textPaint = new TextPaint(paint);

        // Subtracts the left padding twice, taking the right padding to equal it, and ellipsizes
        // the text to that width.
        float availableTextWidth = getWidth() - getPaddingLeft() * 2;

        CharSequence ellipsizedText =
                TextUtils.ellipsize(getText(), textPaint, availableTextWidth, TextUtils.TruncateAt.END);

        canvas.drawText(ellipsizedText.toString(), getPaddingLeft(), getBaseline(), paint);
    }

    /**
     * Only left swipes are accepted, whatever the distance.
     */
    @Override
    protected boolean allowSwipeLeft(float dx) {
        return true;
    }

    @Override
    protected boolean allowSwipeRight(float dx) {
        return false;
    }
}
