/*
 * Holds per-item layout results (the name, quantity and comment bounds, the height and the name
 * layout) plus two cached bitmaps. Each bitmap setter recycles the previous bitmap before storing
 * the new one, so callers must stop using the old bitmap once they hand in a replacement.
 */
package com.velrerel.shopping.list;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.StaticLayout;

class ItemParams {

    public Rect NameBounds;
    public Rect QuantityBounds;
    public Rect CommentBounds;
    public int Height;
    public StaticLayout NameLayout;
    private Bitmap commentBitmap;
    private Bitmap quantityBitmap;

    public void setCommentBitmap(Bitmap bitmap) {
        disposeBitmap(commentBitmap);
        commentBitmap = bitmap;
    }

    public void setQuantityBitmap(Bitmap bitmap) {
        disposeBitmap(quantityBitmap);
        quantityBitmap = bitmap;
    }

    private void disposeBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public Bitmap getCommentBitmap() {
        return commentBitmap;
    }

    public Bitmap getQuantityBitmap() {
        return quantityBitmap;
    }

}
