/*
 * Shows a list of bookmark models where each row is either a folder or a bookmark, chosen by
 * getIsFolder() == 1, with a checkbox and a name. Checkbox changes are written back into the
 * models through mListener, which finds the row by the position stored in the checkbox tag. Row
 * clicks go to the OnItemClickListner set through setOnItemClick, which has to be set before the
 * list can be clicked.
 */
package com.elravia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elravia.Models.BookmarkModel;
import com.elravia.R;

import java.util.List;

public class BookmarkRootLevelAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Static, so all instances and any other class reading it share one list; each constructor
     * call replaces it.
     */
    public static List<BookmarkModel> mList;



    private OnItemClickListner mOnItemClick;
    public interface OnItemClickListner{
        void onItemClick (BookmarkModel bookmarkModel, int position);
    }
    public void setOnItemClick (OnItemClickListner onItemClick){
        this.mOnItemClick = onItemClick;
    }

    public BookmarkRootLevelAdapter(Context mContext, List<BookmarkModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // Every call inflates a new row rather than reusing convertView, so a row built with the
        // folder layout is never rebound as a bookmark or the reverse.
        if(mList.get(position).getIsFolder() == 1){ //FOLDER
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_bookmarks_folder, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.itemListBookmarksFolder_tv_folderName);
            //// check box ////
            CheckBox cb = convertView.findViewById(R.id.itemListBookmarksFolder_cb);
            cb.setTag(position);
            // The state is restored before the listener is attached, so setChecked on the new
            // checkbox does not call mListener.
            cb.setChecked(mList.get(position).isChecked());
            cb.setOnCheckedChangeListener(mListener);
            tv.setText(mList.get(position).getBookmarkName());
        }else { // BOOKMARK
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_bookmark, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.itemListBookmark_tv_folderName);
            //// check box ////
            CheckBox cb = convertView.findViewById(R.id.itemListBookmark_cb);
            cb.setTag(position);
            cb.setChecked(mList.get(position).isChecked());
            cb.setOnCheckedChangeListener(mListener);
            tv.setText(mList.get(position).getBookmarkName());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.onItemClick(mList.get(position), position);
            }
        });
        return convertView;
    }







    /**
     * One listener serves every checkbox; the Integer tag set in getView tells it which model to
     * update, e.g. ticking the box tagged 2 sets mList.get(2) checked.
     */
    CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            mList.get((Integer)checkBox.getTag()).setIsChecked(isChecked);
        }
    };
}
