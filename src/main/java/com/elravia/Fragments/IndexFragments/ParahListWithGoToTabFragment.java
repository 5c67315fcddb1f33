/*
 * Lists every parah from QuranHelper and opens the reader at the tapped parah's page. The list is
 * loaded once in onViewCreated, shown through ParahListWithGoToTabAdapter and read by the click
 * listener, so a row position indexes straight into it. On a click the index screen is put on top
 * of the shared history stack, the current activity finishes and the reader starts at index
 * TOTAL_IMAGES minus the parah's page.
 */
package com.elravia.Fragments.IndexFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.elravia.Activities.QuranActivity;
import com.elravia.Adapters.ParahListWithGoToTabAdapter;
import com.elravia.DatabaseHelper.QuranHelper;
import com.elravia.Models.ParahModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParahListWithGoToTabFragment extends Fragment {

	private ListView lvParahList;
	private Utils mUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_parah_list_with_go_to_tab,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mUtils = new Utils(getActivity());
		// Set before any click so the index computed in the listener uses the current path count.
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length - 1;
		initViews(view);

		QuranHelper helper = new QuranHelper(getActivity());
		// final so the anonymous listener can read it; the same list feeds the adapter, so
		// positions line up.
		final List<ParahModel> list = helper.getAllParah();

		ParahListWithGoToTabAdapter adapter = new ParahListWithGoToTabAdapter(
				getActivity(), list);
		lvParahList.setAdapter(adapter);

		lvParahList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Actions.listHistoryStack == null)
					Actions.listHistoryStack = new ArrayList<String>();
				
				// remove drops only the first matching entry of each screen; the index screen is
				// then added last, on top of the stack.
				Actions.listHistoryStack.remove(Actions.indexActivity);
				Actions.listHistoryStack.remove(Actions.quranActivity);
				Actions.listHistoryStack.add(Actions.indexActivity);
				
				getActivity().finish();
				Intent intent = new Intent(getActivity(), QuranActivity.class);
						// Page p becomes TOTAL_IMAGES - p: with TOTAL_IMAGES 603, page 10 gives
						// index 593.
						intent.putExtra(Keys.KEY_PAGE_INDEX,Utils.TOTAL_IMAGES - list.get(position).getPage());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			}
		});

	}

	private void initViews(View view) {
		lvParahList = (ListView) view
				.findViewById(R.id.fragmentParahListWithGoToTab_lv);
	}

}
