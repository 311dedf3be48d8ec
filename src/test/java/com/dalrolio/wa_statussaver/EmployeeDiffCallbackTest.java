/*
 * Runs DiffUtil over two three-row lists with EmployeeDiffCallback and records the dispatched
 * updates. This checks that rows match by path and count as changed when their name differs.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class EmployeeDiffCallbackTest {

    @Test
    public void rowsMatchByPathAndChangeWhenTheirNameDiffers() {
        List<ItemListModel> before = Arrays.asList(new ItemListModel("/s/a.jpg", "a.jpg"),
                new ItemListModel("/s/b.jpg", "b.jpg"), new ItemListModel("/s/c.jpg", "c.jpg"));
        List<ItemListModel> after = Arrays.asList(new ItemListModel("/s/b.jpg", "b.jpg"),
                new ItemListModel("/s/c.jpg", "renamed.jpg"), new ItemListModel("/s/d.jpg", "d.jpg"));

        final StringBuilder updates = new StringBuilder();
        DiffUtil.calculateDiff(new EmployeeDiffCallback(before, after)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { updates.append("insert ").append(position).append(';'); }
            public void onRemoved(int position, int count) { updates.append("remove ").append(position).append(';'); }
            public void onMoved(int from, int to) { updates.append("move;"); }
            public void onChanged(int position, int count, Object payload) { updates.append("change ").append(position).append(';'); }
        });

        // a.jpg is gone (remove 0), c.jpg keeps its path but is renamed (change 2), and d.jpg is
        // new (insert 3), while b.jpg yields nothing. DiffUtil dispatches from the end backwards,
        // so every position is still in the old list's numbering.
        assertEquals("insert 3;change 2;remove 0;", updates.toString());
    }
}
