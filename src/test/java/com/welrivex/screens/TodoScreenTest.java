package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.welrivex.activities.ActivatePremiumActivity;
import com.welrivex.activities.todo.TodosActivity;
import com.welrivex.models.TodoItem;

import java.util.List;

import org.junit.Test;

public class TodoScreenTest extends ScreenTest {

    @Test
    public void todosAreAddedCheckedAndDeleted() {
        openPanel();
        host.pick("To do");
        assertTrue(host.activity() instanceof ActivatePremiumActivity);
        FD.prefs().set("premium.todo", true);
        host.back();
        host.pick("To do");
        assertTrue(host.activity() instanceof TodosActivity);

        host.tap("addBtn");
        host.tap("addBtn");
        // Pressing add with no name typed gives only the toast; the two items left before the
        // delete show that nothing empty was saved.
        assertTrue(host.drain().contains("toast: Type the task."));
        host.type("name", "Buy milk");
        host.tap("addBtn");
        host.tap("addBtn");
        host.type("name", "Call mum");
        host.tap("addBtn");

        RecyclerView list = host.find("recycler");
        // Child 0 holds "Buy milk", as the final assertions confirm: it is the item that stays and
        // is checked, while child 1 is deleted.
        list.getChildAt(0).findViewById(com.welrivex.R.id.checkbox).performClick();
        list.getChildAt(1).findViewById(com.welrivex.R.id.deleteIcon).performClick();
        // Settling lets the delete's dialog appear so button1 can confirm it.
        host.settle();
        host.tap("button1");
        List<TodoItem> items = TodoItem.getAll();
        assertEquals(1, items.size());
        assertEquals("Buy milk", items.get(0).getName());
        assertTrue(items.get(0).isChecked());
        // The adapter count checks that the screen dropped the row too, not only the database.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
