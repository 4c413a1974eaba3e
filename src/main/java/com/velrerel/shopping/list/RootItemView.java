/*
 * Draws one row of a list of lists: the row shows the list's name, a circle holding its count of
 * nested items, and an arrow icon. Outside editing, onDrawCore paints the background and text into
 * the shared dragCanvas, paints the check or delete icons on the real canvas, then copies
 * dragBitmap shifted by position.x, so a horizontal drag moves the row over its icons. During Edit
 * and EditNew the view draws as a plain single-line TextView instead. A long press or a tap is
 * deferred through a Handler and acts only while actionState is still None. The editor's done
 * action ends editing.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velrerel.newborn.list.R;

public class RootItemView extends ItemView implements TextView.OnEditorActionListener{

	public RootItemView(Context context) {
		super(context);
        Init(context);
	}
	
	public RootItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}	

	public RootItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}
	
	
    /**
     * Shared by all three constructors. The row is made single-line, it handles its own editor
     * actions, and the quantity area's width is fixed once from millimetres to pixels.
     */
    private void Init(Context context){
		setSingleLine();
		setOnEditorActionListener(this);
        QuantityWidth_px = (int)Utils.mmToPixels(context, QuantityWidth_mm);
    }
    
    @Override
    protected int getInicialBackgroundColor(){
		// Rows alternate colour by positionState, and any other state falls back to the odd
		// colour.
		switch (positionState) {
			case Odd:
				return getSkin().getOddItemBgColor();		        	
			case Even:	
				return getSkin().getEvenItemBgColor(); 
			default:
				return getSkin().getOddItemBgColor();
		}
    }

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = DrawHelper.Cache.getItemPaint();
		// While editing, the TextView draws its own text over the custom background.
		if (actionState == ActionState.Edit || actionState == ActionState.EditNew){
			drawBackground(canvas);
			
			float baseLlineY = getBaseline();
			String text = getText().toString();
			// The canvas is shifted so the first character's height sits centred on the row's
			// middle instead of on the normal baseline. An empty text gets no shift, since bounds
			// of a first character would not exist.
			if (!TextUtils.isEmpty(text)){
				paint.getTextBounds(text, 0, 1, tempTextBounds);
				canvas.translate(0, getHeight()/2f + tempTextBounds.height()/2f - baseLlineY);
			}
			super.onDraw(canvas);
		}else{
			onDrawCore(canvas, paint);
		}
	}
	
	protected void onDrawCore(Canvas canvas, Paint paint) {
		// The final canvas is cleared first, because the icons and the row bitmap are drawn over
		// each other here.
		canvas.drawColor(getSkin().getBackgroundColor());//Clearing the canvas
		
		drawBackground(dragCanvas);
		
		drawText(dragCanvas);
		if (this.getItem().isUpdated())	drawUpdatedBadge(dragCanvas, paint);
		paint.setColor(getSkin().getItemTextColor());
		if (this.actionState == ActionState.ReadyToComplete) 
			drawCheckIcon(canvas, paint);	
		if (this.actionState == ActionState.ReadyToDelete)
			drawDeleteIcon(canvas, paint);
		
		// The row drawn in dragCanvas is placed at position.x. With a sideways offset, the part of
		// the canvas it leaves open shows the check or delete icon drawn just before.
		canvas.drawBitmap(dragBitmap, position.x, 0, paint);
    	
		// Drawn last and moved by the same position.x, so the count circle slides with the row and
		// stays on top of it.
		drawQuantity(canvas);
	}	

	private static final float QuantityAreaXCoeff = 1.3f;
	private static final int QuantityWidth_mm = 8;
	private int QuantityWidth_px;	

	Rect tempTextBounds = new Rect();	
	private void drawBackground(Canvas canvas) {
		int itemBgColor = getActualBackgroundColor();
		// A positive movingPersent tints toward the check colour. Zero or a negative value tints
		// toward the delete colour, and at zero the tint has no effect.
		int movingColor = movingPersent > 0f ? getSkin().getMovingToCheckColor() : getSkin().getMovingToDeleteColor();

		canvas.drawColor(getSkin().getBackgroundColor());//Clearing the canvas
		
		GradientDrawable gd = getBgDrawable();
		int bottom = (int) dragRect.height();
		// EditNew lowers the drawable's bottom by listPadding, to match the extra listPadding that
		// setFrame adds to the frame in that state.
		if (actionState == ActionState.EditNew){
			bottom -= (int) getResources().getDimension(R.dimen.listPadding);
		}
		gd.setBounds(0, 0, (int) dragRect.width(), bottom);
		// Blends by the size of the drag: at 0.5 the fill is halfway between the row colour and
		// the check or delete colour. The border is the row colour taken 40% toward white.
		gd.setColor(Utils.LerpColor(itemBgColor, movingColor, Math.abs(movingPersent)));
		gd.setAlpha(FILL_ALPHA);
		gd.setStroke((int)STROKE_WIDTH, Utils.LerpColor(itemBgColor, Color.WHITE, 0.4f));
		gd.draw(canvas);
	}

	private void drawText(Canvas canvas) {
		Paint itemPaint = DrawHelper.Cache.getItemPaint();
		
		itemPaint.setColor(getSkin().getItemTextColor());
		itemPaint.setTypeface(getTypeface());
		
		itemPaint.setTextSize(getTextSize());
		TextPaint paint = new TextPaint (itemPaint);
		float x = getPaddingLeft();
		// An updated row doubles the left padding to leave room for the updated badge drawn at the
		// left.
		if (getItem().isUpdated())
				x *= 2;		
		// Text longer than the free width is cut with an ellipsis at the end.
		String text = TextUtils.ellipsize(getText(), paint , CalculateMaxTextLenghtInPixels(x), TextUtils.TruncateAt.END).toString();
		
		if (TextUtils.isEmpty(text))
			return;
			
		Rect bounds = new Rect();
		int textLength = 1;
		itemPaint.getTextBounds(text, 0, textLength, bounds);
		
		// The first character's height centres the text vertically, the same rule onDraw uses in
		// edit mode.
		canvas.drawText(text, x, getHeight()/2f + bounds.height()/2f, itemPaint);		
	}

	private float CalculateMaxTextLenghtInPixels(float x) {
		// Leaves 1.95 quantity widths free on the right. For example, with a width of 1000 px, x
		// of 20 and a quantity width of 100 px, the text may use 1000 − 20 − 195 = 785 px.
		return getWidth() - x - QuantityWidth_px*QuantityAreaXCoeff*1.5f;
	}
	
	private void drawQuantity(Canvas canvas) {
		Paint quantityPaint = DrawHelper.Cache.getRectQuantityPaint();
		float radius = QuantityWidth_px / 2f;
		float innerRadius = radius*0.7f;
		
		quantityPaint.setAntiAlias(true);			

		// The circle's centre sits 1.3 quantity widths from the right edge. With a width of 1000
		// px and a quantity width of 100 px, that gives x = 870 + position.x, a radius of 50 and
		// an inner radius of 35.
		float x = position.x + (getWidth() - QuantityWidth_px*QuantityAreaXCoeff);
		
        quantityPaint.setStyle(Paint.Style.FILL);
        quantityPaint.setColor(Utils.LerpColor(getQuantityFillColor(), 
        							    movingPersent > 0f ? getSkin().getMovingToCheckColor() : getSkin().getMovingToDeleteColor(),
        							    Math.abs(movingPersent)));
		// Fill first, then a 3 px stroke on the same circle. Both are tinted toward the drag
		// colour the way the background is.
		canvas.drawCircle(x, radius, innerRadius, quantityPaint);
		
		quantityPaint.setStrokeWidth(3);
        quantityPaint.setStyle(Paint.Style.STROKE);
        quantityPaint.setColor(Utils.LerpColor(getQuantityStrokeColor(), 
				                        movingPersent > 0f ? getSkin().getMovingToCheckColor() : getSkin().getMovingToDeleteColor(),
				                        Math.abs(movingPersent)));
		canvas.drawCircle(x, radius, innerRadius, quantityPaint);

		
		int quantity = getQuantity();
		Paint textPaint = DrawHelper.Cache.getItemPaint();
		textPaint.setColor(getSkin().getItemsCountTextColor());
		String text = Integer.toString(quantity);
		
		Rect bounds = new Rect();
		
		textPaint.getTextBounds(text, 0, text.length(), bounds);		
		
		// Subtracting bounds.left and half the width centres the digits on the circle's x.
		canvas.drawText(text, x - bounds.left - bounds.width()*0.5f, getHeight()*0.5f + bounds.height()*0.5f , textPaint);
		
		Bitmap arrow = getSkin().getGoIntoListIcon(getContext());
		// The arrow's centre moves 0.819 quantity widths right of the circle's centre (1.17 ×
		// 0.7). For a quantity width of 100 px that is about 82 px.
		x += QuantityWidth_px*1.17f*0.7f - arrow.getWidth()*0.5f;
		float y = getHeight()/2f - arrow.getHeight()/2f;

		// The arrow bitmap is tinted with the skin's arrow colour. The filter is cleared
		// afterwards because quantityPaint comes from a shared cache.
		quantityPaint.setColorFilter(new LightingColorFilter(getSkin().getGoToListArrowColor(), 0));
		canvas.drawBitmap(arrow, x, y, quantityPaint);
		quantityPaint.setColorFilter(null);
	}

	private int getQuantity() {
		return getItem().getNestedItemsCount();
	}
	
	private int getQuantityStrokeColor(){		
		switch (positionState) {
			case Odd:
				return getSkin().getOddQuantityAreaStrokeColor();		        	
			case Even:	
				return getSkin().getEvenQuantityAreaStrokeColor(); 
			default:
				return getSkin().getOddQuantityAreaStrokeColor();
		}
	}	

	private int getQuantityFillColor(){		
		switch (positionState) {
			case Odd:
				return getSkin().getOddQuantityAreaFillColor();		        	
			case Even:	
				return getSkin().getEvenQuantityAreaFillColor(); 
			default:
				return getSkin().getOddQuantityAreaFillColor();
		}
	}	
	
	/**
	 * Double taps are reported as unhandled on root rows.
	 */
	@Override
	protected boolean OnDoubleTap(){
		return false;
	}

	@Override
    protected void OnTouchLongClick(){
		// Editing starts on a later pass through the message queue, and only if no other action
		// began in between.
		setInicialBackground();
		new Handler().post(new Runnable(){
			@Override
			public void run(){
				if (actionState == ActionState.None)
					onStartEdit();				
			}
		});				
	}	
	
	private void onPostTouchClickCore(){
		super.onTouchClickCore();
		setInicialBackground();
	}
	
    @Override
    protected int getTouchBgColor() {
    	return getSkin().getHeaderBackgroundColor();
    }	
	
	@Override
	protected boolean onTouchClickCore(){
		// A tap in the None state is taken at once. The base click handling and the background
		// reset run on a later pass of the message queue. In any other state the tap is left
		// unhandled.
		if (this.actionState == ActionState.None)
		{
			new Handler().post(new Runnable(){
				@Override
				public void run(){
					onPostTouchClickCore();				
				}
			});
			return true;
		}else
			return false;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// A done action from the keyboard ends editing and consumes the event. Any other action is
		// passed on.
		if (Utils.CheckEditorDoneAction(actionId, event)){
			onStopEdit();
			
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected boolean setFrame (int left, int top, int right, int bottom){		
		// In EditNew the frame grows by listPadding at the bottom. drawBackground removes the same
		// amount, so the extra strip stays clear of the row.
		if (actionState == ActionState.EditNew)
			return super.setFrame(left, top, right, bottom + (int)getResources().getDimension(R.dimen.listPadding));
		else
			return super.setFrame(left, top, right, bottom);
	}
}
