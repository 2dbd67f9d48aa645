/*
 * Binds native ads held by the hosting ShareActivity into RecyclerView cards: each card gets the
 * ad's image or a fallback drawable, its name, its call-to-action text and any view the ad
 * requires to be included. The list is read live from the activity's mynativeAds on every count
 * and bind, so the context passed in must be that activity, and the adapter has to be notified
 * when the list changes.
 */
package com.lorreZa.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreZa.R;
import com.lorreZa.ShareActivity;
import com.lorreZa.customComponents.AutoResizeTextView;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NativeAdAdapter extends RecyclerView.Adapter<NativeAdAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    ImageLoader imageLoader;

    Paint p;

    public NativeAdAdapter(Context c, ImageLoader imageLoader) {

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;

        this.imageLoader = imageLoader;

        p = new Paint();
        p.setAntiAlias(false);
        p.setFilterBitmap(true);
        p.setDither(false);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no cards are created before the ads arrive.
        if (((ShareActivity) context).mynativeAds != null)
            return ((ShareActivity) context).mynativeAds.size();
        else return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.native_ad, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they identify slots rather than particular ads.
        return position;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (((ShareActivity) context).mynativeAds != null) {
            CMSAd cmsAd = ((ShareActivity) context).mynativeAds.get(position);
            String url = cmsAd.splashHorizontalLink();

            // Without a URL, any pending load for this recycled ImageView is cancelled, so an
            // image from an earlier ad cannot land on it after the placeholder is set.
            if (url != null) {
                ImageLoader.getInstance().displayImage(url, holder.imageView);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ad_image);
            }

            holder.adTitle.setText(cmsAd.getName());
            holder.buttonAd.setText(cmsAd.getCallToAction());
            View mustView = cmsAd.mustIncludeView(context);

            holder.chViewId = holder.itemView.findViewById(R.id.chViewId);
            // A recycled holder still holds the view of the ad it showed before.
            holder.chViewId.removeAllViews();

            if (mustView != null) {

                // A view can have only one parent; if the required view is still attached
                // elsewhere, addView would throw IllegalStateException, so it is detached first.
                if (mustView.getParent() != null)
                    ((ViewGroup) mustView.getParent()).removeView(mustView);
                holder.chViewId.addView(mustView);
                holder.chViewId.setVisibility(View.VISIBLE);

            }

            // The title's parent view, not the title itself, is what gets registered with the ad
            // for interaction.
            cmsAd.registerViewForInteraction(((ShareActivity) context), (View) holder.adTitle.getParent());

        }
    }

    /**
     * Looks up every child view of the inflated native_ad layout once, so binding only sets
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private AutoResizeTextView adTitle;
        private RelativeLayout mustAdAndImageContainer;
        private ImageView imageView;
        private RelativeLayout chViewId;
        private AutoResizeTextView buttonAd;

        public ViewHolder(View itemView) {
            super(itemView);

            adTitle = itemView.findViewById(R.id.adTitle);
            mustAdAndImageContainer = itemView.findViewById(R.id.mustAdAndImageContainer);
            imageView = itemView.findViewById(R.id.imageView);
            chViewId = itemView.findViewById(R.id.chViewId);
            buttonAd = itemView.findViewById(R.id.buttonAd);

        }
    }
}
