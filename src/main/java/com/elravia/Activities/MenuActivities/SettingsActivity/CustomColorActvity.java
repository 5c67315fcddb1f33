/*
 * Lets the user choose text and background colours for a right-hand page and, optionally, a
 * separate pair for the left-hand page, and shows each choice on a recoloured preview image.
 * onCreate loads the four colours and the left-hand flag from the default SharedPreferences, then
 * restores the checkbox, which shows or hides the left-hand controls through
 * useDifferentColorsFunctionality. Each colour button opens an AmbilWarnaDialog seeded with the
 * current colour. On OK the colour is committed at once, and the field and preview are updated on
 * the image view's queue. Back finishes this screen and starts MenuSettingsActivity.
 */
package com.elravia.Activities.MenuActivities.SettingsActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravia.Activities.MenuActivities.MenuSettingsActivity;
import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CustomColorActvity extends Activity implements View.OnClickListener {

    /*
        Declare variables
     */
    private Button btnRightHandBackgroundColor, btnRightHandTextColor, btnLeftHandBackgroundColor, btnLeftHandTextColor;
    private ImageView ivRightHand, ivLeftHand;
    private TextView tvRightHand, tvLeftHand;
    /**
     * Left-hand layouts, shown or hidden together with the left-hand preview and label.
     */
    private LinearLayout llLeftHand, llRightHand;

    /**
     * sp is read only in onCreate; ed is the one editor every later write goes through, and each
     * write is followed by a synchronous commit().
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private CheckBox cbUseDifferentColorForLeftHandPage;

/**
 * In-memory copies of the four stored colours, used as each dialog's starting colour and by every
 * preview redraw; onOk changes them only inside the posted runnable, after the preference is
 * already committed.
 */
private int textColorLeftHand,textColorRightHand, backgroundColorLeftHand, backgroundColorRightHand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records this screen as the current action in shared static state before any other setup.
        Actions.currentAction = Actions.customColorActivity;

        Utils utils = new Utils(this);
        utils.setScreenOrientation(CustomColorActvity.this);
        setContentView(R.layout.activity_custom_color);
        utils.setBrightness(this);
        // Stored brightness setting, falling back to the system brightness when none was saved;
        // adjustBrightness applies it to this window only.
        float brightness = SharePreferUtils.getFloat(this, PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(this));
adjustBrightness(brightness);

        // Replaces the process-wide default handler for uncaught exceptions, so any thread's crash
        // after this point goes to DefaultExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(CustomColorActvity.this));

        StaticVariables.mContext = CustomColorActvity.this;
        // Views must be looked up before setListeners attaches to them and before the preference
        // values are pushed into them below.
        initViews();
        setListeners();

        //initialize shared preferences variables
        sp = PreferenceManager.getDefaultSharedPreferences(CustomColorActvity.this);
        // ed has to exist before setChecked below, because a state change there fires the checkbox
        // listener, which writes through ed.
        ed = sp.edit();

        // With nothing stored, text defaults to black and background to white on both sides.
        textColorLeftHand = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_TEXT_COLOR, Color.BLACK);
        textColorRightHand = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_TEXT_COLOR, Color.BLACK);
        backgroundColorLeftHand = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_BACKGROUND_COLOR, Color.WHITE);
        backgroundColorRightHand = sp.getInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_BACKGROUND_COLOR, Color.WHITE);
        // Posting defers recolouring until the view is laid out; before that getWidth and
        // getHeight are 0 and the scale step in changeColorOfImage would fail.
        ivLeftHand.post(new Runnable() {
            @Override
            public void run() {
                changeColorOfImage(ivLeftHand, textColorLeftHand,backgroundColorLeftHand);
            }
        });
        ivRightHand.post(new Runnable() {
            @Override
            public void run() {
                changeColorOfImage(ivRightHand, textColorRightHand,backgroundColorRightHand);
            }
        });

        cbUseDifferentColorForLeftHandPage.setChecked(sp.getBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE, false));

        // Called directly as well, because setChecked fires the listener only when the state
        // actually changes, so an unchecked default would never apply the hidden layout.
        useDifferentColorsFunctionality(cbUseDifferentColorForLeftHandPage.isChecked());


    }

    private void initViews(){
        btnLeftHandBackgroundColor = findViewById(R.id.fragmentCustomColor_btn_leftHandBackgroundColor);
        btnLeftHandTextColor = findViewById(R.id.fragmentCustomColor_btn_leftHandTextColor);

        btnRightHandBackgroundColor = findViewById(R.id.fragmentCustomColor_btn_rightHandBackgroundColor);
        btnRightHandTextColor = findViewById(R.id.fragmentCustomColor_btn_rightHandTextColor);

        ivLeftHand = findViewById(R.id.fragmentCustomColorScheme_iv_leftHandSide);
        ivRightHand = findViewById(R.id.fragmentCustomColorScheme_iv_rightHandSide);

        tvLeftHand = findViewById(R.id.fragmentCustomColor_tv_previewLeftHandSide);
        tvRightHand = findViewById(R.id.fragmentCustomColor_tv_previewRightHandSide);

        cbUseDifferentColorForLeftHandPage = findViewById(R.id.fragmentCustomColor_cb_useDifferentColorForLeftHandPage);

        llLeftHand = findViewById(R.id.fragmentCustomColor_ll_leftHand);
        llRightHand = findViewById(R.id.fragmentCustomColor_ll_rightHand);

    }

    /**
     * Redraws the bundled sample image at the view's current size and maps it into two colours.
     * decodeResource is repeated on each call, so a view resized since the last call gets a fresh
     * scale. Any failure, such as a zero size, is caught and printed, leaving the old image in
     * place.
     */
    private void changeColorOfImage(ImageView iv, int textColor, int backgroundColor) {
        try {
            int maxhight, maxwidth;
            maxhight = iv.getHeight();
            maxwidth = iv.getWidth();
            Bitmap bm = BitmapFactory.decodeResource(CustomColorActvity.this.getResources(), R.drawable.color_scheme_sample);
            // The copy yields a mutable ARGB_8888 bitmap, which changeColor needs because it
            // writes pixels back with setPixels.
            bm = Bitmap.createScaledBitmap(bm.copy(Bitmap.Config.ARGB_8888, true), maxwidth, maxhight, true);
            bm = changeColor(bm, textColor, backgroundColor);
            iv.setImageBitmap(bm);
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    private void setListeners() {
        btnRightHandTextColor.setOnClickListener(this);
        btnRightHandBackgroundColor.setOnClickListener(this);
        btnLeftHandTextColor.setOnClickListener(this);
        btnLeftHandBackgroundColor.setOnClickListener(this);
       cbUseDifferentColorForLeftHandPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               // Reads isChecked() rather than the passed flag b, which carries the same value
               // here.
               useDifferentColorsFunctionality(cbUseDifferentColorForLeftHandPage.isChecked());

           }
       });

    }
    /**
     * Shows or hides the left-hand preview, its label and its buttons, and switches the right-hand
     * label between the per-side and shared wording. The right-hand flag is set to true in both
     * branches; only the left-hand flag follows the checkbox.
     */
    private void useDifferentColorsFunctionality(boolean useDifferentColors){
        if(useDifferentColors){
            tvLeftHand.setVisibility(View.VISIBLE);
            tvRightHand.setText(getString(R.string.activity_custom_color_tv_text_preview_right_hand_side));
            ivLeftHand.setVisibility(View.VISIBLE);
            llLeftHand.setVisibility(View.VISIBLE);
            // A preview that was hidden had no size to be recoloured at; it is, once laid out.
            ivLeftHand.post(new Runnable() {
                @Override
                public void run() {
                    changeColorOfImage(ivLeftHand, textColorLeftHand, backgroundColorLeftHand);
                }
            });
            ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE, true);
            ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE, true);
            ed.commit();
        }
        else{
            tvLeftHand.setVisibility(View.GONE);
            tvRightHand.setText(getString(R.string.activity_custom_color_tv_text_preview));
            ivLeftHand.setVisibility(View.GONE);
            llLeftHand.setVisibility(View.GONE);
            ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE, false);
            ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE, true);
            ed.commit();
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragmentCustomColor_btn_rightHandTextColor:
                // The dialog opens on the current right-hand text colour. Cancel changes nothing.
                // OK commits the new colour straight away, but textColorRightHand changes only
                // when the posted runnable runs, just before the preview redraw that reads it. The
                // three cases below follow the same pattern for their own colour and side.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(CustomColorActvity.this, textColorRightHand, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        ivRightHand.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorRightHand = color;
                                changeColorOfImage(ivRightHand, textColorRightHand,backgroundColorRightHand);

                            }
                        });
                        ed.putInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_TEXT_COLOR, color);
                        ed.commit();
                    }
                });
                dialog.show();
                break;
            case R.id.fragmentCustomColor_btn_rightHandBackgroundColor:
                // Same flow for the right-hand background colour.
                dialog = new AmbilWarnaDialog(CustomColorActvity.this, backgroundColorRightHand, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        ivRightHand.post(new Runnable() {
                            @Override
                            public void run() {
                                backgroundColorRightHand = color;
                                changeColorOfImage(ivRightHand, textColorRightHand,backgroundColorRightHand);

                            }
                        });
                        ed.putInt(PrefKeys.COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_BACKGROUND_COLOR, color);
                        ed.commit();
                    }
                });
                dialog.show();
                break;
            // Same flow for the left-hand text colour, redrawn on the left preview.
            case R.id.fragmentCustomColor_btn_leftHandTextColor:
                dialog = new AmbilWarnaDialog(CustomColorActvity.this, textColorLeftHand, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        ivLeftHand.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorLeftHand = color;
                                changeColorOfImage(ivLeftHand, textColorLeftHand, backgroundColorLeftHand);
                            }
                        });
                        ed.putInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_TEXT_COLOR, color);
                        ed.commit();
                    }
                });
                dialog.show();
                break;
            // Same flow for the left-hand background colour.
            case R.id.fragmentCustomColor_btn_leftHandBackgroundColor:
                dialog = new AmbilWarnaDialog(CustomColorActvity.this, backgroundColorLeftHand, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        ivLeftHand.post(new Runnable() {
                            @Override
                            public void run() {
                                backgroundColorLeftHand = color;
                                changeColorOfImage(ivLeftHand, textColorLeftHand, backgroundColorLeftHand);
                            }
                        });
                        ed.putInt(PrefKeys.COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_BACKGROUND_COLOR, color);
                        ed.commit();
                    }
                });
                dialog.show();
                break;
        }

    }
    // Dark pixels become the text colour, light pixels the background colour
    private Bitmap changeColor(Bitmap src, int newColor, int backgroundColor) {
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        // One int per pixel, so memory grows with the preview's area in pixels.
        int[] pixels = new int[width * height];
        // Get pixels
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each pixel is mapped on its own, so the backward order does not change the result.
        for (int i = pixels.length - 1; i >= 0; i--) {
        int r = Color.red(pixels[i]);
        int g = Color.green(pixels[i]);
        int b = Color.blue(pixels[i]);
           // A pixel counts as dark only if red, green and blue are all at most 200. For example,
           // (180, 190, 200) takes the text colour, while (201, 0, 0) takes the background because
           // red exceeds 200. The source alpha is ignored; the chosen colour's alpha replaces it.
           if(r<=200 && g<=200 && b<=200) pixels[i]=newColor;
           else pixels[i]=backgroundColor;
        }

        // Writes back into src itself, so the returned bitmap is the same object that was passed
        // in, now changed.
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }

    //when back is pressed, return to MenuSettingsActivity
    @Override
    public void onBackPressed() {
        // Instead of relying on the back stack, this screen finishes and explicitly starts the
        // settings menu. The transition set right after startActivity replaces the default
        // animation.
        finish();
        startActivity(new Intent(CustomColorActvity.this, MenuSettingsActivity.class));
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    private void adjustBrightness(float brightness){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // screenBrightness applies to this window alone; values run from 0 to 1, and a negative
        // value hands control back to the system setting.
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

}
