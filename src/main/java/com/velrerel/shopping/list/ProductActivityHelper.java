/*
 * Read-only lookups over the database adapter for product editing: matching a typed name to a
 * template product, listing quantity units and departments as display strings or objects, and
 * finding a product override by ID. Each call fetches fresh lists from the adapter and searches
 * them linearly.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.text.TextUtils;

import com.velrerel.shopping.list.DataBase.Department;
import com.velrerel.shopping.list.DataBase.ProductBase;
import com.velrerel.shopping.list.DataBase.ProductOverride;
import com.velrerel.shopping.list.DataBase.QuantityUnit;
import com.velrerel.shopping.list.DataBase.TemplateProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductActivityHelper 
{
	/**
	 * Case-insensitive match using the default locale; returns the first template whose name
	 * equals the typed name, e.g. Milk matches milk, or null when none does.
	 */
	public static TemplateProduct findTemplateProduct(String productName, Context context)
	{		
		ArrayList<TemplateProduct> products = Utils.getDBAdapter(context).getProducts();
		
		for (TemplateProduct templateProduct : products) 
		{
			Locale locale = Locale.getDefault();
			String lowerCasedNewProductName = productName.toLowerCase(locale);
			String lowerCasedTemplateName = templateProduct.getName().toLowerCase(locale);
			
			if(TextUtils.equals(lowerCasedNewProductName, lowerCasedTemplateName))
			{
				return templateProduct;
			}
		}
		
		return null;
	}
	
	public static List<String> getQuantityUnitStrings(Context context)
	{
		ArrayList<QuantityUnit> quantityUnits = Utils.getDBAdapter(context).getQuantityUnits();		
		List<String> unitStrings = new ArrayList<String>(quantityUnits.size());
		for (QuantityUnit quantityUnit : quantityUnits) 
		{
			// One label per unit, using its full name, in the order the adapter returns them.
			unitStrings.add(quantityUnit.getFullName());
		}
		
		return unitStrings;
	}
	
	public static List<String> getDepartmentsStrings(Context context)
	{
		ArrayList<Department> departments = Utils.getDBAdapter(context).getDepartments();		
		List<String> departmentNames = new ArrayList<String>(departments.size());
		for (Department department : departments) 
		{
			// One name per department in adapter order.
			departmentNames.add(department.getName());
		}
		
		return departmentNames;
	}
	
	public static List<Department> getDepartments(Context context)
	{
		return Utils.getDBAdapter(context).getDepartments();
	}

	public static List<QuantityUnit> getQuantityUnits(Context context) 
	{
		return Utils.getDBAdapter(context).getQuantityUnits();
	}

	public static ProductOverride findProductOverride(Context context, ProductBase productBase) 
	{
		ArrayList<ProductOverride> products = Utils.getDBAdapter(context).getProductsOverride();
		
		for (ProductOverride productOverride : products) 
		{
			// Matches on equal IDs; the first match wins, and null is returned if none matches.
			if(productOverride.getID() == productBase.getID())
			{
				return productOverride;
			}
		}
		
		return null;
	}
}
