/*
 * Runs the bookmark screen and its actions. onCreate applies fullscreen, orientation, saved
 * brightness and the crash handler, then loads a root-level BookmarkRootLevelFragment. Every
 * toolbar action reads the checked flag of each item in the shared static list
 * BookmarkRootLevelAdapter.mList to decide what to move, delete or share, and writes through
 * BookmarkHelper. StaticVariables.isRootLevelOnTop tells whether the root list is showing: back
 * reloads root only when it is false, and new folders are allowed only when it is true. After each
 * database change the code calls BookmarkRootLevelFragment.refreshData so the visible list
 * reloads.
 */
package com.elravia.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elravia.Adapters.BookmarkRootLevelAdapter;
import com.elravia.Config;
import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.DefaultExceptionHandler;
import com.elravia.Fragments.Bookmarks.BookmarkRootLevelFragment;
import com.elravia.Models.BookmarkModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends FragmentActivity implements
		View.OnClickListener {
	private Button btnAddBookmark, btnBack, btnMoveBookmark, btnShareBookmark,
			btnSelectAll, btnDeleteBookmark;

	/**
	 * Shared helper for toasts and sharing. It is created in onCreate before the listeners are
	 * set, so every click handler can use it.
	 */
	private Utils mUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action string is the shared prefix plus this class name, stored app-wide in
		// Actions.currentAction.
		Actions.currentAction = Config.ActionString + "BookmarkActivity";

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utils utils = new Utils(this);
		utils.setScreenOrientation(this);
		setContentView(R.layout.activity_bookmark);

		StaticVariables.mContext = this;
		utils.setBrightness(this);
		// Uses the stored brightness setting, or the current system brightness when none is saved,
		// and applies it to this window only.
		adjustBrightness(SharePreferUtils.getFloat(this,
				PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(this)));
		// Replaces the handler for uncaught exceptions on every thread in the process, not just
		// for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));
		mUtils = new Utils(this);
		initView();
		setListners();

		//// load the top fragment

		StaticVariables.isRootLevelOnTop = true;  // //will use this value to check whether db call will on root level or top level
		// The root list is opened with folder name "Root" and select-all off. The flag set just
		// above must already be true when the fragment loads.
		Fragment frag = new BookmarkRootLevelFragment();
		Bundle bundle = new Bundle();
		bundle.putString(Keys.KEY_BOOKMARK_FOLDER_NAME_INNER, "Root");
		bundle.putBoolean(Keys.KEY_SELECT_ALL_BOOKMARKS_ROOT, false);
		frag.setArguments(bundle);
		loadFragment(frag);

	}

	/**
	 * Changes screenBrightness only in this window's layout attributes; the system brightness
	 * setting is left as it is.
	 */
	private void adjustBrightness(float value) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = value;
		getWindow().setAttributes(lp);
	}

	/**
	 * Closes this screen and starts the screen whose action is last on Actions.listHistoryStack,
	 * removing that entry. If the stack is empty, get(-1) throws and the catch logs it; since
	 * finish() already ran, the screen just closes.
	 */
	@Override
	public void onBackPressed() {
		try {
			finish();
			Intent intent = new Intent();
			// The last entry is read here and removed on the next line, so each back press uses up
			// one entry.
			intent.setAction(Actions.listHistoryStack
					.get(Actions.listHistoryStack.size() - 1));
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size() - 1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListners() {
		btnMoveBookmark.setOnClickListener(this);
		btnShareBookmark.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
		btnDeleteBookmark.setOnClickListener(this);
		btnAddBookmark.setOnClickListener(this);
	}

	private void initView() {
		btnAddBookmark = (Button) findViewById(R.id.fragmentBookmark_b_bookmarkAdd);
		btnBack = (Button) findViewById(R.id.fragmentBookmark_b_backArrow);
		btnDeleteBookmark = (Button) findViewById(R.id.fragmentBookmark_b_deleteBookmark);
		btnMoveBookmark = (Button) findViewById(R.id.fragmentBookmark_b_moveBookmark);
		btnSelectAll = (Button) findViewById(R.id.fragmentBookmark_b_selectAll);
		btnShareBookmark = (Button) findViewById(R.id.fragmentBookmark_b_shareBookmark);
	}

	/**
	 * Pops the back stack first, then replaces the container content, tagged by the fragment's
	 * class name. commit() is asynchronous, so the swap happens after this method returns.
	 */
	private void loadFragment(Fragment frag) {

		getSupportFragmentManager().popBackStack();

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.bookmark_container, frag, frag.getClass().getName());
		ft.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentBookmark_b_backArrow:

			// From an inner folder the root list is rebuilt and the flag reset. When root is
			// already on top, the back arrow does nothing.
			if (!StaticVariables.isRootLevelOnTop) {
				StaticVariables.isRootLevelOnTop = true;
				Fragment frag = new BookmarkRootLevelFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Keys.KEY_BOOKMARK_FOLDER_NAME_INNER,
						"Root");
				bundle.putBoolean(Keys.KEY_SELECT_ALL_BOOKMARKS_ROOT, false);

				frag.setArguments(bundle);
				loadFragment(frag);
			}

			break;
		case R.id.fragmentBookmark_b_bookmarkAdd:

			// New folders are created only at root level; inside a folder only a toast is shown.
			if (StaticVariables.isRootLevelOnTop) {
				showAddFolderDialog();

			} else {
				mUtils.showToast("Folder can be created on Root.");
			}

			break;

		case R.id.fragmentBookmark_b_moveBookmark:  ///// move bookmarks

			// A move needs at least one checked item and no checked folder, because only bookmarks
			// can be put into a folder.
			if (isSelected()) {
				if (isFolderSelected()) {
					mUtils.showToast("Folders can not move, please select the bookmark");
				} else {
					updateBookmarks();
				}

			} else {
				mUtils.showToast("Please select at least one bookmark.");
			}

			break;
		case R.id.fragmentBookmark_b_deleteBookmark: //delete bookmarks

			if (isSelected()) {
				showDeleteBookmarksDialog();    ///// delete the selected bookmarks

			} else {
				mUtils.showToast("Please select at least one bookmark.");
			}

			break;
		case R.id.fragmentBookmark_b_shareBookmark:///share bookmarks

			if (isSelected()) {
				// Checked folders are expanded into all of their bookmarks' image paths before
				// sharing.
				mUtils.shareImages(getAllSelectedImagePaths());

			} else {
				mUtils.showToast("Please select at least one bookmark.");
			}

			break;
		case R.id.fragmentBookmark_b_selectAll: ////select all bookmarks in the visible list

			// Toggles selection through a static call on the fragment, not through a fragment
			// instance.
			BookmarkRootLevelFragment.selectAll();
			break;

		default:
			break;
		}

	}


	/**
	 * Walks mList in order. For a checked folder (isFolder == 1) it loads that folder's bookmarks
	 * by name and adds each image path; for a checked bookmark it adds that bookmark's own path.
	 * Example: a checked folder holding 3 bookmarks plus 1 checked bookmark gives 4 paths.
	 */
	private List<String> getAllSelectedImagePaths() {

		List<String> listImagePaths = new ArrayList<String>();

		BookmarkHelper helper = new BookmarkHelper(BookmarkActivity.this);
		List<BookmarkModel> list = BookmarkRootLevelAdapter.mList;

		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).isChecked()) {

				//// /if the select item is folder name, will have to get all it's recrods and share them
				if (list.get(i).getIsFolder() == 1) {
					List<BookmarkModel> listInner = helper.getAllBookmarks(list.get(i)
							.getBookmarkName());

					//// move each record to the main list of images
					for (int j = 0; j < listInner.size(); j++) {

						listImagePaths.add(listInner.get(j).getImagePath());

					}

				} else {    //// move the simple image name
					listImagePaths.add(list.get(i).getImagePath());
				}
			}
		}

		return listImagePaths;
	}

	/**
	 * Stops at the first checked item. An empty list returns false.
	 */
	private boolean isSelected() {
		boolean isSelected = false;

		List<BookmarkModel> list = BookmarkRootLevelAdapter.mList;

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

	/// check whether any folder is selected,, we should not allow selected of folder when move

	private boolean isFolderSelected() {
		// True as soon as any checked item has isFolder == 1. The move action uses this to refuse
		// folders.
		boolean isSelected = false;

		List<BookmarkModel> list = BookmarkRootLevelAdapter.mList;

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked() && list.get(i).getIsFolder() == 1) {
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

	/**
	 * Deletes each checked row by its id, one call per row. A checked folder is deleted as its own
	 * row.
	 */
	private void deleteBookmarks() {

		BookmarkHelper helper = new BookmarkHelper(BookmarkActivity.this);
		List<BookmarkModel> list = BookmarkRootLevelAdapter.mList;

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				helper.deleteBookmark(list.get(i).getId());
			}
		}

	}

	/**
	 * Only collects the checked items and hands them to the folder chooser; nothing is written
	 * until a folder is tapped there.
	 */
	private void updateBookmarks() {

		List<BookmarkModel> list = BookmarkRootLevelAdapter.mList;
		List<BookmarkModel> listFinal = new ArrayList<BookmarkModel>();

		//// insert the bookmark if it is selected

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				listFinal.add(list.get(i));

			}
		}

		showChooseFolderDialog(listFinal);

	}

	/**
	 * Lists every folder except the one now shown. Tapping a name sets that folder name on each
	 * record passed in, updates each record, refreshes the list and dismisses. Example: folders A,
	 * B and C while viewing B shows A and C, and tapping position 1 moves the records to C. With
	 * no other folder, the dialog is not shown and a toast appears instead.
	 */
	private void showChooseFolderDialog(final List<BookmarkModel> records) {

		final Dialog dialog = new Dialog(BookmarkActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_choose_folder_name);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		final ListView lv = (ListView) dialog
				.findViewById(R.id.dialogChooseFolder_lv);

		final BookmarkHelper helper = new BookmarkHelper(BookmarkActivity.this);

		List<BookmarkModel> list = helper.getAllBookmarkFolders();

		String currentFolder = BookmarkRootLevelFragment.folderName; //// get the name of current folder and hide from the folder names

		List<BookmarkModel> listFinal = new ArrayList<BookmarkModel>();

		for (int i = 0; i < list.size(); i++) {
			// compareTo returns 0 for equal names, so only the current folder is left out as a
			// move target.
			if (list.get(i).getBookmarkName().compareTo(currentFolder) != 0) {
				listFinal.add(list.get(i));
			}

		}

		// The array matches listFinal index for index, so the clicked position picks the folder
		// name directly.
		final String[] folders = new String[listFinal.size()];

		for (int i = 0; i < listFinal.size(); i++) {

			folders[i] = listFinal.get(i).getBookmarkName();

		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_list_view_choose_folder_name, folders);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { ///click to choose different folder

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				for (int i = 0; i < records.size(); i++) {
					records.get(i).setFolderName(folders[position]);  /// set the folder position from the selected folder
					helper.updateBookmarks(records.get(i)); /// update each records

				}

				BookmarkRootLevelFragment.refreshData();
				dialog.dismiss();

			}

		});

		// Not cancelable, so once shown it closes only when a folder is tapped.
		dialog.setCancelable(false);
		if (listFinal.size() > 0) {
			dialog.show();
		} else {
			mUtils.showToast("Please create new folders, then move bookmark to specific folder.");

		}

	}

	/**
	 * OK trims the entered name and checks it. An empty name or a name already under "Root" shows
	 * a toast and leaves the dialog open. Otherwise it inserts a folder record under "Root" with
	 * an empty image path, refreshes the list and dismisses.
	 */
	private void showAddFolderDialog() {

		final Dialog dialog = new Dialog(BookmarkActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_bookmark_folder);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		final Button btnCancel = (Button) dialog
				.findViewById(R.id.dialogAddBookmarkFolder_b_cancel);

		final Button btnOk = (Button) dialog
				.findViewById(R.id.dialogAddBookmarkFolder_b_ok);

		final EditText etFolderName = (EditText) dialog
				.findViewById(R.id.dialogAddBookmarkFolder_et_folderName);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookmarkHelper helper = new BookmarkHelper(
						BookmarkActivity.this);
				// Trimming makes a name of only spaces count as empty; the same trimmed text is
				// checked for duplicates and stored.
				if (etFolderName.getText().toString().trim().compareTo("") == 0) {
					mUtils.showToast("Please enter folder name");
				} else {
					if (helper.isFolderExists(etFolderName.getText().toString()
							.trim(), "Root")) {
						mUtils.showToast("Folder already exists, please rename folder");
					} else {
						BookmarkModel record = new BookmarkModel();
						record.setPosition(-1);
						record.setIsFolder(1); /// create folder
						record.setBookmarkName(etFolderName.getText()
								.toString().trim());
						record.setFolderName("Root");
						record.setImagePath("");
						helper.insertToBookmarks(record);

						BookmarkRootLevelFragment.refreshData();
						dialog.dismiss();
					}
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Yes checks the selection again before deleting and refreshing, then dismisses in either
	 * case. No only dismisses.
	 */
	private void showDeleteBookmarksDialog() {

		final Dialog dialog = new Dialog(BookmarkActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete_bookmarks);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		final Button btnYes = (Button) dialog
				.findViewById(R.id.dialogDeleteBookmark_b_yes);

		final Button btnNo = (Button) dialog
				.findViewById(R.id.dialogDeleteBookmark_b_no);

		btnYes.setOnClickListener(new View.OnClickListener() { ///click yes to delete

			@Override
			public void onClick(View v) {

				// With nothing checked at confirm time, only a toast is shown and nothing is
				// deleted.
				if (isSelected()) {
					deleteBookmarks();
					BookmarkRootLevelFragment.refreshData();
				} else {
					mUtils.showToast("Please select at least one bookmark.");
				}
				dialog.dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setCancelable(false);
		dialog.show();

	}

}
