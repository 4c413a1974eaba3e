/*
 * Drives the app's main screen, which shows either the root level of shopping lists or the
 * products of one opened list, depending on whether currentItem is null. UpdateContent records the
 * level and hands the collection to SetList, and setListCore then builds a new ListAdapter, either
 * at once or, for a GO_OUT animation, only when onEndGoOutAnimation runs. Each rebuild also
 * refreshes the add row header, the action bar buttons, the price totals and the app widgets. Row
 * gestures arrive through the IItemViewListener callbacks and lead to inline renaming of lists,
 * the product form activity, confirmation dialogs or deletions, and deleted products are queued so
 * a shake can restore them. The fields currentItem, state and editableItem are shared by these
 * paths, while settings changes, returning activities and sync results reload mShoppingLists or
 * merge into it.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.UserList;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the main list screen; it is also the settings listener, the animation source for
 * AnimationHelper, the shake callback and the listener for row gestures. The constructor registers
 * it with Utils as a settings listener, and dispose must be called to remove that registration.
 */
public class Content implements SettingsChangedListener, IShoppingListAnimatorProvider, ShakeDetector.Callback, IItemViewListener {

    private final TouchListView mTouchList;
    private Activity activity;
    private String mCulture;

    /**
     * Sort order applied to products inside an opened list; setListCore always uses
     * OrderListType.NONE at the root level.
     */
    private OrderListType ActualOrderType = OrderListType.DEPARTMENT;
    /**
     * Stays Free until the delayed runnable in startEditItem switches it to an edit mode;
     * onScreenTouch and onBackPressed end editing only while it holds one of those modes, and
     * stopEditItem sets it back to Free.
     */
    private ContentState state = ContentState.Free;

    /**
     * The "add list" / "add item" row, inflated once by setListCore and attached as the list's
     * header view; onListHeaderClick detaches it while a new list is being named.
     */
    private View addListHeaderView = null;
    /**
     * Cleared by onListHeaderClick so the next rebuild does not re-attach the add row under the
     * new, unnamed list; performEdit sets it again once naming has started.
     */
    private boolean headerNeeded = true;
    private final DBAdapter mDBAdapter;
    /**
     * Root-level collection of ShopingList wrappers; readDB replaces it with a new instance on
     * every reload, so references taken earlier go stale.
     */
    private ListItemCollection mShoppingLists = new ListItemCollection();
    /**
     * Null means the root level is shown; otherwise it is the opened ShopingList. isRoot, the
     * action bar, the help page and the price totals all depend on it.
     */
    private ListItemBase currentItem = null;
    /**
     * Holds either the ItemView being renamed inline or the Product sent to the product form; each
     * reader casts it to the kind it expects.
     */
    private IEditableItem editableItem;

    /**
     * Adapter created by the latest setListCore call; deletions and reordering go through it, so
     * they act on whatever list is currently shown.
     */
    private ListAdapter currentAdapter = null;
    /**
     * Screen point used as the origin of the open-list animation, set from a row's position before
     * UpdateContent runs with GO_INSIDE.
     */
    private PointF screenViewPosition;
    /**
     * Queue of deleted products that a shake offers to restore; it is cleared whenever the user
     * leaves a list.
     */
    private final UndoProductManager undoProductManager;
    /**
     * The order matters here: the touch list must be found and linked before anything else uses
     * it. colorize runs before the first load, and setCulture triggers onCultureChanged, which
     * reads the database and shows the root level, provided the stored culture name differs from
     * the still-null mCulture.
     */
    public Content(Activity activity, DBAdapter dbAdapter) {
        this.activity = activity;
        this.mDBAdapter = dbAdapter;
        this.mTouchList = (TouchListView) activity.findViewById(R.id.TouchListView);
        this.mTouchList.setContent(this);
        this.screenViewPosition = new PointF();
        Utils.addSettingsChangedListener(activity, this);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        undoProductManager = new UndoProductManager();

        initHeader();
        colorize();
        setCulture(Utils.getSettings(activity).getCultureName());
        layoutHeaderItems();
    }

    /**
     * Returns early when the new value equals the held reference; otherwise it stores the culture
     * and reloads the lists so help pages and header texts follow the new language.
     */
    public void setCulture(String culture) {
        if (this.mCulture == culture) return;
        this.mCulture = culture;
        onCultureChanged();
    }

    /**
     * Starts inline editing only for a ShopingList flagged by isEditNeeded, which
     * onListHeaderClick sets on a newly created list. headerNeeded is then set back to true so the
     * next rebuild attaches the add row again.
     */
    protected void performEdit(final View view, final boolean isNewItem) {
        RootItemView rootItemView = (RootItemView) view;
        if (rootItemView == null) {
            return;
        }

        ShopingList Item = (ShopingList) rootItemView.getItem();
        if (Item != null && Item.isEditNeeded()) {
            rootItemView.requestFocusFromTouch();
            startEditItem(rootItemView, isNewItem);
            headerNeeded = true;
        }
    }

    /**
     * Builds fresh ShopingList wrappers in the order returned by getLists; these wrappers are
     * added with isUpdated false, unlike lists that arrive through sync.
     */
    private void readDB() {
        mShoppingLists = new ListItemCollection();
        List<UserList> lists = mDBAdapter.getLists();
        for (UserList list : lists) {
            addShoppingList(list, false);
        }
    }

    /**
     * Inside a list, a tap anywhere on the header bar acts as "back" and returns to the root
     * level; the selector gives the bar a pressed colour from the skin.
     */
    private void subscribeHeader() {
        RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.HeaderLayout);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderBackClick();
            }
        });

        DrawHelper.setFilteredSelector(headerLayout, Utils.getSkin(activity).getHeaderSelectorColor(), false);
    }

    /**
     * At the root level the header bar has no back action, so its click listener and pressed
     * selector are removed.
     */
    private void unsubscribeHeader() {
        RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.HeaderLayout);
        headerLayout.setOnClickListener(null);
        DrawHelper.removeSelector(headerLayout);
    }

    /**
     * Always returns to the root level after reloading, whatever list was open before.
     */
    private void readDataBase(ListAnimationType animationType) {
        readDB();
        UpdateContent(null, animationType);
    }

    /**
     * The back arrow starts hidden because the screen opens at the root level; UpdateContent shows
     * it when a list is opened.
     */
    private void initHeader() {
        ImageView imageView = (ImageView) activity.findViewById(R.id.headerBackImageView);
        imageView.setVisibility(View.GONE);
    }

    /**
     * The header title and the back arrow share the skin's header text colour, the arrow through a
     * colour filter.
     */
    private void UpdateHeaderStyle() {

        TextView headerTextView = (TextView) activity.findViewById(R.id.headerTextView);
        int headerTextColor = Utils.getSkin(activity).getHeaderTextColor();
        headerTextView.setTextColor(headerTextColor);

        ImageView imageView = (ImageView) activity.findViewById(R.id.headerBackImageView);
        imageView.setColorFilter(headerTextColor);
    }


    /**
     * The add row text view may not be found before setListCore has attached the header, which is
     * the case on the call from the constructor, hence the null check.
     */
    private void onCultureChanged() {
        TextView addHeaderTextView = (TextView) activity.findViewById(R.id.AddItemTextView);
        if (addHeaderTextView != null)
            addHeaderTextView.setText(getListHeaderText());

        readDataBase(ListAnimationType.RELOAD);
    }

    /**
     * The add row reads "add list" at the root level and "add item" inside a list.
     */
    private String getListHeaderText() {
        return isRoot() ? Utils.getStringResource(getActivity(), R.string.main_activity_add_List) : Utils.getStringResource(getActivity(), R.string.main_activity_add_item);
    }

    /**
     * Rebuilds the visible list for the current level. The adapter is detached first, then the add
     * row is attached if needed and a new adapter is installed; the action bar, header layout,
     * widgets and totals are refreshed afterwards. addListHeaderView must already exist on the
     * first call, which holds because headerNeeded starts true and no header has been attached
     * yet.
     */
    private void setListCore(ListItemCollection list) {
        TouchListView listView = getListView();
        int resourceID;
        OrderListType orderType;

        // Detaching the adapter first lets addHeaderView run before a new adapter is set.
        listView.setAdapter(null);

        // The add row is inflated only when no header is attached and headerNeeded is set. Once
        // inflated, the view is reused across rebuilds because removeAddListHeader only detaches
        // it.
        if (listView.getHeaderViewsCount() == 0 && headerNeeded) {

            addListHeaderView = activity.getLayoutInflater().inflate(R.layout.add_item, listView, false);
            RelativeLayout header = (RelativeLayout) addListHeaderView.findViewById(R.id.AddItemHeader);
            colorizeAddItemView(addListHeaderView);
            subscribeAddListHeaderEvents(header);
            listView.addHeaderView(addListHeaderView, null, false);
            // The list's top padding is zeroed so the add row sits directly under the header bar.
            mTouchList.setPadding(mTouchList.getPaddingLeft(), 0, mTouchList.getPaddingRight(), mTouchList.getPaddingBottom());
        }

        TextView addHeaderTextView = (TextView) addListHeaderView.findViewById(R.id.AddItemTextView);
        addHeaderTextView.setText(getListHeaderText());
        addHeaderTextView.setTextColor(Utils.getSkin(activity).getAddNewItemTextColor());

        // Root rows use the list row layout and are not sorted, while product rows use the product
        // layout and follow ActualOrderType.
        resourceID = isRoot() ? R.layout.root_item : R.layout.product_item;
        orderType = isRoot() ? OrderListType.NONE : ActualOrderType;

        currentAdapter = new ListAdapter(activity, this, resourceID, list, orderType);

        listView.setAdapter(currentAdapter);

        updateActionBarButtons();
        layoutHeaderItems();
        listView.requestFocus();
        updateWidget();
        updatePricesCore(list);
    }

    /**
     * Sums the Total and InCart parts of calcPriceResult over every entry, casting each one to
     * ListItem. At the root level this adds up the lists; inside a list it adds up the products.
     * For example, two entries with totals 3.5 and 2.0 and in-cart values 2.0 and 0.0 show 5.5 and
     * 2.0. An empty collection shows 0.0 for both.
     */
    private void updatePricesCore(ListItemCollection list) {
        TextView totalPrice = (TextView) activity.findViewById(R.id.MainTotalPriceTextView);
        TextView cartPrice = (TextView) activity.findViewById(R.id.MainCartPriceTextView);

        double total = 0.0;
        double inCart = 0.0;

        for (ListItemBase item : list) {
            PriceResult priceResult = ((ListItem)item).calcPriceResult();
            total += priceResult.Total;
            inCart += priceResult.InCart;
        }

        totalPrice.setText(Utils.getCurrencyString(getActivity(), total));
        cartPrice.setText(Utils.getCurrencyString(getActivity(), inCart));
    }

    /**
     * Pending rebuild created by SetList. For GO_OUT it waits until onEndGoOutAnimation runs it
     * and then clears it; for all other animation types it runs at once.
     */
    Runnable setListCoreAction = null;

    /**
     * For GO_INSIDE, a snapshot of the current screen is put behind the list as a background, so
     * the old content stays visible while the new list animates in. For GO_OUT, the old rows
     * animate away first and the new adapter is installed only in onEndGoOutAnimation.
     */
    private void SetList(final ListItemCollection list, ListAnimationType animationType) {
        setListCoreAction = new Runnable() {
            public void run() {
                setListCore(list);
            }
        };

        if (animationType == ListAnimationType.GO_INSIDE) {
            RelativeLayout listViewParent = (RelativeLayout) ((RelativeLayout) this.getListView().getParent()).getParent();
            listViewParent.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new bitmap because turning caching off again
            // drops the cached one.
            Bitmap bitmap = Bitmap.createBitmap(listViewParent.getDrawingCache());
            BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
            listViewParent.setDrawingCacheEnabled(false);
            listViewParent.setBackgroundDrawable(drawable);
        }

        if (animationType == ListAnimationType.GO_OUT) {
            AnimationHelper.setListAnimation(this, animationType);
        } else {
            setListCoreAction.run();
            AnimationHelper.setListAnimation(this, animationType);
        }
    }

    /**
     * Applies the current skin to the root background, the header bar, the list background, the
     * price bar and the action bar; it is called at construction and again when the skin changes.
     */
    private void colorize() {
        RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.RootLayout);
        UpdateHeaderStyle();
        Skin skin = Utils.getSkin(activity);
        headerLayout.setBackgroundColor(skin.getBackgroundColor());
        headerLayout = (RelativeLayout) activity.findViewById(R.id.HeaderLayout);
        headerLayout.setBackgroundColor(skin.getHeaderBackgroundColor());
        mTouchList.setBackgroundColor(skin.getBackgroundColor());
        colorizeTotalPriceView(skin);
        colorizeAddItemView(addListHeaderView);
        applyActionBarStyle();
    }

    private void colorizeTotalPriceView(Skin skin) {
        PriceLayoutView priceView = (PriceLayoutView) activity.findViewById(R.id.MainPriceLayout);
        priceView.updateSkin(skin);
        TextView totalPriceTextView = (TextView) activity.findViewById(R.id.MainTotalPriceTextView);
        totalPriceTextView.setTextColor(skin.getAddNewItemTextColor());

        TextView cartPriceTextView = (TextView) activity.findViewById(R.id.MainCartPriceTextView);
        cartPriceTextView.setTextColor(skin.getAddNewItemTextColor());

        ImageView imageView = (ImageView) activity.findViewById(R.id.CartImageView);
        imageView.setColorFilter(skin.getAddNewItemTextColor());
        // An alpha of 150 out of 255 shows both price icons slightly faded next to their totals.
        imageView.setAlpha(150);

        imageView = (ImageView) activity.findViewById(R.id.TotalImageView);
        imageView.setColorFilter(skin.getAddNewItemTextColor());
        imageView.setAlpha(150);
    }

    /**
     * All four action bar buttons get a transparent background and the skin's button tint.
     * updateActionBarButtons then picks their icons and enabled state for the current level.
     */
    private void applyActionBarStyle() {
        TableLayout actionBar = (TableLayout) getActivity().findViewById(R.id.ActionBar);
        actionBar.setBackgroundColor(Utils.getSkin(activity).getActionBarBackgroundColor());

        ImageButton imageButton1 = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_1);
        ImageButton imageButton2 = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_2);
        ImageButton imageButton3 = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_3);
        ImageButton imageButton4 = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_4);

        imageButton1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageButton2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageButton3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageButton4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imageButton1.setColorFilter(Utils.getSkin(activity).getActionBarButtonColor());
        imageButton2.setColorFilter(Utils.getSkin(activity).getActionBarButtonColor());
        imageButton3.setColorFilter(Utils.getSkin(activity).getActionBarButtonColor());
        imageButton4.setColorFilter(Utils.getSkin(activity).getActionBarButtonColor());
        updateActionBarButtons();
    }

    /**
     * A null item shows the root lists; otherwise the item must be a ShopingList and its products
     * are shown. The root title is set after 500 ms, about when the list animation ends, unless a
     * list has been opened by then.
     */
    public void UpdateContent(ListItemBase listItem, ListAnimationType animationType) {

        // currentItem is set before anything else because isRoot, and through it setListCore and
        // the action bar, read it during the rebuild.
        currentItem = listItem;
        final TextView headerTextView = (TextView) activity.findViewById(R.id.headerTextView);
        ListItemCollection list = null;
        ImageView imageView = (ImageView) activity.findViewById(R.id.headerBackImageView);

        if (listItem == null) {
            list = mShoppingLists;
            SetList(list, animationType);
            // The runnable checks currentItem when it runs, so a list opened within the 500 ms
            // keeps its own title.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentItem == null)
                        headerTextView.setText(Utils.getStringResource(Content.this.getActivity(), R.string.main_activity_header));
                }
            }, 500);
            imageView.setVisibility(View.GONE);
            unsubscribeHeader();
            return;
        }

        // Inside a list the header shows the list's name, and the back arrow and the header's back
        // action are turned on.
        ShopingList rootItem = ((ShopingList) listItem);

        if (rootItem!= null) {
            list = rootItem.getItems();
            SetList(list, animationType);
            headerTextView.setText(rootItem.getData().getName());
            imageView.setVisibility(View.VISIBLE);
            subscribeHeader();
        }
    }

    /**
     * At the root level, a tap on the add row inserts an empty ShopingList at the top, flagged for
     * editing, and rebuilds the list without the add row so the new row can be named inline.
     * Inside a list, the tap opens the product form with no product, which means adding a new one.
     */
    private void onListHeaderClick() {
        if (currentItem == null) {
            int currentTopPos = this.mTouchList.getPaddingLeft();
            this.mTouchList.setPadding(mTouchList.getPaddingLeft(), currentTopPos, mTouchList.getPaddingRight(), mTouchList.getPaddingBottom());

            ShopingList item = new ShopingList(this);
            item.setEditNeeded(true);
            mShoppingLists.add(0, item);
            removeAddListHeader();
            headerNeeded = false;
            UpdateContent(currentItem, ListAnimationType.NONE);
        } else {
            showAddProductForm(null);
        }
    }

    /**
     * The listener goes on the inner AddItemHeader layout found inside the inflated add row.
     */
    private void subscribeAddListHeaderEvents(RelativeLayout header) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListHeaderClick();
            }
        });
    }

    private void unsubscribeAddListHeaderEvents() {
        addListHeaderView.setOnClickListener(null);
        DrawHelper.removeSelector(addListHeaderView);
    }

    private void removeAddListHeader() {
        unsubscribeAddListHeaderEvents();
        mTouchList.removeHeaderView(addListHeaderView);
    }

    /**
     * Request code 1 routes the result to onAddProductActivityClosed. When a product is passed, it
     * is remembered in editableItem and its data is sent under "productInfo" so the form opens in
     * edit mode.
     */
    public void showAddProductForm(Product Item) {
        Intent intent = new Intent(activity, AddProductActivity.class);
        if (Item != null) {
            editableItem = Item;
            intent.putExtra("productInfo", Item.getData());
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Leaving a list clears the undo queue, so a shake can restore deleted products only while
     * still inside the list they came from.
     */
    private void onHeaderBackClick() {
        if (currentItem != null) {
            UpdateContent(null, ListAnimationType.GO_OUT);
        }
        undoProductManager.reset();
    }

    /**
     * Request code 1 is the product form and code 2 is the undo lists activity. Returning from the
     * undo lists activity reloads everything from the database and shows the root level.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            onAddProductActivityClosed(resultCode, data);
        }

        if (2 == requestCode) {
            readDataBase(ListAnimationType.RELOAD);
        }
    }

    /**
     * RESULT_OK leaves the screen untouched. EDIT_ITEM_DONE writes the first returned ItemInfo
     * into the product kept in editableItem and re-sorts the list. Every other result code, or an
     * edit result with no product waiting, only refreshes the current level.
     */
    private void onAddProductActivityClosed(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            return;
        }

        if (resultCode == AddProductActivity.EDIT_ITEM_DONE) {
            ArrayList<ItemInfo> list = data.getParcelableArrayListExtra("productInfo");
            if (list == null || list.size() < 1) {
                return;
            }

            if (editableItem != null) {
                ((Product) editableItem).setData(list.get(0));
                editableItem = null;
                currentAdapter.orderList(ActualOrderType);
            }
        }
        UpdateContent(currentItem, ListAnimationType.NONE);
    }

    /**
     * Adds to the list currently shown; at the root level currentItem is null, so addChild ignores
     * the product.
     */
    public void addProduct(ItemInfo info) {
        addProduct(info, currentItem, false);
    }

    /**
     * The product is added to the parent argument and recorded on the product.
     */
    private void addProduct(ItemInfo info, ListItemBase parent, boolean isInsertAnimationNeeded) {
        // Creates a new Product wrapper, links it to its parent and gives it the data; the flag
        // tells the row to play an insert animation. The current adapter is then re-sorted.
        Product item = new Product(this);
        item.setParent(parent);

        item.setData(info);
        item.isInsertAnimationNeeded = isInsertAnimationNeeded;
        addChild(parent, item);
        currentAdapter.orderList(ActualOrderType);
    }

    /**
     * Only a parent whose class is exactly ShopingList accepts the product; a null parent, a
     * subclass or any other type is ignored.
     */
    private void addChild(ListItemBase parent, Product item) {
        if (parent == null || !parent.getClass().equals(ShopingList.class)) return;
        ((ShopingList) parent).addChild(item, true);
    }

    /**
     * The edit state is set 1 s later so the touch that started editing is not seen by
     * onScreenTouch as a touch outside the field, which would end editing at once; it is not set
     * if editing of this view has already ended.
     */
    public void startEditItem(final ItemView view, final boolean isNewItem) {
        // Turns on cursor and focus, shows the keyboard and puts the caret after the last
        // character so typing appends to the name.
        view.setCursorVisible(true);
        view.setFocusable(true);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        view.setSelection(view.getText().length());
        view.setActionState(isNewItem ? ActionState.EditNew : ActionState.Edit);
        // editableItem is set at once so the delayed runnable below can check that this same view
        // is still being edited.
        editableItem = view;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editableItem == view)
                    state = isNewItem ? ContentState.NewItemEditMode : ContentState.ExistingItemEditMode;
            }
        }, 1000);
    }

    /**
     * Ends inline editing of a list row. The keyboard is hidden, the typed name is written to the
     * list's data, and state is cleared at once so the next touch is handled normally. An empty
     * name deletes the list; otherwise the list is saved, and a new list is then opened with
     * GO_INSIDE while a renamed one returns to the root level. The visual reset of the row's focus
     * and action state happens a second later.
     */
    public void stopEditItem(final ItemView view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Read before the action state is reset to None below.
        final boolean newItem = view.getActionState() == ActionState.EditNew;
        String newName = view.getText().toString();
        view.getItem().getData().setName(newName);

        view.invalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setActionState(ActionState.None);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                view.clearFocus();
            }
        }, 1000);

        ((ShopingList) view.getItem()).setEditNeeded(false);
        editableItem = null;
        state = ContentState.Free;

        if (TextUtils.isEmpty(newName)) {
            deleteItem(view.getItem(), true);
            return;
        }

        // Added to the database on the first save; a rename reaches it through the list's data
        // listener (ShopingList.onDataChanged).
        addListToDB((ShopingList) view.getItem());
        // The row's screen position becomes the origin of the open animation for a newly named
        // list.
        if (view instanceof RootItemView) {
            setScreenViewLocation(ItemView.CalcScreenPositionToAnimation(view));
        }
        // Posting the refresh runs it after the current call chain has finished. newItem, captured
        // earlier, decides whether the list is opened or the root level is redrawn.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ListAnimationType animationType = newItem ? ListAnimationType.GO_INSIDE : ListAnimationType.NONE;
                UpdateContent(newItem ? view.getItem() : null, animationType);
            }
        });
    }


    /**
     * Adds a database list only when the wrapper has none yet, so a later rename does not create a
     * duplicate. The -1 id is passed to the UserList constructor before addUserList.
     */
    private void addListToDB(ShopingList item) {
        if (item.getDBList() != null) return;
        UserList list = new UserList(mDBAdapter, -1, item.getData().getName(), false, false);
        mDBAdapter.addUserList(list);
        item.setDBList(list);
    }

    /**
     * While a name is being edited, a touch outside the edited row, or a touch with no row
     * recorded, ends the edit and returns true so the touch is consumed. Outside edit mode, any
     * touch inside a list clears the isUpdated flags that sync set on the list and its products.
     */
    public boolean onScreenTouch(MotionEvent event) {
        if (state == ContentState.NewItemEditMode || state == ContentState.ExistingItemEditMode) {
            float x = event.getX();
            float y = event.getY();
            final ItemView edit = (ItemView) editableItem;
            if (edit == null || Utils.inView(edit, x, y) == false) {
                stopEditItem(edit);
                return true;
            }
        } else {
            if (isRoot() == false) {
                resetItemsUpdateFlag();
            }
        }
        return false;
    }

    /**
     * Public deletions always register the product for undo when inside a list.
     */
    public void deleteItem(final ListItemBase item, boolean updateContent) {
        deleteItem(item, true, updateContent);
    }

    /**
     * Undo is recorded only inside a list, so deleted root lists are never put in the shake queue.
     * When a refresh is requested, it is posted and shows the deleted item's parent level. Sync
     * deletions pass false for both flags and refresh the screen themselves.
     */
    private void deleteItem(final ListItemBase item, boolean registerUndo, final boolean updateContent) {
        if (isRoot() == false && registerUndo) {
            undoProductManager.registerDeleteItem(item);
        }

        currentAdapter.deleteItem(item);
        if (updateContent) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    UpdateContent(item.getParent(), ListAnimationType.NONE);
                }
            });
        }
    }

    /**
     * The root level is redrawn even when the item is null.
     */
    private void setCompleteListItem(ListItemBase item, boolean complete) {
        if (item != null) {
            item.setComplete(complete);
        }
        UpdateContent(null, ListAnimationType.NONE);
    }

    /**
     * Request code 2 makes onActivityResult reload the database when this activity returns.
     */
    private void showUndoActivity() {
        Intent mainIntent = new Intent(activity,
                UndoListsActivity.class);
        getActivity().startActivityForResult(mainIntent, 2);
        getActivity().overridePendingTransition(R.anim.moveup, R.anim.moveupper);
    }

    /**
     * Completing a product can change its place in the sort order, whether the purge button is
     * enabled, the in-cart total and what the widgets show, so all four are refreshed.
     */
    public void onChildCompleteChanged(ItemView view) {
        currentAdapter.orderList(ActualOrderType);
        updateActionBarButtons();
        updatePrices();
        updateWidget();
    }

    /**
     * Totals are computed for the level being shown: all lists at the root level, or the opened
     * list's products.
     */
    private void updatePrices() {
        if (currentItem == null){
            updatePricesCore(mShoppingLists);
        } else {
            ShopingList shopingList = (ShopingList)currentItem;
            if (shopingList != null)
                updatePricesCore(shopingList.getItems());
        }
    }

    /**
     * Works only when a list is open and then redraws that list.
     */
    private void removeBoughtElements() {
        if (currentItem instanceof ShopingList)
        {
            ((ShopingList)currentItem).removeBoughtItems();
            UpdateContent(currentItem, ListAnimationType.NONE);
        }
    }

    /**
     * Picks the help page for the current level from the assets folder named after the current
     * culture.
     */
    public void showHelp() {

        Intent HelpIntent = new Intent(getActivity(),
                HelpForm.class);
        final String uri = isRoot() ? String.format("file:///android_asset/Help/%s/all-lists.html", getCulture()) :
                String.format("file:///android_asset/Help/%s/shopping-list.html", getCulture());
        HelpIntent.putExtra("help-uri", uri);
        getActivity().startActivity(HelpIntent);
        getActivity().overridePendingTransition(R.anim.moveup, R.anim.moveupper);
    }

    /**
     * The builder gets currentItem, so the mail is built from the opened list; the chooser is
     * shown with an empty title.
     */
    private void sendListByMail() {
        SendListDataBuilder builder = new SendListDataBuilder(getActivity(), currentItem);
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, builder.getAddresses());
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, builder.getSubject());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.getBodyText());
        getActivity().startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * Handles the back key in order of priority: end an edit first, then leave an opened list. It
     * returns false only at the root level with no edit running, so the caller can handle the key
     * itself.
     */
    public boolean onBackPressed() {
        if(state == ContentState.ExistingItemEditMode || state == ContentState.NewItemEditMode) {
            stopEditItem((ItemView) editableItem);
            return true;
        }

        if (currentItem != null) {
            onHeaderBackClick();
            return true;
        }
        return false;
    }

    /**
     * A null oldSettings, as on the first notification, causes no reaction. The culture is
     * compared by id and the skin by reference.
     */
    @Override
    public void onSettingsChanged(AppSettings newSettings, AppSettings oldSettings) {
        if (oldSettings != null && oldSettings.getCultureID() != newSettings.getCultureID()) {
            setCulture(newSettings.getCultureName());
        }

        if (oldSettings != null && oldSettings.getSkin() != newSettings.getSkin()) {
            onSkinChanged(newSettings.getSkin());
        }
    }

    /**
     * After recolouring the fixed views, the lists are reloaded so that every row is rebuilt with
     * the new skin.
     */
    private void onSkinChanged(Skin newSkin) {
        colorize();
        readDataBase(ListAnimationType.RELOAD);
    }

    public void dispose() {
        Utils.removeSettingsChangedListener(getActivity(), this);
    }

    /**
     * Queries the database each time it is called; it decides whether the root-level recycle
     * button is enabled.
     */
    private boolean HasOldLists() {
        return getDBAdapter().getOldLists().size() > 0;
    }

    private boolean hasCompletedItems() {
        if (currentItem instanceof ShopingList)
        {
            for (ListItemBase item : ((ShopingList) currentItem).getItems()) {
                if (item.getData().isCompleted()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Root level: the discard button opens the undo lists activity and is enabled only when old
     * lists exist, and the settings button is always enabled. Inside a list: the mail button is
     * always enabled, and purge is enabled only when some product is completed. Disabled buttons
     * are dimmed to alpha 100.
     */
    public void updateActionBarButtons() {
        TableLayout actionBar = (TableLayout) getActivity().findViewById(R.id.ActionBar);
        ImageButton recycleButton = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_1);
        ImageButton helpButton = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_2);
        ImageButton settingsOrPurgeButton = (ImageButton) actionBar.findViewById(R.id.ActionBarButton_3);

        recycleButton.setImageResource(isRoot() ? R.drawable.ic_action_discard : R.drawable.ic_action_email);
        helpButton.setImageResource(R.drawable.ic_action_help);
        settingsOrPurgeButton.setImageResource(isRoot() ? R.drawable.ic_action_settings : R.drawable.ic_action_purge);

        boolean recycleButtonEnabled = isRoot() ? HasOldLists() : true;
        boolean settingsOrPurdeButtonEnabled = isRoot() ? true : hasCompletedItems();

        recycleButton.setAlpha(recycleButtonEnabled ? 255 : 100);
        recycleButton.setEnabled(recycleButtonEnabled);

        settingsOrPurgeButton.setAlpha(settingsOrPurdeButtonEnabled ? 255 : 100);
        settingsOrPurgeButton.setEnabled(settingsOrPurdeButtonEnabled);
    }

    /**
     * Deleting a list requires confirmation. Declining calls animatedReset, which puts the swiped
     * row back in place.
     */
    public void removeList(final ItemView view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(Utils.getStringResource(getActivity(), R.string.main_activity_remove_list_title));
        dialog.setMessage(Utils.getStringResource(getActivity(), R.string.main_activity_remove_list_message));
        dialog.setCancelable(true);
        dialog.setPositiveButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(view.getItem(), true);
                dialog.cancel();
            }
        });

        dialog.setNegativeButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.animatedReset();
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * complete is the list's current state, and confirming sets the opposite. The dialog therefore
     * uses the "complete" texts when complete is false and the "uncomplete" texts when it is true.
     */
    private void processListComplete(final ItemView view, final boolean complete) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(!complete ? R.string.main_activity_complete_list_title : R.string.main_activity_uncomplete_list_title);
        dialog.setMessage(!complete ? R.string.main_activity_complete_list_message : R.string.main_activity_uncomplete_list_message);
        dialog.setCancelable(true);
        dialog.setPositiveButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCompleteListItem(view.getItem(), !complete);
                dialog.cancel();
            }
        });

        dialog.setNegativeButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.animatedReset();
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Confirming removes the bought products from the opened list and redraws it.
     */
    private void showRemoveBoughtElementsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(Utils.getStringResource(getActivity(), R.string.main_activity_remove_bought_elements_dialog_title));
        dialog.setMessage(Utils.getStringResource(getActivity(), R.string.main_activity_remove_bought_elements_dialog_message));
        dialog.setCancelable(true);
        dialog.setPositiveButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_positive_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeBoughtElements();
                dialog.cancel();
            }
        });

        dialog.setNegativeButton(Utils.getStringResource(getActivity(), R.string.main_activity_dialog_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * The first action bar button opens the undo lists activity at the root level and sends the
     * list by mail inside a list.
     */
    public void onActionRecycleOrSendClick() {
        if (isRoot())
            showUndoActivity();
        else
            sendListByMail();
    }

    /**
     * The third action bar button opens preferences at the root level and asks to remove bought
     * products inside a list.
     */
    public void onActionSettingsOrRemoveClick() {
        if (isRoot()) {
            getActivity().startActivity(new Intent(getActivity(), PreferencesActivity.class));
            getActivity().overridePendingTransition(R.anim.moveup, R.anim.moveupper);
        } else {
            showRemoveBoughtElementsDialog();
        }
    }

    @Override
    public PointF getLastTouchPos() {
        return getScreenViewLocation();
    }

    /**
     * Runs the rebuild that SetList deferred for GO_OUT, then clears it.
     */
    @Override
    public void onEndGoOutAnimation() {
        setListCoreAction.run();
        setListCoreAction = null;
    }

    /**
     * The busy flag allows only one restore dialog at a time; both dialog outcomes in undoDelete
     * clear it again. The most recent deleted product is offered first.
     */
    @Override
    public void onShakingStopped() {
        if (undoProductManager.isBusy()) return;
        if (undoProductManager.isContainsItems()) {
            undoProductManager.setBusy(true);
            undoDelete(undoProductManager.getLast());
        }
    }

    @Override
    public void onShakingStarted() {
    }

    /**
     * Confirming re-adds the saved product to its original list with an insert animation, shows
     * that list and drops the product from the queue. Declining moves the product to the end of
     * the queue, so the next shake offers a different one.
     */
    private void undoDelete(final ListItemBase item) {
        if (item == null) return;
        Runnable onConfirmDelete = new Runnable() {
            @Override
            public void run() {
                ListItemBase listItem =  item.getParent();
                // Re-adds a copy made from the saved data to the list the product came from, which
                // is then shown.
                addProduct(item.getData(), listItem, true);
                UpdateContent(listItem, ListAnimationType.NONE);
                undoProductManager.unRegisterDeleteItem(item);

                undoProductManager.setBusy(false);
            }
        };

        Runnable onCancelDelete = new Runnable() {
            @Override
            public void run() {
                undoProductManager.moveToEndQueue(item);
                undoProductManager.setBusy(false);
            }
        };

        // The title puts the product name in quotes on a second line.
        String title = Utils.getStringResource(getActivity(), R.string.main_activity_restore_product_dialog_title)  + "\n\"" + item.getData().getName() + "\"";
        String message = Utils.getStringResource(getActivity(), R.string.main_activity_restore_product_dialog_message);

        DialogHelper.showDialog(getActivity(), title, message, false, onConfirmDelete, onCancelDelete);
    }

    /**
     * The header title's original layout params, captured on the first call at the root level and
     * restored whenever the root level is shown again, since opening a list replaces them.
     */
    RelativeLayout.LayoutParams rootHeaderTextParams = null;
    /**
     * The login button is hidden at both levels, and the smile button appears only at the root
     * level. Inside a list, the title gets new params that center it vertically with a left
     * margin, making room for the back arrow.
     */
    private void layoutHeaderItems() {
        Button loginButton = (Button) getActivity().findViewById(R.id.mainLoginButton);
        Button smileButton = (Button) getActivity().findViewById(R.id.mainSmileButton);
        TextView headerTextView = (TextView) activity.findViewById(R.id.headerTextView);

        if (isRoot()){
            if (rootHeaderTextParams == null)
                rootHeaderTextParams = (RelativeLayout.LayoutParams)headerTextView.getLayoutParams();
            loginButton.setVisibility(View.GONE);
            smileButton.setVisibility(View.VISIBLE);
            headerTextView.setLayoutParams(rootHeaderTextParams);
        }
        else {
            loginButton.setVisibility(View.GONE);
            smileButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.addTextLeftPadding);
            headerTextView.setLayoutParams(params);
        }
    }

    /**
     * Refreshes parts that may have changed while the activity was away: the header layout and
     * whether the price bar is shown, which comes from preferences.
     */
    public void onStart() {
        layoutHeaderItems();
        updatePriceLayout();
    }

    private void updatePriceLayout() {
        PriceLayoutView totalView = (PriceLayoutView) activity.findViewById(R.id.MainPriceLayout);
        totalView.setVisibility(PreferencesHelper.getShowPriceVisibility(getActivity()));
    }

    /**
     * Lists are merged before elements so that products of lists new in this sync can find their
     * list. The screen is redrawn only when either input was non-empty.
     */
    private void onSyncDone(List<UserList> lists, List<Element> elements) {
        updateLists(lists);
        updateElements(elements);
        if ((lists != null && lists.size() > 0) || (elements != null && elements.size() > 0))
            UpdateContent(currentItem, ListAnimationType.NONE);
    }

    /**
     * Matches each synced element to an existing product by ID across all lists. A match gets the
     * new data and is removed if flagged removed. An element with no match and no removed flag is
     * added to the list with its list ID. The product snapshot is taken before the loop, so
     * products added during it are not matched. Every entry is cast to Product.
     */
    private void updateElements(List<Element> elements) {
        if (elements == null || elements.size() == 0)
            return;

        List<ListItemBase> products = getAllProducts();

        ListItemBase product;
        for (Element e : elements) {
            product = null;
            for (ListItemBase i : products) {
                Product p = (Product)i;
                if (i.getID() == e.getID()) {
                    product = i;
                    p.updateElement(e);
                    if (e.getIsRemoved()) {
                        deleteElement(product);
                    }
                    break;
                }
            }
            if (product == null && e.getIsRemoved() == false)
                addProductFromSync(e);
        }
    }


    /**
     * A product in the shown list is removed through the adapter, without undo or a posted
     * refresh. A product in another list is removed from that list's items directly. Either way
     * the current level is then redrawn.
     */
    private void deleteElement(ListItemBase item) {
        if (item.getParent() instanceof ShopingList) {
            ShopingList shopingList = (ShopingList)item.getParent();
            if (shopingList == currentItem) {
                deleteItem(item, false, false);
            } else {
                shopingList.getItems().remove(item);
            }
            UpdateContent(currentItem, ListAnimationType.NONE);
        }
    }

    /**
     * An element whose list is not among the loaded lists is dropped.
     */
    private void addProductFromSync(Element e) {
        ShopingList shopingList = findShopingList(e.getListID());
        if (shopingList != null) {
            shopingList.addProduct(e, true, false);
        }
    }

    /**
     * Linear search by ID that returns the first match, or null when none matches.
     */
    private ShopingList findShopingList(long listID) {
        for (ListItemBase l : mShoppingLists) {
            if (l.getID() == listID) {
                return (ShopingList)l;
            }
        }

        return null;
    }

    /**
     * Flattened snapshot of every list's products; every root entry is cast to ShopingList.
     */
    private List<ListItemBase> getAllProducts() {
        List<ListItemBase> products = new ArrayList<>();
        for (ListItemBase l : mShoppingLists) {
            products.addAll(((ShopingList)l).getItems());
        }
        return products;
    }

    /**
     * Per synced list, five cases apply. A known list gets the new name and is marked updated. A
     * known recycled list is deleted without a refresh. An unknown list that is neither removed
     * nor recycled is appended and marked updated. An unknown removed list is only marked removed
     * among the old lists. A known removed list is dropped from mShoppingLists and also marked
     * among the old lists.
     */
    private void updateLists(List<UserList> lists) {
        if (mShoppingLists == null || lists == null || lists.size() == 0) {
            return;
        }

        for (UserList l : lists) {
            boolean isDeleted = l.getIsRemoved();
            boolean isReycled = l.getIsRecycled();
            ListItemBase list = null;

            for (ListItemBase i : mShoppingLists){
                if (i != null && i.getID() == l.getID()) {
                    list = i;
                    list.getData().setName(l.getName());
                    list.setIsUpdated(true);
                    if (l.getIsRecycled()) {
                        deleteItem(list, false);
                    }
                    break;
                }
            }
            if (list == null && isDeleted == false && isReycled == false)
                addShoppingList(l, true);
            if (list == null && isDeleted == true) {
                checkAndRemoveList(l.getID());
            }
            if (list != null && isDeleted == true) {
                mShoppingLists.remove(list);
                checkAndRemoveList(l.getID());
            }
        }
    }

    /**
     * Sets the removed flag on every old database list with this ID; nothing happens when none
     * matches.
     */
    private void checkAndRemoveList(long listID) {
        List<UserList> oldLists = getDBAdapter().getOldLists();
        for (UserList oldList : oldLists) {
            if (oldList.getID() == listID) {
                oldList.setIsRemoved(true);
            }
        }
    }

    /**
     * Appends at the end. isUpdated is false when loading from the database and true when the list
     * arrives through sync.
     */
    private void addShoppingList(UserList l, boolean isUpdated) {
        ShopingList shopingList = new ShopingList(this);
        shopingList.setDBList(l);
        shopingList.setID(l.getID());
        shopingList.setIsUpdated(isUpdated);
        shopingList.getData().setName(l.getName());
        mShoppingLists.add(shopingList);
    }

    /**
     * Broadcasts an app widget update to every widget id of ListWidgetProvider, so each widget
     * redraws from current data.
     */
    public void updateWidget() {
        Intent intent = new Intent(getActivity(), ListWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ListWidgetProvider.getAllWidgetIds(getActivity()));
        getActivity().sendBroadcast(intent);
    }

    /**
     * Clears the updated flags only for the opened list and its products; lists at the root level
     * keep theirs.
     */
    private void resetItemsUpdateFlag() {
        if (currentItem instanceof ShopingList){
            ShopingList shopingList = (ShopingList) currentItem;
            shopingList.setIsUpdated(false);
            for(ListItemBase item : shopingList.getItems()) {
                item.setIsUpdated(false);
            }
        }
    }

    public void onSmileClick() {
        showMeetActivity();
    }

    private void showMeetActivity() {
        Intent mainIntent = new Intent(activity,
                MeetActivity.class);
        getActivity().startActivity(mainIntent);
        getActivity().overridePendingTransition(R.anim.moveup, R.anim.moveupper);
    }

    private String getCulture() {
        return mCulture;
    }

    /**
     * True exactly when no list is open.
     */
    private boolean isRoot() {
        return currentItem != null ? false : true;
    }

    public Activity getActivity() {
        return activity;
    }

    public DBAdapter getDBAdapter() {
        return mDBAdapter;
    }

    /**
     * Swiping a list left asks for confirmation before deleting it, while a product is deleted at
     * once and queued for undo.
     */
    @Override
    public void onSwipeLeftComplete(ItemView view) {
        if (view == null) return;
        if (view instanceof RootItemView) {
            removeList(view);
        }
        if (view instanceof  ProductItemView)  {
            deleteItem(view.getItem(), true);
        }
    }

    /**
     * Swiping a list right asks whether to change its completion. A swiped product only triggers
     * the refresh that completion needs.
     */
    @Override
    public void onSwipeRightComplete(ItemView view) {
        if (view == null) return;
        if (view instanceof RootItemView){
            onSwipeListComplete(view);
        }
        if (view instanceof  ProductItemView) {
            onChildCompleteChanged(view);
        }
    }

    private void onSwipeListComplete(ItemView view) {
        processListComplete(view, view.getItem().isComplete());
    }

    /**
     * Lists are renamed inline as existing items, while products are edited in the product form.
     */
    @Override
    public void onStartEdit(ItemView view) {
        if (view == null) return;
        if (view instanceof RootItemView) {
            startEditItem(view, false);
        }
        if (view instanceof  ProductItemView) {
            showAddProductForm((Product)view.getItem());
        }
    }

    /**
     * Only list rows have inline editing to stop; product rows are edited in the form.
     */
    @Override
    public void onStopEdit(ItemView view) {
        if (view == null) return;
        if (view instanceof RootItemView) {
            stopEditItem(view);
        }
    }

    /**
     * Tapping a list row opens it with GO_INSIDE, starting from the row's screen position, and
     * returns true to consume the tap. Taps on other rows return false.
     */
    @Override
    public boolean onTouchClick(ItemView view) {
        if (view == null) return false;
        if (view instanceof RootItemView) {
            setScreenViewLocation(RootItemView.CalcScreenPositionToAnimation(view));
            UpdateContent(view.getItem(), ListAnimationType.GO_INSIDE);
            return true;
        }
        return false;
    }

    @Override
    public TouchListView getListView() {
        return mTouchList;
    }

    public ListItemCollection getLists() {
        return mShoppingLists;
    }

    private void colorizeAddItemView(View addHeaderView) {
    }

    /**
     * Returned to the animator through getLastTouchPos as the origin point of list animations.
     */
    public PointF getScreenViewLocation() {
        return screenViewPosition;
    }

    public void setScreenViewLocation(PointF point) {
        screenViewPosition = point;
    }

}
