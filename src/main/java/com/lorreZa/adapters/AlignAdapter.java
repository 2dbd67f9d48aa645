/*
 * Lists three text-alignment choices in a fixed order (left, center, right), each row showing a
 * label and an icon looked up by drawable name, and highlights the row whose gravity check matches
 * the shared Singleton.CURRENT_ALIGN. Colors come from hex strings on Singleton that are stored
 * without the leading '#'. Rows are recycled through a ViewHolder kept in the row's tag, so every
 * bind resets the colors before applying the highlight.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Singleton;
import com.lorreZa.models.FontItem;

public class AlignAdapter extends ArrayAdapter<FontItem> {

    Context mContext = null;
    int layoutResourceId;
    FontItem data[] = null;

    String text;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater; any
     * other kind of context throws ClassCastException there.
     */
    public AlignAdapter(Context mContext, int layoutResourceId, FontItem[] data) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // stored in their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.alignText = row.findViewById(R.id.alignText);
            holder.alignPreview= row.findViewById(R.id.alignPreview);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // A recycled row may still carry the selected colors from its previous position, so the
        // text color and the background (0, fully transparent) are reset first and only the
        // matching case paints the highlight.
        holder.alignText.setTextColor(Color.parseColor("#"+Singleton.fontSelectionNotSelectedColor));
        row.setBackgroundColor(0);
        // Label and icon are picked by position alone, not from the data array. getIdentifier
        // returns 0 when the named drawable is missing, and any position other than 0 to 2 also
        // leaves imgId at 0.
        int imgId = 0;

        switch (position) {
            case 0:
                holder.alignText.setText("LEFT");
                imgId = mContext.getResources().getIdentifier("icon_text_align_left", "drawable", mContext.getPackageName());
                if ( Singleton.CURRENT_ALIGN == (Gravity.RIGHT | Gravity.END)){
                    row.setBackgroundColor(Color.parseColor("#"+Singleton.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(Color.parseColor("#"+Singleton.fontSelectionSelectedColor) );
                }
                break;
            case 1:
                holder.alignText.setText("CENTER");
                imgId = mContext.getResources().getIdentifier("icon_text_align_center", "drawable", mContext.getPackageName());
                if ( Singleton.CURRENT_ALIGN == (Gravity.CENTER)){
                    row.setBackgroundColor(Color.parseColor("#"+Singleton.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(Color.parseColor("#"+Singleton.fontSelectionSelectedColor) );
                }
                break;
            case 2:
                holder.alignText.setText("RIGHT");
                imgId = mContext.getResources().getIdentifier("icon_text_align_right", "drawable", mContext.getPackageName());
                if ( Singleton.CURRENT_ALIGN == (Gravity.LEFT | Gravity.START) ){
                    row.setBackgroundColor(Color.parseColor("#"+Singleton.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(Color.parseColor("#"+Singleton.fontSelectionSelectedColor));
                }
                break;

        }

        holder.alignPreview.setImageResource(imgId) ;

        return row;
    }

    class ViewHolder {
        TextView alignText;
        ImageView alignPreview;
    }

}
