/*
 * Shows the image held in Singleton.IMAGE_FOR_SHARE as a scaled preview over a blurred,
 * half-transparent copy of itself, and offers buttons that share it or save it to the gallery.
 * Each share button stores its target in the static CURRENT_SHARE, then calls initShareManager and
 * shareViaSocialNetworks on the ShareManager singleton; ShareManager later reports back through
 * onShareTaskFinished, which uses CURRENT_SHARE to pick a failure toast. Saving checks the storage
 * permission first and then runs InitTask, which writes a PNG in the background and scans it into
 * the media store. CMSMain callbacks place banner, sticky and native ads. The flag cmsShouldExit
 * lets leaving wait until a back interstitial closes.
 */
package com.lorreZa;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreZa.adapters.NativeAdAdapter;
import com.lorreZa.helpers.Singleton;
import com.lorreZa.helpers.saveimage.AndroidFileIO;
import com.lorreZa.helpers.saveimage.FileIO;
import com.lorreZa.helpers.saveimage.SingleMediaScanner;
import com.lorreZa.helpers.share.ShareManager;
import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareActivity extends CMSActivity implements View.OnClickListener, ShareManager.IShareTaskStatus {

    /**
     * Target codes stored in CURRENT_SHARE; no constant here has the value 2.
     */
    public static final int FACE = 0;
    public static final int TWITTER = 1;
    public static final int CUSTOM = 3;
    public static final int VIBER = 4;
    public static final int MESSENGER = 5;
    public static final int SMS = 6;
    public static final int WHATSAPP = 7;

    /**
     * Static, so every instance of this activity shares it. The value -1 matches no case in
     * onShareTaskFinished, so a failure reported before any button press shows no toast.
     */
    public static int CURRENT_SHARE = -1;//start value
    ImageView bckImage;
    RelativeLayout root, adView;
    ImageView gallery;
    ImageView back, preview, share;
    public ImageView progressBar;
    /**
     * True while an InitTask is between onPreExecute and either onPostExecute or onCancelled.
     */
    boolean taskExecute = false;
    /**
     * Serves both as the permission request code and as the request code for the app settings
     * screen, so a return from settings reaches onActivityResult with this code.
     */
    static final int REQUEST_EXTERNAL_STORAGE_CODE = 102;
    /**
     * Set in onCreate; the preview's layout listener sets the image only while this is true.
     */
    boolean firstInit;
    /**
     * Set when the user returns from a share screen and when a save task is cancelled.
     */
    public boolean backFromShare = true;
    ImageView viber, whatsApp, messenger, sms, face, twitter;
    /**
     * Set once the user asks to leave. onBackPressed and fullScreenADclosedForActionID finish the
     * activity only while it is set, so a closing share interstitial leaves the screen open.
     */
    boolean cmsShouldExit = false;
    /**
     * The same list object is kept for the whole activity; nativeAvaiableForActionID clears and
     * refills it, and the auto-scroll runnable reads its size.
     */
    public ArrayList<CMSAd> mynativeAds = new ArrayList<>();
    RecyclerViewPager recycleViewNative;
    NativeAdAdapter mNativeAdAdapter;
    /**
     * Handler and runnable that drive the native ad auto-scroll. The runnable reposts itself, so
     * an old one must be removed before a new one replaces it.
     */
    Handler h;
    Runnable r;
    /**
     * Set on the first touch of the native pager and never cleared in this class, so the
     * auto-scroll stops at its next run.
     */
    boolean touched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        Log.e("Ponovo je u onCreate","");
        firstInit = true;
        init();
    }

    /**
     * Binds the views and click listeners, gives the native ad pager a horizontal layout, blurs
     * the background image, and then sets the preview from a global layout listener.
     */
    public void init(){
        adView = findViewById(R.id.adView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        root = findViewById(R.id.root);
        preview = findViewById(R.id.preview);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        bckImage = findViewById(R.id.bckImage);

        viber = findViewById(R.id.viber);
        viber.setOnClickListener(this);
        whatsApp = findViewById(R.id.whatsApp);
        whatsApp.setOnClickListener(this);
        messenger = findViewById(R.id.messenger);
        messenger.setOnClickListener(this);
        sms = findViewById(R.id.sms);
        sms.setOnClickListener(this);
        face = findViewById(R.id.facebook);
        face.setOnClickListener(this);
        twitter = findViewById(R.id.twitter);
        twitter.setOnClickListener(this);
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        recycleViewNative = findViewById(R.id.recycleViewNative);
        LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleViewNative.setLayoutManager(layout);
        // Blurs the background synchronously on the UI thread before the preview listener is
        // added.
        setBitmap();

        // This listener is never removed, so it runs on every layout pass. While firstInit is
        // true, each pass sets the same bitmap and the same 0.8 scale again, which leaves the
        // result unchanged.
        preview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(firstInit) {

                            if (Singleton.IMAGE_FOR_SHARE != null) {

                                preview.setImageBitmap(Singleton.IMAGE_FOR_SHARE);
                                // Shrinks the preview to 80% of its laid-out size on both axes,
                                // around the view's pivot, which is its centre by default.
                                preview.setScaleX(0.8f);
                                preview.setScaleY(0.8f);

                            }
                        }

                    }
                });
    }


    /**
     * With no shared image, the background keeps whatever the layout set. Otherwise it shows a
     * radius-25 blur of the image at half opacity.
     */
    public void setBitmap() {

        if(Singleton.IMAGE_FOR_SHARE != null) {
            bckImage.setImageBitmap(blurImage(getApplicationContext(), Singleton.IMAGE_FOR_SHARE, 25));
            bckImage.setAlpha(0.5f);
        }

    }

    /**
     * Runs a RenderScript Gaussian blur. The input bitmap is wrapped in an allocation, a blank
     * bitmap of the same size and config is wrapped as the output, the intrinsic writes into the
     * output, and the pixels are copied back into that bitmap. U8_4 means four 8-bit channels, so
     * the input is expected to be ARGB_8888. Each call creates its own RenderScript context and
     * destroys it before returning.
     */
    public static Bitmap blurImage(Context context, Bitmap input, int radius) {
        RenderScript rsScript = RenderScript.create(context);
        Allocation alloc = Allocation.createFromBitmap(rsScript, input);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 25 from setBitmap is the
        // strongest blur it allows.
        blur.setRadius(radius);
        blur.setInput(alloc);

        // Matching width, height and config keeps the output allocation the same shape as the
        // input allocation.
        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
        Allocation outAlloc = Allocation.createFromBitmap(rsScript, result);

        blur.forEach(outAlloc);
        // Moves the blurred pixels from the output allocation into the memory of result.
        outAlloc.copyTo(result);

        // result is an ordinary bitmap and stays usable after the context is destroyed.
        rsScript.destroy();
        return result;
    }

    /**
     * Dispatches on view id. Each share case sets CURRENT_SHARE first, so the callback can read
     * it. It then initialises ShareManager with this activity as listener, the shared bitmap, a
     * store link built from the package name, and the message and title strings. Finally it starts
     * the share, either to any app or limited to one target package.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share:
                CURRENT_SHARE = CUSTOM;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                // With no package list, the general share button is not limited to one app.
                ShareManager.getInstance().shareViaSocialNetworks();
                break;
            case R.id.back:
                // Set before the interstitial call, so that fullScreenADclosedForActionID finishes
                // the activity once the ad closes. When no interstitial is shown, the activity
                // finishes at once.
                cmsShouldExit = true;
                if(!CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_back))){
                    finish();
                }
                break;
            case R.id.viber:
                CURRENT_SHARE = VIBER;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                ShareManager.getInstance().shareViaSocialNetworks(new String[]{"com.viber.voip"});
                break;
            case R.id.whatsApp:
                CURRENT_SHARE = WHATSAPP;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                ShareManager.getInstance().shareViaSocialNetworks(new String[]{"com.whatsapp"});
                break;
            case R.id.messenger:
                CURRENT_SHARE = MESSENGER;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                ShareManager.getInstance().shareViaSocialNetworks(new String[]{"com.facebook.orca"});
                break;
            case R.id.sms:
                CURRENT_SHARE = SMS;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                // Uses the manager's own MMS target list instead of a literal package name.
                ShareManager.getInstance().shareViaSocialNetworks(ShareManager.getInstance().MMS);
                break;
            case R.id.facebook:
                CURRENT_SHARE = FACE;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                ShareManager.getInstance().shareViaSocialNetworks(new String[]{"com.facebook.katana"});
                break;
            case R.id.twitter:
                CURRENT_SHARE = TWITTER;
                ShareManager.getInstance().initShareManager(this, getShareBitmap(), "http://play.google.com/store/apps/details?id=" + getPackageName(), getString(R.string.message), getString(R.string.title));
                ShareManager.getInstance().shareViaSocialNetworks(new String[]{"com.twitter.android"});

                break;
            case R.id.gallery:
                checkPermissionAndRun();
                break;
        }

    }

    /**
     * Saves at once if the write-storage permission is already granted. Otherwise it asks for the
     * permission and leaves the save to onRequestPermissionsResult.
     */
    public void checkPermissionAndRun(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE_CODE);
        } else {
            saveImageAs();
        }

    }

    /**
     * Starts the background save and returns before the file is written.
     */
    public void saveImageAs() {
        getShareBitmap();
        saveImage();
    }

    /**
     * Returns the process-wide image from Singleton, which is null when nothing has been stored
     * there.
     */
    private Bitmap getShareBitmap() {
        return Singleton.IMAGE_FOR_SHARE;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // The share request code marks the return from a share screen; an interstitial is only
        // shown if one is already loaded.
        if(requestCode == ShareManager.SHARE_REQUEST_CODE){

            if(CMSMain.isADreadyForActionID(this,getString(R.string.cms_share))) {
                CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_share));
            }

            // Marks that the user came back from the external share screen.
            backFromShare = true;
        }

        // A return from the app settings screen uses this same code, so a permission granted there
        // starts the save without another request.
        if(requestCode == REQUEST_EXTERNAL_STORAGE_CODE){
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImageAs();
            }
        }
    }

    public void runTaskForShare(){




    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Saves the shared image as a PNG file and adds it to the media store
    public class InitTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Writes the shared image as a PNG named after the current time in milliseconds; a clock
         * reading of 123456789 gives 123456789.png. Returns true only when writing, flushing and
         * closing all succeed, and false on a missing image or any IOException. The finally block
         * closes the stream again, which covers the case where flush threw before the first close.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            System.gc();

            String timeStamp = String.valueOf(System.currentTimeMillis());
            // AndroidFileIO chooses the directory. returnFile gives the File for the same name, so
            // the scanner sees the file that was just written.
            FileIO files = new AndroidFileIO(ShareActivity.this);
            OutputStream out = null;
            try {
                String file_name = timeStamp + ".png";
                // After the process was restored there is no card to save.
                if (Singleton.IMAGE_FOR_SHARE == null)
                    return false;
                out = files.writeFile(file_name);
                // Quality 100 is ignored for PNG, which is lossless.
                Singleton.IMAGE_FOR_SHARE.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Built only for its side effect of scanning the new file into the media store;
                // the instance is not kept.
                new SingleMediaScanner(ShareActivity.this, files.returnFile(file_name));


            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Runs on the UI thread before doInBackground. It shows the progress image and spins it
         * with the rotate animation. A repeat count of 20 means 21 plays in total, after which the
         * spin stops.
         */
        @Override
        protected void onPreExecute() {
            taskExecute = true;
            progressBar.setVisibility(View.VISIBLE);
            Animation rotate = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.rotate_picture);
            rotate.setRepeatCount(20);
            progressBar.startAnimation(rotate);
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread. It shows a toast only on success, hides and stops the spinner in
         * both cases, and then asks CMSMain for the share interstitial whatever the result.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                Toast.makeText(ShareActivity.this, getString(R.string.ImageSavedToGalleryMessage), Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
            taskExecute = false;
            CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_share));
        }

        /**
         * Runs in place of onPostExecute when the task is cancelled: the same clean-up without the
         * toast, and it also marks backFromShare.
         */
        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
            taskExecute = false;
            backFromShare = true;
            CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_share));
        }
    }

    /**
     * executeOnExecutor with the thread pool exists only from API 11, so older releases fall back
     * to execute. Always returns null; the outcome is reported in onPostExecute.
     */
    public File saveImage() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            // The (Void[]) null cast passes a null varargs array, while execute below passes an
            // array holding one null; doInBackground ignores its parameters either way.
            new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        else
            new InitTask().execute((Void) null);

        return null;
    }



    @Override
    public void onShareTaskFinished(boolean shareProcessStatus, String shareProcessMessage) {
        if (!shareProcessStatus) {
            switch (CURRENT_SHARE) {
                case FACE:
                    Toast.makeText(ShareActivity.this, getString(R.string.FacebookNotInstalled), Toast.LENGTH_SHORT).show();
                    break;
                case TWITTER:
                    Toast.makeText(ShareActivity.this, getString(R.string.TwitterFailedMessage), Toast.LENGTH_SHORT).show();
                    break;
                case VIBER:
                    Toast.makeText(ShareActivity.this, getString(R.string.ViberNotInstalled), Toast.LENGTH_SHORT).show();
                    break;
                case MESSENGER:
                    Toast.makeText(ShareActivity.this, getString(R.string.MessengerNotInstalled), Toast.LENGTH_SHORT).show();
                    break;
                case SMS:
                    Toast.makeText(ShareActivity.this, getString(R.string.MMSFailed), Toast.LENGTH_SHORT).show();
                    break;
                case WHATSAPP:
                    Toast.makeText(ShareActivity.this, getString(R.string.WhatsappNotInstalled), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_share));
    }

//---------------------------Storage permission-----------------------
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Reads only the first result, since the storage permission is the only one this activity
        // requests; an empty array means the request was cancelled and nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.

        if (grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageAs();
            } else if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // True after an ordinary denial. The dialog explains the need and asks again on
                // Yes, and No just closes it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied));
                    builder.setMessage(getString(R.string.permission_storage_save));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_EXTERNAL_STORAGE_CODE);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    // Permission denied permanently: offer to open the app settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied));
                    builder.setMessage(getString(R.string.permission_storage_save_settings));
                    builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens this app's details page in the system settings. The result
                            // comes back to onActivityResult with the storage code, which checks
                            // the permission again there.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE_CODE);
                        }
                    });
                    // A null listener only dismisses the dialog.
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.show();
                }
            }
        }
    }
//-----------------------------------------------------------------------------


    @Override
    public void onBackPressed() {

        // When CMSMain reports that it handled the back press, the activity finishes only if the
        // user had already asked to leave. Otherwise the press counts as leaving: the back
        // interstitial is shown if possible, and the activity finishes now only when none was
        // shown.
        if(CMSMain.onBackPressed()){

            if( cmsShouldExit ) {
                finish();
            }

        } else {
            cmsShouldExit = true;
            if(!CMSMain.showInterstitialForActionID(ShareActivity.this,getString(R.string.cms_back))){
                finish();
            }

        }


    }

    @Override
    public void fullScreenADclosedForActionID(String actionID) {

        if(actionID.equalsIgnoreCase(getString(R.string.cms_back)) && cmsShouldExit ){
            finish();
        }
    }


    @Override
    public void bannerAvaiableForActionID(String actionID) {


        ViewGroup bannerView = CMSMain.bannerViewForActionID(ShareActivity.this, getString(R.string.cms_banner));

        if (bannerView != null) {

            adView.removeAllViews();
            adView.addView(bannerView);
            adView.setVisibility(View.VISIBLE);
            adView.requestFocus();

        }

        super.bannerAvaiableForActionID(actionID);
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {

        // Hides the banner container when it has been bound.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    public void stickeeAvaiableForActionID(String actionID) {
        super.stickeeAvaiableForActionID(getString(R.string.cms_stickeez));

        try {

            CMSMain.showStickeeForActionID(ShareActivity.this, getString(R.string.cms_stickeez));

        }catch (Exception e){

        }

    }

    @Override
    public void stickeeViewAvaiableForActionID(String actionID) {
        super.stickeeViewAvaiableForActionID(actionID);
        RelativeLayout stickyR = findViewById(R.id.stickyR);

        if (stickyR != null) {

            ViewGroup stickyView = CMSMain.stickyViewForActionID(ShareActivity.this, getString(R.string.cms_stickeez));

            if (stickyView != null) {

                stickyR.removeAllViews();
                stickyR.addView(stickyView);

            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Lets the ShareManager singleton react to this activity resuming.
        ShareManager.getInstance().onResume();
    }



    @Override
    public void nativeAvaiableForActionID(String actionID) {

        ArrayList<CMSAd> nativeAds = CMSMain.getNativeAdsForActionID(ShareActivity.this,getString(R.string.cms_native));
        mynativeAds.clear();
        mynativeAds.addAll(nativeAds);

        // Returning false lets the pager still handle the touch; any touch only marks touched,
        // which ends the auto-scroll.
        recycleViewNative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched = true;
                return false;
            }
        });

        if (mynativeAds.size() != 0) {

            // The casts require both views to sit in a LinearLayout; the weights 0.65 and 1.35
            // give the pager about a third of the share between the two.
            android.widget.LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) recycleViewNative.getLayoutParams();
            layout.weight = 0.65f;

            layout = (LinearLayout.LayoutParams) preview.getLayoutParams();
            layout.weight = 1.35f;

            // requestLayout makes the changed weights take effect on the next layout pass.
            preview.requestLayout();

            mNativeAdAdapter = new NativeAdAdapter(this, ImageLoader.getInstance());

            recycleViewNative.setAdapter(mNativeAdAdapter);

            // Removes the previous runnable first, so that two loops never scroll the pager at
            // once when ads arrive again.
            if(h != null && r != null){
                h.removeCallbacks(r);
            }

            h = new Handler();
            r = new Runnable() {
                @Override
                public void run() {

                    // After a touch or while finishing, the runnable does not repost, so the loop
                    // ends.
                    if(!touched && !isFinishing()) {

                        try {
                            int size = mynativeAds.size();
                            // Advances one page and wraps around: with 3 ads at position 2, (2 +
                            // 1) % 3 = 0 returns to the first ad. The size check avoids a division
                            // by zero if the list was emptied.
                            recycleViewNative.smoothScrollToPosition((recycleViewNative.getCurrentPosition() + 1) % ((size == 0) ? 1 : size));
                            // The delay comes from the delayToNextnative string. If that string is
                            // not a number, Long.valueOf throws, the exception is caught, and the
                            // loop stops.
                            h.postDelayed(r, Long.valueOf(getString(R.string.delayToNextnative)));
                        }catch(Exception e) {}
                    }
                }
            };
            try {
                // First post of the loop, with the same parsing and catch as the repost.
                h.postDelayed(r, Long.valueOf(getString(R.string.delayToNextnative)));
            }catch(Exception e){}

            recycleViewNative.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Hides the pager while the activity is stopped; INVISIBLE keeps its space in the layout. The
     * scroll callbacks are removed only when finishing, so a stop for any other reason leaves the
     * loop posted.
     */
    @Override
    protected void onStop(){
        super.onStop();

        if(recycleViewNative != null)
            recycleViewNative.setVisibility(View.INVISIBLE);

        if(isFinishing()){
            if(h != null && r != null){
                h.removeCallbacks(r);
            }
        }

    }





}
