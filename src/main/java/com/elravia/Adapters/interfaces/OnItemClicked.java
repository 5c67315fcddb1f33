/*
 * Callback interface that hands the clicked item's SurahModel to whoever implements it.
 */
package com.elravia.Adapters.interfaces;

import com.elravia.Models.SurahModel;

public interface OnItemClicked {
    public void onItemClicked(SurahModel surahModel);
}
