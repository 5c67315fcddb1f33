/*
 * Builds and shows the reader's modal dialogs from one host Activity: jumping to a parah, surah,
 * sajda or manzil, previewing and saving window brightness, naming a bookmark and filing it in a
 * folder, saving a page image, rating the app, and sharing pages. Each show method builds a fresh
 * Dialog with its own layout and wires listeners that close over local views and lists. Each also
 * calls setCancelable(false), so back and outside touches never close it and only the wired
 * buttons or rows do. Shared state is small: the Activity and its window, a Utils helper, and two
 * brightness floats that tie the brightness dialog's buttons, seekbar and Cancel together. Page
 * data comes from static Utils fields such as CURRENT_PAGE_PATH, read when a dialog is built or a
 * button is pressed.
 */
package com.elravia.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.DatabaseHelper.QuranHelper;
import com.elravia.Models.BookmarkModel;
import com.elravia.Models.ManzilModel;
import com.elravia.Models.ParahModel;
import com.elravia.Models.SajdaModel;
import com.elravia.Models.SurahModel;
import com.elravia.R;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no dialog between calls, so calling a show method twice stacks two separate dialogs.
 */
public class Dialogs {

    /**
     * Helper built from the same Activity; used here for toasts, page saving, sharing and rating.
     */
    private Utils mUtils;

    private int brightness;
    private Window window;
    /**
     * Host Activity: it supplies the dialog contexts, the database helpers and the window whose
     * brightness is changed.
     */
    private Activity mContext;
    private ContentResolver cResolver;

    /**
     * Default shared preferences, with an editor opened at construction; the brightness value
     * itself is read and written through SharePreferUtils instead.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Brightness, from 0 to 1, when the brightness dialog opened; Cancel puts the window back to
     * this value.
     */
    float brightnessAtStart;
    /**
     * Brightness being previewed, from 0 to 1; the seekbar and the plus and minus buttons all
     * update it, and OK stores it in preferences.
     */
    float currentBrightness;

    /**
     * Binds to one Activity; every dialog and helper built later uses it, so create one instance
     * per Activity.
     */
    public Dialogs(Activity context) {
        mContext = context;
        mUtils = new Utils(mContext);
        cResolver = mContext.getContentResolver();
        window = mContext.getWindow();
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        ed = sp.edit();
    }

    /**
     * Shows a picker where one of four checkboxes chooses a list and the seekbar chooses an index
     * into it; OK then moves the pager to that entry's page.
     */
    public void showGoToDialog(final ViewPager viewPager) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_go_to);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        final QuranHelper helper = new QuranHelper(mContext);
        // All four lists are read once per call, before the dialog appears; the seekbar progress
        // indexes whichever list is chosen, so each list's order is the order the user steps
        // through.
        final List<ParahModel> listParah = helper.getAllParah();
        final List<SurahModel> listSurah = helper.getAllSurah("");
        final List<ManzilModel> listManzil = helper.getAllManzils();
        final List<SajdaModel> listSajda = helper.getAllSajda();

        final Button btnCancel = (Button) dialog.findViewById(R.id.dialogGoTo_b_cancel);
        final Button btnOk = (Button) dialog.findViewById(R.id.dialogGoTo_b_ok);
        final Button btnPlus = (Button) dialog.findViewById(R.id.dialogGoTo_b_plus);
        final Button btnMinus = (Button) dialog.findViewById(R.id.dialogGoTo_b_minus);

        final CheckBox cbPara = (CheckBox) dialog.findViewById(R.id.dialogGoTo_cb_parah);
        final CheckBox cbSurah = (CheckBox) dialog.findViewById(R.id.dialogGoTo_cb_surah);
        final CheckBox cbSajda = (CheckBox) dialog.findViewById(R.id.dialogGoTo_cb_sajda);
        final CheckBox cbManzil = (CheckBox) dialog.findViewById(R.id.dialogGoTo_cb_manzil);

        final SeekBar sb = (SeekBar) dialog.findViewById(R.id.dialogGoTo_seekbar);

        final TextView tvName = (TextView) dialog.findViewById(R.id.dialogGoTo_tv_surahName);
        final TextView tvProgress = (TextView) dialog.findViewById(R.id.dialogGoTo_tv_progress);

        // The four checkbox listeners act as a radio group: checking one unchecks the rest.
        // Unchecking another box fires that box's listener, which finds a box still checked and
        // leaves the seekbar alone.
        cbPara.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (cbPara.isChecked()) {
                    cbSurah.setChecked(false);
                    cbManzil.setChecked(false);
                    cbSajda.setChecked(false);

                    sb.setEnabled(true);
                    // Progress goes back to 0 so the label and any OK lookup start at the first
                    // entry of the new list. Max is size minus one because progress is a
                    // zero-based index: 30 entries give range 0 to 29. The list must not be empty,
                    // since item 0 is read next.
                    sb.setProgress(0);
                    sb.setMax(listParah.size() - 1);

                    tvName.setText(listParah.get(0).getParahNameEnglish());
                    // Shown position is one-based, so index 0 displays as 1.
                    tvProgress.setText("1");
                }

                // Reached when the user unchecks the box that was on; with no list chosen the
                // seekbar is locked and both labels are cleared.
                if (!cbManzil.isChecked() && !cbPara.isChecked() && !cbSajda.isChecked() &&
                        !cbSurah.isChecked()) {
                    sb.setEnabled(false);
                    tvName.setText("");
                    tvProgress.setText("");
                }
            }
        });

        cbSurah.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (cbSurah.isChecked()) {
                    cbPara.setChecked(false);
                    cbManzil.setChecked(false);
                    cbSajda.setChecked(false);

                    sb.setEnabled(true);
                    sb.setProgress(0);
                    sb.setMax(listSurah.size() - 1);

                    tvName.setText("" + listSurah.get(0).getSurahNameEnglish());
                    tvProgress.setText("1");
                }

                if (!cbManzil.isChecked() && !cbPara.isChecked() && !cbSajda.isChecked() &&
                        !cbSurah.isChecked()) {
                    sb.setEnabled(false);
                    tvName.setText("");
                    tvProgress.setText("");
                }
            }
        });

        cbSajda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (cbSajda.isChecked()) {
                    cbSurah.setChecked(false);
                    cbManzil.setChecked(false);
                    cbPara.setChecked(false);

                    sb.setEnabled(true);
                    sb.setProgress(0);
                    sb.setMax(listSajda.size() - 1);

                    // Sajdas and manzils are labelled by their number, parahs and surahs by their
                    // English name.
                    tvName.setText("Sajda " + listSajda.get(0).getSajdaNumber());
                    tvProgress.setText("1");
                }

                if (!cbManzil.isChecked() && !cbPara.isChecked() && !cbSajda.isChecked() &&
                        !cbSurah.isChecked()) {
                    sb.setEnabled(false);
                    tvName.setText("");
                    tvProgress.setText("");
                }
            }
        });

        cbManzil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (cbManzil.isChecked()) {
                    cbSurah.setChecked(false);
                    cbPara.setChecked(false);
                    cbSajda.setChecked(false);

                    sb.setEnabled(true);
                    sb.setProgress(0);
                    sb.setMax(listManzil.size() - 1);

                    tvName.setText("Manzil " + listManzil.get(0).getManzilNumber());
                    tvProgress.setText("1");
                }

                if (!cbManzil.isChecked() && !cbPara.isChecked() && !cbSajda.isChecked() &&
                        !cbSurah.isChecked()) {
                    sb.setEnabled(false);
                    tvName.setText("");
                    tvProgress.setText("");
                }
            }
        });

        // Key presses move one entry at a time; the bar stays disabled until a box is checked.
        sb.setKeyProgressIncrement(1);
        sb.setEnabled(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 stands for no selection, which keeps the dialog open after the toast.
                int page = -1;

                if (cbManzil.isChecked()) {
                    // Pager items run opposite to stored page numbers: the item is TOTAL_IMAGES
                    // minus the page. For example, with TOTAL_IMAGES at 10, a stored page of 3
                    // opens item 7.
                    page = Utils.TOTAL_IMAGES - listManzil.get(sb.getProgress()).getPage();
                } else if (cbPara.isChecked()) {
                    page = Utils.TOTAL_IMAGES - listParah.get(sb.getProgress()).getPage();
                } else if (cbSajda.isChecked()) {
                    page = Utils.TOTAL_IMAGES - listSajda.get(sb.getProgress()).getPage();
                } else if (cbSurah.isChecked()) {
                    page = Utils.TOTAL_IMAGES - listSurah.get(sb.getProgress()).getPage();
                } else {
                    mUtils.showToast("Please select either surah or parah or sajda or manzil");
                }

                // Only a chosen entry dismisses and navigates; a computed page that equals -1
                // would also read as no selection.
                if (page != -1) {
                    dialog.dismiss();
                    viewPager.setCurrentItem(page);
                }
            }
        });

        // Keeps the labels in step with the bar for drags, key presses and the setProgress calls
        // made by the checkbox, plus and minus handlers.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {

                // Display is one-based: progress 4 shows 5.
                tvProgress.setText("" + (progress + 1));

                if (cbManzil.isChecked()) {
                    tvName.setText("Manzil " + listManzil.get(progress).getManzilNumber());
                } else if (cbPara.isChecked()) {
                    tvName.setText(listParah.get(progress).getParahNameEnglish());
                } else if (cbSajda.isChecked()) {
                    tvName.setText("Sajda " + listSajda.get(progress).getSajdaNumber());
                } else if (cbSurah.isChecked()) {
                    tvName.setText("Surah " + listSurah.get(progress).getSurahNameEnglish());
                } else {
                    tvName.setText("");
                    tvProgress.setText("");
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus steps one entry forward and stops at max, which keeps the list lookup in
                // range. Its setProgress call also fires onProgressChanged, which writes the
                // labels again.
                int progress = sb.getProgress() + 1;

                if (progress <= sb.getMax()) {
                    tvProgress.setText("" + (progress + 1));

                    if (cbManzil.isChecked()) {
                        tvName.setText("Manzil " + listManzil.get(progress).getManzilNumber());
                        sb.setProgress(progress);
                    } else if (cbPara.isChecked()) {
                        tvName.setText(listParah.get(progress).getParahNameEnglish());
                        sb.setProgress(progress);
                    } else if (cbSajda.isChecked()) {
                        tvName.setText("Sajda " + listSajda.get(progress).getSajdaNumber());
                        sb.setProgress(progress);
                    } else if (cbSurah.isChecked()) {
                        tvName.setText("Surah " + listSurah.get(progress).getSurahNameEnglish());
                        sb.setProgress(progress);
                    } else {
                        tvName.setText("");
                        tvProgress.setText("");
                    }
                }
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus mirrors plus, stepping back and stopping at index 0.
                int progress = sb.getProgress() - 1;

                if (progress >= 0) {
                    tvProgress.setText("" + (progress + 1));

                    if (cbManzil.isChecked()) {
                        tvName.setText("Manzil " + listManzil.get(progress).getManzilNumber());
                        sb.setProgress(progress);
                    } else if (cbPara.isChecked()) {
                        tvName.setText(listParah.get(progress).getParahNameEnglish());
                        sb.setProgress(progress);
                    } else if (cbSajda.isChecked()) {
                        tvName.setText("Sajda " + listSajda.get(progress).getSajdaNumber());
                        sb.setProgress(progress);
                    } else if (cbSurah.isChecked()) {
                        tvName.setText("Surah " + listSurah.get(progress).getSurahNameEnglish());
                        sb.setProgress(progress);
                    } else {
                        tvName.setText("");
                        tvProgress.setText("");
                    }
                }
            }
        });


        // Back and outside touches do not close it; only Cancel or an OK with a selection does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Converts a level from 0 to 255 into the 0 to 1 fraction the window uses, e.g. 51 gives 0.2,
     * and applies it to the Activity window.
     */
    private void setBrightness(float brightness) {
        Window window = mContext.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness / (float) 255;
        window.setAttributes(layoutpars);
    }

    /**
     * Previews brightness live on the Activity window while the dialog is open; OK saves the
     * value, Cancel restores the value it opened with. One seekbar step out of 100 equals 0.01 of
     * brightness.
     */
    public void showBrightnessDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_brightness);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        Button btnOk = (Button) dialog
                .findViewById(R.id.dialogBrightness_b_ok);
        Button btnCancel = (Button) dialog
                .findViewById(R.id.dialogBrightness_b_cancel);
        Button btnPlus = (Button) dialog
                .findViewById(R.id.dialogBrightness_b_brightnessPlus);
        Button btnMinus = (Button) dialog
                .findViewById(R.id.dialogBrightness_b_brightnessMinus);

        CheckBox cbAutomaticBrightness = (CheckBox) dialog
                .findViewById(R.id.dialogBrightness_cb_automaticBrightness);

        final SeekBar sbBrightness = (SeekBar) dialog
                .findViewById(R.id.dialogBrightness_seekbar_brightness);

        final TextView tvBrightness = (TextView) dialog
                .findViewById(R.id.dialogBrightness_tv_brightness);

        // hide automatic brightness checkbox
        cbAutomaticBrightness.setVisibility(View.GONE);

        // Max 100 keeps progress equal to brightness times 100, so 0.42 shows as 42.
        sbBrightness.setMax(100);
        sbBrightness.setKeyProgressIncrement(1);

        // A stored brightness wins; the value from Utils.getSystemBrightness is only the default
        // when nothing is stored yet.
        currentBrightness = SharePreferUtils.getFloat(mContext, PrefKeys.KEY_SETTING_BRIGHTNESS,
                Utils.getSystemBrightness(mContext));

        // Snapshot for Cancel, taken before any change.
        brightnessAtStart = currentBrightness;

        // Applying at open makes the window match the stored value before the user touches
        // anything.
        adjustBrightness(currentBrightness, tvBrightness);

        // The cast truncates, so 0.557 sets progress 55.
        sbBrightness.setProgress((int) (currentBrightness * 100));

        CompoundButton.OnCheckedChangeListener cbAutomaticBrightnessListner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        };

        cbAutomaticBrightness.setOnCheckedChangeListener(cbAutomaticBrightnessListner);

        tvBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            /**
             * Called when someone moves the seekbar. progress is between 0 and
             * 100.
             */
            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                // Only user drags apply here. Programmatic setProgress calls from plus, minus and
                // Cancel skip this, so a value such as 0.555 is not rounded down to 0.55 by its
                // own seekbar update.
                if (fromUser) {
                    adjustBrightness(progress / 100F, tvBrightness);
                    currentBrightness = progress / 100F;
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK persists the value; the window already shows it.
                SharePreferUtils.setFloat(mContext, PrefKeys.KEY_SETTING_BRIGHTNESS,
                        currentBrightness);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window goes back to the opening value; the preference was never written, so
                // it needs no undoing.
                adjustBrightness(brightnessAtStart, tvBrightness);
                sbBrightness.setProgress((int) (currentBrightness * 100));
                dialog.dismiss();
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 0.01, clamped at 0 by Math.max: from 0.005 it lands on 0, not
                // -0.005.
                if (currentBrightness > 0) {
                    currentBrightness = Math.max(0, currentBrightness - 0.01F);

                    adjustBrightness(currentBrightness, tvBrightness);
                    sbBrightness.setProgress((int) (currentBrightness * 100));
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 0.01, taken only while the value is below 1.
                if (currentBrightness < 1) {
                    currentBrightness = currentBrightness + 0.01F;

                    adjustBrightness(currentBrightness, tvBrightness);
                    sbBrightness.setProgress((int) (currentBrightness * 100));
                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Writes the value to the label as a whole percent and to the window's screenBrightness, which
     * affects this Activity's window, not the system setting; 0.734 shows as "Brightness 73%".
     */
    private void adjustBrightness(float value, TextView tvCurrentBrightness) {
        tvCurrentBrightness.setText("Brightness " + (int) (value * 100) + "%");
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = value;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * First step of bookmarking: collects a name, then hands an unsaved record to
     * showChooseFolderDialog, which stores it.
     */
    public void showSetBookmarkPage() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_bookmark);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        Button btnCancel = (Button) dialog.findViewById(R.id.dialogSetBookmark_b_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.dialogSetBookmark_b_ok);
        final EditText etBookmarkName = (EditText) dialog.findViewById(R.id.dialogSetBookmark_et_enterBookmarkName);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkModel record = new BookmarkModel();
                // The page comes from Utils.CURRENT_PAGE at the moment OK is pressed.
                record.setPosition(Utils.CURRENT_PAGE);
                record.setIsFolder(0);
                // The name is taken as typed, with no check, so an empty field gives an empty
                // name.
                record.setBookmarkName(etBookmarkName.getText().toString());

                // Nothing is written here; the record is saved only when a folder is picked in the
                // next dialog.
                dialog.dismiss();
                showChooseFolderDialog(record);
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
     * Lists bookmark folders by name; tapping one files the record under it, adds the current page
     * image path, and inserts it through BookmarkHelper.
     */
    public void showChooseFolderDialog(final BookmarkModel record) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_folder_name);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        final ListView lv = (ListView) dialog.findViewById(R.id.dialogChooseFolder_lv);

        final BookmarkHelper helper = new BookmarkHelper(mContext);
        final List<BookmarkModel> list = helper.getAllBookmarkFolders();

        // folders runs parallel to list, so a tapped row's position indexes the same folder; an
        // empty list gives an empty view.
        final String folders[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            folders[i] = list.get(i).getBookmarkName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_list_view_choose_folder_name, folders);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                record.setFolderName(folders[position]);
                // The image path is read from Utils.CURRENT_PAGE_PATH at tap time, not when the
                // bookmark was named.
                record.setImagePath(Utils.CURRENT_PAGE_PATH);

                helper.insertToBookmarks(record);
                dialog.dismiss();
            }
        });

        // Not cancelable, and the item click is the only listener here that dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Saves the current page image under a timestamped name and, only if that succeeds, shows a
     * dialog offering to open the saved file.
     */
    public void showSavePageDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_page);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        Button btnOpen = (Button) dialog.findViewById(R.id.dialogSavePage_b_open);
        Button btnOk = (Button) dialog.findViewById(R.id.dialogSavePage_b_ok);

        final File fileSource = new File(Utils.CURRENT_PAGE_PATH);
        // The name is the 14-digit local time down to the second plus ".jpg", so two saves in the
        // same second share one file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        final File fileDest = new File(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR, df.format(date) + ".jpg");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Uri uri = Uri.fromFile(fileDest);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String mime = "*/*";
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())))
                    mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                intent.setDataAndType(uri, mime);

                mContext.startActivity(intent);

            }
        });

        dialog.setCancelable(false);
        // Saving runs on the calling thread before show; on IOException the dialog is never shown
        // and a toast reports the failure.
        try {
            mUtils.savePage(fileSource, fileDest);
            dialog.show();
        } catch (IOException e) {
            e.printStackTrace();
            mUtils.showToast("Sorry, image is not saved");
        }
    }

    /**
     * Asks for a rating; OK hands off to Utils.rateUs, and Not now just closes.
     */
    public void showRateThisAppDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_this_app);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        Button btnNotNow = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_notNow);
        Button btnOk = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_ok);

        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.rateUs();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Lets the user tick any mix of next, previous and current page, copies those pages into the
     * share directory, and passes the copies to Utils.shareImages.
     */
    public void showSharePageDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_page);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//This line for top and bottom animations

        final CheckBox cbNextPage = (CheckBox) dialog.findViewById(R.id.dialogSharePage_cb_nextPage);
        final CheckBox cbPreviousPage = (CheckBox) dialog.findViewById(R.id.dialogSharePage_cb_previousPage);
        final CheckBox cbThisPage = (CheckBox) dialog.findViewById(R.id.dialogSharePage_cb_thisPage);
        Button btnCancel = (Button) dialog.findViewById(R.id.dialogSharePage_b_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.dialogSharePage_b_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order is always next, previous, this, whatever order the boxes were ticked in;
                // with none ticked, an empty list reaches shareImages.
                List<String> listImages = new ArrayList<String>();

                if (cbNextPage.isChecked()) {
                    listImages.add(Utils.NEXT_PAGE_PATH);
                }
                if (cbPreviousPage.isChecked()) {
                    listImages.add(Utils.PREVIOUS_PAGE_PATH);
                }
                if (cbThisPage.isChecked()) {
                    listImages.add(Utils.CURRENT_PAGE_PATH);
                }
                // Copies are made on the click thread before sharing; a page whose copy fails is
                // left out of the shared list.
                mUtils.shareImages(convertAndSavePages(listImages));
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Copies each page into the share directory and returns the copies' paths in input order,
     * leaving out a page that could not be copied.
     */
    private List<String> convertAndSavePages(List<String> list) {
        List<String> newList = new ArrayList<String>();

        // mkdir creates only the last directory level, so the share directory's parent must
        // already exist.
        File file = new File(Utils.APP_HOLY_QURAN_SHARE_IMAGES_DIR);
        if (!file.exists()) {
            file.mkdir();
        }


        for (int i = 0; i < list.size(); i++) {
            File fileSource = new File(list.get(i));
            // The copy's name is the source name plus ".jpg", e.g. "page7.png" becomes
            // "page7.png.jpg"; sharing the same page twice writes to the same file.
            File fileDest = new File(file.getAbsolutePath() + "/" + fileSource.getName() + ".jpg");
            try {
                mUtils.savePage(fileSource, fileDest);
                newList.add(fileDest.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy is only logged, and its path is left out.
                e.printStackTrace();
            }
        }

        // May be shorter than the input, or empty if every copy failed.
        return newList;
    }
}
