/*
 * Kinds of column a table definition can declare, primary key included.
 */
package com.velrerel.shopping.list.DataBase;

enum ColumnType
{
	PrimaryKey, Integer, Real, Text
}
