package com.velrerel.shopping.list;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import org.junit.Test;

public class ScratchTest extends AppTestBase {
    @Test
    public void walk() {
        startApp();
        System.out.println("rows " + rowNames());
        // job 2: add list
        tap(main, main.findViewById(com.velrerel.newborn.list.R.id.AddItemHeader));
        System.out.println("rows after add " + rowNames());
        ItemView first = rows().get(0);
        System.out.println("state " + first.getActionState());
        typeAndDone(first, "Hardware");
        System.out.println("rows after done " + rowNames() + " header " + ((android.widget.TextView) main.findViewById(com.velrerel.newborn.list.R.id.headerTextView)).getText());
        main.onBackPressed(); idle(1000);
        System.out.println("rows after back " + rowNames());
        // job 5: complete
        swipe(main, row("Party"), 1);
        System.out.println("dialog " + dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        System.out.println("party count " + row("Party").getItem().getNestedItemsCount());
        // job 6 delete
        swipe(main, row("Breakfast"), -1);
        answer(DialogInterface.BUTTON_POSITIVE);
        System.out.println("rows after delete " + rowNames() + " old " + db().getOldLists().size());
        // job 4 open list
        tap(main, row("Groceries"));
        System.out.println("inside " + rowNames());
        swipe(main, row("Milk"), 1);
        System.out.println("inside after buy " + rowNames());
        swipe(main, row("Eggs"), -1);
        System.out.println("inside after delete " + rowNames());
    }
}
