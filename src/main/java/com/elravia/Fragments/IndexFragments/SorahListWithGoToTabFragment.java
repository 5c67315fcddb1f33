/*
 * Shows a searchable list of surahs and opens the reader at the chosen surah's page. Every change
 * to the search text builds a new SorahListAdapter from the full current text, and that adapter
 * calls back onItemClicked with the tapped surah. onItemClicked puts the index screen on top of
 * the shared history stack, finishes the current activity and starts the reader at TOTAL_IMAGES
 * minus the surah's page, with TOTAL_IMAGES set in onViewCreated.
 */
package com.elravia.Fragments.IndexFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;

import com.elravia.Activities.QuranActivity;
import com.elravia.Adapters.SorahListAdapter;
import com.elravia.Adapters.interfaces.OnItemClicked;
import com.elravia.Models.SurahModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.Utils;

import java.util.ArrayList;

public class SorahListWithGoToTabFragment extends Fragment implements
		TextWatcher,OnItemClicked {

	private ListView lvSorahList;
	private EditText etSorahList;
	private Utils mUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sorah_list_with_go_to_tab,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mUtils = new Utils(getActivity());
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length-1;
		initViews(view);

		// Starts with an empty query; passing this makes the fragment the adapter's click
		// callback.
		SorahListAdapter adapter = new SorahListAdapter(getActivity(), "", this);
		lvSorahList.setAdapter(adapter);
		// Keeps the keyboard from showing when the screen first opens, despite the search field.
		getActivity().getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		etSorahList.addTextChangedListener(this);
	}

	private void initViews(View view) {
		lvSorahList = (ListView) view
				.findViewById(R.id.fragmentSorahListWithGoToTab_lv);
		etSorahList = (EditText) view
				.findViewById(R.id.fragmentSorahListWithGoToTab_et_search);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A new adapter is built on each change using the whole current text, not just the changed
		// characters.
		SorahListAdapter adapter = new SorahListAdapter(getActivity(), s.toString(), this);
		lvSorahList.setAdapter(adapter);

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemClicked(SurahModel surah) {
		if (Actions.listHistoryStack == null)
			Actions.listHistoryStack = new ArrayList<String>();

		// remove drops only the first matching entry of each screen; the index screen is then
		// added last, on top of the stack.
		Actions.listHistoryStack
				.remove(Actions.indexActivity);
		Actions.listHistoryStack
				.remove(Actions.quranActivity);
		Actions.listHistoryStack.add(Actions.indexActivity);

		// The index activity is finished before the reader starts, so the reader replaces it.
		getActivity().finish();
		Intent intent = new Intent(getActivity(), QuranActivity.class);
		// Page p becomes TOTAL_IMAGES - p: with TOTAL_IMAGES 603, a surah on page 1 gives index
		// 602.
		intent.putExtra(Keys.KEY_PAGE_INDEX,Utils.TOTAL_IMAGES - surah.getPage());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		
	}

}
