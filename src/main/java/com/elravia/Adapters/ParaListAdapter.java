/*
 * Shows a fixed grid of thirty drawables, para_1 through para_30, each drawn mirrored. Rows use a
 * view holder kept in the view tag, and each tap passes the tapped position to the
 * OnGridViewItemClicked set through setOnGridViewItemClickListner, which must be set before a tap.
 */
package com.elravia.Adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elravia.Adapters.interfaces.OnGridViewItemClicked;
import com.elravia.R;

public class ParaListAdapter extends BaseAdapter {
    private Context mContext;

    private OnGridViewItemClicked mOnGridViewClicked;
    public void setOnGridViewItemClickListner(OnGridViewItemClicked onGridViewItemClicked){
        mOnGridViewClicked = onGridViewItemClicked;
    }

    /**
     * Index order is display order: position 0 shows para_1 and position 29 shows para_30, so
     * getCount is always 30.
     */
    private int[] mParaList = {
            R.drawable.para_1, R.drawable.para_2, R.drawable.para_3, R.drawable.para_4, R.drawable.para_5, R.drawable.para_6, R.drawable.para_7, R.drawable.para_8, R.drawable.para_9,
            R.drawable.para_10, R.drawable.para_11, R.drawable.para_12, R.drawable.para_13, R.drawable.para_14, R.drawable.para_15, R.drawable.para_16, R.drawable.para_17, R.drawable.para_18,
            R.drawable.para_19, R.drawable.para_20, R.drawable.para_21, R.drawable.para_22, R.drawable.para_23, R.drawable.para_24, R.drawable.para_25, R.drawable.para_26, R.drawable.para_27,
            R.drawable.para_28, R.drawable.para_29, R.drawable.para_30};

    public ParaListAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mParaList.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // A new row gets its ImageView looked up once and stored as the tag; a recycled row reads
        // it back instead of calling findViewById again.
        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_grid_view, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.itemListPara_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        /////// Flip view ///////
        try {
            // Mirror the image horizontally
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                viewHolder.iv.setRotationY(180);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.iv.setImageResource(mParaList[position]);
        // The listener is replaced on each bind so a recycled view reports its current position,
        // not the one it was first made for.
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewClicked.onGridViewItemClick(position);
            }
        });
        return convertView;
    }

    static class ViewHolderItem {
        ImageView iv;
    }
}
