/*
 * Lays out and draws one shopping-list product row: a name layout, an optional quantity and price
 * bitmap at the right, and an optional comment bitmap under the name. setFrame stores the given
 * size, then runs CalcQuantityBounds, CalcNameBounds and CalcCommentBounds, in that order, to fill
 * params and pick the row height. onDraw paints everything into the inherited dragCanvas and
 * copies dragBitmap onto the real canvas shifted by position.x, so the whole row slides while
 * swiped. Long press and double tap start editing, and a right swipe toggles completion.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ProductItemView extends ItemView
{
	/**
	 * Holds the name layout, bounds and bitmaps that setFrame computes and onDraw reads.
	 */
	private final ItemParams params = new ItemParams();
	/**
	 * Set in setFrame before any layout step runs; CalcLineWidth and the quantity x position both
	 * depend on it.
	 */
	private int viewWidth;
	private int viewHeight;
	
	public ProductItemView(Context context)
	{
		super(context);
		Init();
	}
	
	public ProductItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init();
	}
	
	public ProductItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init();
	}
	
	private void Init()
	{
		setEnabled(false);
		setSingleLine(false);
	}
	
	@Override
	protected int getInicialBackgroundColor()
	{
		// A completed item uses the skin's completed colour instead of its own stored colour.
		if (getItem().isComplete())
		{
			return getSkin().getItemCompletedBgColor();
		}
		
		return getItem().getData().getBgColor();
	}
	
	@Override
	protected void OnTouchLongClick()
	{
		onStartEdit();
	}
	
	@Override
	protected boolean OnDoubleTap()
	{
		onStartEdit();
		return true;
	}
	
	@Override
	protected void onStartEdit()
	{
		super.onStartEdit();
		setInicialBackground();
	}
	
	@Override
	protected void onSwipeRight()
	{
		// Completion is toggled first, so reset() and the base swipe handling run with the new
		// state already stored.
		getItem().setComplete(!getItem().isComplete());
		reset();
		super.onSwipeRight();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		boolean isComplete = getItem().isComplete();
		
		Paint paint = DrawHelper.Cache.getItemPaint();
		
		if (isComplete)
		{
			paint.setColor(getSkin().getItemCompletedTextColor());
		}
		
		
		// The sign of movingPersent picks the target colour (positive for check, otherwise
		// delete), and its absolute value is the weight, so at 0 the actual background colour is
		// passed through unblended.
		int motionActualBgColor = Utils.LerpColor(getActualBackgroundColor(),
				(movingPersent > 0) ? getSkin().getMovingToCheckColor() : getSkin().getMovingToDeleteColor(),
				Math.abs(movingPersent));
		
		// The row content goes into the offscreen dragCanvas first; only the finished bitmap
		// reaches the real canvas, offset horizontally.
		drawBackground(dragCanvas, isComplete, motionActualBgColor);
		
		int updatedOffsetWidth = 0;
		
		if (getItem().isUpdated())
		{
			// When the updated badge is shown, the name and comment shift right by the left
			// padding, but the quantity bitmap does not.
			updatedOffsetWidth = getPaddingLeft();
			drawUpdatedBadge(dragCanvas, paint);
		}
		
		dragCanvas.save();
		
		// Translating lets the layout and the strike lines draw in the layout's own coordinates;
		// restore() undoes this before the bitmaps are drawn.
		dragCanvas.translate(params.NameBounds.left + updatedOffsetWidth, params.NameBounds.top);
		params.NameLayout.draw(dragCanvas);
		
		if (isComplete)
		{
			drawCrossedLine(dragCanvas, paint);
		}
		
		dragCanvas.restore();
		
		Bitmap quantityBmp = params.getQuantityBitmap();
		
		if (quantityBmp != null)
		{
			// Centred vertically, ignoring QuantityBounds.top: a row 80 high and a bitmap 30 high
			// give y = 25.
			dragCanvas.drawBitmap(quantityBmp, params.QuantityBounds.left, (getHeight() / 2.0f) - (params.QuantityBounds.height() / 2.0f), paint);
		}
		
		Bitmap commentBmp = params.getCommentBitmap();
		
		if (commentBmp != null)
		{
			dragCanvas.drawBitmap(commentBmp, params.CommentBounds.left + updatedOffsetWidth, params.CommentBounds.top, paint);
		}
		
		// Cleared with the skin background so the strip uncovered by the slide shows it; the check
		// or delete icon then goes on top.
		canvas.drawColor(getSkin().getBackgroundColor());
		canvas.drawBitmap(dragBitmap, position.x, 0, paint);
		
		
		if (actionState == ActionState.ReadyToComplete)
		{
			drawCheckIcon(canvas, paint);
		}
		
		if (actionState == ActionState.ReadyToDelete)
		{
			drawDeleteIcon(canvas, paint);
		}
		
		// The cached shared paint was recoloured and may have a stroke width set, so it is reset
		// for the next user.
		DrawHelper.Cache.resetItemPaint();
	}
	
	private void drawBackground(Canvas canvas, boolean isComplete, int motionBackgroundColor)
	{
		canvas.drawColor(getSkin().getBackgroundColor());
		
		GradientDrawable bg = getBgDrawable();
		bg.setBounds(0, 0, (int) dragRect.width(), (int) dragRect.height());
		
		// A completed row at rest gets a transparent fill with an outline; any motion switches to
		// the blended motion fill.
		if (isComplete && !(Math.abs(movingPersent) > 0.0f))
		{
			bg.setColor(Color.TRANSPARENT);
			bg.setStroke((int) STROKE_WIDTH, getSkin().getItemCompletedTextColor());
		}
		else
		{
			bg.setColor(motionBackgroundColor);
			bg.setAlpha(FILL_ALPHA);
			bg.setStroke((int) STROKE_WIDTH, Utils.LerpColor(getActualBackgroundColor(), Color.WHITE, 0.2f));
		}
		
		bg.draw(canvas);
	}
	
	private void drawCrossedLine(Canvas canvas, Paint paint)
	{
		StaticLayout nameLayout = params.NameLayout;
		
		paint.setColor(getSkin().getItemCompletedTextColor());
		paint.setStrokeWidth(2);
		
		Rect lineBounds = new Rect();
		
		// Each line gets a strike at the vertical centre of its bounds, as long as the line's text
		// rather than the layout width; bounds with top 0 and height 40 give y = 20.
		for (int i = 0; i < nameLayout.getLineCount(); i++)
		{
			params.NameLayout.getLineBounds(i, lineBounds);
			
			float yCenter = lineBounds.top + (lineBounds.height() / 2.0f);
			canvas.drawLine(lineBounds.left, yCenter, lineBounds.left + nameLayout.getLineWidth(i), yCenter, paint);
		}
	}
	
	private void CalcQuantityBounds()
	{
		ItemInfo info = getItem().getData();
		
		double quantity = info.getQuantity();
		double totalPrice = info.getTotalPrice();
		Bitmap bitmap = null;
		Rect qtBounds = new Rect();
		
		// With neither a quantity nor a price, the bitmap stays null and the bounds stay empty, so
		// CalcLineWidth reserves no space for them.
		if (quantity > 0 || totalPrice > 0)
		{
			TextPaint qtPaint = new TextPaint(DrawHelper.Cache.getItemPaint());
			int textColor = info.isCompleted() ? getSkin().getItemCompletedTextColor() : getSkin().getProductTextColor();
			String quantityText = "";
			
			if (quantity > 0)
			{
				qtPaint.setColor(textColor);
				quantityText = info.getQuantityString();
				qtPaint.getTextBounds(quantityText, 0, quantityText.length(), qtBounds);
			}
			
			TextPaint pricePaint = null;
			String priceText = "";
			Rect priceBounds = new Rect();
			if (totalPrice > 0)
			{
				pricePaint = new TextPaint(DrawHelper.Cache.getItemPaint());
				pricePaint.setColor(textColor);
				// The price is drawn at two thirds of the item text size.
				pricePaint.setTextSize(qtPaint.getTextSize() / 1.5f);
				priceText = Utils.getCurrencyString(getContext(), totalPrice);
				pricePaint.getTextBounds(priceText, 0, priceText.length(), priceBounds);
			}
			
			int width = Math.max(qtBounds.width(), priceBounds.width());
			// The price height counts 1.5 times when a quantity sits above it: quantity 30 and
			// price 20 give 60; with no quantity, just 20.
			int height = (int) (qtBounds.height() + (priceBounds.height() * ((quantity > 0 ? 1.5 : 1))));
			
			// Each side is at least 2, because Bitmap.createBitmap rejects a zero width or height.
			bitmap = Bitmap.createBitmap(Math.max(width, 2), Math.max(height, 2), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			
			// Offsetting by the negative bounds puts the top-left of the glyphs at the bitmap
			// origin.
			canvas.drawText(quantityText, -qtBounds.left, -qtBounds.top, qtPaint);
			
			float priceXPosition = width - priceBounds.width();
			
			if (pricePaint != null)
			{
				// The baseline sits at the bitmap's bottom edge, so price descenders are clipped.
				// The price is right-aligned in the bitmap.
				canvas.drawText(priceText, priceXPosition, height, pricePaint);
			}
			
			double horizontalPadding = qtPaint.measureText("  ");  //margin
			
			// Right-aligned with a gap two spaces wide: viewWidth 500, width 60 and a gap of 14.3
			// give ceil(425.7) = 426.
			int x = (int) Math.ceil(viewWidth - width - horizontalPadding);
			int y = 0;
			
			qtBounds = new Rect(x, y, x + width, y + height);
		}
		
		params.setQuantityBitmap(bitmap);
		params.QuantityBounds = qtBounds;
	}
	
	private void CalcCommentBounds()
	{
		Rect boundsComment = new Rect();
		Bitmap bitmap = null;
		ItemInfo info = getItem().getData();
		String txt = info.getComment();
		
		// An empty or null comment leaves empty bounds and a null bitmap, so it adds nothing to
		// the row height.
		if (!TextUtils.isEmpty(txt))
		{
			int lineWidth = CalcLineWidth();
			
			TextPaint paint = new TextPaint(DrawHelper.Cache.getItemPaint());
			paint.setColor(getSkin().getProductTextColor());
			paint.setTextSize(paint.getTextSize() / 1.5f);
			
			if (info.isCompleted())
			{
				paint.setColor(getSkin().getItemCompletedTextColor());
			}
			
			int textWidth = (int) paint.measureText(txt, 0, txt.length()) + 2;
			// Wraps at the available line width only when the text is at least that wide;
			// otherwise the layout shrinks to the text, with 2 pixels of slack.
			int width = lineWidth > 0 && lineWidth <= textWidth ? lineWidth : textWidth;
			
			StaticLayout textLayout = new StaticLayout(txt, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
			
			width = textLayout.getWidth();
			int height = textLayout.getHeight();
			
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			
			textLayout.draw(canvas);
			
			
			// Placed below the name by the name's height plus twice the top padding, so NameBounds
			// must already be computed.
			int top = (int) (getPaddingTop() * 2.0f) + params.NameBounds.height();
			
			boundsComment = new Rect(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
		}
		
		params.CommentBounds = boundsComment;
		params.setCommentBitmap(bitmap);
	}
	
	/**
	 * Returns the text width left of the quantity bitmap: viewWidth 500, quantity left 426 and
	 * padding 16 give 410; with no quantity, 484. It can be zero or negative, and callers then
	 * fall back to the measured text width.
	 */
	private int CalcLineWidth()
	{
		int rightOffset = 0;
		
		if (params.QuantityBounds.width() > 0)
		{
			rightOffset = viewWidth - params.QuantityBounds.left;
		}
		
		int xStartText = getPaddingLeft() + rightOffset;
		
		return viewWidth - xStartText;
	}
	
	private void CalcNameBounds()
	{
		int lineWidth = CalcLineWidth();
		
		ItemInfo info = getItem().getData();
		
		String nameTxt = info.getName();
		String commentTxt = info.getComment();
		
		TextPaint paint = new TextPaint(DrawHelper.Cache.getItemPaint());
		paint.setColor(getSkin().getProductTextColor());
		
		int textWidth = (int) Math.ceil(paint.measureText(nameTxt, 0, nameTxt.length()));
		
		if (info.isCompleted())
		{
			paint.setColor(getSkin().getItemCompletedTextColor());
		}
		
		int width = lineWidth > 0 && lineWidth <= textWidth ? lineWidth : textWidth;
		
		// Wraps at the chosen width with no extra line spacing and no font padding.
		StaticLayout textLayout = new StaticLayout(nameTxt, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.f, 0, false);
		
		width = textLayout.getWidth();
		int height = textLayout.getHeight();
		
		int top = getPaddingTop();
		
		// A one-line name with no comment is centred vertically in the row; otherwise it starts at
		// the top padding.
		if (textLayout.getLineCount() < 2 && TextUtils.isEmpty(commentTxt))
		{
			top = (int) ((viewHeight / 2.0f) - (height / 2.0f));
		}
		
		params.NameLayout = textLayout;
		// Rect takes (left, top, right, bottom), so NameBounds.height() is the layout height.
		params.NameBounds = new Rect(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
	}
	
	/**
	 * Order matters: the line width needs QuantityBounds, and the comment top needs NameBounds.
	 */
	private void CalculateParams()
	{
		CalcQuantityBounds();
		CalcNameBounds();
		CalcCommentBounds();
		
		params.Height
				= params.NameBounds.height()
				+ params.CommentBounds.height()
				+ getPaddingTop() + getPaddingBottom();
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		// The given bottom is replaced by the content height, so the row height follows its text:
		// t = 100 and h = 120 give b = 220.
		viewWidth = r - l;
		viewHeight = b - t;
		
		int h = invalidateAndCalcHeight();
		
		b = h + t;
		return super.setFrame(l, t, r, b);
	}
	
	@Override
	public void updateHeight()
	{
		invalidateHeight();
	}
	
	private void invalidateHeight()
	{
		setHeight(0);
	}
	
	private int invalidateAndCalcHeight()
	{
		// Resets the shared paint and loads this view's text size and typeface into it, because
		// every measurement copies that paint.
		DrawHelper.Cache.resetItemPaint();
		Paint paint = DrawHelper.Cache.getItemPaint();
		paint.setTextSize(getTextSize());
		paint.setTypeface(getTypeface());
		
		CalculateParams();
		
		// Never shorter than the default row height.
		return Math.max(getDefaultHeight(), params.Height);
	}
}
