package com.elravia.Adapters.interfaces;

/**
 * Callback for a grid item tap, given that item's page.
 */
public interface OnGridViewItemClicked {
    public void onGridViewItemClick(int page);
}
