/*
 * Base view for one list row: an EditText that also acts as a swipe target and draws its own
 * action icons. Touches go first to a GestureDetector for taps, double taps and long presses, and
 * in the edit states they go to the EditText. Otherwise onTouchEvent runs a small state machine
 * from None through Moving to ReadyToComplete or ReadyToDelete, driven by horizontal drag
 * distance. Lifting the finger in a ready state calls the IItemViewListener swipe callback;
 * otherwise the row animates back to zero. Swipe thresholds come from onMeasure and the drag
 * bitmap from setFrame, so both follow the current size.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;

import com.velrerel.newborn.list.R;

public abstract class ItemView extends EditText implements ITouchableItem, IEditableItem {

    /**
     * These are fractions of the measured width. Past 0.2 a release triggers an action, and beyond
     * 0.3 a move is rejected; a 500 px row gives 100 px and 150 px.
     */
    private static final float ALLOW_MOVING_ACTION_WIDTH = 0.2f;
    private static final float MAX_MOVING_PERSENT = 0.3f;
    private static final float ACTION_IMAGE_OFFSET = 10f;
    /**
     * Horizontal pixels the pointer must travel from the down point before any move is accepted,
     * so small jitter does not start a swipe.
     */
    private static final float MIN_START_MOVE_X = 6;
    /**
     * Static, so one drawable is shared by all item views. It is built on first use with the
     * CORNER_RADIUS value at that moment, and later changes to CORNER_RADIUS do not reach it.
     */
    private static GradientDrawable mBgDrawable;
    public static float CORNER_RADIUS = 14;
    public static float STROKE_WIDTH = 2;
    public static int FILL_ALPHA = 255;

    protected RectF dragRect;
    protected Bitmap dragBitmap;
    protected ListItemBase item;
    protected ActionState actionState;
    protected PositionState positionState;
    /**
     * Horizontal offset of the row while swiping; the icon drawing methods place the icons
     * relative to position.x.
     */
    protected PointF position;
    protected PointF startDragPos;
    /**
     * Signed drag distance divided by maxMoving_X, so it stays between -1 and 1 while moves are
     * accepted.
     */
    protected float movingPersent;

    protected Canvas dragCanvas;
    private float maxMoving_X;
    private float allowMovingAction_X;
    private IItemViewListener mItemViewListener;
    private int actualBgColor;
    /**
     * Pointer position from the previous event, used by allowMoving to judge whether the latest
     * step was mostly horizontal.
     */
    private PointF oldMovePos = new PointF();
    private int defaultItemHeight;
    private GestureDetector gestureScanner;
    private Skin skin;

    public ItemView(Context context) {
        super(context);
        Init();
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    /**
     * Links view and item both ways, so the item can reach this view, for example to invalidate it
     * when its updated flag changes.
     */
    public void setItem(ListItemBase item) {
        this.item = item;
        item.setView(this);
    }

    private void Init() {
        skin = Utils.getSkin(getContext());
        // Stays -1 until the first touch or setInicialBackground sets a real colour.
        actualBgColor = -1;
        setFocusable(false);
        setFocusableInTouchMode(false);
        setSelectAllOnFocus(false);
        actionState = ActionState.None;
        position = new PointF();
        position.set(0, 0);
        startDragPos = new PointF();
        startDragPos.set(0, 0);
        gestureScanner = new GestureDetector(getContext(), new ItemViewGestureListener(this));

        setTextColor(Utils.getSkin(getContext()).getItemTextColor());

        defaultItemHeight = (int) getResources().getDimension(R.dimen.item_height);
    }

    protected void drawUpdatedBadge(Canvas canvas, Paint paint) {
        paint.setColor(getSkin().getUpdatedBadgeColor());
        canvas.drawCircle(getPaddingLeft(), getHeight() * 0.5f, 8.0f, paint);
    }

    protected GradientDrawable getBgDrawable() {
        if (mBgDrawable == null) {
            mBgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
            mBgDrawable.setShape(GradientDrawable.RECTANGLE);
            final float r = CORNER_RADIUS;
            // The eight values are four corners, each with an x and a y radius, all equal here.
            mBgDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        }

        return mBgDrawable;
    }

    public void updateHeight() {
    }

    protected void AttemptClaimDrag() {
        // Stops the parent list from taking over the gesture, so a horizontal drag keeps reaching
        // this view. Because of the cast, the parent must be a ListView or absent.
        ListView parent = (ListView) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    protected void drawDeleteIcon(Canvas canvas, Paint paint) {
        Bitmap icon = skin.getRemoveIcon(getContext());

        // Placed just past the right edge of the shifted row, so it shows in the gap a left swipe
        // opens, and centred vertically.
        canvas.drawBitmap(icon, position.x + getWidth() + ACTION_IMAGE_OFFSET, getHeight() / 2.0f - icon.getHeight() / 2.0f, paint);
    }

    protected void drawCheckIcon(Canvas canvas, Paint paint) {
        Bitmap icon = skin.getCheckIcon(getContext());

        // Placed just left of the shifted row's left edge, where a right swipe reveals it, and
        // centred vertically.
        canvas.drawBitmap(icon, position.x - (icon.getWidth()) - ACTION_IMAGE_OFFSET,
                getHeight() / 2.0f - icon.getHeight() / 2.0f,
                paint);
    }

    public static PointF CalcScreenPositionToAnimation(View view) {
        PointF pos = CalcScreenPosition(view);
        // Moves y up by half the view height from the view's top-left screen corner.
        pos.y -= view.getHeight() / 2.0f;
        return pos;
    }

    public static PointF CalcScreenPosition(View view) {
        int viewPos[] = new int[2];
        view.getLocationOnScreen(viewPos);
        return new PointF(viewPos[0], viewPos[1]);
    }

    public static RectF CalcScreenRect(View view) {
        PointF pos = CalcScreenPosition(view);
        return new RectF(pos.x, pos.y, pos.x + view.getWidth(), pos.y + view.getHeight());
    }

    @Override
    public void onTouchLongClick() {
        // Taps, double taps and long presses are ignored unless the row is idle, so they cannot
        // fire during a swipe or an edit.
        if (actionState == ActionState.None) {
        OnTouchLongClick();
    }
    }

    @Override
    public boolean onTouchClick() {
        if (actionState == ActionState.None) {
            return onTouchClickCore();
        } else {
            return false;
        }
    }

    @Override
    public boolean onDoubleTap() {
        if (actionState == ActionState.None) {
            return OnDoubleTap();
        } else {
            return false;
        }
    }

    protected abstract void OnTouchLongClick();

    protected abstract boolean OnDoubleTap();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The thresholds are recomputed on every measure, so they scale with the row width.
        maxMoving_X = getMeasuredWidth() * MAX_MOVING_PERSENT;
        allowMovingAction_X = getMeasuredWidth() * ALLOW_MOVING_ACTION_WIDTH;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Rebuilds the drag bitmap at the new frame size before the frame itself is applied.
        createViewCanvas(r - l, b - t);

        return super.setFrame(l, t, r, b);
    }

    public void createViewCanvas(int width, int height) {
        // Recycles any previous bitmap first, so each view keeps at most one drag bitmap.
        dispose();

        // A zero width or height makes createBitmap throw, so both are at least 1 px.
        dragBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        dragCanvas = new Canvas(dragBitmap);
        // dragRect keeps the unclamped size, so for a zero dimension it is empty while the bitmap
        // is 1 px.
        dragRect = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the drag bitmap when the view leaves the window; setFrame creates a new one if the
        // view is laid out again.
        dispose();
    }

    protected void dispose() {
        dragCanvas = null;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    public void reset() {
        position.set(0, 0);
        actionState = ActionState.None;
        movingPersent = 0;
        setInicialBackground();
    }

    public void animatedReset() {
        float from = position.x;
        // The view jumps to offset 0 at once, and the animation slides its image from the old
        // offset back to 0 over 200 ms. onAnimationEnd then clears the state and background
        // through reset.
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, from, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        position.set(0, 0);
        invalidate();

        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }
        });

        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes a gesture, such as a tap, handling ends here before any swipe
        // logic.
        if (gestureScanner.onTouchEvent(event)) {
            return true;
        }

        if (actionState == ActionState.Edit || actionState == ActionState.EditNew) {
            // While editing, the standard EditText touch handling applies and no swipe happens.
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        PointF currentPointerPos = new PointF(event.getRawX(), event.getRawY());
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            startDragPos.set(currentPointerPos);
            oldMovePos.set(startDragPos);
            requestFocusFromTouch();
            // The pressed row stays tinted until the finger lifts or the gesture is cancelled.
            actualBgColor = getTouchBgColor();
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = currentPointerPos.x - startDragPos.x;

            // A rejected step still updates oldMovePos, so the direction check always compares
            // consecutive events.
            if (!allowMoving(currentPointerPos, dx)) {
                oldMovePos.set(currentPointerPos);
                return false;
            }

            movingPersent = dx / maxMoving_X;

            oldMovePos.set(currentPointerPos);

            AttemptClaimDrag();
            actionState = ActionState.Moving;

            // With a 500 px row, dx 120 exceeds 100 and gives ReadyToComplete, dx -120 gives
            // ReadyToDelete, and dx 60 stays Moving. A step beyond 150 is rejected, and the last
            // accepted state is kept.
            if (Math.abs(dx) > allowMovingAction_X) {
                actionState = (dx > 0) ? ActionState.ReadyToComplete : ActionState.ReadyToDelete;
            }

            position = new PointF(dx, 0);

            invalidate();
            return false;
        case MotionEvent.ACTION_UP:
            // Only a ready state triggers a callback. This view does not reset itself after a
            // swipe callback; what happens to the row is left to the listener.
            if (actionState == ActionState.ReadyToComplete) {
                onSwipeRight();
            } else if (actionState == ActionState.ReadyToDelete) {
                onSwipeLeft();
            } else {
                actionState = ActionState.None;
                animatedReset();
            }

            setInicialBackground();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            animatedReset();
            setInicialBackground();

            break;
        default:
            setInicialBackground();
            break;
        }

        return true;
    }

    protected int getTouchBgColor() {
        final int inicialColor = getInicialBackgroundColor();
        return Utils.LerpColor(inicialColor, Color.BLACK, 0.5f);
    }

    public void setInicialBackground() {
        actualBgColor = getInicialBackgroundColor();
        setBackgroundColor(actualBgColor);
        invalidate();
    }

    protected abstract int getInicialBackgroundColor();

    protected void onSwipeLeft() {
        if (mItemViewListener != null) {
            mItemViewListener.onSwipeLeftComplete(this);
        }
    }

    protected void onSwipeRight() {
        if (mItemViewListener != null) {
            mItemViewListener.onSwipeRightComplete(this);
        }
    }

    protected void onStartEdit() {
        if (mItemViewListener != null) {
            mItemViewListener.onStartEdit(this);
        }
    }

    protected void onStopEdit() {
        if (mItemViewListener != null) {
            mItemViewListener.onStopEdit(this);
        }
    }

    protected boolean onTouchClickCore() {
        // Returns false when no listener is set.
        return mItemViewListener != null && mItemViewListener.onTouchClick(this);
    }

    private boolean allowMoving(PointF currentPointerPos, float dx) {

        // Rejects a step whose vertical movement since the previous event exceeds its horizontal
        // movement, leaving vertical scrolling to the list.
        if (Math.abs(oldMovePos.x - currentPointerPos.x) < Math.abs(oldMovePos.y - currentPointerPos.y)) {
            return false;
        }

        if (Math.abs(dx) < MIN_START_MOVE_X) {
            return false;
        }

        if (Math.abs(dx) > maxMoving_X) {
            return false;
        }

        // Subclasses can veto one direction through allowSwipeLeft or allowSwipeRight, which
        // accept every move in this class.
        if (dx < 0) {
            return allowSwipeLeft(dx);
        }

        if (dx > 0) {
            return allowSwipeRight(dx);
        }

        return true;
    }

    protected boolean allowSwipeRight(float dx) {
        return true;
    }

    protected boolean allowSwipeLeft(float dx) {
        return true;
    }

    public ActionState getActionState() {
        return actionState;
    }

    protected int getActualBackgroundColor() {
        return actualBgColor;
    }

    public int getDefaultHeight() {
        return defaultItemHeight;
    }

    public ListItemBase getItem() {
        return item;
    }

    public PositionState getPositionState() {
        return positionState;
    }

    protected Skin getSkin() {
        return skin;
    }

    public void setActionState(ActionState actionState) {
        this.actionState = actionState;
    }

    public void setItemViewListener(IItemViewListener itemViewListener) {
        this.mItemViewListener = itemViewListener;
    }

    public void setPositionState(PositionState positionState) {
        this.positionState = positionState;
    }

}
