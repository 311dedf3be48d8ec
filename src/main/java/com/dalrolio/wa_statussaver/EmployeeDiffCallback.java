/*
 * Tells RecyclerView's DiffUtil how an old and a new list of ItemListModel differ, so only changed
 * rows are updated. Items are first paired by getId(), and each matched pair is then compared by
 * name alone. Both lists are held by reference and must not change while the diff runs.
 */
package com.dalrolio.wa_statussaver;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class EmployeeDiffCallback extends DiffUtil.Callback {

    private final List<ItemListModel> mOldEmployeeList;
    private final List<ItemListModel> mNewEmployeeList;

    public EmployeeDiffCallback(List<ItemListModel> mOldEmployeeList, List<ItemListModel> mNewEmployeeList) {
        this.mOldEmployeeList = mOldEmployeeList;
        this.mNewEmployeeList = mNewEmployeeList;
    }

    @Override
    public int getOldListSize() {
        return mOldEmployeeList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewEmployeeList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldEmployeeList.get(oldItemPosition).getId() == mNewEmployeeList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final ItemListModel oldEmployeeModel = mOldEmployeeList.get(oldItemPosition);
        final ItemListModel newEmployeeModel = mNewEmployeeList.get(newItemPosition);
        // Only the name counts as content, so a change in any other field is not reported. The old
        // item's name must be non-null.
        return oldEmployeeModel.getName().equals(newEmployeeModel.getName());
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returning the default payload means a changed row is rebound in full, not partially.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
