/*
 * Tests the share screen under Robolectric, using startApp, waitFor, idle and context inherited
 * from AppTest. Each test opens the screen through openShareScreen, which presses the editor's
 * share button and waits for the card bitmap to appear in the static Singleton.IMAGE_FOR_SHARE. It
 * then builds ShareActivity from the intent the editor started. The tests click the screen's
 * buttons and read the results back from Robolectric shadows: files in the public Pictures folder,
 * media-scanner paths, permission requests and dialogs, intents started for result, and toasts.
 * The native-ad carousel is fed through the stub's static CMSMain.nativeAds list.
 */
package com.lorreZa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreZa.helpers.Singleton;
import com.lorreZa.helpers.share.ShareManager;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends AppTest {

    /** The editor's share button captures the card and starts the share screen. */
    private ActivityController<ShareActivity> openShareScreen() {
        // each test has its own cache folder, but the provider keeps the first one it saw
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MainActivity editor = startApp().get();
        // Cleared first so the wait below passes only once this click has produced a card, and not
        // on a card left behind by an earlier test.
        Singleton.IMAGE_FOR_SHARE = null;
        editor.findViewById(R.id.share).performClick();
        waitFor(() -> Singleton.IMAGE_FOR_SHARE != null);
        // Building from the intent the editor actually started gives ShareActivity the same extras
        // it gets in the app; setup takes the activity through its creation and resume steps.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /**
     * Registers a package holding only its name with the shadow package manager, so the app finds
     * that package installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void previewIsTheCardOverABlurredHalfTransparentCopy() {
        ShareActivity activity = openShareScreen().get();
        ImageView preview = activity.findViewById(R.id.preview);
        assertEquals(Singleton.IMAGE_FOR_SHARE, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // The card preview is expected to be scaled to 80% on both axes.
        assertEquals(0.8f, preview.getScaleX(), 0.001f);
        assertEquals(0.8f, preview.getScaleY(), 0.001f);
        ImageView background = activity.findViewById(R.id.bckImage);
        assertEquals(0.5f, background.getAlpha(), 0.001f);
        Bitmap blurred = ((BitmapDrawable) background.getDrawable()).getBitmap();
        Bitmap card = Singleton.IMAGE_FOR_SHARE;
        // The blurred copy keeps the card's width, so the pixel loop below can read the same
        // coordinates in both bitmaps.
        assertEquals(card.getWidth(), blurred.getWidth());
        int changed = 0;
        // Samples every other pixel in each direction, so a 100 by 100 card gives 2,500 samples.
        // More than 100 of them must differ, which shows that a blur ran without requiring every
        // pixel to change.
        for (int x = 0; x < card.getWidth(); x += 2) {
            for (int y = 0; y < card.getHeight(); y += 2) {
                changed += card.getPixel(x, y) != blurred.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 100);
    }

    /**
     * Returns the first entry of the public Pictures folder, or null when that folder does not
     * exist or is empty; the callers expect exactly one saved file there.
     */
    private static File savedFile() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void saveWritesThePngScansItAndSaysSo() {
        // Granted up front so the gallery button saves straight away instead of going through the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity activity = openShareScreen().get();
        activity.findViewById(R.id.gallery).performClick();
        // Saving finishes later than the click, so the test waits for the success toast before
        // looking for the file.
        waitFor(() -> activity.getString(R.string.ImageSavedToGalleryMessage).equals(ShadowToast.getTextOfLatestToast()));
        File file = savedFile();
        // The file name must be digits followed by .png, with nothing else.
        assertTrue(file.getName().matches("\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(Singleton.IMAGE_FOR_SHARE.getWidth(), saved.getWidth());
        // PNG is lossless, so a pixel of the decoded file must equal the same pixel of the card.
        assertEquals(Singleton.IMAGE_FOR_SHARE.getPixel(5, 5), saved.getPixel(5, 5));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));

        // the process was restored: no card to save, no empty file, and the spinner goes
        Singleton.IMAGE_FOR_SHARE = null;
        activity.findViewById(R.id.gallery).performClick();
        // No toast is expected on this path, so the hidden spinner is the signal that the second
        // save attempt has ended.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // Still exactly one file: the failed save must not leave an empty file beside the first
        // one.
        assertEquals(1, file.getParentFile().listFiles().length);
    }

    @Test
    public void saveWithoutPermissionAsksExplainsAndOffersTheSettings() {
        ActivityController<ShareActivity> controller = openShareScreen();
        ShareActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.findViewById(R.id.gallery).performClick();
        // The first click, made without the permission, must request it using the activity's own
        // request code.
        assertEquals(ShareActivity.REQUEST_EXTERNAL_STORAGE_CODE, shadow.getLastRequestedPermission().requestCode);

        // With a rationale expected, a denial should bring up the explaining dialog, not the
        // settings dialog.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        // Calls the result callback directly, as the system would after the user denies the
        // request.
        activity.onRequestPermissionsResult(ShareActivity.REQUEST_EXTERNAL_STORAGE_CODE, permission, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save), shadowOf(rationale).getMessage());
        // Kept so that the identity check below proves that pressing the positive button made a
        // new request rather than leaving the old one in place.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(ShareActivity.REQUEST_EXTERNAL_STORAGE_CODE, shadow.getLastRequestedPermission().requestCode);

        // No rationale after a denial is the "don't ask again" case, which should offer the app's
        // settings page.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], false);
        activity.onRequestPermissionsResult(ShareActivity.REQUEST_EXTERNAL_STORAGE_CODE, permission, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save_settings), shadowOf(settings).getMessage());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings page must be started for a result, so the activity hears when the user
        // comes back.
        Intent opened = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), opened.getData());

        // Returning with RESULT_CANCELED still has to save once the permission is held, so the
        // activity is expected to check the permission again rather than rely on the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission[0]);
        shadow.receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor(() -> activity.getString(R.string.ImageSavedToGalleryMessage).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(savedFile().exists());
    }

    /**
     * Clicks a share button and returns the intent it started; every share button is expected to
     * use request code 8000.
     */
    private Intent sent(ShareActivity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8000, started.requestCode);
        return started.intent;
    }

    /**
     * Checks the card intent: ACTION_SEND of image/png, a content URI for the stream, and text
     * made of the message string, a space and the Play Store link for this package.
     */
    private void assertCarriesTheCard(ShareActivity activity, Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getString(R.string.message) + " http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.title), intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void appButtonsSendTheCardToTheirAppOrSayItIsMissing() {
        // Only WhatsApp and the second entry of ShareManager's MMS array are installed, so the
        // Viber and Facebook buttons should fall back to their "not installed" toasts.
        install("com.whatsapp");
        install(new ShareManager().MMS[1]);
        ShareActivity activity = openShareScreen().get();
        Intent whatsApp = sent(activity, R.id.whatsApp);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertCarriesTheCard(activity, whatsApp);
        assertEquals(new ShareManager().MMS[1], sent(activity, R.id.sms).getPackage());

        activity.findViewById(R.id.viber).performClick();
        // Exactly one toast so far, because the two sends that succeeded must not show any.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.ViberNotInstalled), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.facebook).performClick();
        assertEquals(activity.getString(R.string.FacebookNotInstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOffersTheCardToAnyApp() {
        ShareActivity activity = openShareScreen().get();
        // The generic share button wraps the card intent in a chooser, and the card intent travels
        // in EXTRA_INTENT.
        Intent chooser = sent(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertCarriesTheCard(activity, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void backLeavesTheShareScreen() {
        ShareActivity activity = openShareScreen().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdsShowInACarouselThatAdvancesUntilTouched() {
        ShareActivity activity = openShareScreen().get();
        View choices = new View(context);
        // The first ad supplies its own view through mustIncludeView; the second keeps the stub's
        // null view.
        CMSMain.nativeAds.add(new CMSAd("Roses to your door", "Order", null) {
            @Override
            public View mustIncludeView(Context context) {
                return choices;
            }
        });
        CMSMain.nativeAds.add(new CMSAd("Cards for every day", "Install", null));
        // Called directly, as the ad service would call it. The list is cleared before idling, so
        // the carousel must show the copy the activity fetched during this call.
        activity.nativeAvaiableForActionID(activity.getString(R.string.cms_native));
        CMSMain.nativeAds.clear();
        idle();
        RecyclerViewPager carousel = activity.findViewById(R.id.recycleViewNative);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        View ad = carousel.getChildAt(0);
        assertEquals("Roses to your door", ((TextView) ad.findViewById(R.id.adTitle)).getText().toString());
        assertEquals("Order", ((TextView) ad.findViewById(R.id.buttonAd)).getText().toString());
        // An image is expected even though the ad's image link is null.
        assertTrue(((ImageView) ad.findViewById(R.id.imageView)).getDrawable() != null);
        // bound again, the ad keeps one copy of its own view
        carousel.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(1, ((ViewGroup) carousel.getChildAt(0).findViewById(R.id.chViewId)).getChildCount());

        // The resource holds the delay in milliseconds. Idling one delay plus a second should
        // advance the carousel exactly once, to position 1.
        long delay = Long.parseLong(activity.getString(R.string.delayToNextnative));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay + 1000));
        assertEquals(1, carousel.getCurrentPosition());
        long time = SystemClock.uptimeMillis();
        // A down event followed by an up event at the same point is a tap. After it, idling past
        // two more delays must leave the carousel on position 1.
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * delay + 1000));
        assertEquals(1, carousel.getCurrentPosition());
    }
}
