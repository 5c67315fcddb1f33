/*
 * Lets the user pick a page number with a seek bar and plus and minus buttons, then opens the
 * reader at that page or goes back to the previous screen. onViewCreated sets the shared
 * Utils.TOTAL_IMAGES to the last index of the page file paths and sizes the seek bar from it. Page
 * numbers shown to the user count from 1, but the index sent to the reader counts from the other
 * end of the path list. Cancel pops the top entry of the shared history stack and starts it as an
 * intent action, while OK pushes the index screen before starting the reader.
 */
package com.elravia.Fragments.IndexFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.elravia.Activities.QuranActivity;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.Utils;

import java.util.ArrayList;

public class GoToPageNumberFragment extends Fragment implements OnClickListener {

	private SeekBar sb;
	private TextView tvPage;
	private Button bMinus, bPlus, bOk, bCancel;
	private Utils mUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_go_to_page_number, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mUtils = new Utils(getActivity());
		// TOTAL_IMAGES is the last valid index of the path array; for example 604 paths give 603.
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length - 1;
		initViews(view);
		setListners();

		// The max equals the number of paths, so with 604 paths the usable range is 1 to 604.
		sb.setMax(Utils.TOTAL_IMAGES + 1);
		sb.setProgress(1);
		tvPage.setText("Page:1");

		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is forced back to 1, so page 0 can never be chosen; the nested call
				// from setProgress(1) shows "Page:1" again.
				if (seekBar.getProgress() == 0) {
					seekBar.setProgress(1);
					tvPage.setText("Page:1");
				} else {
					tvPage.setText("Page:" + progress);
				}
			}
		});

	}

	private void setListners() {
		bMinus.setOnClickListener(this);
		bCancel.setOnClickListener(this);
		bOk.setOnClickListener(this);
		bPlus.setOnClickListener(this);
	}

	private void initViews(View view) {

		tvPage = (TextView) view.findViewById(R.id.fragmentGoToPageNumbe_tv_page);
		bMinus = (Button) view.findViewById(R.id.fragmentGoToPageNumber_btn_pageMinus);
		bPlus = (Button) view.findViewById(R.id.fragmentGoToPageNumber_btn_pagePlus);
		bOk = (Button) view.findViewById(R.id.fragmentGoToPageNumber_btn_ok);
		bCancel = (Button) view.findViewById(R.id.fragmentGoToPageNumber_btn_cancel);
		sb = (SeekBar) view.findViewById(R.id.fragmentGoToPageNumber_seekbar);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentGoToPageNumber_btn_pagePlus:
			// The check happens before adding, so progress stops at TOTAL_IMAGES + 1, the seek bar
			// max.
			if (sb.getProgress() <= Utils.TOTAL_IMAGES) {
				sb.setProgress(sb.getProgress() + 1);
			}
			break;
		case R.id.fragmentGoToPageNumber_btn_pageMinus:
			// Stops at page 1, the lowest page the label allows.
			if (sb.getProgress() > 1) {
				sb.setProgress(sb.getProgress() - 1);
			}
			break;
		case R.id.fragmentGoToPageNumber_btn_cancel:
			// The screen is finished before the history lookup, so it closes even if the lookup
			// below fails.
			getActivity().finish();
			
			// Go back to the activity on top of the history stack
			try {
				Intent intent = new Intent();
				// The last stack entry is an intent action naming the previous screen. It is popped
				// once used. With no history the screen just closes.
				intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack.size()-1));
				Actions.listHistoryStack.remove(Actions.listHistoryStack.size()-1);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			} catch (Exception e) {
				// A null stack or an empty one (get(-1)) throws inside the try and ends up here.
				e.printStackTrace();
			}
			break;
		case R.id.fragmentGoToPageNumber_btn_ok:
			
			// The stack is created on first use so remove and add below have a list to work on.
			if(Actions.listHistoryStack == null)
				Actions.listHistoryStack = new ArrayList<String>();
			
			// Each remove drops only the first matching entry; the index screen is then pushed
			// last so it is the top of the stack.
			Actions.listHistoryStack.remove(Actions.indexActivity);
			Actions.listHistoryStack.remove(Actions.quranActivity);
			Actions.listHistoryStack.add(Actions.indexActivity);
			
					getActivity().finish();
			Intent intent2 = new Intent(getActivity(), QuranActivity.class);
						// Page p maps to TOTAL_IMAGES - p + 1: with 604 paths, TOTAL_IMAGES is
						// 603, page 1 gives index 603 and page 604 gives index 0.
						intent2.putExtra(Keys.KEY_PAGE_INDEX,Utils.TOTAL_IMAGES - sb.getProgress() + 1);
			getActivity().startActivity(intent2);
				getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		default:
			break;
		}
	}

}
