/*
 * A list item that reaches a DBAdapter through its Content, or gets null without one, and reports
 * its price. calcPriceResult always fills Total and fills InCart only for completed items: price 3
 * at quantity 2 gives Total 6, with InCart 6 only when completed.
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.DBAdapter;

public abstract class ListItem extends ListItemBase implements IEditableItem {
    protected Content content;

    protected DBAdapter getDBAdapter() {
        return content != null ? content.getDBAdapter() : null;
    }

    protected ListItem(Content content) {
        this.content = content;
    }

    public PriceResult calcPriceResult() {
        PriceResult result = new PriceResult();
        if (isComplete()) {
            result.InCart = mData.getTotalPrice();
        }
        result.Total = mData.getTotalPrice();
        return result;
    }

    public Content getContent() {
        return content;
    }
}
