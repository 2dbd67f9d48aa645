/*
 * Shows one row per font, each rendering a preview string in that item's typeface and highlighting
 * the row whose font name equals Singleton.CURRENT_FONT. The preview string is re-read from
 * Singleton.CURRENT_TEXT on every bind, so rows follow the current text.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Singleton;
import com.lorreZa.models.FontItem;

public class FontAdapter extends ArrayAdapter<FontItem> {

	Context mContext = null;
	int layoutResourceId;
	FontItem data[] = null;
	
	String text;
	
	public FontAdapter(Context mContext, int layoutResourceId, FontItem[] data) {

		super(mContext, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
		
	}
	
	/**
	 * Uses only the first line of the current text, e.g. "Hello\nWorld" previews as "Hello", and
	 * falls back to "Sample Text" when the text is empty.
	 */
	public void setTextForAdapter(){
		
		if(Singleton.CURRENT_TEXT.length()>0)
			text = Singleton.CURRENT_TEXT.split("\n")[0];
		else
			text = "Sample Text";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		setTextForAdapter();
		
		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.textViewItem = row.findViewById(R.id.fontTextView);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.textViewItem.setTypeface( data[position].typeface );
		// Stores the item's font name in the text view's tag, so it can be read back from the view
		// alone.
		holder.textViewItem.setTag( data[position].font );
		holder.textViewItem.setText( text );
		// Colors are reset before the comparison because a recycled row may still show the
		// highlight of the font it held before.
		holder.textViewItem.setTextColor(Color.parseColor("#"+Singleton.fontSelectionNotSelectedColor));
		
		row.setBackgroundColor(0);
		
		if ( data[position].font.equals(Singleton.CURRENT_FONT) ){
			row.setBackgroundColor(Color.parseColor("#"+Singleton.fontSelectionSelectedBackgroundColor));
			holder.textViewItem.setTextColor(Color.parseColor("#"+Singleton.fontSelectionSelectedColor) );
		}

		return row;
	}

	class ViewHolder {
		TextView textViewItem;
	}
}
