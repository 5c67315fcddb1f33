/*
 * Shows the bookmarks of one folder in a list and lets the user open a bookmark or step into a
 * folder. onViewCreated reads a folder name and a select-all flag from the arguments, loads that
 * folder's bookmarks through BookmarkHelper and hands them to the adapter. The static adapter,
 * folderName and helper are shared with the static refreshData and selectAll, so those two only
 * work after onViewCreated has run. Clicking a folder swaps the adapter's static list in place,
 * while clicking a bookmark updates the history stack and starts the reader.
 */
package com.elravia.Fragments.Bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elravia.Activities.QuranActivity;
import com.elravia.Adapters.BookmarkRootLevelAdapter;
import com.elravia.Adapters.BookmarkRootLevelAdapter.OnItemClickListner;
import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.Models.BookmarkModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.StaticVariables;

import java.util.ArrayList;
import java.util.List;

public class BookmarkRootLevelFragment extends Fragment implements OnItemClickListner {

	private ListView lv;
	/**
	 * Static so refreshData and selectAll can reach it without an instance; replaced on every
	 * onViewCreated.
	 */
	public static BookmarkRootLevelAdapter adapter;
	/**
	 * Folder whose rows are shown; passed unchanged to getAllBookmarks and replaced when a folder
	 * row is clicked.
	 */
	public static String folderName;
	private static BookmarkHelper helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_bookmark_root_level,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		helper = new BookmarkHelper(getActivity());
		Bundle bundle = getArguments();
		boolean selectAll;
		// With no arguments folderName keeps whatever static value it last held, and every row
		// starts unchecked.
		if (bundle != null) {
			folderName = bundle.getString(Keys.KEY_BOOKMARK_FOLDER_NAME_INNER);
			selectAll = bundle.getBoolean(Keys.KEY_SELECT_ALL_BOOKMARKS_ROOT);
		} else
			selectAll = false;

		lv = (ListView) view.findViewById(R.id.fragmentBookmarkRootLevel_lv);

		// Adapter initialization
		adapter = new BookmarkRootLevelAdapter(getActivity(), setFolderData(folderName, selectAll));
		lv.setAdapter(adapter);
		adapter.setOnItemClick(this);

	}

	/***************************
	 * Reloads the bookmarks of the current folder into the adapter, all unchecked
	 */
	public static void refreshData() {
		// Uses the static helper and folderName left by onViewCreated or by a folder click.
		List<BookmarkModel> list = helper.getAllBookmarks(folderName);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIsChecked(false);
		}
		// Replaces the adapter's static list instead of building a new adapter, so
		// notifyDataSetChanged redraws with the new rows.
		BookmarkRootLevelAdapter.mList = list;
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Checks every row of the list the adapter currently holds, whichever folder that is.
	 */
	public static void selectAll(){
		
		for(int i=0;i<BookmarkRootLevelAdapter.mList.size();i++){
			BookmarkRootLevelAdapter.mList.get(i).setIsChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	/****
	 * Loads the bookmarks of the given folder, each checked or unchecked as given
	 * @param folderName folder whose bookmarks are loaded
	 * @param selectAll checked state set on every bookmark
	 * @return the bookmarks of the folder
	 */
	private List<BookmarkModel> setFolderData(String folderName , boolean selectAll) {

		BookmarkHelper helper = new BookmarkHelper(getActivity());
		List<BookmarkModel> list = helper.getAllBookmarks(folderName);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIsChecked(selectAll);
		}

		return list;
	}

	@Override
	public void onItemClick(BookmarkModel record,int position) {
		
		// Only a getIsFolder value of 1 means a folder; any other value is handled as a bookmark.
		if (record.getIsFolder() != 1) {
			/*
			 * The record is a bookmark: open its page in the quran activity
			 */
			if (Actions.listHistoryStack == null)
				Actions.listHistoryStack = new ArrayList<String>();

			// remove drops only the first matching entry of each screen; this screen is then added
			// last, on top of the history stack.
			Actions.listHistoryStack
					.remove(Actions.bookmarkActivity);
			Actions.listHistoryStack
					.remove(Actions.quranActivity);

			Actions.listHistoryStack.add(Actions.bookmarkActivity);

			// The activity is finished before the reader starts, so the reader takes its place.
			getActivity().finish();
			Intent intent = new Intent(getActivity(), QuranActivity.class);
			// The record's position goes to the reader as is, with no conversion against
			// TOTAL_IMAGES.
			intent.putExtra(Keys.KEY_PAGE_INDEX, record.getPosition());
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.from_middle,
					R.anim.to_middle);
		} else {
			/*
			 * The record is a folder: show the bookmarks inside it
			 */
			StaticVariables.isRootLevelOnTop = false;
			BookmarkRootLevelFragment.folderName = record.getBookmarkName();
			// Rows of the opened folder always start unchecked, whatever the original select-all
			// flag was.
			BookmarkRootLevelAdapter.mList = setFolderData(BookmarkRootLevelFragment.folderName, false);
			adapter.notifyDataSetChanged();
		}
		
		
		
		
	}
	

}
