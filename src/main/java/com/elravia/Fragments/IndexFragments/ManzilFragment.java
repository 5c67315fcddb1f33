/*
 * Shows seven fixed rows, each of which opens the reader at the starting page of one manzil. A row
 * click maps the row's view id to a zero-based position and calls openManzil, which loads all
 * manzils from QuranHelper, picks the one at that position and turns its page into a reader index.
 * That index is derived from the shared Utils.TOTAL_IMAGES, so onViewCreated sets it before any
 * row can be clicked. Before starting the reader, openManzil puts the index screen on top of the
 * shared history stack and finishes the current activity. The seven Arabic labels all use one font
 * loaded from the app's assets.
 */
package com.elravia.Fragments.IndexFragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravia.Activities.QuranActivity;
import com.elravia.DatabaseHelper.QuranHelper;
import com.elravia.Models.ManzilModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManzilFragment extends Fragment implements OnClickListener {

	/**
	 * Row labels; all seven get the Arabic font in setTypeface.
	 */
	private TextView tvManzil1,tvManzil2,tvManzil3,tvManzil4,tvManzil5,tvManzil6,tvManzil7;
	/**
	 * Clickable rows; their ids decide which manzil position is opened.
	 */
	private LinearLayout llManzil1,llManzil2,llManzil3,llManzil4,llManzil5,llManzil6,llManzil7;
	private Utils mUtils ;
	private Typeface tfArabic;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manzil, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mUtils = new Utils(getActivity());
		// Recomputed here because the index in openManzil is derived from it.
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length-1;
		
		// Loaded once per view creation and shared by all seven labels.
		tfArabic = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/muhammadi_quranic_font.ttf");
		
		// initViews must run first because setListners and setTypeface dereference the fields it
		// fills.
		initViews(view);
		setListners();
		setTypeface();
		
		
	}

	private void setTypeface() {
		tvManzil1.setTypeface(tfArabic);
		tvManzil2.setTypeface(tfArabic);
		tvManzil3.setTypeface(tfArabic);
		tvManzil4.setTypeface(tfArabic);
		tvManzil5.setTypeface(tfArabic);
		tvManzil6.setTypeface(tfArabic);
		tvManzil7.setTypeface(tfArabic);
		
	}

	private void setListners() {
		llManzil1.setOnClickListener(this);
		llManzil2.setOnClickListener(this);
		llManzil3.setOnClickListener(this);
		llManzil4.setOnClickListener(this);
		llManzil5.setOnClickListener(this);
		llManzil6.setOnClickListener(this);
		llManzil7.setOnClickListener(this);
		
	}

	private void initViews(View view) {
		llManzil1 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil1);
		llManzil2 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil2);
		llManzil3 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil3);
		llManzil4 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil4);
		llManzil5 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil5);
		llManzil6 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil6);
		llManzil7 = (LinearLayout) view.findViewById(R.id.fragmentManzil_ll_manzil7);
		
		tvManzil1 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil1Arabic);
		tvManzil2 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil2Arabic);
		tvManzil3 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil3Arabic);
		tvManzil4 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil4Arabic);
		tvManzil5 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil5Arabic);
		tvManzil6 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil6Arabic);
		tvManzil7 = (TextView) view.findViewById(R.id.fragmentManzil_tv_manzil7Arabic);
	}

	@Override
	public void onClick(View v) {
		// Row ids map to zero-based positions: row 1 gives 0 and row 7 gives 6.
		switch (v.getId()) {
		case R.id.fragmentManzil_ll_manzil1:
			openManzil(0);
			break;
		case R.id.fragmentManzil_ll_manzil2:
			openManzil(1);
			break;
		case R.id.fragmentManzil_ll_manzil3:
			openManzil(2);
			break;
		case R.id.fragmentManzil_ll_manzil4:
			openManzil(3);
			break;
		case R.id.fragmentManzil_ll_manzil5:
			openManzil(4);
			break;
		case R.id.fragmentManzil_ll_manzil6:
			openManzil(5);
			break;
		case R.id.fragmentManzil_ll_manzil7:
			openManzil(6);
			break;

		default:
			break;
		}
	}
	
	/**
	 * position indexes the list from getAllManzils, so that list needs at least seven entries in
	 * row order or get throws.
	 */
	public void openManzil(int position){
		// The manzil list is queried again on every click rather than kept between clicks.
		QuranHelper helper = new QuranHelper(getActivity());
		List<ManzilModel> list = helper.getAllManzils();
		
		if(Actions.listHistoryStack == null)
			Actions.listHistoryStack = new ArrayList<String>();
		
		// remove drops only the first matching entry of each screen; the index screen is then
		// added last, on top of the stack.
		Actions.listHistoryStack.remove(Actions.indexActivity);
		Actions.listHistoryStack.remove(Actions.quranActivity);
		Actions.listHistoryStack.add(Actions.indexActivity);
		
		// The index activity is finished before the reader starts, so the reader replaces it.
		getActivity().finish();
		Intent intent = new Intent(getActivity(), QuranActivity.class);
				// Page p becomes TOTAL_IMAGES - p: with TOTAL_IMAGES 603, a manzil on page 1 gives
				// index 602.
				intent.putExtra(Keys.KEY_PAGE_INDEX,Utils.TOTAL_IMAGES - list.get(position).getPage());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

}
