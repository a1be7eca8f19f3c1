/*
 * Compound view whose constructors all inflate the dropbox layout into itself and keep references
 * to its image and text children.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DropBox extends RelativeLayout{
	private Context mContext;
	private View drop_View;
	private ImageView drop_Image;
	private TextView drop_txview;

	public DropBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeDropBox(context);
	}

	public DropBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeDropBox(context);
	}

	public DropBox(Context context) {
		super(context);
		initializeDropBox(context);
	}

	@SuppressLint("SimpleDateFormat")
	private void initializeDropBox(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view passed as root, the inflater attaches the layout's children here and
		// returns this view, so the lookups below search those children.
		drop_View = inflater.inflate(R.layout.dropbox, this);
		drop_Image = (ImageView) drop_View.findViewById(R.id.dropbox_img);
		drop_txview =(TextView) drop_View.findViewById(R.id.tx_dropbox);
	}

	
}
