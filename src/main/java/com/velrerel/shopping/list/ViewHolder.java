/*
 * Package-private holder that keeps a single ItemView reference.
 */
package com.velrerel.shopping.list;

class ViewHolder
{

	public ItemView itemView;

}
