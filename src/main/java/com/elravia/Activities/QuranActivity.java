/*
 * Shows a set of page images in a swipeable full-screen pager and remembers the page being read,
 * so the reader comes back to it. onCreate loads the image file names, picks a start page and
 * installs FullScreenImageAdapter. Every page change goes through analyzePage, which updates the
 * static page fields in Utils and saves the page in preferences. The adapter decodes, scales and
 * can recolor each page bitmap, then routes taps, double taps and zoom back into this activity and
 * redraws stored highlights. Moving to other screens goes through the index menu dialog, which
 * pushes this screen onto Actions.listHistoryStack so onBackPressed can pop it.
 */
package com.elravia.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravia.Activities.MenuActivities.MenuSettingsActivity;
import com.elravia.Adapters.IndexAdapter;
import com.elravia.DatabaseHelper.HighlightHelper;
import com.elravia.DefaultExceptionHandler;
import com.elravia.Dialogs.Dialogs;
import com.elravia.Models.HighlightModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;
import com.elravia.ZoomImageView.OnDoubleClick;
import com.elravia.ZoomImageView.OnSingleClick;
import com.elravia.imageviewzoom.ImageViewTouch;
import com.elravia.imageviewzoom.ImageViewTouchBase;
import com.elravia.imageviewzoom.MyViewPager;
import com.elravia.imageviewzoom.utils.MyOnZoomListener;

import java.util.ArrayList;
import java.util.List;

public class QuranActivity extends Activity {
    /**
     * File names of the page images, relative to Utils.APP_IMAGES_DIR; an index into this array is
     * the same number as the pager position.
     */
    private String[] imagesList;
    /**
     * Index of the page last passed to analyzePage; volume-key paging and new highlights use it.
     */
    private int currentPage;
    private ImageView ivMenu;
    private SharedPreferences sp;
    /**
     * Editor used by analyzePage to save the last viewed page; it is committed on every page
     * change.
     */
    private SharedPreferences.Editor ed;
    private MyViewPager viewPager;
    private Utils mUtils;
    private Dialogs mDialogs;
    private RelativeLayout llActionBar;
    /**
     * Root layout most recently inflated by instantiateItem; the tap listeners of each page get
     * the value it had when that page was built.
     */
    private View viewLayout;
    private HighlightHelper highlightHelper;
    /**
     * Set to fixed values of 800 and 1280 by the adapter constructor rather than measured from the
     * screen.
     */
    private int width;
    private int height;

    /**
     * The tap point becomes the highlight position and the current time in milliseconds becomes
     * its tag, with insertToDatabase true so the new highlight is stored; a tap at x 350.7, y 90.2
     * gives margins 350 and 90 because the casts truncate.
     */
    OnSingleClick onSingleClick = new OnSingleClick() {
        @Override
        public void onSingleClick(MotionEvent event, View mParentView) {
            int mLeftMargin = (int) event.getX();
            int mTopMargin = (int) event.getY();
            String mTag = System.currentTimeMillis() + "";
            singleClick(false, true, mLeftMargin, mTopMargin, mTag, mParentView);
        }
    };

    OnDoubleClick onDoubleClick = new OnDoubleClick() {
        @Override
        public void onDoubleClick(MotionEvent event, View mParentView) {
            doubleClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Utils utils = new Utils(this);
        utils.setScreenOrientation(this);
        setContentView(R.layout.activity_quran);
        utils.setBrightness(this);
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
        Actions.currentAction = Actions.quranActivity;
        StaticVariables.mContext = this;
        // The saved brightness, or the system brightness when none is saved, is applied only to
        // this activity's window through adjustBrightness.
        float brightness = SharePreferUtils.getFloat(this, PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(this));
        adjustBrightness(brightness);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            llActionBar = (RelativeLayout) findViewById(R.id.actionbar);
            mDialogs = new Dialogs(this);
            mUtils = new Utils(this);
            imagesList = mUtils.getFilePaths();
            // TOTAL_IMAGES holds the last valid index, not the count: with 10 files it is 9. Every
            // bounds check in this class compares against it with <=.
            Utils.TOTAL_IMAGES = imagesList.length - 1;
            sp = PreferenceManager.getDefaultSharedPreferences(this);
            ed = sp.edit();
            // -1 is the marker for no page passed in the intent.
            int position = getIntent().getIntExtra(Keys.KEY_PAGE_INDEX, -1);
            // The start page is chosen in order: the intent extra, then the last saved page, then
            // the last index. A negative value, including a stored -1, or one past the pages there
            // are also falls back to the last index.
            if (position == -1) {
                position = sp.getInt(PrefKeys.INDEX_LAST_VIEWED_PAGE, Utils.TOTAL_IMAGES);
            }
            if (position < 0 || position > Utils.TOTAL_IMAGES) {
                position = Utils.TOTAL_IMAGES;
            }

            viewPager = (MyViewPager) findViewById(R.id.viewPager);
            FullScreenImageAdapter fullScreenImageAdapter = new FullScreenImageAdapter(imagesList);
            viewPager.setAdapter(fullScreenImageAdapter);
            viewPager.setCurrentItem(position);
            // The page change listener is attached only after this call, so the start page is
            // analyzed here directly; otherwise the static page fields and the saved page would
            // stay stale until the first swipe.
            analyzePage(position);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int selectedPosition) {
                    analyzePage(selectedPosition);
                }

                @Override
                public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            ivMenu = (ImageView) findViewById(R.id.menu);

            // The menu icon and the hardware Menu key open the same index dialog.
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIndexMenu();
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * The value goes into the window's screenBrightness, so it changes only this activity's window
     * and not the system setting.
     */
    private void adjustBrightness(float level) {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = level;
        getWindow().setAttributes(layout);
    }

    /**
     * Updates the shared page state for the selected index and saves it as the last viewed page.
     * The previous and next paths are written only when that neighbour exists, so at index 0
     * PREVIOUS_PAGE_PATH keeps whatever it held before; at index 5 the previous path is file 4 and
     * the next is file 6.
     */
    private void analyzePage(int index) {
        currentPage = index;
        Utils.CURRENT_PAGE = currentPage;
        if (currentPage >= 0 && currentPage <= Utils.TOTAL_IMAGES) {
            Utils.CURRENT_PAGE_PATH = Utils.APP_IMAGES_DIR + imagesList[currentPage];
        }
        // commit writes to storage synchronously, once for every page change.
        ed.putInt(PrefKeys.INDEX_LAST_VIEWED_PAGE, Utils.CURRENT_PAGE);
        ed.commit();

        if (currentPage - 1 >= 0) {
            Utils.PREVIOUS_PAGE_PATH = Utils.APP_IMAGES_DIR + imagesList[currentPage - 1];
        }

        if (currentPage + 1 <= Utils.TOTAL_IMAGES) {
            Utils.NEXT_PAGE_PATH = Utils.APP_IMAGES_DIR + imagesList[currentPage + 1];
        }
    }

    /**
     * Finishes this screen and starts the screen whose action string is on top of the history
     * stack, then pops it. If the stack is empty, get throws and the exception is printed; finish
     * has already run, so the screen closes without opening another.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            Intent intent = new Intent();
            intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack.size() - 1));
            Actions.listHistoryStack.remove(Actions.listHistoryStack.size() - 1);
            startActivity(intent);
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu always opens the index dialog. Volume keys turn pages only while the preference is on;
     * otherwise the event goes to super and the volume changes as usual.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean isVolumeControlHandled = false;
        if (keycode == KeyEvent.KEYCODE_MENU) {
            isVolumeControlHandled = true;
            showIndexMenu();
        } else if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (sp.getBoolean(PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON, false)) {
                isVolumeControlHandled = true;
                turnPageVolumeUp();
            }
        } else if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (sp.getBoolean(PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON, false)) {
                isVolumeControlHandled = true;
                turnPageVolumeDown();
            }
        }

        return isVolumeControlHandled ? true : super.onKeyDown(keycode, e);
    }

    /**
     * The key-up of a volume key is also consumed while page turning is on, so the system does not
     * act on the release of a key whose press was used.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isVolumeControlHandled = sp.getBoolean(PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON, false)
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
        return isVolumeControlHandled ? true : super.onKeyUp(keyCode, event);
    }

    /**
     * Volume Up moves to the lower index and does nothing on index 0; the animated setCurrentItem
     * fires onPageSelected, which updates currentPage through analyzePage.
     */
    private void turnPageVolumeUp() {
        if (currentPage > 0 && currentPage <= Utils.TOTAL_IMAGES) {
            viewPager.setCurrentItem(currentPage - 1, true);
        }
    }

    /**
     * Volume Down moves to the higher index and does nothing on the last index.
     */
    private void turnPageVolumeDown() {
        if (currentPage >= 0 && currentPage < Utils.TOTAL_IMAGES) {
            viewPager.setCurrentItem(currentPage + 1, true);
        }
    }

    /**
     * Draws a 200 by 50 pixel translucent box centred on the tap point inside the page layout,
     * clamped at 0 on the left and top. A tap at (350, 90) gives margins 250 and 65; a tap at (40,
     * 10) gives 0 and 0. insertToDatabase is false when stored highlights are redrawn, so they are
     * not stored twice.
     */
    private void singleClick(boolean loadFromDatabase, boolean insertToDatabase, int mLeftMargin, int mTopMargin, String mTag, final View mParentView) {
        try {
            final HighlightHelper finalHighlightHelper = new HighlightHelper(QuranActivity.this);
            HighlightModel hm = new HighlightModel();
            hm.setLeftMargin(mLeftMargin);
            // The same tag is placed on the model and on the view; the double-tap handler later
            // deletes the stored row by reading the view's tag.
            hm.setTag(mTag);
            hm.setTopMargin(mTopMargin);
            hm.setPosition(currentPage);
            final TextView tv = new TextView(QuranActivity.this);
            tv.setTag(mTag);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 50);
            if (mLeftMargin - 100 > 0) {
                params.leftMargin = mLeftMargin - 100;
            } else {
                params.leftMargin = 0;
            }
            if (mTopMargin - 25 > 0) {
                params.topMargin = mTopMargin - 25;
            } else {
                params.topMargin = 0;
            }
            // Half-transparent fill, so the page text stays visible under the box.
            tv.setBackgroundColor(Color.parseColor("#8000B9EF"));
            final RelativeLayout rlMain = (RelativeLayout) mParentView;
            rlMain.addView(tv, params);
            if (insertToDatabase) {
                // The row keeps currentPage as its position, which is how instantiateItem finds it
                // again through getAllHighlight.
                finalHighlightHelper.insertToHighlight(hm);
            }

            // Double tap on a highlight removes it from the page and the database
            final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    rlMain.removeView(tv);
                    finalHighlightHelper.deleteHighlight(tv.getTag().toString());
                    return super.onDoubleTap(e);
                }
            });
            // Returning true consumes every touch on the box, so taps on a highlight do not reach
            // the page image beneath it.
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doubleClick() {
        // A double tap on the page shows or hides the action bar.
        llActionBar.setVisibility(llActionBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a right-aligned dialog listing the index entries. Its click handler acts on the row
     * position alone, so these case numbers depend on the row order that IndexAdapter produces.
     */
    private void showIndexMenu() {
        final Dialog dialog = new Dialog(QuranActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_index_menu_main);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView lv_more = (ListView) dialog.findViewById(R.id.dialogIndexMenuMain_lv);
        lv_more.setAdapter(new IndexAdapter(this));
        lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                switch (i) {
                    // The Actions flags are reset before the index screen opens, so that screen
                    // starts without any of those modes set.
                    case 0:
                        Actions.isGoToPageNumber = false;
                        Actions.isSajda = false;
                        Actions.isManzil = false;
                        Actions.isParahList = false;
                        Actions.isSorahList = false;
                        // The history stack is created on first use.
                        if (Actions.listHistoryStack == null) {
                            Actions.listHistoryStack = new ArrayList<String>();
                        }
                        // remove drops the first earlier entry for this screen and for the target,
                        // and this screen is then pushed on top, so Back from the target returns
                        // here.
                        Actions.listHistoryStack.remove(Actions.quranActivity);
                        Actions.listHistoryStack.remove(Actions.indexActivity);
                        Actions.listHistoryStack.add(Actions.quranActivity);
                        // This activity finishes before the next one starts, so returning here
                        // goes through the history stack and not the system back stack.
                        finish();
                        startActivity(new Intent(QuranActivity.this, IndexActivity.class));
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        break;
                    case 1:
                        // Dialog entries open over this screen and only dismiss the menu; the
                        // activity keeps running.
                        mDialogs.showGoToDialog(viewPager);
                        dialog.dismiss();
                        break;
                    case 2:
                        if (Actions.listHistoryStack == null) {
                            Actions.listHistoryStack = new ArrayList<String>();
                        }
                        Actions.listHistoryStack.remove(Actions.quranActivity);
                        Actions.listHistoryStack.remove(Actions.parahListActivity);
                        Actions.listHistoryStack.add(Actions.quranActivity);
                        finish();
                        startActivity(new Intent(QuranActivity.this, ParahListActivity.class));
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        break;
                    case 3:
                        if (Actions.listHistoryStack == null) {
                            Actions.listHistoryStack = new ArrayList<String>();
                        }
                        Actions.listHistoryStack.remove(Actions.quranActivity);
                        Actions.listHistoryStack.remove(Actions.sorahListActivity);
                        Actions.listHistoryStack.add(Actions.quranActivity);
                        finish();
                        startActivity(new Intent(QuranActivity.this, SorahListActivity.class));
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        break;
                    case 4:
                        if (Actions.listHistoryStack == null) {
                            Actions.listHistoryStack = new ArrayList<String>();
                        }
                        Actions.listHistoryStack.remove(Actions.quranActivity);
                        Actions.listHistoryStack.remove(Actions.bookmarkActivity);
                        Actions.listHistoryStack.add(Actions.quranActivity);
                        finish();
                        startActivity(new Intent(QuranActivity.this, BookmarkActivity.class));
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        break;
                    case 5:
                        mDialogs.showSetBookmarkPage();
                        dialog.dismiss();
                        break;
                    case 6:
                        mDialogs.showBrightnessDialog();
                        dialog.dismiss();
                        break;
                    case 7:
                        mDialogs.showSavePageDialog();
                        dialog.dismiss();
                        break;
                    case 8:
                        mDialogs.showSharePageDialog();
                        dialog.dismiss();
                        break;
                    case 9:
                        if (Actions.listHistoryStack == null) {
                            Actions.listHistoryStack = new ArrayList<String>();
                        }
                        Actions.listHistoryStack.remove(Actions.quranActivity);
                        Actions.listHistoryStack.remove(Actions.menuSettingsActivity);
                        Actions.listHistoryStack.add(Actions.quranActivity);
                        finish();
                        startActivity(new Intent(QuranActivity.this, MenuSettingsActivity.class));
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        break;
                    case 10:
                        mDialogs.showRateThisAppDialog();
                        dialog.dismiss();
                        break;
                }
            }
        });

        // The dialog closes on an outside touch, and its gravity is set after the list is wired
        // but before show.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.RIGHT;
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Supplies one page per file name. Each page is a RelativeLayout holding an ImageViewTouch, so
     * highlight boxes can be added over the image in the same layout.
     */
    public class FullScreenImageAdapter extends PagerAdapter {


        private LayoutInflater inflater;
        private String[] mImagePaths;
        float heightActionBar = 0;
        DisplayMetrics metrics;

        public FullScreenImageAdapter(String[] images) {
            this.mImagePaths = images;
            metrics = new DisplayMetrics();
            // The metrics are first read from the default display and then replaced with the
            // resource metrics; only the resource metrics are used when pages are sized.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = 800;
            height = 1280;
            // 48 dp is taken as the action bar height and subtracted from the screen height when
            // portrait pages are sized.
            heightActionBar = dipToPixels(getApplicationContext(), 48f);
            metrics = getResources().getDisplayMetrics();
            highlightHelper = new HighlightHelper(QuranActivity.this);
        }

        /**
         * Result is dp times the display density: 48 dp at density 1.5 gives 72 pixels.
         */
        public float dipToPixels(Context context, float dipValue) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }

        @Override
        public int getCount() {
            return this.mImagePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object that instantiateItem returns is the page root itself, so identity
            // comparison is enough.
            return view == ((RelativeLayout) object);
        }

        /**
         * Inflates the page, decodes its file, scales and optionally recolors the bitmap, sets the
         * zoom mode and tap callbacks, redraws stored highlights and adds the page to the pager.
         * The same root is returned as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                viewLayout = inflater.inflate(R.layout.item_list_quran, container, false);

                final ImageViewTouch imgDisplay = (ImageViewTouch) viewLayout.findViewById(R.id.ivtPage);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // The whole file is decoded at 32 bits per pixel before scaling, so peak memory
                // follows the source image size.
                Bitmap bm = BitmapFactory.decodeFile(Utils.APP_IMAGES_DIR + mImagePaths[position], option);

                // Screens up to 800 pixels wide in portrait keep the bitmap width and stretch the
                // height to the screen ratio without the bar: a 600 wide bitmap on a 480 by 800
                // screen with a 72 pixel bar becomes 600 by 910. Landscape always uses the screen
                // width and 1.5 times that as height.
                if (metrics.widthPixels <= 800) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bm = Bitmap.createScaledBitmap(bm, metrics.widthPixels, (int) (metrics.widthPixels * 1.5f), true);
                    } else {
                        bm = Bitmap.createScaledBitmap(bm, bm.getWidth(), (int) (bm.getWidth() * ((metrics.heightPixels - heightActionBar) / (metrics.widthPixels * 1f))), true);
                    }
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bm = Bitmap.createScaledBitmap(bm, metrics.widthPixels, (int) (metrics.widthPixels * 1.5f), true);
                    } else {
                        // Wider portrait screens fill the area exactly: 1080 by 1920 with a 144
                        // pixel bar gives 1080 by 1776.
                        bm = Bitmap.createScaledBitmap(bm, metrics.widthPixels, (int) (metrics.heightPixels - heightActionBar), true);
                    }
                }

                // Schemes 2 and 3 take precedence over the custom scheme and use one color pair
                // for all pages.
                boolean colorSchemeCustom = sp.getBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, false);
                boolean colorScheme2 = sp.getBoolean(PrefKeys.COLOR_SCHEME_2, false);
                boolean colorScheme3 = sp.getBoolean(PrefKeys.COLOR_SCHEME_3, false);

                if (colorScheme2 || colorScheme3) {
                    int mTextColor = sp.getInt(PrefKeys.COLOR_SCHEME_TEXT_COLOR, Color.BLACK);
                    int mBgColor = sp.getInt(PrefKeys.COLOR_SCHEME_BACKGROUND_COLOR, Color.WHITE);
                    bm = changeColor(bm, mTextColor, mBgColor);
                } else if (colorSchemeCustom) {
                    boolean colorScheme_custom_left_hand_side = sp.getBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE, false);
                    boolean colorScheme_custom_right_hand_side = sp.getBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE, false);
                    // With both custom sides enabled, even positions take the right-hand colors
                    // and odd positions the left-hand colors; position 4 is right, position 5 is
                    // left.
                    if (colorScheme_custom_left_hand_side && colorScheme_custom_right_hand_side) {
                        if (position % 2 == 0) { //right hand side
                            int mTextColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_TEXT_COLOR, Color.BLACK);
                            int mBgColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_BACKGROUND_COLOR, Color.WHITE);
                            bm = changeColor(bm, mTextColor, mBgColor);
                        } else { //left hand side
                            int mTextColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_TEXT_COLOR, Color.BLACK);
                            int mBgColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_BACKGROUND_COLOR, Color.WHITE);
                            bm = changeColor(bm, mTextColor, mBgColor);
                        }
                    } else {

                        //otherwise the right hand side colors are used on every page
                        int mTextColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_TEXT_COLOR, Color.BLACK);
                        int mBgColor = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_BACKGROUND_COLOR, Color.WHITE);
                        bm = changeColor(bm, mTextColor, mBgColor);
                    }
                }
                // Only small portrait screens fit the image to the view when it is larger; every
                // other case shows the scaled bitmap without fitting.
                if (metrics.widthPixels <= 800) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        imgDisplay.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
                    } else {
                        imgDisplay.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
                    }
                } else {
                    imgDisplay.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
                }
                imgDisplay.setImageBitmap(bm, null, -1.0f, -1.0f);
                imgDisplay.setZoomListener(myOnZoomListener);
                // Defaults are taps enabled, tap to turn pages on and tap to highlight off.
                imgDisplay.setEnableTap(sp.getBoolean(PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS, true));
                imgDisplay.setTapToTurnPages(sp.getBoolean(PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE, true));
                imgDisplay.setTapToHighlight(sp.getBoolean(PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT, false));
                // The page's own root is passed so a tap adds its highlight box to this page
                // rather than to another page the pager has built.
                imgDisplay.setOnSingleClickListener(onSingleClick, viewLayout);
                imgDisplay.setOnDoubleClickListener(onDoubleClick, viewLayout);
                // Stored highlights are drawn only while taps and highlight mode are both on. They
                // are replayed with insertToDatabase false and keep their stored tags, so
                // double-tap deletion still finds their rows.
                if (sp.getBoolean(PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS, true) && sp.getBoolean(PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT, false)) {
                    List<HighlightModel> mList = highlightHelper.getAllHighlight(position);
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        HighlightModel hm = mList.get(i);
                        singleClick(true, false, hm.getLeftMargin(), hm.getTopMargin(), hm.getTag(), viewLayout);
                    }
                }
                // 150 ms after the page is built, a vertical scroll distance of -1500 is fed to
                // the image view with no motion events.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgDisplay.onScroll(null, null, 0, -1500);
                    }
                }, 150);
                System.gc();
                ((ViewPager) container).addView(viewLayout);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return viewLayout;
        }

        /**
         * Reduces the bitmap to two colors. A pixel whose red, green and blue are all at most 200
         * becomes the text color, and any other becomes the background: (120, 120, 120) becomes
         * text, and (230, 40, 40) becomes background because red is above 200. The pixels are
         * written back into src, which is also returned.
         */
        private Bitmap changeColor(Bitmap src, int mTextColor, int mBgColor) {
            // One int per pixel is held at once: a 1080 by 1776 page needs about 1.9 million ints,
            // about 7.7 MB.
            int[] allpixels = new int[src.getHeight() * src.getWidth()];
            src.getPixels(allpixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            for (int i = allpixels.length - 1; i >= 0; i--) {
                if (Color.red(allpixels[i]) <= 200 && Color.blue(allpixels[i]) <= 200 && Color.green(allpixels[i]) <= 200)
                    allpixels[i] = mTextColor;
                else
                    allpixels[i] = mBgColor;
            }
            src.setPixels(allpixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            return src;
        }

        /**
         * Removes the page root that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
            System.gc();
        }
    }

    /**
     * Paging is turned off while the image is zoomed past the threshold, so swipes pan the image
     * instead of turning pages. The threshold is 1.1 times the base level in portrait and 3.5 in
     * landscape; with a base of 1.0, zoom 1.2 in portrait turns paging off and 1.05 turns it back
     * on. Other orientations leave paging as it is.
     */
    private MyOnZoomListener myOnZoomListener = new MyOnZoomListener() {
        @Override
        public void onZoom(float zoom, float zoomLevel) {
            int mOrientation = getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (zoom > zoomLevel * 1.1f) {
                    viewPager.setPagingEnabled(false);
                } else {
                    viewPager.setPagingEnabled(true);
                }
            } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (zoom > zoomLevel * 3.5f) {
                    viewPager.setPagingEnabled(false);
                } else {
                    viewPager.setPagingEnabled(true);
                }
            }
        }
    };
}
