/*
 * Extends BmpAndStrContainer without changing its behaviour. Both constructors, init and
 * updateData pass their arguments straight to the parent, and the only addition is a static DEBUG
 * flag that starts false.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PhotoAdvContainer extends BmpAndStrContainer{
	protected static boolean DEBUG = false;
	public PhotoAdvContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PhotoAdvContainer(Context context){
		super(context);
		
	}
	@Override
	public void init(BmpAndStrContainerListener listener, int resourceImage){
		super.init(listener, resourceImage);
	}
	@Override
	public void updateData(ArrayList<BmpAndStrInfo> datas){
		super.updateData(datas);
	}
}
