/*
 * Lists surahs returned by QuranHelper.getAllSurah for the query given to the constructor; the
 * list is read once there and not refreshed. Each row shows a Makki or Madani icon, the numbered
 * Arabic name in a Quranic font, the English name, and ayah and ruku counts, with its TextViews
 * and ImageView cached in a view holder. Tapping a row hands that row's SurahModel to the
 * OnItemClicked passed in.
 */
package com.elravia.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravia.Adapters.interfaces.OnItemClicked;
import com.elravia.DatabaseHelper.QuranHelper;
import com.elravia.Models.SurahModel;
import com.elravia.R;

import java.io.IOException;
import java.util.List;

public class SorahListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SurahModel> mList;
    private OnItemClicked mOnItemClicked;

    private AssetManager assetManagerArabic;
    private Typeface tfArabic;

    public SorahListAdapter(Context mContext, String query, OnItemClicked onItemClicked) {
        this.mOnItemClicked = onItemClicked;
        this.mContext = mContext;
        QuranHelper db = new QuranHelper(mContext);
        // getCount and getView index this list directly, so it must not be null.
        mList = db.getAllSurah(query);


        assetManagerArabic = mContext.getAssets();
        try {
            // Opening and closing the asset first makes a missing font raise IOException here;
            // tfArabic then stays null and the Arabic name keeps the layout's font.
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolderItem viewHolder;
        if (view == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_list_sorah_list, viewGroup, false);
            viewHolder = new ViewHolderItem();
            viewHolder.ivMakkiMadani = (ImageView) view.findViewById(R.id.itemListSorah_iv_makkiMadani);
            viewHolder.tvSurahNameArabic = (TextView) view.findViewById(R.id.itemListSorah_tv_surahNameArabic);
            viewHolder.tvSurahNameEnglish = (TextView) view.findViewById(R.id.itemListSorah_tv_surahNameEnglish);
            viewHolder.tvTotalAyaat = (TextView) view.findViewById(R.id.itemListSorah_tv_noOfAyaat);
            viewHolder.tvTotalRukus = (TextView) view.findViewById(R.id.itemListSorah_tv_rukus);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }
        if(tfArabic != null){
            viewHolder.tvSurahNameArabic.setTypeface(tfArabic);
        }
        // Held in a final local so the click listener created below can use it; the listener is
        // replaced on each bind, so a recycled row always reports its current surah.
        final SurahModel surah = mList.get(i);
        // Only an origin exactly equal to "Makki" gets ic_makka; any other value, including a
        // different case, gets ic_madina, and getOrigin must not return null.
        if (surah.getOrigin().compareTo("Makki") == 0) {
            viewHolder.ivMakkiMadani.setBackgroundResource(R.drawable.ic_makka);
        } else {
            viewHolder.ivMakkiMadani.setBackgroundResource(R.drawable.ic_madina);
        }
        // For surah number 2 the text starts with "2) " followed by the Arabic name.
        viewHolder.tvSurahNameArabic.setText(surah.getSurahNumber() + ") " + surah.getSurahNameArabic());
        viewHolder.tvSurahNameEnglish.setText("" + surah.getSurahNameEnglish());
        viewHolder.tvTotalAyaat.setText("" + surah.getTotalAyahs());
        viewHolder.tvTotalRukus.setText("" + surah.getTotalRukus());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClicked.onItemClicked(surah);
            }
        });
        return view;
    }

    static class ViewHolderItem {
        TextView tvSurahNameArabic;
        TextView tvSurahNameEnglish;
        TextView tvTotalAyaat;
        TextView tvTotalRukus;
        ImageView ivMakkiMadani;
    }
}
