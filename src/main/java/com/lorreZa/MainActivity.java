/*
 * Runs the card-editing screen: it lists the card drawables, sizes the card area to fit the
 * window, and drives a bottom toolbar whose panels pick font, size, text and outline colour,
 * opacity, outline width and alignment. Every choice is written into Singleton fields or the
 * static opacity fields, and then the static ChangesListener is told to redraw through
 * refreshEditor. A global-layout listener watches the visible window frame to detect the soft
 * keyboard and move the toolbar, the panels and the card padding around it. Colour, opacity and
 * outline settings are loaded from SharedPreferences at creation and saved on every pause.
 * Callbacks from the CMS library place banners and sticky views and show interstitials at start,
 * done, share and exit.
 */
package com.lorreZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreZa.adapters.AlignAdapter;
import com.lorreZa.adapters.FontAdapter;
import com.lorreZa.adapters.TextColorGridAdapter;
import com.lorreZa.helpers.FireInterstitalOnStartHelper;
import com.lorreZa.helpers.HelperClass;
import com.lorreZa.helpers.ImageHelper;
import com.lorreZa.helpers.LoadingHelper;
import com.lorreZa.helpers.Singleton;
import com.lorreZa.models.Font;
import com.lorreZa.models.FontItem;
import com.lorreZa.parsers.SettingsParser;
import com.kovacnicaCmsLibrary.CMSFragmentActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.helpers.CMSHelperFunctions;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class MainActivity extends CMSFragmentActivity
{

	/**
	 * Display density set by setScale, doubled on screens over 9 inches and multiplied by 1.5 over
	 * 6 inches; checkEditor uses it to size the mask decode.
	 */
	public static float scale;
	/**
	 * Factor that fits the first card bitmap inside the measured area, the smaller of the width
	 * and height ratios computed in setDimensions.
	 */
	public static double cardScale;
	public static float displayHeight;
	public static float displayWidth;
	public static double inches;
	/**
	 * Starts at 100 and is replaced in setScale by a tenth of the screen width minus 10, e.g. 1080
	 * px wide gives 98.
	 */
	public static int MARGIN = 100;
	public static ImageView left;
	public static ImageView right;
	/**
	 * The single shared redraw target. Most toolbar, slider and keyboard paths call it without a
	 * null check, so it must be set through setListener before the user interacts.
	 */
	public static ChangesListener listener;
	/**
	 * Alpha values from 0 to 255 for the outline and the text. They are loaded in
	 * initStaticValues, changed by opacitySeekBar and saved in onPause.
	 */
	public static int CURRENT_OUTLINE_OPACITY = 255;
	public static int CURRENT_OPACITY = 255;
	/**
	 * True while the layout listener sees the toolbar raised more than 200 px above the screen
	 * bottom, which it treats as the keyboard being shown.
	 */
	public static boolean KEYBOARD_UP = false;
	/**
	 * Height lost to system bars with no keyboard up, taken from the first layout pass. It is
	 * subtracted from the largest keyboard height to size the option panel.
	 */
	public static int BAR_HEIGHT;
	private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
	/**
	 * Mode switch for the shared colour grid and opacity slider. When true they change the outline
	 * (stroke) colour and alpha; when false they change the text colour and the text size.
	 */
	public static boolean outlineSettings;
	public static void setListener(ChangesListener l){listener = l;}
	/**
	 * Hold the root size during the first focus callback and are then overwritten by setDimensions
	 * with the scaled card size, which later text-size and listener calls use.
	 */
	public static int width;
	public static int height;
	RelativeLayout root;
	RelativeLayout textManipulateLayout;
	RelativeLayout textLayout;

	ImageView textOption1;
	ImageView textOption2;
	ImageView textOption3;
	ImageView textOption4;
	ImageView textOption5;
	ImageView textOption6;
    public ImageView progressBar;
	SettingsParser settingsParser;
	DisplayMetrics displaymetrics;
	FragmentsPagerFragment mFragmentsPagerFragment;
	FrameLayout content;
	LoadingHelper mLoadingHelper;
	ListView alignListView;
	AlignAdapter alignAdapter;
	ListView fontListView;
	RelativeLayout gridContainer;
	GridView gridTextColor;
	SeekBar opacitySeekBar;
	SeekBar outlineSeekBar;
	LinearLayout opacitySlider;
	LinearLayout outlineSlider;
	FontAdapter fontAdapter;
	/**
	 * Callback for a colour cell tap. The picked RGB gets the current opacity as its alpha, e.g.
	 * 0xFF112233 with CURRENT_OPACITY 128 becomes 0x80112233. It returns false only if an
	 * exception was caught.
	 */
	TextColorGridAdapter.CustomDialogInterface gridInterface = new TextColorGridAdapter.CustomDialogInterface()
	{
		public boolean onClick(int color)
		{
            boolean value = false;
			try
			{
				if(outlineSettings)
				{
					Singleton.CURRENT_STROKE_COLOR = color;
					// Rebuilds the stroke colour so the opacity slider's outline alpha replaces
					// whatever alpha the grid colour carried.
					Singleton.CURRENT_STROKE_COLOR = Color.argb(MainActivity.CURRENT_OUTLINE_OPACITY, Color.red(Singleton.CURRENT_STROKE_COLOR), Color.green(Singleton.CURRENT_STROKE_COLOR), Color.blue(Singleton.CURRENT_STROKE_COLOR));
					listener.refreshEditor();
				}
				else
				{
					Singleton.CURRENT_TEXT_COLOR = color;
					Singleton.CURRENT_TEXT_COLOR = Color.argb(MainActivity.CURRENT_OPACITY, Color.red(Singleton.CURRENT_TEXT_COLOR), Color.green(Singleton.CURRENT_TEXT_COLOR), Color.blue(Singleton.CURRENT_TEXT_COLOR));
					listener.refreshEditor();
				}
                value = true;
			}
			catch(Exception e)
			{
                value = false;
				e.printStackTrace();
			}
            return value;
        }
	};
	Bitmap bmp;
	RecyclerViewPager list;
	RelativeLayout adView;
	ImageView share;
	int previousKeyboardHeight = 0;
	int currentKeyboardHeight = 0;
	/**
	 * Mirrors the last argument to setTextLayoutVisibility. While an option panel stands in place
	 * of the keyboard, the layout listener must not hide the toolbar when the keyboard height
	 * drops.
	 */
	boolean hideOnlyKeyboard = false;
	float textManipulateHeight;
	RelativeLayout.LayoutParams params;
	RelativeLayout.LayoutParams relParams ;
	TextColorGridAdapter gridAdapter;
	/**
	 * Makes the first onGlobalLayout record BAR_HEIGHT before any keyboard has opened.
	 */
	boolean firstEntry = true;
	/**
	 * Makes the measuring in onWindowFocusChanged run only once, because focus changes repeat.
	 */
	public boolean firstInit = true;
	/**
	 * Click handler shared by the arrows, the share button and the six toolbar options. Each
	 * option sets which panel, list or slider is visible, highlights its own button and hides the
	 * arrows, except the closing option and share.
	 */
	View.OnClickListener onItemClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{
				case R.id.right:
                    // Card paging works only while the toolbar is hidden. The shared card index is
                    // pre-incremented (or decremented on the left arrow) before it is passed to
                    // scrollToPosition.
                    if(textManipulateLayout.getVisibility()!=View.VISIBLE)
						((RecyclerViewPager) findViewById(R.id.list)).scrollToPosition(++Singleton.CURRENT_CARD);
					break;
				case R.id.left:
                    if(textManipulateLayout.getVisibility()!=View.VISIBLE)
				        ((RecyclerViewPager) findViewById(R.id.list)).scrollToPosition(--Singleton.CURRENT_CARD);
					break;
				case R.id.textOption1:
					// Marks that the keyboard was opened for typing, so the layout listener docks
					// the toolbar once the keyboard reaches its full height.
					CardPreview.CLICK_ON_EDIT_TEXT = true;
					selectOnlyOneTextOption(textOption1);
					setTextLayoutVisibility(false);
					listener.openKeyboard(MainActivity.this);
					changeVisibilityToCursors(View.INVISIBLE);

					break;
				case R.id.textOption2:
					ImageView img = findViewById(R.id.iconOpacityView);
					// The shared slider now controls text size, so its icon is swapped to the size
					// icon, and outlineSettings=false below routes its progress into
					// CURRENT_TEXT_SIZE.
					img.setImageResource(getResources().getIdentifier("icon_text_outline_size", "drawable", getPackageName()));
					// Pads the font list bottom by the toolbar height so its last rows are not
					// hidden behind the toolbar.
					fontListView.setPadding(0,0,0,textManipulateLayout.getHeight());
					outlineSettings = false;
					// The new max is set before the progress. The size is read first, because setMax
					// reports a clamped progress to the listener, which stores it.
					int textSize = Singleton.CURRENT_TEXT_SIZE;
					opacitySeekBar.setMax(Singleton.MAX_TEXT_SIZE);
					opacitySeekBar.setProgress(textSize);
					selectOnlyOneTextOption(textOption2);
					setTextLayoutVisibility(true);
					closeKeyboard();
					fontListView.setVisibility(View.VISIBLE);
					alignListView.setVisibility(View.GONE);
					gridContainer.setVisibility(View.GONE);
					outlineSlider.setVisibility(View.GONE);
					opacitySlider.setVisibility(View.VISIBLE);
					fontAdapter.notifyDataSetChanged();
					fontAdapter.notifyDataSetInvalidated();
					changeVisibilityToCursors(View.INVISIBLE);

					break;
				case R.id.textOption3:
					// Text-colour mode: a fresh colour grid is built, and with outlineSettings
					// false its taps go to CURRENT_TEXT_COLOR.
					outlineSettings = false;
					selectOnlyOneTextOption(textOption3);
					setTextLayoutVisibility(true);
					closeKeyboard();
					gridContainer.setVisibility(View.VISIBLE);
					fontListView.setVisibility(View.GONE);
					alignListView.setVisibility(View.GONE);
					outlineSlider.setVisibility(View.GONE);
					opacitySlider.setVisibility(View.GONE);

					textLayout.requestLayout();
					HelperClass h = new HelperClass();
					gridAdapter = new TextColorGridAdapter(MainActivity.this,h.generateArrayOfColors(), gridInterface);
					gridTextColor.setAdapter(gridAdapter);
					changeVisibilityToCursors(View.INVISIBLE);

					break;
				case R.id.textOption4:
					ImageView img2 = findViewById(R.id.iconOpacityView);
					img2.setImageResource(getResources().getIdentifier("icon_opacity", "drawable", getPackageName()));
					// Outline mode: the grid, the opacity slider and the width slider are all
					// shown, and with outlineSettings true the grid and opacity slider act on the
					// stroke.
					outlineSettings = true;
					selectOnlyOneTextOption(textOption4);
					setTextLayoutVisibility(true);
					closeKeyboard();
					outlineSlider.setVisibility(View.VISIBLE);
					gridContainer.setVisibility(View.VISIBLE);
					opacitySlider.setVisibility(View.VISIBLE);
					fontListView.setVisibility(View.GONE);
					alignListView.setVisibility(View.GONE);
					outlineSeekBar.setVisibility(View.VISIBLE);
					opacitySeekBar.setVisibility(View.VISIBLE);
					HelperClass h2 = new HelperClass();
					gridAdapter = new TextColorGridAdapter(MainActivity.this,h2.generateArrayOfColors(), gridInterface);
					gridTextColor.setAdapter(gridAdapter);

					// The same ordering rule applies here: the max first, then the opacity read
					// before it.
					int outlineOpacity = CURRENT_OUTLINE_OPACITY;
					opacitySeekBar.setMax(255);
					opacitySeekBar.setProgress(outlineOpacity);
					changeVisibilityToCursors(View.INVISIBLE);

					break;
				case R.id.textOption5:
					selectOnlyOneTextOption(textOption5);
					setTextLayoutVisibility(true);
					closeKeyboard();
					fontListView.setVisibility(View.GONE);
					alignListView.setVisibility(View.VISIBLE);
					gridContainer.setVisibility(View.GONE);
					outlineSlider.setVisibility(View.GONE);
					opacitySlider.setVisibility(View.GONE);
					alignAdapter.notifyDataSetChanged();
					alignAdapter.notifyDataSetInvalidated();
					changeVisibilityToCursors(View.INVISIBLE);

					break;
				case R.id.textOption6:
					// Closes the toolbar completely, which resets the panel layout, the keyboard
					// and the highlight to the first option.
					setTextLayoutVisibility(false);

					closeKeyboard();
					selectOnlyOneTextOption(textOption1);
					textManipulateLayout.setVisibility(View.INVISIBLE);
					textManipulateLayout.setPadding(0,0,0,0);
					// With no keyboard open (a panel had its place) the arrows come back now;
					// otherwise the layout listener brings them back as the keyboard closes.
					if(currentKeyboardHeight<=BAR_HEIGHT)
						changeVisibilityToCursors(View.VISIBLE);
					break;
				case R.id.share:
					// Restores the plain card view with the arrows and share button showing, so
					// the capture in InitTask sees the card without editing chrome. taskExecute
					// stops a second capture from starting while one is pending.
					setTextLayoutVisibility(false);
					closeKeyboard();
					selectOnlyOneTextOption(textOption1);
					textManipulateLayout.setVisibility(View.INVISIBLE);
					textManipulateLayout.setPadding(0, 0, 0, 0);
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					content.requestLayout();
					if(!taskExecute)
						new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					break;
			}
		}
	};

	/**
	 * Set in InitTask.onPreExecute and cleared when it finishes or is cancelled.
	 */
	private boolean taskExecute;
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The warning toast appears only when the interstitial id string is "0" and
		// checkFromGooglePlay returns false.
		if(getString(R.string.fbStartInterEmbed).equalsIgnoreCase("0")&&!CMSHelperFunctions.checkFromGooglePlay(this))
			Toast.makeText(this, Html.fromHtml("<big><b>CMS START INTERSTITIAL WARNING!</b></big><br /><br /> Niste uneli broj za fbStartInterEmbed koji se nalazi u strings.xml ili dontranslate.xml !!!"), Toast.LENGTH_LONG).show();
		// The CMS library is started in server mode only when the CMSfromServer string equals
		// "YES", ignoring case.
		if(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"))
			CMSMain.startCMS(true, getString(R.string.fbStartInterEmbed));
		else
			CMSMain.startCMS(false, getString(R.string.fbStartInterEmbed));
		// The order matters. Stored colours and opacities must be loaded before init, whose
		// sliders read them. listRaw must fill the card names before setDimensions reads the first
		// one during the first focus change.
		initStaticValues();
		darkSoftKey();
		initImageLoader();
		listRaw("card");
		mFragmentsPagerFragment = new FragmentsPagerFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content, mFragmentsPagerFragment,
				"FragmentPager").commit();
		init();
		taskExecute = false;
		// Created after the content view is set and the pager fragment is added; hideLoading does
		// nothing until this exists.
		mLoadingHelper = new LoadingHelper(findViewById(R.id.loadingContainerR), findViewById(R.id.progressBarLoading));
	}
	@Override
	public void hideLoading()
	{
		if(mLoadingHelper != null)
			mLoadingHelper.hideLoading();
	}
	/**
	 * For each of five settings, a default is written if the key is absent and the value is then
	 * read back into its static field. apply updates the in-memory preferences at once, so the
	 * read right after sees the new default.
	 */
	public void initStaticValues()
	{
		settingsParser = new SettingsParser(getApplicationContext());

		try
		{
			settingsParser.loadSettings();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Singleton.sharedpreferences = getSharedPreferences(Singleton.MyPREFERENCES, Context.MODE_APPEND);
		FireInterstitalOnStartHelper.getInstance().onActivityCreate(getApplicationContext(), Singleton.sharedpreferences);
		if (!Singleton.sharedpreferences.contains(Singleton.ColorValue))
			shared(Singleton.ColorValue, Color.parseColor("#FF" + Singleton.defaultFontColor),1);
		Singleton.CURRENT_TEXT_COLOR = Singleton.sharedpreferences.getInt(Singleton.ColorValue,1);

		if(!Singleton.sharedpreferences.contains(Singleton.OpacityValue))
			shared(Singleton.OpacityValue,255,1);
		CURRENT_OPACITY = Singleton.sharedpreferences.getInt(Singleton.OpacityValue,0);

		if(!Singleton.sharedpreferences.contains(Singleton.OutlineColorValue))
			shared(Singleton.OutlineColorValue,0xFF000000 | Integer.parseInt(Singleton.defaultFontStrokeColor, 16),1);
		Singleton.CURRENT_STROKE_COLOR = Singleton.sharedpreferences.getInt(Singleton.OutlineColorValue, 0);

		if(!Singleton.sharedpreferences.contains(Singleton.OutlineOpacityValue))
			shared(Singleton.OutlineOpacityValue,255,1);
		CURRENT_OUTLINE_OPACITY = Singleton.sharedpreferences.getInt(Singleton.OutlineOpacityValue,0);

		if(!Singleton.sharedpreferences.contains(Singleton.OutlineWidthValue))
			shared(Singleton.OutlineWidthValue,(float)1,2);
		Singleton.CURRENT_STROKE_WIDTH = Singleton.sharedpreferences.getFloat(Singleton.OutlineWidthValue,1);


	}
	/**
	 * Writes the five current values back under the keys initStaticValues reads. It is called from
	 * onPause so the choices outlive the process.
	 */
	public void saveStaticValues()
	{
		shared(Singleton.ColorValue, Singleton.CURRENT_TEXT_COLOR,1);

		shared(Singleton.OpacityValue,CURRENT_OPACITY,1);

		shared(Singleton.OutlineColorValue,Singleton.CURRENT_STROKE_COLOR,1);

		shared(Singleton.OutlineOpacityValue,CURRENT_OUTLINE_OPACITY,1);

		shared(Singleton.OutlineWidthValue,Singleton.CURRENT_STROKE_WIDTH,2);



	}

	/**
	 * Type code 0 stores a String, 1 an Integer and 2 a Float. The value must already be boxed as
	 * that type, or the cast throws ClassCastException. Any other code writes nothing but still
	 * calls apply.
	 */
	public void shared(String name, Object value,int type)
	{
		SharedPreferences.Editor editor = Singleton.sharedpreferences.edit();
		switch(type)
		{
		case 1:
			editor.putInt(name, (Integer) value);
			break;
		case 0:
			editor.putString(name, (String) value);
			break;
		case 2:
			editor.putFloat(name, (Float) value);
			break;
		}
		editor.apply();
	}

	public void darkSoftKey()
	{

		// Only on versions newer than HONEYCOMB_MR2, where the low-profile flag dims the system
		// bar icons.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{

			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;

			decorView.setSystemUiVisibility(uiOptions);
		}

	}

	@Override
	public void onPause()
	{
		saveStaticValues();

		super.onPause();
	}
    /**
     * Sets the global image loader to cache on disk and decode as RGB_565, which takes two bytes
     * per pixel instead of four. The weak memory cache lets the collector free bitmaps, and only
     * one size of each image is held in memory.
     */
    private void initImageLoader()
	{
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory();

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Looks up the views and attaches the shared click handler. The lookups must come before
	 * initKeyboard and initTextOptions, which use root, textManipulateLayout and textLayout.
	 */
	public void init()
	{

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
		adView = findViewById(R.id.adView);
		content  = findViewById(R.id.content);
		left = findViewById(R.id.left);
		left.setOnClickListener(onItemClick);
		right = findViewById(R.id.right);
		right.setOnClickListener(onItemClick);
		share = findViewById(R.id.share);
		share.setOnClickListener(onItemClick);
		root = findViewById(R.id.root);
		list = findViewById(R.id.list);
		textManipulateLayout = findViewById(R.id.textManipulateLayout);
		textOption1 = findViewById(R.id.textOption1);
		textOption1.setOnClickListener(onItemClick);
		textOption2 = findViewById(R.id.textOption2);
		textOption2.setOnClickListener(onItemClick);
		textOption3 = findViewById(R.id.textOption3);
		textOption3.setOnClickListener(onItemClick);
		textOption4 = findViewById(R.id.textOption4);
		textOption4.setOnClickListener(onItemClick);
		textOption5 = findViewById(R.id.textOption5);
		textOption5.setOnClickListener(onItemClick);
		textOption6 = findViewById(R.id.textOption6);
		textOption6.setOnClickListener(onItemClick);
		textLayout = findViewById(R.id.textLayout);
		initKeyboard();
		initTextOptions();
        textLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.i("TextLayout", "Kliknuto na njega");
			}
		});

	}

	/**
	 * Builds the font list, the alignment list, the colour grid and the two sliders, and attaches
	 * their listeners.
	 */
	public void initTextOptions()
	{
		opacitySlider = findViewById(R.id.opacitySlider);
		outlineSlider = findViewById(R.id.outlineSlider);
		fontListView = findViewById(R.id.fontListView);
		// Highlights the tapped font row and resets background and text colour on the other rows
		// the list currently has as children. It then maps the row tag to a Typeface and stores
		// both the typeface and the font name.
		fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
			{
				view.setSelected(true);
				TextView textViewItem = view.findViewById(R.id.fontTextView);
				view.setBackgroundColor(Color.parseColor("#"+Singleton.fontSelectionSelectedBackgroundColor));
				int count = parent.getChildCount();
				View v;
				for (int i = 0; i < count; i++)
				{
					v = parent.getChildAt(i);
					if (v != view)
					{
						v.setBackgroundColor(0);
						TextView textView = v.findViewById(R.id.fontTextView);
						textView.setTextColor(Color.parseColor("#"+Singleton.fontSelectionNotSelectedColor));
					}
				}
				Singleton.CURRENT_FONT_POSITION = position;

				String font = String.valueOf(textViewItem.getTag());
				Typeface type = null;
				if (font != null)
				{
					// The tags "normal", "bold" and "italic" give built-in styles. Any other tag
					// is loaded as an asset under fonts/, and a failed load falls back to the
					// normal style.
					if (font.equals("normal"))
						type = Typeface.create((Typeface)null, Typeface.NORMAL);
					else
						if (font.equals("bold"))
							type = Typeface.create((Typeface)null, Typeface.BOLD);
						else
							if (font.equals("italic"))
								type = Typeface.create((Typeface)null, Typeface.ITALIC);
							else
							{
								try
								{
									type = Typeface.createFromAsset(getAssets(), "fonts/" + font);
								}catch (Exception e){
									type = Typeface.create((Typeface)null, Typeface.NORMAL);
								}
							}


				}
				Singleton.CURRENT_TYPEFACE = type;
				listener.refreshEditor();
				Singleton.CURRENT_FONT = font;
				fontAdapter.notifyDataSetChanged();
				fontAdapter.notifyDataSetInvalidated();
            }
        });
		try
		{
			// Three built-in style rows come first, then one row per Singleton font. With two
			// fonts the array has five entries, and the custom rows get ids 3 and 4.
			FontItem[] ObjectItemData = new FontItem[Singleton.getInstance().fonts.size()+3];
            ObjectItemData[0] = new FontItem(-1, "normal", "normal",getApplicationContext());
			ObjectItemData[1] = new FontItem(-1, "bold", "bold",getApplicationContext());
			ObjectItemData[2] = new FontItem(-1, "italic", "italic",getApplicationContext());
			int i = 3;
            for(Font f:Singleton.getInstance().fonts)
            {
                ObjectItemData[i] = new FontItem(i, f.getName(), f.getFile(),getApplicationContext());
                i++;
            }

			fontAdapter = new FontAdapter(this, R.layout.item_font, ObjectItemData);

			fontListView.setAdapter(fontAdapter);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		alignListView = findViewById(R.id.alignListView);
		alignListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
			{
				// Row 0 sets END, row 1 CENTER and row 2 START; any other position keeps the
				// previous alignment but still triggers a redraw.
				switch (position)
				{
					case 0:
						Singleton.CURRENT_ALIGN = Gravity.END;
						break;
					case 1:
						Singleton.CURRENT_ALIGN = Gravity.CENTER;
						break;
					case 2:
						Singleton.CURRENT_ALIGN = Gravity.START;
						break;
				}
				listener.refreshEditor();
				alignAdapter.notifyDataSetChanged();
				alignAdapter.notifyDataSetInvalidated();
			}
		});
		try
        {
            // The alignment adapter takes three placeholder FontItem rows, one per alignment row
            // handled above.
            FontItem[] ObjectItemData = new FontItem[3];
            ObjectItemData[0] = new FontItem(-1, "normal", "normal",getApplicationContext());
            ObjectItemData[1] = new FontItem(-1, "bold", "bold",getApplicationContext());
            ObjectItemData[2] = new FontItem(-1, "italic", "italic",getApplicationContext());

            alignAdapter = new AlignAdapter(this, R.layout.item_align, ObjectItemData);

            alignListView.setAdapter(alignAdapter);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
		gridContainer = findViewById(R.id.gridContainer);
		gridTextColor = findViewById(R.id.gridTextColor);
		HelperClass h = new HelperClass();
		gridAdapter = new TextColorGridAdapter(this,h.generateArrayOfColors(), gridInterface);
		gridTextColor.setAdapter(gridAdapter);

		// Starts in opacity range 0–255. The toolbar options later reset its max and progress for
		// size or outline opacity before showing it.
		opacitySeekBar = findViewById(R.id.opacitySeekBar);
		opacitySeekBar.setMax(255);
		opacitySeekBar.setProgress(CURRENT_OPACITY);

		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// One slider serves two settings: in outline mode it sets outline opacity and
				// reapplies it as the stroke alpha; otherwise its progress is the text size in
				// pixels.
				if(outlineSettings)
				{
					CURRENT_OUTLINE_OPACITY = progress;
					Singleton.CURRENT_STROKE_COLOR = Color.argb(CURRENT_OUTLINE_OPACITY, Color.red(Singleton.CURRENT_STROKE_COLOR), Color.green(Singleton.CURRENT_STROKE_COLOR), Color.blue(Singleton.CURRENT_STROKE_COLOR));
					listener.refreshEditor();
				}
				else
				{
					Singleton.CURRENT_TEXT_SIZE = progress;
					listener.refreshEditor();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});
		outlineSeekBar = findViewById(R.id.outlineSeekBar);
		// Width is kept in hundredths: progress 250 gives a stroke width of 2.5, and the max of
		// 1000 caps it at 10.
		outlineSeekBar.setMax(1000);
		outlineSeekBar.setProgress((int) (Singleton.CURRENT_STROKE_WIDTH*100));
		outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
                Singleton.CURRENT_STROKE_WIDTH = progress/100f;
				listener.refreshEditor();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

	}
	/**
	 * Decides whether a touch at height y lies below the middle of the current card's mask bounds.
	 * The bounds use integer arithmetic, e.g. borders[1]=100, borders[3]=301, height 800 and mask
	 * height 400 give 401/2=200, then 200*800/400=400. The temporary mask bitmap is recycled
	 * afterwards.
	 */
	public void checkEditor(int y)
	{
		int idMask = getResources().getIdentifier("mask_1", "drawable", getPackageName());
		Bitmap mask = ImageHelper.decodeSampledBitmapFromResource(getResources(), idMask, (int) (scale * 125.0f + 0.5f), (int) (scale * 125.0f + 0.5f));
		int[] borders = Singleton.getInstance().borders.get(Singleton.CURRENT_CARD);
		float sredinaVisine = (borders[3]+borders[1])/2*MainActivity.height/mask.getHeight();
		Singleton.MOVE_TEXT_MANIPULATE = (y>sredinaVisine);
		mask.recycle();
	}
	public void initKeyboard()
	{
		// On every layout pass, the keyboard height is the screen height minus the visible frame
		// height. The largest value seen is kept in MAX_VISINA_TASTATURE. Whether the keyboard is
		// up is decided by how far the toolbar sits above the screen bottom.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// gapUnderBar is the gap between the bottom of textManipulateLayout and the
						// bottom of the screen.
						int rootHeight = root.getRootView().getHeight();
						int[] location = new int[2];
						textManipulateLayout.getLocationOnScreen(location);
						int y = location[1] + textManipulateLayout.getMeasuredHeight();
						int gapUnderBar = rootHeight - y;
						previousKeyboardHeight = currentKeyboardHeight;
						int screenHeight = root.getRootView().getHeight();
						Rect r = new Rect();
						root.getWindowVisibleDisplayFrame(r);
						currentKeyboardHeight = screenHeight - (r.bottom - r.top);
						// The first pass runs with no keyboard, so the difference then is only the
						// system bars, e.g. screen 1920 with visible frame 1776 gives BAR_HEIGHT
						// 144.
						if(firstEntry)
						{
							BAR_HEIGHT = currentKeyboardHeight;
							firstEntry = false;
						}
						// A new larger keyboard height is recorded, and the listener scrolls the
						// editor to fit it.
						if(currentKeyboardHeight>Singleton.MAX_VISINA_TASTATURE)
						{
							Singleton.MAX_VISINA_TASTATURE = currentKeyboardHeight ;
							listener.scrollTo();
						}
						// A gap over 200 px means the keyboard has pushed the toolbar up.
						if(gapUnderBar>200){
							textManipulateLayout.setVisibility(View.VISIBLE);
							KEYBOARD_UP = true;
							// Runs once per tap on the edit option, only when the keyboard has
							// reached its largest known height. Clearing CLICK_ON_EDIT_TEXT stops
							// later passes from repeating the docking and the scroll.
							if(CardPreview.CLICK_ON_EDIT_TEXT&&currentKeyboardHeight==Singleton.MAX_VISINA_TASTATURE)
							{
								if(previousKeyboardHeight<currentKeyboardHeight)
								{
									changeVisibilityToCursors(View.INVISIBLE);
								}
								listener.scrollTo();
								CardPreview.CLICK_ON_EDIT_TEXT=false;
								selectOnlyOneTextOption(textOption1);
								textLayout.setVisibility(View.INVISIBLE);
								params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0,0, 0, 0);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								textManipulateLayout.setLayoutParams(params);

								content.setPadding(0,0,0,textManipulateLayout.getHeight());
                                listener.refreshEditor();
							}

						}
						else
							if(!hideOnlyKeyboard)
							{
								KEYBOARD_UP = false;
								textManipulateLayout.setVisibility(View.INVISIBLE);
                                textLayout.setVisibility(View.INVISIBLE);
								if(previousKeyboardHeight>currentKeyboardHeight)
								{
									content.setPadding(0,0,0,0);
									changeVisibilityToCursors(View.VISIBLE);
								}

							}

					}
				});

	}
	/**
	 * On the first focus change the window has been laid out, so root sizes are real. Text size
	 * defaults are fractions of the scaled card height, e.g. height 800 gives current 100, min 50
	 * and max 200.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(firstInit)
		{
            setScale();
			width = root.getWidth();
            height = root.getHeight();
            setDimensions(width, height);
            Singleton.CURRENT_TEXT_SIZE=height/8;
            Singleton.MIN_TEXT_SIZE=height/16;
            Singleton.MAX_TEXT_SIZE=height/4;
			firstInit = false;
			textManipulateHeight =  textManipulateLayout.getHeight();
            if(listener!=null)
				listener.onDimensionsCalculate(width, height);

		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Fits the first card drawable inside w×h while keeping its aspect ratio. For example,
	 * 1080×1700 with an 800×1000 bitmap gives scales 1.35 and 1.7, so 1.35 is used and content
	 * becomes 1080×1350. It also stores the screen diagonal in inches.
	 */
	public void setDimensions(int w,int h)
	{
		String name = Singleton.getInstance().names.get(0);
		bmp = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(name, "drawable", getPackageName()));
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		displayHeight = h;
		displayWidth = w;
		float xScale = (float)w/bmp.getWidth();
		float yScale = (float)h/bmp.getHeight();
        if(xScale<yScale)
			cardScale = xScale;
        else
			cardScale = yScale;
		content = findViewById(R.id.content);
		// The content frame is resized to the scaled card and centred, and the static width and
		// height take these card dimensions.
		relParams = new RelativeLayout.LayoutParams((int)(bmp.getWidth()*cardScale), (int)(bmp.getHeight()*cardScale));
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setLayoutParams(relParams);
		this.width = (int)(bmp.getWidth()*cardScale);
		this.height =(int)(bmp.getHeight()*cardScale);

        inches = (Math.sqrt(displaymetrics.widthPixels*displaymetrics.widthPixels + displaymetrics.heightPixels*displaymetrics.heightPixels)/displaymetrics.densityDpi);
		bmp.recycle();
		bmp = null;
	}

	/**
	 * Sets the arrows and share button to the given visibility. Making them visible first blocks
	 * the calling thread for 200 ms, clears the content padding and asks the CMS library for the
	 * done interstitial.
	 */
	public void changeVisibilityToCursors(int visibility)
	{
		if(visibility == View.VISIBLE)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			content.setPadding(0,0,0,0);
			CMSMain.showInterstitialForActionID(this,getString(R.string.cms_done));

		}

		left.setVisibility(visibility);
		right.setVisibility(visibility);
		share.setVisibility(visibility);
	}
	/**
	 * Copies a view's drawing cache into a new bitmap with a transparent background. It returns
	 * null when no cache could be built. On success the view's caching flag and background colour
	 * are restored.
	 */
	private Bitmap getViewBitmap(View v)
	{
		v.clearFocus();
		v.setPressed(false);
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);
		// A cache built with another background colour is dropped so the rebuild uses the
		// transparent one.
		if (color != 0)
		{
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null)
		{
			return null;
		}
		// Copied because destroyDrawingCache below releases the cache bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}


	/**
	 * With the toolbar open, back closes it like the closing option but always brings the arrows
	 * back. Otherwise the first unhandled back sets cmsShouldExit and shows the exit interstitial.
	 * The activity finishes at once when no interstitial is shown, or later in
	 * fullScreenADclosedForActionID.
	 */
	@Override
	public void onBackPressed()
	{
		if(textManipulateLayout.getVisibility()==View.VISIBLE)
		{
			setTextLayoutVisibility(false);
			closeKeyboard();
			selectOnlyOneTextOption(textOption1);
			textManipulateLayout.setVisibility(View.INVISIBLE);
			textManipulateLayout.setPadding(0, 0, 0, 0);
			changeVisibilityToCursors(View.VISIBLE);
			return;
		}else{

			// When the CMS library consumes back, the activity finishes only if an exit was
			// already requested.
			if(CMSMain.onBackPressed())
			{
				if(cmsShouldExit)
					finish();
				return;
			}
			cmsShouldExit = true;
			if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_exit)))
				finish();
		}
	}

	/**
	 * Hides the soft keyboard using the focused view's window token; with nothing focused it does
	 * nothing.
	 */
	public void closeKeyboard()
	{
		View view = this.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}
	/**
	 * True shows an option panel exactly where the keyboard was, e.g. MAX_VISINA_TASTATURE 920 and
	 * BAR_HEIGHT 144 give a 776 px panel. The toolbar is lifted by that margin and the card is
	 * padded by panel plus toolbar. False collapses the panel to zero height and drops the toolbar
	 * to the bottom.
	 */
	public void setTextLayoutVisibility(boolean b)
	{
		textLayout.setVisibility(b?View.VISIBLE:View.INVISIBLE);
		if(b)
		{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Singleton.MAX_VISINA_TASTATURE-BAR_HEIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textLayout.setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0,0, 0, Singleton.MAX_VISINA_TASTATURE-BAR_HEIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textManipulateLayout.setLayoutParams(params);
            content.setPadding(0, 0, 0, Singleton.MAX_VISINA_TASTATURE - BAR_HEIGHT + textManipulateLayout.getHeight());
		}
		else
		{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textManipulateLayout.setLayoutParams(params);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.setLayoutParams(params);
			content.setPadding(0,0,0,0);
            content.requestLayout();
		}
		hideOnlyKeyboard = b;
	}

	/**
	 * Collects drawables whose names start with filter, keeping a card only if a mask_<n> drawable
	 * exists, where n is the text after "_p" (e.g. card_p3 needs mask_3). A matching name without
	 * "_p" makes split(...)[1] throw. The card lists are cleared first, so each call rebuilds
	 * them.
	 */
	public void listRaw(String filter)
	{

		Field[] fields = R.drawable.class.getFields();
		String nazivi = "";
        boolean isDebugMode = true;
        // Debug mode stays on unless the app is both not debug-signed and installed from the store
        // according to checkFromGooglePlay. Only in debug mode are missing masks reported in a
        // dialog.
        if(!(isDebuggable(getApplicationContext()))&&(checkFromGooglePlay(getApplicationContext())))
            isDebugMode = false;
		Singleton.getInstance().resources.clear();
		Singleton.getInstance().names.clear();
		for (Field f : fields)
		{
            if (f.getName().startsWith(filter))
            {
                int rcard = getResources().getIdentifier(f.getName(), "drawable", getPackageName());
                String broj_kartice = f.getName().split("_p")[1];
                int rmask = getResources().getIdentifier("mask_" + broj_kartice, "drawable", getPackageName());
                if (rmask > 0)
                {
					Singleton.getInstance().names.add(f.getName());
					Singleton.getInstance().resources.add(rcard);
                }
                if (rmask <= 0)
                    if(isDebugMode)
                        nazivi = nazivi + "Nedostaje mask_" + broj_kartice + "\n";
            }
		}
        if (!nazivi.equals("")&&isDebugMode)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(nazivi).setNeutralButton("OK", dialogClickListener).show();
        }
	}
    /**
     * Has an empty body; AlertDialog dismisses itself after a button press.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {

        }
    };
    /**
     * Returns true if any signing certificate's subject equals DEBUG_DN. A missing package or an
     * unreadable certificate yields false.
     */
    public boolean isDebuggable(Context ctx)
    {
        boolean debuggable = false;
        try {
            // Signature data is requested for the loop below.
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),PackageManager.GET_SIGNATURES);
            Signature signatures[] = pinfo.signatures;
            CertificateFactory cf = null;
            try
            {
                cf = CertificateFactory.getInstance("X.509");
            }
            catch (CertificateException e)
            {
                e.printStackTrace();
            }
            for ( int i = 0; i < signatures.length;i++)
            {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (debuggable)
                    break;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            //debuggable variable will remain false
        }
        catch (CertificateException e)
        {
            //debuggable variable will remain false
        }
        return debuggable;
    }

	public boolean isNetworkOnline()
	{
		boolean status=false;
		try
		{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// Mobile and wifi networks are checked, and either one being connected counts as online.
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
				status= true;
			}
			else
			{
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
					status= true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * Returns true while offline, so offline runs count as store installs. Online, the installer
	 * package name must start with the store prefix, and a null installer gives false.
	 */
	public boolean checkFromGooglePlay(Context c)
    {
        boolean flag = true;
		if(isNetworkOnline())
		{
			try
			{
				String installer = c .getPackageManager().getInstallerPackageName(c .getPackageName());
				flag = installer==null?false:installer.startsWith("com.android.vending");
			}
			catch (Exception ignored) {}
		}
        return flag;
	}
	public void setScale()
	{

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen diagonal in inches from pixel sizes and dpi. For example, density 2.0 on a
        // 10-inch screen gives scale 4.0.
        double inches = (Math.sqrt(metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels)/metrics.densityDpi);
        scale = metrics.density;
        if(inches>9)
			scale*=2;
        else
			if(inches>6)
				scale*=1.5;
		MARGIN = metrics.widthPixels/10 - 10;

    }
	/**
	 * Gives the selected background to the option whose id matches and clears the others among
	 * options 1, 2, 3, 4 and 6. textOption5 is not in this set, so passing it clears those five
	 * and leaves its own background unchanged.
	 */
	public void selectOnlyOneTextOption(ImageView imageView)
	{
		if(textOption1.getId()!=imageView.getId())
			textOption1.setBackgroundColor(0);
		else
			textOption1.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
		if(textOption2.getId()!=imageView.getId())
			textOption2.setBackgroundColor(0);
		else
			textOption2.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
		if(textOption3.getId()!=imageView.getId())
			textOption3.setBackgroundColor(0);
		else
			textOption3.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
		if(textOption4.getId()!=imageView.getId())
			textOption4.setBackgroundColor(0);
		else
			textOption4.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
		if(textOption6.getId()!=imageView.getId())
			textOption6.setBackgroundColor(0);
		else
			textOption6.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));

	}
	/**
	 * Set by the first back press that reaches the exit path; it lets the exit ad's close or a
	 * later back finish the activity.
	 */
	boolean cmsShouldExit = false;
	@Override
	public void fullScreenADclosedForActionID(String actionId)
	{
		if(actionId.equalsIgnoreCase(getString(R.string.cms_app_exit)))
		{
			if(cmsShouldExit)
				this.finish();
		}
		// After the start interstitial closes, dimensions are recomputed from the current root
		// height unless DimensionsTask has already done so.
		if(actionId.equalsIgnoreCase(getString(R.string.cms_app_start)))
		{
			if(!dimensionAlreadySet)
			{
				setDimensions(width, root.getHeight());
				if(listener!=null)
					listener.onDimensionsCalculate(width, height);
			}
		}
	}
	/**
	 * Makes the banner's layout listener react only to its first layout change.
	 */
	boolean flagBanner = true;
	@Override
    public void bannerAvaiableForActionID(String actionId)
    {
        // Inserts the CMS banner and, on its first layout change, closes any editing UI. It then
        // runs DimensionsTask so the card is refitted to the height the banner leaves.
        ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
		if(banner!=null)
		{
			adView.removeAllViews();
			adView.addView(banner);
			adView.setVisibility(View.VISIBLE);
			adView.requestFocus();
			adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					if(flagBanner)
					{
						setTextLayoutVisibility(false);
						closeKeyboard();
						selectOnlyOneTextOption(textOption1);
						textManipulateLayout.setVisibility(View.INVISIBLE);
						textManipulateLayout.setPadding(0, 0, 0, 0);
						root.requestLayout();
						flagBanner = false;
						new DimensionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					}
				}
			});
        }
        super.bannerAvaiableForActionID(actionId);
	}
	@Override
	public void bannerUnavaibleForActionID(String actionId)
	{
		if(adView!=null)
			adView.setVisibility(View.GONE);

	}
    /**
     * Passes the stickeez action id to the superclass whatever id arrived, then shows the stickee;
     * any exception from showing it is ignored.
     */
    @Override
    public void stickeeAvaiableForActionID(String actionId) {
        super.stickeeAvaiableForActionID(getString(R.string.cms_stickeez));
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.cms_stickeez));
        } catch (Exception e) {
        }
    }
	/**
	 * Puts the sticky view into its container only when both exist, replacing anything already
	 * there.
	 */
	@Override
	public void stickeeViewAvaiableForActionID(String actionId)
	{
		super.stickeeViewAvaiableForActionID(actionId);
		RelativeLayout stickyR = findViewById(R.id.stickyR);
		if(stickyR!=null)
		{
			ViewGroup sticky = CMSMain.stickyViewForActionID(this, getString(R.string.cms_stickeez));
			if(sticky!=null)
			{
				stickyR.removeAllViews();
				stickyR.addView(sticky);
			}

		}
	}
    /**
     * Contract for the editor that redraws the card text. This activity calls refreshEditor after
     * each setting change, openKeyboard for the edit option, scrollTo when the keyboard grows or
     * docks, and onDimensionsCalculate after the card is sized.
     */
    public static interface ChangesListener
	{
		public void  refreshEditor();
        public void  openKeyboard(Context c);
        public void checkEditor(int y);
        public EditText getEditText();
        public void onDimensionsCalculate(int width, int height);
        public void scrollTo();
    }
	/**
	 * Share flow: the spinner shows, about one second passes in two 500 ms sleeps, then the
	 * content is captured on the UI thread. While it runs, taskExecute blocks a second share tap.
	 */
	public class InitTask extends AsyncTask<Void, Integer, Boolean>
	{

		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(500);
				Thread.sleep(500);

			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPreExecute()
		{
			taskExecute = true;
			progressBar.setVisibility(View.VISIBLE);
			Animation myRotation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_picture);
			// The rotation repeats 20 times at most, so the spinner stops on its own if the task
			// stalls.
			myRotation.setRepeatCount(20);
			progressBar.startAnimation(myRotation);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Starts the share screen at most once per resume, since onResume clears
			// shareActivityStart. The capture into IMAGE_FOR_SHARE follows in the same callback.
			if(!shareActivityStart)
			{
				Intent i = new Intent(MainActivity.this, ShareActivity.class);
				startActivity(i);
				shareActivityStart = true;
			}
			Singleton.IMAGE_FOR_SHARE = getViewBitmap(content);
			CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_share));
			progressBar.setVisibility(View.GONE);
			progressBar.clearAnimation();
			taskExecute = false;
		}

		@Override
		protected void onCancelled()
		{
			progressBar.setVisibility(View.GONE);
			progressBar.clearAnimation();
			taskExecute = false;
		}
	}
	/**
	 * Reset on every resume so the next share can open the share screen again.
	 */
	public boolean shareActivityStart = false;
	@Override
	public void onResume()
	{
		shareActivityStart = false;
		super.onResume();
	}

	/**
	 * Set when DimensionsTask finishes; it stops the start-ad close callback from measuring a
	 * second time.
	 */
	boolean dimensionAlreadySet = false;

	/**
	 * Waits about one second after the banner is laid out, then refits the card to the root
	 * height. It notifies the listener and marks the dimensions as set so the start-ad path skips
	 * its own refit.
	 */
	public class DimensionsTask extends AsyncTask<Void, Integer, Boolean>
	{

		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(500);
				Thread.sleep(500);

			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPreExecute()
		{
			progressBar.setVisibility(View.VISIBLE);
			Animation myRotation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_picture);
			myRotation.setRepeatCount(20);
			progressBar.startAnimation(myRotation);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			setDimensions(width, root.getHeight());
			flagBanner = false;
			if(listener!=null)
				listener.onDimensionsCalculate(width, height);
			dimensionAlreadySet = true;
			progressBar.setVisibility(View.GONE);
			progressBar.clearAnimation();
		}

		@Override
		protected void onCancelled()
		{
			progressBar.setVisibility(View.GONE);
			progressBar.clearAnimation();
		}
	}
}
