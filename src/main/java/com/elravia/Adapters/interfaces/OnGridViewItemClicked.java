package com.elravia.Adapters.interfaces;

/**
 * Callback for a grid item tap, given that item's position in the grid.
 */
public interface OnGridViewItemClicked {
    public void onGridViewItemClick(int position);
}
