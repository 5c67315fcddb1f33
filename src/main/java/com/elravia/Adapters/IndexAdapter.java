/*
 * Lists the entries of the index_array string resource, each with the drawable at the same index
 * of index_array_drawable; both arrays are loaded once in the constructor and the row count
 * follows the string array.
 */
package com.elravia.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravia.R;

public class IndexAdapter extends BaseAdapter {
    private Context mContext;
    private String[] stringArray;
    private TypedArray imgs;

    public IndexAdapter(Context c) {
        mContext = c;
        stringArray = mContext.getResources().getStringArray(R.array.index_array);
        imgs = c.getResources().obtainTypedArray(R.array.index_array_drawable);
    }

    @Override
    public int getCount() {
        return stringArray.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call; getResourceId yields 0 when the typed array has no
        // resource at index i.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_list_index, viewGroup, false);
        ImageView iv = (ImageView)view.findViewById(R.id.itemListIndex_iv);
        TextView tv = (TextView)view.findViewById(R.id.itemListIndex_tv);
        iv.setImageResource(imgs.getResourceId(i,0));
        tv.setText(stringArray[i]);
        return view;
    }
}
