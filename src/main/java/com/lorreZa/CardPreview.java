/*
 * Shows one card of a pager: the card image plus an editable text box placed over the area given
 * by that card's mask. onCreateView loads the image and, once MainActivity knows the screen size,
 * runs InitTask to read the mask borders off the UI thread and lay out the text box;
 * onDimensionsCalculate does the same work synchronously when the size arrives later. Text, style
 * and alignment live in static Singleton fields shared by every card. Only the fragment whose
 * position matches CURRENT_CARD modulo the resource count reacts to refresh, keyboard and scroll
 * requests, and computed borders are stored per position in Singleton.borders for the scroll
 * logic.
 */
package com.lorreZa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorreZa.customComponents.MyEditText;
import com.lorreZa.helpers.MaskController;
import com.lorreZa.helpers.Singleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import static com.lorreZa.helpers.Singleton.CURRENT_ALIGN;
import static com.lorreZa.helpers.Singleton.CURRENT_CARD;
import static com.lorreZa.helpers.Singleton.CURRENT_STROKE_COLOR;
import static com.lorreZa.helpers.Singleton.CURRENT_STROKE_WIDTH;
import static com.lorreZa.helpers.Singleton.CURRENT_TEXT;
import static com.lorreZa.helpers.Singleton.CURRENT_TEXT_COLOR;
import static com.lorreZa.helpers.Singleton.CURRENT_TEXT_SIZE;
import static com.lorreZa.helpers.Singleton.CURRENT_TYPEFACE;
import static com.lorreZa.helpers.Singleton.FONT_DIMENSION;
import static com.lorreZa.helpers.Singleton.MAX_VISINA_TASTATURE;
import static com.lorreZa.helpers.Singleton.MOVE_TEXT_MANIPULATE;
import static com.lorreZa.helpers.Singleton.getInstance;

public class CardPreview extends Fragment implements MainActivity.ChangesListener {

    /**
     * Static, so one flag serves every card; it is set true whenever any card's text box gains
     * focus or is clicked.
     */
    public static boolean CLICK_ON_EDIT_TEXT = false;
    int mIndex;
    MyEditText editText;
    RelativeLayout textContainer;
    ScrollView scrollView;

    /**
     * Images are cached in memory, decoded as RGB_565 (two bytes per pixel, no alpha), scaled to
     * exactly the target size, and EXIF orientation is ignored.
     */
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    ImageView cardImage;
    View view;
    RelativeLayout.LayoutParams params;
    Pair<Integer, String> pair;
    int currentPosition;
    /**
     * Mask-space rectangle from MaskController.getMaskBorder: indexes 0 and 2 are used as left and
     * right, 1 and 3 as top and bottom, in the mask bitmap's pixels.
     */
    int[] borders;
    MaskController mMaskController;
    int position;

    /**
     * Registers with MainActivity at construction, before onCreateView has run, so fields such as
     * view and editText are still null at that point.
     */
    public CardPreview() {
        MainActivity.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on the shared text-moving mode each time a card view is built.
        MOVE_TEXT_MANIPULATE = true;
        view = inflater.inflate(R.layout.item, container, false);
        cardImage = view.findViewById(R.id.cardImage);
        // Requires a position argument set by whoever created the fragment.
        position = getArguments().getInt("position");
        // Positions are zero-based but resource names are one-based: position 0 looks up a name
        // starting with card1_. A null pair leaves only the empty inflated layout.
        pair = getInstance().getNameByPrefix("card" + (position + 1) + "_");
        if (pair != null){
            ImageLoader.getInstance().displayImage("drawable://" + pair.first, cardImage, defaultOptions);
            currentPosition = position;
            scrollView = view.findViewById(R.id.scrollView);
            // A width of 0 means MainActivity has not measured the screen yet; layout then waits
            // for onDimensionsCalculate.
            if (MainActivity.width > 0){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.height);
                cardImage.setLayoutParams(params);
                // Runs on the shared thread pool rather than the default serial executor, so
                // several cards can load masks concurrently.
                new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

            }

        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", mIndex);
    }


    @Override
    public void onDimensionsCalculate(int width, int height) {
        // The image takes the passed size, while the text box below is still scaled with
        // MainActivity.width and height.
        params = new RelativeLayout.LayoutParams(width, height);
        cardImage.setLayoutParams(params);
        // getActivity and getResources need the fragment attached, so nothing past the image size
        // changes while detached.
        if (isAdded()){
            if (mMaskController == null){
                mMaskController = new MaskController(getActivity(), MainActivity.width, MainActivity.height, MainActivity.scale);
            }

            if (pair != null){
                String name = pair.second;
                // The text after card{n}_p names the matching mask: for card3_p7 on position 2,
                // splitting on card3_p leaves 7 and the drawable mask_7. A name without that
                // marker throws ArrayIndexOutOfBoundsException.
                String maskSuffix = name.split("card" + (currentPosition + 1) + "_p")[1];
                int idMask = getResources().getIdentifier("mask_" + maskSuffix, "drawable", getActivity().getPackageName());

                borders = mMaskController.getMaskBorder(idMask);
                editText = view.findViewById(R.id.textView);
                setTextOptions(editText);

                textContainer = view.findViewById(R.id.textContainer);

                // Mask coordinates map to screen pixels by multiplying by screen size and then
                // dividing by mask size, term by term with integer division; with a 500 px wide
                // mask on a 1080 px screen and borders 100 and 400, the box starts at 216 and is
                // 864 - 216 = 648 px wide.
                params = new RelativeLayout.LayoutParams(borders[2] * MainActivity.width / mMaskController.mask.getWidth() - borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[3] * MainActivity.height / mMaskController.mask.getHeight() - borders[1] * MainActivity.height / mMaskController.mask.getHeight());
                params.setMargins(borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[1] * MainActivity.height / mMaskController.mask.getHeight(), 0, 0);
                editText.setLayoutParams(params);
                // Stored per position so scrollToEditTextPosition can read the current card's
                // borders.
                Singleton.getInstance().borders.set(currentPosition, borders);
                scrollToEditTextPosition();
                editText.setVisibility(View.VISIBLE);
                refreshEditor();
            }
        }
    }



    /**
     * Reads the mask borders on a worker thread, sizes the text box on the UI thread through the
     * progress callback, and finishes by scrolling and refreshing.
     */
    public class InitTask extends AsyncTask<Void, Integer, Boolean> {

        int idMask;

        @Override
        protected void onPreExecute() {
            // Views are looked up here, on the UI thread, before the background step runs.
            editText = view.findViewById(R.id.textView);
            textContainer = view.findViewById(R.id.textContainer);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Created lazily and shared with onDimensionsCalculate; both paths check for null
            // before building one.
            if (mMaskController == null){
                mMaskController = new MaskController(getActivity(), MainActivity.width, MainActivity.height, MainActivity.scale);
            }

            String name = pair.second;
            String maskSuffix = name.split("card" + (currentPosition + 1) + "_p")[1];
            // When detached, idMask and borders are not recomputed, and borders keeps whatever
            // value it had before.
            if (isAdded()){
                idMask = getResources().getIdentifier("mask_" + maskSuffix, "drawable", getActivity().getPackageName());
                borders = mMaskController.getMaskBorder(idMask);
            }

            // Hands control to onProgressUpdate on the UI thread, where the view layout is
            // changed.
            publishProgress(50);

            Singleton.getInstance().borders.set(currentPosition, borders);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Errors, such as borders or the mask still being null, are printed and the task
            // carries on to onPostExecute.
            try{
                setTextOptions(editText);

                params = new RelativeLayout.LayoutParams(borders[2] * MainActivity.width / mMaskController.mask.getWidth() - borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[3] * MainActivity.height / mMaskController.mask.getHeight() - borders[1] * MainActivity.height / mMaskController.mask.getHeight());
                params.setMargins(borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[1] * MainActivity.height / mMaskController.mask.getHeight(), 0, 0);
                editText.setLayoutParams(params);
            } catch (Exception ex){
                ex.printStackTrace();
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread after doInBackground has stored the borders, so the scroll can
            // read them.
            scrollToEditTextPosition();
            editText.setVisibility(View.VISIBLE);
            refreshEditor();
        }

        @Override
        protected void onCancelled() {

        }
    }

    @Override
    public void openKeyboard(Context mContext) {
        // CURRENT_CARD may exceed the number of cards, so it is reduced modulo resources.size();
        // with 10 cards, CURRENT_CARD 23 selects position 3.
        if (currentPosition == CURRENT_CARD % getInstance().resources.size()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            scrollToEditTextPosition();
        }
    }

    /**
     * Empty: this fragment ignores editor height changes.
     */
    @Override
    public void checkEditor(int height) {
    }

    @Override
    public void refreshEditor() {
        // Only the current card takes the shared style, so other cards keep the look set by
        // setTextOptions.
        if (currentPosition == CURRENT_CARD % getInstance().resources.size()) {
            if (CURRENT_TYPEFACE != null) {
                editText.setTypeface(CURRENT_TYPEFACE);
            }
            editText.setTextSize(CURRENT_TEXT_SIZE);
            editText.setTextColor(CURRENT_TEXT_COLOR);
            editText.setStroke(CURRENT_STROKE_WIDTH, CURRENT_STROKE_COLOR);
            editText.setText(CURRENT_TEXT);
            // setTextAlignment exists only from API 17; older devices get the same value through
            // setGravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                editText.setTextAlignment(CURRENT_ALIGN);
            } else {
                editText.setGravity(CURRENT_ALIGN);
            }
            // Puts the cursor after the last character.
            editText.setSelection(editText.getText().length());
            // getString needs an attached context, so the hint is skipped while detached.
            if (isAdded()) {
                editText.setHintTextColor(Color.parseColor(getString(R.string.hintTextColor)));
                // Three nested small tags shrink the hint relative to the typed text.
                editText.setHint(Html.fromHtml("<small><small><small>" + getString(R.string.TextHint) + "</small></small></small>"));
            }
            editText.invalidate();
        }
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    /**
     * Exceptions from the scroll step are printed rather than passed back to MainActivity.
     */
    @Override
    public void scrollTo() {
        try{
            scrollToEditTextPosition();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Gives a text box its first look and wires listeners that keep Singleton.CURRENT_TEXT and
     * CLICK_ON_EDIT_TEXT in step with the user.
     */
    public void setTextOptions(EditText textView) {
        textView.setText(CURRENT_TEXT);
        textView.setTextSize(FONT_DIMENSION);
        textView.setTextColor(CURRENT_TEXT_COLOR);
        textView.setGravity(Gravity.CENTER);
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CLICK_ON_EDIT_TEXT = true;
                }
            }
        });
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a focused box writes back, so text set in code on a card the user is not
                // typing in does not overwrite the shared text; the check uses the editText field,
                // not the textView argument.
                if (editText.hasFocus()) {
                    Singleton.CURRENT_TEXT = s.toString();
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the click may arrive after the fragment is detached, when
                // getActivity returns null.
                if(isAdded() && getActivity() != null){
                    Log.i("Main activity", "ucitao ga je");
                    ((MainActivity) getActivity()).changeVisibilityToCursors(View.INVISIBLE);
                }
                CLICK_ON_EDIT_TEXT = true;
            }
        });
    }

    /**
     * Posted to the ScrollView's queue so it runs after pending layout passes have sized the
     * views.
     */
    public void scrollToEditTextPosition(){
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (currentPosition == CURRENT_CARD % getInstance().resources.size()) {
                        int[] tempBorders = getInstance().borders.get(CURRENT_CARD % getInstance().resources.size());
                        // Middle of the text area, averaged in mask pixels with integer division
                        // and then scaled: top 500 and bottom 700 on an 800 px mask give 600, or
                        // 1440 on a 1920 px screen.
                        float sredinaVisine = ((tempBorders[3] + tempBorders[1]) / 2) * MainActivity.height / mMaskController.mask.getHeight();
                        // scroll down when the middle of the text area would sit under the keyboard
                        if (sredinaVisine > MainActivity.height - MAX_VISINA_TASTATURE) {
                            // Continuing the example with a keyboard height of 800, 1440 is past
                            // 1120, so the view scrolls to 1540, 100 px below the middle.
                            scrollView.scrollTo(0, (int)sredinaVisine + 100);
                        }
                    }
                } catch (Exception ex){
                    // Failures, such as no borders stored yet for this card or no mask loaded, are
                    // only logged.
                    ex.printStackTrace();
                }
            }
        });

    }
}
