/*
 * Runs the form for adding a shopping-list item or editing one. onCreate styles and wires every
 * field, then either fills the form from a "productInfo" ItemInfo extra (edit mode, Add button
 * hidden) or defers selecting the default quantity unit. Picking or typing a product name looks up
 * template products and saved overrides to prefill department, unit and price. Done and Add build
 * an ItemInfo in makeItemInfo, which may also write custom products and product overrides to the
 * database. New items go straight to Content, while edited ones are collected in dataList and
 * returned in the result Intent when the activity exits. The fields newItem, currentData, dataList
 * and addedItemViews carry state between these steps.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.CustomProduct;
import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Department;
import com.velrerel.shopping.list.DataBase.ProductBase;
import com.velrerel.shopping.list.DataBase.ProductOverride;
import com.velrerel.shopping.list.DataBase.QuantityUnit;
import com.velrerel.shopping.list.DataBase.TemplateProduct;

import java.util.ArrayList;
import java.util.Locale;

import static com.velrerel.shopping.list.ProductActivityHelper.findTemplateProduct;
import static com.velrerel.shopping.list.ProductActivityHelper.getDepartments;
import static com.velrerel.shopping.list.ProductActivityHelper.getQuantityUnits;
import static com.velrerel.shopping.list.Utils.CheckEditorDoneAction;
import static com.velrerel.shopping.list.Utils.ConvertRgbToArgb;
import static com.velrerel.shopping.list.Utils.disableFirstSpaceInput;
import static com.velrerel.shopping.list.Utils.getContent;
import static com.velrerel.shopping.list.Utils.getCurrencySymbol;
import static com.velrerel.shopping.list.Utils.getDBAdapter;
import static com.velrerel.shopping.list.Utils.getSettings;
import static com.velrerel.shopping.list.Utils.getSkin;

/**
 * Acts as the autocomplete item-click listener and as the IEditorActionProvider handed to
 * ProductFielsEditorActionListener, which receives this activity in onCreate.
 */
public class AddProductActivity extends Activity implements AdapterView.OnItemClickListener, IEditorActionProvider
{
	/**
	 * Result codes set by createExitResult: EDIT_ITEM_DONE when an existing item was opened,
	 * ADD_NEW_ITEM otherwise.
	 */
	public static final int EDIT_ITEM_DONE = 1;
	public static final int ADD_NEW_ITEM = 2;
	public static final int ERROR = -1;

	/**
	 * Edited items built by performData in edit mode; returned under "productInfo" on exit and
	 * left empty when adding, since new items go to Content instead.
	 */
	private final ArrayList<ItemInfo> dataList = new ArrayList<>();
	/**
	 * Overlay TextViews currently attached to the WindowManager for the add animation; an entry is
	 * removed either by its delayed runnable or by onDestroy, whichever comes first.
	 */
	private final ArrayList<View> addedItemViews = new ArrayList<>();
	private Skin mSkin;
	/**
	 * Stays true unless the launching intent carried a "productInfo" extra; it decides whether
	 * makeItemInfo builds a fresh ItemInfo or mutates currentData, and which result code is set.
	 */
	private boolean newItem = true;
	/**
	 * In edit mode this is the item being edited; after performData it is the last item built,
	 * which OnAddClick animates.
	 */
	private ItemInfo currentData;
	private AutoCompleteTextView productNameEditor;
	private ProductsAdapter mProductsAdapter;
	private ProductFielsEditorActionListener editorActionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Resize the window for the soft keyboard so the lower fields stay reachable while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.add_product_form);
		productNameEditor = findViewById(R.id.ProductName);
		// The listener must exist before prepareForm, because the setup methods attach it to the
		// name, quantity, price and comment fields.
		editorActionListener = new ProductFielsEditorActionListener(this, getProductNameEditor());

		// Every setup step reads colors from the skin, so it is loaded before prepareForm.
		mSkin = getSkin(this);

		prepareForm();

		// The presence of this extra switches the form into edit mode.
		ItemInfo info = getIntent().getParcelableExtra("productInfo");

		if(info != null)
		{
			this.newItem = false;
			// setData runs after prepareForm so that its values are not wiped by the clearFields
			// call at the end of form preparation.
			setData(info);
			hideAddButton();
		}
		else
			setDefaultQuantityUnit();
	}

	/**
	 * The selection is posted to the main-thread handler, so setDefaultItem runs only after
	 * onCreate has returned and the form is fully built.
	 */
	private void setDefaultQuantityUnit()
	{
		Spinner spinner = findViewById(R.id.QuantityUnitsSpinner);
		if(spinner.getAdapter() instanceof QuantityUnitAdapter)
		{
			final QuantityUnitAdapter adapter = (QuantityUnitAdapter)spinner.getAdapter();

			Handler handler = new Handler();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					adapter.setDefaultItem();
				}
			});
		}
	}

	/**
	 * The order matters: clearFields comes last because it relies on the unit and department
	 * adapters created by the setup calls before it.
	 */
	private void prepareForm()
	{
		colorize();
		prepareActionBar();
		setupNameField();
		setupQuantityUnits();
		setupCommentField();
		setupDepartment();
		setupPrice();
		clearFields();
	}

	private void setupPrice()
	{
		EditText priceEditText = findViewById(R.id.PriceEditText);

		priceEditText.setHintTextColor(mSkin.getHintTextColor());
		priceEditText.setHint(getResources().getString(R.string.add_product_activity_hint_price));
		priceEditText.setTextColor(mSkin.getAddProductFieldTextColor());
		priceEditText.invalidate();

		priceEditText.setOnFocusChangeListener(editorActionListener);
		disableFirstSpaceInput(priceEditText);

		// Starts as the bare currency symbol; updateCurrencyString later rewrites it as
		// symbol/unit.
		TextView currencysymbol = findViewById(R.id.CurrensySymbolTextView);
		currencysymbol.setText(getCurrencySymbol(this));
		currencysymbol.setTextColor(mSkin.getAddProductFieldTextColor());
	}

	private void setupCommentField()
	{
		EditText editText = findViewById(R.id.CommentEditText);

		editText.setHintTextColor(mSkin.getHintTextColor());
		editText.setHint(getResources().getString(R.string.add_product_activity_hint_comment));
		editText.setTextColor(mSkin.getAddProductFieldTextColor());
		editText.invalidate();

		editText.setOnFocusChangeListener(editorActionListener);

		// Pressing Done in the comment field submits the whole form, the same as the Done button.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if(CheckEditorDoneAction(actionId, event))
				{
					onCommentDone();
					return true;
				}

				return false;
			}
		});

		disableFirstSpaceInput(editText);
	}

	/**
	 * Done from the comment keyboard is ignored while the name is empty; makeItemInfo would
	 * produce nothing for an empty name anyway.
	 */
	private void onCommentDone()
	{
		if(productNameEditor.getText().length() > 0)
			OnDoneClick();
	}

	private void setupDepartment()
	{
		Spinner departmentList = findViewById(R.id.DepartmentList);

		DepartmentAdapter adapter = new DepartmentAdapter(
				this,
				R.layout.product_adapter_item,
				getDepartments(this),
				departmentList);

		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		departmentList.setAdapter(adapter);
		// An empty prompt keeps any title off the drop-down.
		departmentList.setPrompt("");
		departmentList.setBackgroundColor(Color.TRANSPARENT);
	}

	private void setupQuantityUnits()
	{
		final EditText quantityEdit = findViewById(R.id.QuantityEditText);

		quantityEdit.setHintTextColor(mSkin.getHintTextColor());
		quantityEdit.setHint(getResources().getString(R.string.add_product_activity_hint_quantity));
		quantityEdit.setTextColor(mSkin.getAddProductFieldTextColor());
		quantityEdit.invalidate();

		quantityEdit.setOnFocusChangeListener(editorActionListener);

		final Spinner sp = findViewById(R.id.QuantityUnitsSpinner);

		QuantityUnitAdapter adapter = new QuantityUnitAdapter(
				this,
				R.layout.product_adapter_item,
				getQuantityUnits(this), sp);

		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		sp.setAdapter(adapter);
		sp.setPrompt("");

		// The unit spinner starts hidden. Its visibility doubles as the flag that a product name
		// has already been processed (see checkMeasureActivated and performData).
		sp.setVisibility(View.INVISIBLE);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Only a visible spinner updates the price label, so selections made while it is
				// hidden leave the bare currency symbol.
				if(sp.getVisibility() == View.VISIBLE)
					updateCurrencyString(sp);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		RelativeLayout quantityLayout = findViewById(R.id.QuantityLayout);
		// Tapping anywhere in the quantity row moves focus to the quantity input.
		quantityLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				quantityEdit.requestFocus();
			}
		});
	}

	private void setupNameField()
	{
		DBAdapter dbAdapter = getDBAdapter(this);

		// The suggestion list is loaded once from the database, with every product available when
		// the form opens.
		mProductsAdapter = new ProductsAdapter(
				this,
				R.layout.product_adapter_item, dbAdapter.getAllProducts());

		final AutoCompleteTextView acTextView = getProductNameEditor();
		// Suggestions appear from the first typed character.
		acTextView.setThreshold(1);
		// The drop-down is sized for four rows plus top padding; for example, a 48 px row and 8 px
		// padding give 4*48+8 = 200 px.
		acTextView.setDropDownHeight((int)getResources().getDimension(R.dimen.product_adapter_itemHeight) * 4 + (int)getResources().getDimension(R.dimen.popupProductsTopPadding));
		acTextView.setAdapter(getProductsAdapter());
		acTextView.setTextColor(mSkin.getAddProductFieldTextColor());
		acTextView.setHintTextColor(mSkin.getHintTextColor());
		acTextView.setHint(getResources().getString(R.string.add_product_activity_hint_product_name));
		acTextView.setDropDownBackgroundDrawable(new BitmapDrawable(getResources(), mSkin.getProductPopupBg(this)));
		acTextView.setOnItemClickListener(this);

		acTextView.setOnFocusChangeListener(editorActionListener);
		acTextView.addTextChangedListener(editorActionListener);
		disableFirstSpaceInput(acTextView);

		// Done on the name field re-requests focus on the same field and returns false, so the
		// default editor handling still runs.
		acTextView.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if(CheckEditorDoneAction(actionId, event))
					acTextView.requestFocus();

				return false;
			}
		});

		acTextView.invalidate();
	}

	private void colorize()
	{
		LinearLayout mainLayout = findViewById(R.id.AddProductMainFrame);
		mainLayout.setBackgroundColor(mSkin.getAddProductScreenBackgroundColor());

		LinearLayout bgLayout = findViewById(R.id.AddProductBg);
		bgLayout.setBackgroundColor(mSkin.getAddProductScreenBackgroundColor());

		ScrollView scrollView = findViewById(R.id.MainScrollView);
		scrollView.setBackgroundColor(mSkin.getAddProductScreenBackgroundColor());

		RelativeLayout actionBarBg = findViewById(R.id.ActionBarLayout);
		actionBarBg.setBackgroundColor(mSkin.getAddProductActionBarBgColor());

		colorizeFieldBackground(R.id.NameLayout);
		colorizeFieldBackground(R.id.QuantityLayout);
		colorizeFieldBackground(R.id.PriceLayout);
		colorizeFieldBackground(R.id.CommentLayout);
		colorizeFieldBackground(R.id.DepartmentLayout);
	}

	/**
	 * The layout background must be a StateListDrawable whose first two children are
	 * GradientDrawables (focused, then unfocused). Any other background makes these casts throw.
	 * Both states get a stroke in the skin's hint color.
	 */
	private void colorizeFieldBackground(int fieldId)
	{
		RelativeLayout layout = findViewById(fieldId);

		StateListDrawable stateListDrawable = (StateListDrawable)layout.getBackground();
		DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState)stateListDrawable.getConstantState();
		Drawable[] items = state.getChildren();
		GradientDrawable focused = (GradientDrawable)items[0];
		focused.setStroke((int)ItemView.STROKE_WIDTH, mSkin.getHintTextColor());
		GradientDrawable unfocused = (GradientDrawable)items[1];
		unfocused.setStroke((int)ItemView.STROKE_WIDTH, mSkin.getHintTextColor());
	}

	private void prepareActionBar()
	{
		prepareCancelButton();
		prepareDoneButton();
		prepareHelpButton();
		prepareAddButton();
	}

	private void prepareAddButton()
	{
		ImageView addButton = findViewById(R.id.AddItemImageView);
		setActionBarButtonColor(addButton);

		addButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				OnAddClick();
			}
		});

		// Passing false makes the touch listener return false, so the click listener still
		// receives the tap.
		subscribeTouch(addButton, false);
	}

	private void prepareHelpButton()
	{
		ImageView helpButton = findViewById(R.id.HelpImageView);
		setActionBarButtonColor(helpButton);

		helpButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				OnHelpClick();
			}
		});

		subscribeTouch(helpButton, false);
	}

	private void OnHelpClick()
	{
		Intent intent = new Intent(this, HelpForm.class);
		intent.putExtra("help-uri", String.format("file:///android_asset/Help/%s/product.html", getSettings(this).getCultureName()));

		startActivity(intent);
	}

	private void prepareDoneButton()
	{
		ImageView doneButton = findViewById(R.id.DoneImageView);
		setActionBarButtonColor(doneButton);

		doneButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				OnDoneClick();
			}
		});

		subscribeTouch(doneButton, false);
	}

	/**
	 * A visible unit spinner means the name has already been looked up and unit, department and
	 * price have been applied.
	 */
	private boolean checkMeasureActivated()
	{
		Spinner units = findViewById(R.id.QuantityUnitsSpinner);
		return units.getVisibility() == View.VISIBLE;
	}

	/**
	 * Done saves the form and then closes the activity; Add (OnAddClick) saves but keeps the form
	 * open.
	 */
	private void OnDoneClick()
	{
		performData();
		exit();
	}

	private void performData()
	{
		// If the name was never processed (spinner still hidden), the lookup runs now so the
		// template's price is applied before the fields are read.
		if(!checkMeasureActivated())
			updateManualProductSet(getProductNameEditor().getText());

		ItemInfo info = makeItemInfo();
		if(info != null)
		{
			currentData = info;
			// New items are handed to Content right away; edited items are queued for the result
			// Intent.
			if(newItem)
				addItem(info);
			else
				dataList.add(info);
		}
	}

	private void addItem(ItemInfo info)
	{
		Content content = getContent(this);
		if(content != null)
			content.addProduct(info);
	}

	/**
	 * Add saves the item, flies its name over the form and resets the fields for the next entry.
	 */
	private void OnAddClick()
	{
		performData();
		animateAddedItem(currentData);
		clearFields();
	}

	/**
	 * Shows a translucent, non-interactive window the height of one list item at the name row's
	 * screen position, styled like the name field and colored by department. The window animation
	 * style does the motion.
	 */
	private void animateAddedItem(ItemInfo info)
	{
		if(info == null)
			return;

		final int animationDuration = getResources().getInteger(R.integer.anim_duration_addproduct_1);

		int itemHeight = (int)getResources().getDimension(R.dimen.item_height);

		// calculate items position
		RelativeLayout nameLayout = findViewById(R.id.NameLayout);
		int[] pos = new int[2];
		nameLayout.getLocationOnScreen(pos);

		// add animating view
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP;

		layoutParams.x = 0;
		// Vertical position comes from the name row's on-screen location; x stays 0 and gravity is
		// TOP.
		layoutParams.y = pos[1];

		layoutParams.height = itemHeight;
		layoutParams.width = nameLayout.getWidth();

		// Not focusable and not touchable, so the overlay never steals input from the form beneath
		// it.
		layoutParams.flags =
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = R.style.AddProductAnimation_NewItem;

		final TextView textV = new TextView(this);

		textV.setText(info.getName());
		textV.setPadding((int)getResources().getDimension(R.dimen.itemTextLeftPadding), 0, 0, 0);
		textV.setGravity(Gravity.CENTER_VERTICAL);
		textV.setBackgroundColor(info.getBgColor());

		AutoCompleteTextView productNameEditor = getProductNameEditor();

		textV.setTypeface(productNameEditor.getTypeface());
		// getTextSize returns pixels, while setTextSize(float) expects scaled units, so
		// calcTextSize converts the value back.
		textV.setTextSize(calcTextSize(productNameEditor.getTextSize()));
		textV.setTextColor(productNameEditor.getTextColors());

		final WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(textV, layoutParams);
		addedItemViews.add(textV);

		// The overlay window is removed after three times the configured animation duration, or
		// when the form is destroyed before that.
		long duration = 3 * animationDuration;

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// remove returns false once onDestroy has already detached the view, which
				// prevents a second removeView on a detached view.
				if(addedItemViews.remove(textV))
					windowManager.removeView(textV);
			}
		}, duration);
	}

	@Override
	protected void onDestroy()
	{
		// Any overlay still showing is detached here, so no window outlives the activity.
		for(View view : addedItemViews)
			getWindowManager().removeView(view);
		addedItemViews.clear();

		super.onDestroy();
	}

	/**
	 * Converts a pixel size to density-independent units; for example, 42 px at density 3.0 gives
	 * 14.
	 */
	private float calcTextSize(float size)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return size / metrics.density;
	}

	/**
	 * Returns null when the name is empty. Otherwise it fills an ItemInfo from the fields and
	 * spinners. A known template product supplies the product id and canonical name. An unknown
	 * name is found or created as a custom product, and its id is shifted by
	 * CUSTOM_PRODUCT_ID_OFFSET. An override is saved when a template's department or unit was
	 * changed, or when any product gets a positive price.
	 */
	private ItemInfo makeItemInfo()
	{
		String name = getProductNameEditor().getText().toString();
		if(TextUtils.isEmpty(name))
			return null;

		// Edit mode mutates the ItemInfo passed in through the intent instead of creating a new
		// one.
		ItemInfo info = newItem ? new ItemInfo(null) : currentData;

		setQuantity(info);

		double price = getPrice(info);
		info.setPrice(price);

		EditText comment = findViewById(R.id.CommentEditText);
		String commentText = comment.getText().toString();
		info.setComment(commentText);

		Spinner units = findViewById(R.id.QuantityUnitsSpinner);

		Spinner departmentList = findViewById(R.id.DepartmentList);

		// Assumes both spinners have a selected position; clearFields or setData normally ensures
		// one.
		Department department = (Department)departmentList.getItemAtPosition(departmentList.getSelectedItemPosition());

		long departmentID = department.getID();
		info.setDepartmentID(departmentID);
		info.setOrder(department.getOrder());

		QuantityUnit quantityUnit = (QuantityUnit)units.getItemAtPosition(units.getSelectedItemPosition());
		info.setQuantityUnit(quantityUnit.getShortName());
		info.setQuantityUnitId(quantityUnit.getID());

		DBAdapter dbAdapter = getDBAdapter(this);
		Department dep = dbAdapter.getDepartment(departmentID);
		// The item background comes from the department's stored color, with full alpha 255.
		info.setBgColor(ConvertRgbToArgb(dep.getColor(), 255));

		boolean updateProductOverride = false;
		TemplateProduct product = findTemplateProduct(name, this);
		ProductBase productBase;

		if(product != null)
		{
			productBase = product;

			info.setProductID(product.getID());
			info.setName(product.getName());

			// A template product needs an override only if the user changed its department or
			// unit, or entered a price.
			if(product.getDepartmentID() != department.getID() || product.getMeasureUnitID() != quantityUnit.getID())
				updateProductOverride = true;
			else if(price > 0)
				updateProductOverride = true;
		}
		else
		{
			// The chosen unit is used for both the metric and the imperial unit.
			productBase = findOrCreateCustomProduct(
					name,
					departmentID,
					quantityUnit.getID(),
					quantityUnit.getID(),
					commentText);

			productBase.setDepartmentID(departmentID);
			productBase.setMetricUnitID(quantityUnit.getID());
			productBase.setImperialUnitID(quantityUnit.getID());

			// The offset keeps custom product ids apart from template ids in ItemInfo. The
			// override below uses the raw id.
			info.setProductID(productBase.getID() + CustomProduct.CUSTOM_PRODUCT_ID_OFFSET);
			info.setName(name);

			if(price > 0)
				updateProductOverride = true;
		}

		if(updateProductOverride)
			updateProductOverride(productBase.getID(), department, quantityUnit, price);

		return info;
	}

	/**
	 * Stores the department, unit and price chosen for a product, keyed by the product's own id.
	 * The final false is passed unchanged to the ProductOverride constructor.
	 */
	private void updateProductOverride(long productId, Department department, QuantityUnit quantityUnit, double price)
	{
		DBAdapter dbAdapter = getDBAdapter(this);

		ProductOverride productOverride =
				new ProductOverride(
						dbAdapter,
						productId,
						department.getID(),
						quantityUnit.getID(),
						price,
						false);

		dbAdapter.addProductOverride(productOverride);
	}

	/**
	 * Empty or unparsable text gives 0. For example, "1,5" fails Double.parseDouble and yields 0,
	 * while "1.5" gives 1.5.
	 */
	private double getPrice(ItemInfo info)
	{
		EditText priceEdit = findViewById(R.id.PriceEditText);

		double price = 0;
		if(!TextUtils.isEmpty(priceEdit.getText()))
		{
			try
			{
				price = Double.parseDouble(priceEdit.getText().toString());
			}
			catch(Exception ignored)
			{
			}
		}

		return price;
	}

	/**
	 * Same parsing rules as getPrice; for example, "2.5" sets 2.5, and empty or bad text sets 0.
	 */
	private void setQuantity(ItemInfo info)
	{
		EditText qntEdit = findViewById(R.id.QuantityEditText);

		double quantity = 0;
		if(!TextUtils.isEmpty(qntEdit.getText()))
		{
			try
			{
				quantity = Double.parseDouble(qntEdit.getText().toString());
			}
			catch(Exception ignored)
			{

			}
		}

		info.setQuantity(quantity);
	}

	/**
	 * Looks up a custom product by exact name and only creates and stores one when none exists, so
	 * repeated names reuse a single row. The removed flag is cleared on the returned object in
	 * both cases.
	 */
	private CustomProduct findOrCreateCustomProduct(String productName, long departmentId, long metricId, long imperialId, String productComment)
	{
		DBAdapter dbAdapter = Utils.getDBAdapter(this);

		CustomProduct product = dbAdapter.getCustomProduct(productName);
		if(product == null)
		{
			product = new CustomProduct(
					dbAdapter,
					-1L, //productId
					departmentId,
					metricId,
					imperialId,
					productName,
					productComment);

			dbAdapter.addCustomProduct(product);
		}

		product.setIsRemoved(false);

		return product;
	}

	private void setActionBarButtonColor(ImageView view)
	{
		if(view != null)
			view.setColorFilter(mSkin.getActionBarButtonColor());
	}

	private void prepareCancelButton()
	{
		ImageView cancelButton = findViewById(R.id.ReturnImageView);
		setActionBarButtonColor(cancelButton);

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				OnCancelClick();
			}
		});

		subscribeTouch(cancelButton, false);
	}

	private void OnCancelClick()
	{
		exit();
	}

	/**
	 * The keyboard is hidden while a focused view still exists, and the result is set before
	 * finish, so the caller receives it.
	 */
	private void exit()
	{
		hideSoftKeyboard();
		createExitResult();
		finish();
	}

	private void hideSoftKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if(inputManager != null && view != null)
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void createExitResult()
	{
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("productInfo", dataList);
		setResult(newItem ? ADD_NEW_ITEM : EDIT_ITEM_DONE, intent);
	}

	private void hideAddButton()
	{
		ImageView addButton = findViewById(R.id.AddItemImageView);
		addButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The adapter is detached while the name text is set, so prefilling does not pop up the
	 * suggestion list; the cursor is placed at the end of the name.
	 */
	private void setData(ItemInfo info)
	{
		currentData = info;

		if(checkString(info.getName()))
		{
			AutoCompleteTextView nameEdit = getProductNameEditor();
			nameEdit.setAdapter(null);
			nameEdit.setText(info.getName());
			nameEdit.setSelection(info.getName().length());
			nameEdit.setAdapter(getProductsAdapter());
		}

		if(info.getQuantity() > 0)
		{
			EditText quantity = findViewById(R.id.QuantityEditText);

			double val = info.getQuantity();
			int iVal = (int)val;

			// Whole quantities are shown without decimals; for example, 2.0 becomes "2" and 2.5
			// becomes "2.5".
			if(val - iVal > 0)
				quantity.setText(Double.toString(val));
			else
				quantity.setText(String.valueOf(iVal));
		}

		double price = info.getPrice();

		if(price > 0)
		{
			EditText priceEdit = findViewById(R.id.PriceEditText);
			// Locale.ROOT forces a dot decimal separator, so getPrice can parse the value back;
			// for example, 3.5 becomes "3.50".
			priceEdit.setText(String.format(Locale.ROOT, "%.2f", price));
		}

		if(checkString(info.getComment()))
		{
			EditText comment = findViewById(R.id.CommentEditText);
			comment.setText(info.getComment());
		}

		// Passing true shows the unit spinner and selects the stored unit and department, if the
		// adapters know their ids.
		updateQuantityUnit(info.getQuantityUnitId(), true);
		updateDepartment(info.getDepartmentID(), true);
	}

	private void clearFields()
	{
		AutoCompleteTextView nameEdit = getProductNameEditor();
		nameEdit.setText("");

		EditText quantity = findViewById(R.id.QuantityEditText);
		quantity.setText("");

		EditText comment = findViewById(R.id.CommentEditText);
		comment.setText("");

		EditText price = findViewById(R.id.PriceEditText);
		price.setText("");

		Spinner measureList = findViewById(R.id.QuantityUnitsSpinner);

		// Resets to the first unit when the list is not empty.
		if(measureList.getAdapter().getCount() > 0)
			measureList.setSelection(0);

		measureList.setVisibility(View.INVISIBLE);

		Spinner departmentList = findViewById(R.id.DepartmentList);
		// Falls back to the uncategorized department; a negative index leaves the current
		// selection unchanged.
		int index = ((DepartmentAdapter)departmentList.getAdapter()).getUncategorizedIndex();
		if(index >= 0)
			departmentList.setSelection(index);

		// Focus returns to the name field, ready for the next entry.
		nameEdit.clearFocus();
		nameEdit.requestFocus();
	}

	/**
	 * "-" counts as no value, the same as null or empty.
	 */
	private boolean checkString(String str)
	{
		return !TextUtils.isEmpty(str) && !"-".equals(str);
	}

	/**
	 * Tints the icon with the skin's selection color on ACTION_DOWN and clears the tint on any
	 * other action, including moves. The listener's return value is val.
	 */
	private void subscribeTouch(final ImageView view, final boolean val)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					view.getDrawable().setColorFilter(Utils.getSkin(v.getContext()).getSelectionColor(), PorterDuff.Mode.SRC_ATOP);
					view.invalidate();
				}
				else
				{
					view.getDrawable().clearColorFilter();
					view.invalidate();
				}

				return val;
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back behaves like Cancel, so a result with dataList is still set.
		exit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Choosing a suggestion prefills department, unit and price, and shows the unit spinner.
		updateFields((ProductBase)parent.getItemAtPosition(position), true);
	}

	/**
	 * Values from a saved override take precedence over the product's own department and unit; a
	 * price is only filled when an override exists.
	 */
	private void updateFields(ProductBase product, boolean makeVisible)
	{
		if(product != null)
		{
			ProductOverride productOverride = ProductActivityHelper.findProductOverride(this, product);

			updateDepartment(productOverride != null ? productOverride.getDepartmentID() : product.getDepartment().getID(), makeVisible);
			updateQuantityUnit(productOverride != null ? productOverride.getQuantityUnitID() : product.getMeasureUnitID(), makeVisible);

			updatePrice(productOverride != null ? productOverride.getPrice() : 0);
		}
	}

	private void updatePrice(double price)
	{
		// A zero or negative price leaves the field untouched; for example, 3.5 is written as
		// "3.5".
		if(price > 0)
		{
			EditText priceEdit = findViewById(R.id.PriceEditText);
			priceEdit.setText(String.valueOf(price));
		}
	}

	private void updateQuantityUnit(long quantityUnitId, boolean makeVisible)
	{
		Spinner quantityUnits = findViewById(R.id.QuantityUnitsSpinner);
		QuantityUnitAdapter adapter = (QuantityUnitAdapter)(quantityUnits.getAdapter());

		// Nothing changes when makeVisible is false or the adapter does not contain the id
		// (negative position).
		int quantityUnitPosition = adapter.getSpinnerPosition(quantityUnitId);

		if(makeVisible && quantityUnitPosition >= 0)
		{
			quantityUnits.setSelection(quantityUnitPosition);
			quantityUnits.setVisibility(View.VISIBLE);
			updateCurrencyString(quantityUnits);
		}
	}

	private void updateCurrencyString(Spinner spinner)
	{
		QuantityUnit unit = (QuantityUnit)spinner.getItemAtPosition(spinner.getSelectedItemPosition());
		TextView textView = findViewById(R.id.CurrensySymbolTextView);
		// For example, currency "$" with unit short name "kg" gives "$/kg".
		textView.setText(String.format("%s/%s", Utils.getCurrencySymbol(this), unit.getShortName()));
	}

	private void updateDepartment(long departmentId, boolean makeVisible)
	{
		Spinner departmentList = findViewById(R.id.DepartmentList);
		DepartmentAdapter adapter = (DepartmentAdapter)(departmentList.getAdapter());

		int index = adapter.getSpinnerPosition(departmentId);

		if(makeVisible && index >= 0)
			departmentList.setSelection(index);
	}

	/**
	 * Re-runs the template lookup for the typed name. Because updateFields is called with
	 * makeVisible false, only an override price is applied here and department and unit stay as
	 * they are. A non-empty name shows the unit spinner and refreshes the price label; an empty
	 * one hides the spinner.
	 */
	@Override
	public void updateManualProductSet(Editable s)
	{
		boolean metrButtonActive = false;
		if(!TextUtils.isEmpty(s))
		{
			updateFields(ProductActivityHelper.findTemplateProduct(s.toString(), this), false);
			metrButtonActive = true;
		}

		Spinner unitsList = findViewById(R.id.QuantityUnitsSpinner);
		unitsList.setVisibility(metrButtonActive ? View.VISIBLE : View.INVISIBLE);
		if(metrButtonActive)
			updateCurrencyString(unitsList);
	}

	@Override
	public void updateAddButtonsState(boolean state)
	{
		ImageView addButton = findViewById(R.id.AddItemImageView);
		ImageView doneButton = findViewById(R.id.DoneImageView);

		// Disabled buttons are dimmed to alpha 80 out of 255 as well as made unclickable.
		int val = state ? 255 : 80;
		addButton.setAlpha(val);
		doneButton.setAlpha(val);

		doneButton.setEnabled(state);
		addButton.setEnabled(state);
	}

	private AutoCompleteTextView getProductNameEditor()
	{
		return productNameEditor;
	}

	private ProductsAdapter getProductsAdapter()
	{
		return mProductsAdapter;
	}
}
