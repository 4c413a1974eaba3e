/*
 * Pairs a currency symbol with its format string for one database id; the class offers no setters
 * for either value.
 */
package com.velrerel.shopping.list.DataBase;

public class Currency extends DatabaseObject {
	
	private String mSymbol; // Currency symbol, e.g. $
	private String mFormat; // Currency format string
	
	public Currency(DBAdapter dbAdapter, long id, String symbol, String format)
	{
		super(dbAdapter, id);
		mSymbol = symbol;
		mFormat = format;
	}
	
	public String getFormat() {
		return mFormat;
	}
	
	public String getSymbol() {
		return mSymbol;
	}

}
