/*
 * Lists ParahModel rows, each showing the Arabic name in a Quranic font from the assets and the
 * number with a leading dash. The font is loaded once in the constructor and reused for every row;
 * rows keep their two TextViews in a view holder stored in the view tag.
 */
package com.elravia.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravia.Models.ParahModel;
import com.elravia.R;

import java.io.IOException;
import java.util.List;

public class ParahListWithGoToTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<ParahModel> mList;

    private AssetManager assetManagerArabic;
    private Typeface tfArabic;

    public ParahListWithGoToTabAdapter(Context mContext, List<ParahModel> mList) {
        this.mContext = mContext;
        this.mList = mList;

        assetManagerArabic = mContext.getAssets();
        try {
            // Opening and closing the asset first makes a missing font show up as an IOException
            // here, so tfArabic is left null and rows keep the layout's default typeface.
            assetManagerArabic.open("Fonts/muhammadi_quranic_font.ttf").close();
            tfArabic = Typeface.createFromAsset(assetManagerArabic, "Fonts/muhammadi_quranic_font.ttf");
        } catch (IOException e) {
            e.printStackTrace();
            tfArabic = null;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_parah_list_with_go_to_tab, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.tvParaText = (TextView) convertView.findViewById(R.id.itemListParahListWithGoToTab_tv);
            viewHolder.tvParaNumber = (TextView) convertView.findViewById(R.id.itemListParahListWithGoToTab_tv_juzNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // The typeface is applied on every bind; for a recycled row this repeats the same setting.
        if (tfArabic != null) {
            viewHolder.tvParaText.setTypeface(tfArabic);
        }
        // Concatenating with an empty string turns any value into text, and a null name shows as
        // "null".
        viewHolder.tvParaText.setText("" + mList.get(position).getParahNameArabic());
        // For parah number 5 this shows "-5".
        viewHolder.tvParaNumber.setText("-" + mList.get(position).getParahNumber());
        return convertView;
    }

    static class ViewHolderItem {
        TextView tvParaNumber;
        TextView tvParaText;
    }
}
