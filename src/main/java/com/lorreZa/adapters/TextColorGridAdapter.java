/*
 * Fills a grid with color swatches for choosing text or outline color and tracks which swatch is
 * checked. Each swatch is a solid bitmap of the item's color clipped to the shape of the
 * thumb_mask drawable. Selection lives in each CustomGridInfo's isSelected and timestamp, while
 * lastPosition and lastPositionView remember the cell checked last so a click can uncheck it. A
 * click is applied only when the CustomDialogInterface callback accepts the color;
 * MainActivity.outlineSettings decides whether the initial check follows the stroke color or the
 * text color in Singleton.
 */
package com.lorreZa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreZa.MainActivity;
import com.lorreZa.R;
import com.lorreZa.customComponents.CustomGridInfo;
import com.lorreZa.helpers.Singleton;

import java.util.ArrayList;

public class TextColorGridAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares one inflater and each constructor replaces it.
     */
    static LayoutInflater inflater = null;
    Context context;
    ArrayList<CustomGridInfo> data;
    CustomDialogInterface mInterface;
    /**
     * Stays -1 until a cell is checked; changeLastSelection needs it set, since data.get(-1)
     * throws.
     */
    int lastPosition = -1;
    View lastPositionView;
    /**
     * True until position 0 is bound once; later binds of that cell restore its check from
     * isSelected instead of comparing with the current color.
     */
    boolean firstIn;

    public TextColorGridAdapter(MainActivity mainActivity, ArrayList<CustomGridInfo> data, CustomDialogInterface mInterface) {
        this.context = mainActivity;
        this.mInterface = mInterface;
        this.data = data;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        firstIn = true;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGridInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Toggles one cell: a checked item is unchecked with timestamp 0 and returns false, an
     * unchecked one is checked with the current time and returns true. The view must be a cell
     * created by getView, since its tag is cast to Holder.
     */
    public boolean changeSelection( View v , int position ){
        if (data.get(position).isSelected) {
            data.get(position).isSelected = false;
            data.get(position).timestamp = 0;
            ((Holder)v.getTag()).imgCheckDialog.setVisibility(View.GONE);
            return false;
        }
        else
        {
            data.get(position).isSelected = true;
            data.get(position).timestamp = System.currentTimeMillis();
            ((Holder)v.getTag()).imgCheckDialog.setVisibility(View.VISIBLE);
            return true;
        }
    }
    public boolean changeLastSelection(){
        if (data.get(lastPosition).isSelected) {
            data.get(lastPosition).isSelected = false;
            data.get(lastPosition).timestamp = 0;
            ((Holder)lastPositionView.getTag()).imgCheckDialog.setVisibility(View.GONE);
            return false;
        }
        else
        {
            data.get(lastPosition).isSelected = true;
            data.get(lastPosition).timestamp = System.currentTimeMillis();
            ((Holder)lastPositionView.getTag()).imgCheckDialog.setVisibility(View.VISIBLE);
            return true;
        }
    }
    /**
     * Sets the state to the given value instead of toggling, with the same timestamp and
     * check-mark rules, and returns that value.
     */
    public boolean changeSelectionTo( View v , int position , boolean selection ){
        if ( !selection ) {
            data.get(position).isSelected = false;
            data.get(position).timestamp = 0;
            ((Holder)v.getTag()).imgCheckDialog.setVisibility(View.GONE);
            return false;
        }
        else
        {
            data.get(position).isSelected = true;
            data.get(position).timestamp = System.currentTimeMillis();
            ((Holder)v.getTag()).imgCheckDialog.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            // With a null root, the layout params declared on the item's root element are ignored.
            convertView = inflater.inflate(R.layout.item_dialog_text_color, null);
            holder = new Holder();
            holder.img = convertView.findViewById(R.id.imgQueue);
            holder.imgCheckDialog = convertView.findViewById(R.id.imgCheckDialog);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // A recycled cell may show another item's check, so it is hidden first and shown again
        // only by the rules below.
        holder.imgCheckDialog.setVisibility(View.GONE);

        Bitmap image = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        try {
            // If reading or filling the color throws, the swatch is painted black instead.
            image.eraseColor(data.get(position).color);
        } catch (Exception e) {
            image.eraseColor(Color.BLACK);
        }

        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("thumb_mask", "drawable", context.getPackageName()));

        Bitmap pomBM = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas c = new Canvas(pomBM);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(false);

        Matrix matrix = new Matrix();

        // The mask is drawn plainly first; SRC_IN then keeps the color only where the mask has
        // alpha, giving the swatch the mask's outline.
        c.drawBitmap(mask, matrix, p);

        Matrix matrix1 = new Matrix();
        // Stretches the 120x120 color bitmap to the mask's size, e.g. a 240x180 mask gives scale
        // factors 2.0 and 1.5.
        matrix1.postScale((float) mask.getWidth() / image.getWidth(), (float) mask.getHeight() / image.getHeight());

        Xfermode xf = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        p.setXfermode(xf);

        c.drawBitmap(image.copy(image.getConfig(), true), matrix1, p);

        holder.img.setImageBitmap(pomBM);

        if (position == 0)
        {
            if (firstIn) {
                if (MainActivity.outlineSettings) {
                    if ( Singleton.CURRENT_STROKE_COLOR != 0 && Singleton.CURRENT_STROKE_COLOR == data.get(position).color ) {
                        changeSelectionTo(convertView, position, true);
                        lastPosition = position;
                        lastPositionView = convertView;
                    }
                } else if (Singleton.CURRENT_TEXT_COLOR != 0 && Singleton.CURRENT_TEXT_COLOR == data.get(position).color) {
                    changeSelectionTo(convertView, position, true);
                    lastPosition = position;
                    lastPositionView = convertView;
                }
            } else if (data.get(position).isSelected) {
                // Bound again after the first pass: the check hidden above comes back.
                changeSelectionTo(convertView, position, true);
                lastPositionView = convertView;
            }
            firstIn = false;
        }
        else {
            // A current color of 0 never checks a cell, even an item whose color is 0.
            if (MainActivity.outlineSettings) {

                if ( Singleton.CURRENT_STROKE_COLOR != 0 && Singleton.CURRENT_STROKE_COLOR == data.get(position).color ) {
                    changeSelectionTo(convertView, position, true);
                    lastPosition = position;
                    lastPositionView = convertView;
                }

            } else if (Singleton.CURRENT_TEXT_COLOR != 0 && Singleton.CURRENT_TEXT_COLOR == data.get(position).color) {
                changeSelectionTo(convertView, position, true);
                lastPosition = position;
                lastPositionView = convertView;
            }
        }

        // Only the copy was drawn, so the original color bitmap can be freed once the swatch is
        // built.
        image.recycle();

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface.onClick(data.get(position).color)) {

                    // Unchecks the previous cell before checking this one. Clicking the already
                    // checked cell runs both toggles on the same item, so it ends checked with a
                    // fresh timestamp.
                    if ( lastPositionView != null )
                        changeSelection(lastPositionView,lastPosition);
                    changeSelection(v,position);

                    lastPosition = position;
                    lastPositionView = v;
                }
            }
        });

        return convertView;
    }

    public class Holder {
        ImageView img;
        ImageView imgCheckDialog;
        String colorValue;
    }

    /**
     * Returns true to accept the color; on false the grid's checks stay as they were.
     */
    public interface CustomDialogInterface {
        public boolean onClick(int color);
    }
}
