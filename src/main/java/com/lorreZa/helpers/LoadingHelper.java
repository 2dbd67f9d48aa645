/*
 * Shows a loading overlay with a progress bar that fills over three seconds, then hides the
 * overlay. The constructor starts the timer at once, and the timer's finish calls hideLoading.
 * hideLoading may also be called directly.
 */
package com.lorreZa.helpers;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingHelper {

    RelativeLayout loadingContainerR;
    public ProgressBar progressBar;
    CountDownTimer loadingTimer;
    int pStatus = 0;
    int loadingDuration = 3000;
    int loadingTick = 20;

    public LoadingHelper(RelativeLayout loadingContainerR, ProgressBar progressBarView) {
        this.loadingContainerR = loadingContainerR;
        this.progressBar = progressBarView;

        // If either view is null, no timer is started and the overlay is never hidden
        // automatically.
        if (progressBar == null || loadingContainerR == null) {
            return;
        }

        progressBar.setMax(loadingDuration);

        // consume clicks so views below the loading screen can't be touched
        loadingContainerR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {

            public void onTick(long millisUntilFinished) {
                // Progress counts ticks rather than reading elapsed time, so it rises by 20 per
                // tick. A full run is at most 150 ticks, and the check keeps the value within the
                // 3000 maximum.
                pStatus += loadingTick;
                if (pStatus <= loadingDuration && progressBar != null) {
                    progressBar.setProgress(pStatus);
                }
            }

            public void onFinish() {
                hideLoading();
            }
        }.start();
    }

    public void hideLoading() {

        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        if (loadingContainerR != null) {
            // Removing the click listener stops the overlay from swallowing touches once it is
            // gone.
            loadingContainerR.setOnClickListener(null);
            loadingContainerR.setVisibility(View.GONE);
        }
    }
}
