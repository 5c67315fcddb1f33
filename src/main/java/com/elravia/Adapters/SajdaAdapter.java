/*
 * Lists SajdaModel rows, showing each ayah's text in a Quranic font, the surah name in an Urdu
 * font, and the ayah and surah numbers. Both fonts are loaded once in the constructor; either one
 * that fails to load is left null and its TextView keeps the layout's typeface. Rows cache their
 * four TextViews in a view holder kept in the view tag.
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

import com.elravia.Models.SajdaModel;
import com.elravia.R;

import java.io.IOException;
import java.util.List;

public class SajdaAdapter extends BaseAdapter {

    private Context mContext;
    private List<SajdaModel> mList;

    private AssetManager assetManagerArabic;
    private AssetManager assetManagerUrdu;
    private Typeface tfArabic;
    private Typeface tfUrdu;

    public SajdaAdapter(Context mContext, List<SajdaModel> mList) {
        this.mContext = mContext;
        this.mList = mList;

        assetManagerArabic = mContext.getAssets();
        try {
            // Probing with open and close makes a missing font surface as an IOException, caught
            // just below.
            assetManagerArabic.open("Fonts/muhammadi_quranic_font.ttf").close();
            tfArabic = Typeface.createFromAsset(assetManagerArabic, "Fonts/muhammadi_quranic_font.ttf");
        } catch (IOException e) {
            e.printStackTrace();
            tfArabic = null;
        }
        assetManagerUrdu = mContext.getAssets();
        try {
            // The Urdu font is probed and loaded the same way, independently, so one font can load
            // while the other falls back.
            assetManagerUrdu.open("Fonts/muhammadi_bold_urdu_finle.ttf").close();
            tfUrdu = Typeface.createFromAsset(assetManagerUrdu, "Fonts/muhammadi_bold_urdu_finle.ttf");
        } catch (IOException e) {
            e.printStackTrace();
            tfUrdu = null;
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
        // Only a newly inflated row looks up its TextViews; recycled rows take them from the
        // holder in the tag.
        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_sajda, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.tvAyahNumber = (TextView) convertView.findViewById(R.id.itemListSajda_tv_ayahNumber);
            viewHolder.tvAyahText = (TextView) convertView.findViewById(R.id.itemListSajda_tv_ayahText);
            viewHolder.tvSurahName = (TextView) convertView.findViewById(R.id.itemListSajda_tv_surahName);
            viewHolder.tvSurahNumber = (TextView) convertView.findViewById(R.id.itemListSajda_tv_surahNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        if (tfArabic != null) {
            viewHolder.tvAyahText.setTypeface(tfArabic);
        }
        if (tfUrdu != null) {
            viewHolder.tvSurahName.setTypeface(tfUrdu);
        }
        // Every field is rewritten on each bind so a recycled row shows nothing from its previous
        // position; the empty-string prefix turns numbers and possible nulls into text.
        viewHolder.tvAyahText.setText("" + mList.get(position).getAyahText());
        viewHolder.tvSurahName.setText("" + mList.get(position).getSurahName());
        // For ayah number 24 the label reads "Verse No: 24".
        viewHolder.tvAyahNumber.setText("Verse No: " + mList.get(position).getAyahNumber());
        viewHolder.tvSurahNumber.setText("" + mList.get(position).getSurahNumber());
        return convertView;
    }

    static class ViewHolderItem {
        TextView tvAyahNumber;
        TextView tvAyahText;
        TextView tvSurahName;
        TextView tvSurahNumber;
    }

}
