/*
 * Supplies product suggestions for a popup list, sorted once by ProductComparator and narrowed by
 * a text filter. ProductFilter builds the matching list and the strings to highlight.
 * publishResults swaps in the new list, and getView bolds the first filter string found in each
 * name. filterList is written during filtering and read in getView, so it is volatile and replaced
 * as a whole rather than changed in place.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.ProductBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductsAdapter extends ArrayAdapter<ProductBase> implements Filterable
{
	private final int viewResourceId;
	private final LayoutInflater inflater;
	private ListView popupList = null;
	private int mDropDownleft;
	private final int contentTopPadding;
	private final Locale locale;
	
	/**
	 * The caller's list, sorted in place by the constructor, so the caller sees the new order too.
	 */
	private List<ProductBase> originItems;
	
	private Filter productFilter;
	private List<ProductBase> filteredItems = new ArrayList<>();
	private volatile List<String> filterList = new ArrayList<>();
	
	public ProductsAdapter(Context context, int resource, List<ProductBase> items)
	{
		super(context, resource, items);
		
		inflater = LayoutInflater.from(context);
		originItems = items;
		filteredItems = originItems;
		viewResourceId = resource;
		
		mDropDownleft = (int) context.getResources().getDimension(R.dimen.addTextLeftPadding);
		contentTopPadding = (int) context.getResources().getDimension(R.dimen.popupProductsTopPadding);
		
		locale = new Locale(Utils.getSettings(context).getCultureName());
		
		Collections.sort(originItems, new ProductComparator());
	}
	
	/**
	 * The position methods read filteredItems instead of the base adapter's list, so positions
	 * follow the last published filter result.
	 */
	@Override
	public ProductBase getItem(int position)
	{
		return filteredItems.get(position);
	}
	
	@Override
	public int getPosition(ProductBase item)
	{
		return filteredItems.indexOf(item);
	}
	
	@Override
	public int getCount()
	{
		return filteredItems.size();
	}
	
	private void preparePopup(ViewGroup parent)
	{
		// The popup list is styled only once per parent, with top padding and no dividers. The
		// parent must be a ListView, or the cast throws.
		if ((popupList == null) || (parent.hashCode() != popupList.hashCode()))
		{
			popupList = (ListView) parent;
			popupList.setPadding(0, contentTopPadding, 0, 0);
			popupList.setDivider(null);
			popupList.setDividerHeight(0);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		preparePopup(parent);
		
		if (convertView == null)
		{
			convertView = inflater.inflate(viewResourceId, parent, false);
		}
		
		TextView textView = convertView.findViewById(R.id.ProductAdapterItemText);
		createStyleAndSetHelpText(textView, filteredItems.get(position).getName());
		
		//Set padding
		textView.setPadding(mDropDownleft, 0, 0, 0);
		
		return convertView;
	}
	
	private void createStyleAndSetHelpText(TextView textView, String helpText)
	{
		if (textView == null || TextUtils.isEmpty(helpText)) return;
		
		int textColor = Utils.getSkin(getContext()).getProductPopupTextColor();
		
		textView.setTextColor(textColor);
		
		Spannable text = new SpannableString(helpText);
		
		// Highlight the first filter string found in the text
		for (String str : filterList)
		{
			// Matching ignores case under the settings locale. For the name "Soy milk" and the
			// filter "mil", it starts at 4 and bolds 4 to 7.
			int start = helpText.toLowerCase(locale).indexOf(str.toLowerCase(locale));
			int end = start + str.length();
			
			// Skips a string that is not found, or one whose span would run past the text, because
			// lowercasing can change lengths.
			if (start < 0 || end > helpText.length()) continue;
			
			text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ForegroundColorSpan(Utils.LerpColor(textColor, Color.BLACK, 0.5f)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			break;
		}
		
		textView.setText(text);
	}
	
	@Override
	public Filter getFilter()
	{
		// Created lazily, one filter per adapter.
		if (productFilter == null)
		{
			productFilter = new ProductFilter(locale);
		}
		
		return productFilter;
	}
	
	private class ProductFilter extends Filter
	{
		private final Locale locale;
		private List<String> filters;
		
		public ProductFilter(Locale locale)
		{
			this.locale = locale;
		}
		
		@Override
		public String convertResultToString(Object value)
		{
			return ((ProductBase) value).getName();
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence inputText)
		{
			FilterResults filterResults = new FilterResults();
			List<ProductBase> products;
			
			// The filter strings are built in a new list for each query, which then replaces
			// filterList, read by getView to choose the highlight. A leading-space variant is
			// included.
			filters = new ArrayList<>();
			
			// Empty or null input returns a copy of every product and leaves no filter strings, so
			// nothing is highlighted.
			if (!(inputText == null || inputText.length() <= 0))
			{
				products = new ArrayList<>();
				
				// Prefix matches come first; for "mi", "Milk" is added here, and "Soy milk" in the
				// next pass through " mi".
				for (ProductBase prod : originItems)
				{
					String prodString = prod.getName();
					if (checkCompliance(prodString, inputText.toString(), true))
					{
						//Products which starts with inputText
						products.add(prod);
					}
				}
				
				// The second pass adds word-start matches after the prefix matches, each product
				// once.
				for (ProductBase prod : originItems)
				{
					String prodString = prod.getName();
					if (checkCompliance(prodString, " " + inputText.toString(), false) && !products.contains(prod))
					{
						//Products which contains " "+inputText
						products.add(prod);
					}
				}
			}
			else
			{
				products = new ArrayList<>(originItems);
			}
			
			// The value is always an ArrayList, which publishResults casts back.
			filterResults.values = products;
			filterResults.count = products.size();
			filterList = filters;
			
			return filterResults;
		}
		
		private boolean checkCompliance(String str, String input, boolean startsWith)
		{
			// Records each distinct input once, so filters holds at most the raw text and its
			// leading-space form.
			if (!filters.contains(input))
			{
				filters.add(input);
			}
			
			String productString = str.toLowerCase(locale);
			String separateString = input.toLowerCase(locale);
			
			return (startsWith) ? productString.startsWith(separateString) : productString.contains(separateString);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Runs after filtering; replacing the list reference and then notifying makes the list
			// redraw with the new results.
			filteredItems = (ArrayList<ProductBase>) results.values;
			notifyDataSetChanged();
		}
	}
}
