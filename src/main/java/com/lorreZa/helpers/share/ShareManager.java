package com.lorreZa.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the card as a PNG, with the message, the store link and the title, to another app. The
 * share screen is started for result with request code 8000; the activity, which must implement
 * IShareTaskStatus, is told when no listed app is installed and when it is back after a share.
 */
public class ShareManager {
    public static final int SHARE_REQUEST_CODE = 8000;
    /**
     * One shared instance: initShareManager must run before any share, and its values stay until
     * the next call.
     */
    private static ShareManager instance;

    // messaging apps, tried in this order for SMS
    public String[] MMS = {"com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging"};

    Activity activity;
    Bitmap bitmap;
    String link;
    String message;
    String title;
    /**
     * Set when the share screen starts; the next onResume reports success, whatever the other app
     * did.
     */
    boolean sharing;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap bitmap, String link, String message, String title) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.link = link;
        this.message = message;
        this.title = title;
    }

    /** Offers the card to any app through the system chooser. */
    public void shareViaSocialNetworks() {
        Intent intent = createShareIntent();
        if (intent != null) {
            // The title heads the chooser.
            startShare(Intent.createChooser(intent, title));
        }
    }

    /** Sends the card to the first of these apps that is installed. */
    public void shareViaSocialNetworks(String[] packages) {
        for (String packageName : packages) {
            if (isInstalled(packageName)) {
                Intent intent = createShareIntent();
                if (intent != null) {
                    intent.setPackage(packageName);
                    startShare(intent);
                }
                // Stops at the first installed app even if the image could not be written; then
                // nothing is reported.
                return;
            }
        }
        ((IShareTaskStatus) activity).onShareTaskFinished(false, packages[0] + " is not installed");
    }

    /** Called when the activity resumes; after a share, that is the return from the share screen. */
    public void onResume() {
        if (sharing) {
            sharing = false;
            ((IShareTaskStatus) activity).onShareTaskFinished(true, "shared");
        }
    }

    private void startShare(Intent intent) {
        sharing = true;
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent createShareIntent() {
        try {
            // Every share overwrites the same cache file. The authority below must match a
            // FileProvider that covers this folder.
            File folder = new File(activity.getCacheDir(), "shared");
            folder.mkdirs();
            File file = new File(folder, "card.png");
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, message + " " + link);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Lets the receiving app read the content URI without storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface IShareTaskStatus {
        void onShareTaskFinished(boolean shareProcessStatus, String shareProcessMessage);
    }
}
