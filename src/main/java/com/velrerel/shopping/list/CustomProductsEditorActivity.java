/*
 * Shows the user's custom products as an editable list, each row tinted with its department's
 * colour, and lets the user rename or delete them. Rows come from DBAdapter through
 * createAdapterItems into a new ListAdapter each time setCustomProducts runs. A left swipe marks
 * the product removed, drops its override and rebuilds the list on a later loop pass. Starting an
 * edit records the row in mCurrentEditableView. A touch outside that row, or the back key, then
 * calls onStopEdit, which copies the typed text into the product and the row data and resets the
 * row's visual state 300 ms later.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.CustomProduct;
import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Department;

import java.util.List;

public class CustomProductsEditorActivity extends Activity implements IItemViewListener {

    private ListAdapter mListAdapter;
    private TouchListView mListView;
    /**
     * Non-null only while a row is being edited; onBackPressed and dispatchTouchEvent check it to
     * end the edit before doing anything else.
     */
    private ItemView mCurrentEditableView;
    private DBAdapter mDbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_products_editor_activity);
        setStyle();
        mListView = (TouchListView) findViewById(R.id.TouchListView);
        mDbAdapter = Utils.getDBAdapter(this);
        // Must follow the two lines above, because building the list reads mDbAdapter and
        // mListView.
        setCustomProducts();
    }

    /**
     * Builds a fresh adapter from the database on every call instead of updating the old one; runs
     * once on create and again after each swipe delete.
     */
    private void setCustomProducts() {
        ListItemCollection items = createAdapterItems();
        mListAdapter = new ListAdapter(this,
                this, R.layout.custom_item, items,
                OrderListType.ALPHABET);
        mListView.setAdapter(mListAdapter);
    }

    private ListItemCollection createAdapterItems() {
        List<CustomProduct> products = mDbAdapter.getCustomProducts();
        ListItemCollection res = new ListItemCollection();
        for (CustomProduct p : products) {
            CustomProductItem newItem = new CustomProductItem(p);
            ItemInfo info = newItem.getData();
            info.setName(p.getName());
            // Each product's department is fetched by ID, so a product with N rows makes N extra
            // lookups.
            Department dep = mDbAdapter.getDepartment(p.getDepartmentID());
            int depRgb = dep.getColor();
            // Department colours are stored as RGB; alpha 255 makes the row background fully
            // opaque.
            int depArgb = Utils.ConvertRgbToArgb(depRgb, 255);
            info.setBgColor(depArgb);
            newItem.setID(p.getID());
            res.add(newItem);
        }
        return res;
    }

    private void setStyle() {
        Skin skin = Utils.getSkin(this);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.CustomEditorHeader);
        header.setBackgroundColor(skin.getHeaderBackgroundColor());
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition takes effect when called right after finish, so the
                // header tap plays the slide-down animation instead of the default.
                CustomProductsEditorActivity.this.finish();
                onChangeActivity();
            }
        });

        DrawHelper.setFilteredSelector
                (header, skin.getHeaderSelectorColor(), false);

        int color = Utils.getSkin(this).getHeaderTextColor();
        TextView txt =
                (TextView) header.findViewById(R.id.CustomEditorHeaderTextView);
        txt.setTextColor(color);

        ImageView backArrow =
                (ImageView) header.findViewById(R.id.CustomEditorHeaderBackImageView);
        backArrow.setColorFilter(color);

        LinearLayout bgGrid =
                (LinearLayout)findViewById(R.id.CustomEditorLayout);
        bgGrid.setBackgroundColor(skin.getBackgroundColor());
    }

    private void onChangeActivity() {
        overridePendingTransition(R.anim.movedown2, R.anim.movedown);
    }

    /**
     * A null item returns without touching the database or the list. When no stored product
     * matches the ID, the row is still removed from the adapter.
     */
    private void deleteCustomProduct(ListItemBase item) {
        if(item == null)
            return;

        CustomProduct c = mDbAdapter.getCustomProduct(item.getID());
        if (c != null) {
            c.setIsRemoved(true);
            //productsOverrideTbl remove
            mDbAdapter.deleteProductOverride(c.getID());
        }
        mListAdapter.deleteItem(item);
    }

    @Override
    public boolean onTouchClick(ItemView view) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // While a row is being edited, the first back press only ends the edit; only a press with
        // no edit active leaves the screen.
        if (mCurrentEditableView != null)
            onStopEdit(mCurrentEditableView);
        else {
            super.onBackPressed();
            onChangeActivity();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mCurrentEditableView != null) {
            float x = event.getX();
            float y = event.getY();
            // Consuming the touch means a tap on another row during an edit only ends the edit and
            // does not reach that row.
            if (!Utils.inView(mCurrentEditableView, x, y)) {
                onStopEdit(mCurrentEditableView);
                return true;
            }

        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSwipeLeftComplete(final ItemView view) {
        deleteCustomProduct(view.getItem());

        // The rebuild is posted to this thread's looper rather than run inline, so it happens
        // after the swipe callback has returned.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setCustomProducts();
            }
        });
    }

    @Override
    public void onSwipeRightComplete(ItemView item) {

    }

    @Override
    public void onStartEdit(final ItemView view) {
        view.setCursorVisible(true);
        view.setFocusable(true);
        view.requestFocus();
        InputMethodManager methodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        // Puts the cursor after the existing text, e.g. after the 5th character of a 5-letter
        // name.
        view.setSelection(view.getText().length());
        view.setActionState(ActionState.Edit);
        // Recorded so that outside touches and the back key can find and end this edit.
        mCurrentEditableView = view;
    }

    @Override
    public void onStopEdit(final ItemView view) {

        InputMethodManager methodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // The name is written both to the CustomProduct and to the row data so the redrawn row
        // shows the new text.
        String val = view.getText().toString();
        CustomProductItem item = (CustomProductItem)view.getItem();
        CustomProduct customProduct = item.getSource();
        customProduct.setName(val);
        item.getData().setName(val);
        view.invalidate();

        /*bring state to normal and loose focus*/
        mCurrentEditableView = null;
        // The field is cleared at once, so touches during this 300 ms pass through normally while
        // the row still shows the Edit state.
        final long delay = 300;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setActionState(ActionState.None);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                view.clearFocus();
                view.invalidate();
            }
        }, delay);
    }

}
