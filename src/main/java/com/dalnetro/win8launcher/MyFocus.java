/*
 * Draws a focus highlight over the launcher. The highlight is a frame view plus an image and label
 * unit, inflated from a layout and placed at absolute coordinates over whichever view a caller
 * reports as focused. A caller such as MyGridView fills a FocusPara with the target view, a scale
 * mode and percentage, and the label text, size and layout, then passes it to updateShadowEffect.
 * That method sizes the frame around the view's on-screen rectangle and applies the label.
 * isAnimRun is raised for the length of that call so key handlers can poll it, and
 * setIsInTouchMode hides the frame and unit when touch mode begins. Separately, formatList
 * prepares item maps by assigning a background and swapping in built-in icons.
 */
package com.dalnetro.win8launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MyFocus extends AbsoluteLayout {
    /**
     * Only FOCUS makes updateShadowEffect position the frame; with NO_FOCUS the overlay is made
     * visible and raised, but nothing is moved.
     */
    public static enum E_FOCUS
    {
        NO_FOCUS, FOCUS
    }
    /**
     * setFramePosition treats scaleValue as a percentage whatever the mode. Only PERCENT also
     * applies the label and scales the drawing cache.
     */
    public static enum FOCUS_SCALE_MODE
    {
        PERCENT, VALUE
    }
    public static enum FOCUS_FLAG
    {
        HOME, CHILD
    }
    /**
     * Parameter bundle that a caller builds fresh for each focus change and updateShadowEffect
     * reads. Fields left unset keep the Java defaults of null, 0 or false.
     */
    public static class FocusPara {
        private View view;
        private FOCUS_FLAG flag;
        private FOCUS_SCALE_MODE scaleMode;
        private int scaleValue;
        private int shadowResId;
        private boolean isShowImage;
        private String txt;
        private int txtSize;
        private E_FOCUS e_focus;
        /**
         * Applied to the label as-is, so these must be RelativeLayout params that fit the label's
         * parent, mRlFocusUnit.
         */
        private RelativeLayout.LayoutParams lParams;
        private Map<String, Object> appInfo;
        private boolean zoomMode;
        /**
         * When true, updateShadowEffect still positions the frame but keeps both the frame and the
         * label unit invisible.
         */
        private boolean hideScaleMode;
        public E_FOCUS getFocus() {
            return e_focus;
        }

        public RelativeLayout.LayoutParams getLayoutParams()
        {
            return lParams;
        }
        public FOCUS_SCALE_MODE getScaleMode() {
            return scaleMode;
        }
        public int getScaleValue() {
            return scaleValue;
        }
        public boolean getZoomMode(){
            return zoomMode;
        }
        public boolean getHideScale()
        {
            return hideScaleMode;
        }
        public int getShadowResId() { return shadowResId; }
        public String getTxt()
        {
            return txt;
        }
        public int getTxtSize() {
        	return txtSize;
        }
        public View getView(){
            return view;
        }
        public boolean isShowImage()
        {
            return isShowImage;
        }
        public void setAppInfo(Map<String, Object> appInfo) {
            this.appInfo = appInfo;
        }

        public void setFocus(E_FOCUS flag) {
            this.e_focus = flag;
        }

        public void setIsShowImage(boolean isShowImage)
        {
            this.isShowImage = isShowImage;
        }

        public void setLayoutParams(RelativeLayout.LayoutParams lParams)
        {
            this.lParams = lParams;
        }
        public void setZoomMode(boolean zoomMode){
            this.zoomMode = zoomMode;
        }
        public void setScaleMode(FOCUS_SCALE_MODE scaleMode) {
            this.scaleMode = scaleMode;
        }
        public void setScaleValue(int scaleValue) { this.scaleValue = scaleValue; }
        public void setShadowResId(int shadowResId) {
            this.shadowResId = shadowResId;
        }

        public void setHideScaleMode(boolean isHide) {
            this.hideScaleMode = isHide;
        }
        public void setTxt(String txt)
        {
            this.txt = txt;
        }
        public void setTxtSize(int size) {
        	this.txtSize = size;
        }
        public void setView(View v) {
            this.view = v;
        }


        /**
         * Debug text only; appInfo, the layout params and the zoom and hide flags are left out.
         */
        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("view.").append(this.view).append(" ").append("flag.").append(this.flag).append(" ").append("scaleMode.").append(scaleMode).append(" ")
                    .append("scaleValue.").append(scaleValue).append(" ").append("shadowResId.").append(shadowResId).append(" ")
                    .append("isShowImage.").append(isShowImage).append(" ").append("txt.").append(txt).append(" ")
            .append("txtSize.").append(txtSize).append(" ").append("e_focus.").append(e_focus);
            return str.toString();
        }
    }

    /**
     * Mutates each map in place and returns the same list. For entries whose item_type is a
     * Drawable, item_symbol must be a ComponentName and file_path must be non-null, or a cast or
     * null-pointer exception is thrown. item_type becomes an Integer resource id when the camera
     * launcher matches or parseItemIcon returns something other than -1; the icon lookup wins when
     * both apply, because it runs second.
     */
    public static List<Map<String, Object>> formatList(List<Map<String, Object>> list, FOCUS_FLAG flag ) {

        int i = 0;
        for(Map<String, Object> map : list) {

            // Incremented before use, so the first item gets index 1.
            ++i;
            map.put("item_bg", parseItemBackground(i, flag));
            // Maps that already hold a resource id are skipped, so running the list through a
            // second time leaves replaced items unchanged.
            if(map.get("item_type") instanceof Drawable) {
                ComponentName cName = (ComponentName) map.get("item_symbol");
                String str = cName.getPackageName();
                int icnId = Launcher.parseItemIcon(str);
                if(map.get("file_path").toString().contains("com.android.camera.CameraLauncher"))
                {
                    map.remove("item_type");
                    map.put("item_type", R.drawable.icon_camera);
                }
                // -1 is treated as "no built-in icon for this package".
                if(icnId != -1) {
                    map.remove("item_type");
                    map.put("item_type", icnId);
                }
            }

        }

        return list;
    }


    /**
     * Ignores both arguments and returns the same drawable for every item.
     */
    public static int parseItemBackground(int index, FOCUS_FLAG flag) {
        int icnId = R.drawable.app_item;

        return icnId;
    }
    private float scalePara = 1.1f;
    private float shortcutScalePara = 1.1f;
    private float framePara = 1.09f;

    private int animDuration;
    private int animDelay = 0;


    /**
     * volatile so that threads reading these flags see the writes made by setIsInTouchMode and
     * updateShadowEffect.
     */
    private volatile boolean isInTouchMode;
    /**
     * True only inside the body of updateShadowEffect; MyGridView.onKeyDown consumes keys while it
     * is set.
     */
    private volatile boolean isAnimRun;

    private Context mContext;

    private final int MODE_HOME_RECT = 0;

    private final int MODE_HOME_SHORTCUT = 1;

    private final int MODE_CHILD_SHORTCUT = 2;
    private String tag = "Foucs";


    /**
     * Each constructor stores the context before calling init, because init inflates through it.
     */
    public MyFocus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    public MyFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public MyFocus(Context con) {
        super(con);
        mContext = con;
        init();
    }

    /**
     * Inflating with this layout as the root returns that root, so this is the MyFocus itself, now
     * holding the inflated children.
     */
    public View ViewFocus;

    public RelativeLayout mRlFocusUnit;
    public View mIvFrame;
    public View mIvTransFrame;
    private ImageView mIvFocusUnit;
    private MyTextView mTvFocusUnit;
    /**
     * Holds the first focused rectangle only; later calls never replace it.
     */
    private Rect mPreRect;
    private Rect imgRect;
    /**
     * Called from every constructor; calling it again would inflate and attach a second copy of
     * the overlay.
     */
    public void init() {

        ViewFocus = ( (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_my_focus, this);
        mRlFocusUnit = (RelativeLayout) ViewFocus.findViewById(R.id.layout_focus_unit);
        mIvFrame = ViewFocus.findViewById(R.id.img_frame);
        mIvTransFrame = ViewFocus.findViewById(R.id.img_trans_frame);
        mIvFocusUnit = (ImageView) mRlFocusUnit.findViewById(R.id.img_focus_unit);
        mTvFocusUnit = (MyTextView) mRlFocusUnit.findViewById(R.id.tx_focus_unit);


    }



    /**
     * Null hides the whole overlay. Otherwise the overlay is shown and raised, and for a FOCUS
     * request the frame is fitted around the target view; isAnimRun goes true at the start and
     * back to false before returning.
     */
    public void updateShadowEffect(FocusPara paramFocusPara) {


            if (null == paramFocusPara) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
                isAnimRun = true;
                // bringToFront moves a child to the end of the draw order, so raising the unit,
                // then the frame, then the transparent frame leaves the transparent frame on top.
                mRlFocusUnit.bringToFront();
                mIvFrame.bringToFront();
                mIvTransFrame.bringToFront();
                if (paramFocusPara.getFocus() == E_FOCUS.FOCUS) {

                    mIvFrame.setBackgroundResource(R.drawable.frame);
                    if (paramFocusPara.getHideScale()) {
                    		mIvFrame.setVisibility(View.INVISIBLE);
                        mRlFocusUnit.setVisibility(View.INVISIBLE);
                    } else {
                        mIvFrame.setVisibility(View.VISIBLE);
                        mRlFocusUnit.setVisibility(View.VISIBLE);
                    }
                    View v = paramFocusPara.getView();
                    Rect rect = new Rect();
                    // The rectangle is in window coordinates and is fed directly into
                    // AbsoluteLayout positions by setFramePosition.
                    v.getGlobalVisibleRect(rect);
                    if(mPreRect == null) {
                        mPreRect = rect;
                    }
                    setFramePosition(mIvFrame, rect, paramFocusPara);

                    // Snapshot of the target view's pixels; destroyDrawingCache below releases it
                    // once the scaling step is done.
                    v.buildDrawingCache();
                    Bitmap bitmap = v.getDrawingCache();
                    if (paramFocusPara.getScaleMode() == FOCUS_SCALE_MODE.PERCENT) {
                        // Example: a 200x100 rectangle with scaleValue 10 gives floor(200*110/100)
                        // = 220 by floor(100*110/100) = 110.
                        int width = (int) Math.floor(rect.width() * (paramFocusPara.getScaleValue() + 100) / 100.0F);
                        int height = (int) Math.floor(rect.height() * (paramFocusPara.getScaleValue() + 100) / 100.0F);
                        zoomBitmap(bitmap, width, height);

                        mTvFocusUnit.setText(paramFocusPara.getTxt());
                        mTvFocusUnit.setLayoutParams(paramFocusPara.getLayoutParams());
                        mTvFocusUnit.setTextSize(paramFocusPara.getTxtSize());
                        // Clears the launcher-wide IntoCustomActivity flag whenever a PERCENT
                        // focus is applied.
                        Launcher.IntoCustomActivity = false;
                    }
                    v.destroyDrawingCache();
                }
                isAnimRun = false;
            }
    }


    /**
     * Entering touch mode hides the frame and the label unit. Leaving it shows nothing again; the
     * next FOCUS call to updateShadowEffect restores visibility.
     */
    public void setIsInTouchMode(boolean isInTouchMode) {
        this.isInTouchMode = isInTouchMode;
        if (true == this.isInTouchMode) {
            if (mIvFrame != null && mIvFrame.getVisibility() == View.VISIBLE) {
            		mIvFrame.setVisibility(View.INVISIBLE);
            }
            if (mRlFocusUnit != null
                    && mRlFocusUnit.getVisibility() == View.VISIBLE) {
                mRlFocusUnit.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Reuses the label's existing params, so the view must already have layout params or the width
     * assignment throws.
     */
    private void setTextWidth(TextView mTxt, int width ) {
        ViewGroup.LayoutParams layoutParams = mTxt.getLayoutParams();
        layoutParams.width = width;
        mTxt.setLayoutParams(layoutParams);
    }

    public boolean isAnimRun() {
        return isAnimRun;
    }


    /**
     * Enlarges the rectangle by scaleValue percent, rounding up, and centres the result on it.
     * Example: left 100, right 300 (w=200) and scaleValue 10 give width ceil(200*110/100) = 220
     * and x = 100 + (200-220)/2 = 90, so 10 px spill out on each side. When the difference is odd,
     * integer division puts the extra pixel on the right.
     */
    private void setFramePosition(View v, Rect r, FocusPara paramFocusPara) {
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        int w = r.right - r.left;
        int h = r.bottom - r.top;

        lp.width = (int)Math.ceil(w*(paramFocusPara.getScaleValue() +100 )/100.0f);
        lp.height = (int)Math.ceil(h*(paramFocusPara.getScaleValue() + 100)/100.0f);
        lp.x = r.left + (w-lp.width)/2 ;
        lp.y = r.top + (h - lp.height) / 2;
        v.setLayoutParams(lp);
    }

    /**
     * Places v exactly over the rectangle at its own size, with no scaling.
     */
    private void setViewPosition(View v, Rect rect) {
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        lp.width = rect.width();
        lp.height = rect.height();
        lp.x = rect.left;
        lp.y = rect.top;
        v.setLayoutParams(lp);
    }

    /**
     * Picks a shadow drawable from the view's resource entry name, the text after '/' in the full
     * name; the flag argument is not read. getResourceName throws if the view's id is not a
     * resource id.
     */
    private int getShadow(View v, int flag) {
        String strIdStr = v.getResources().getResourceName(v.getId());
        String id = strIdStr.substring(strIdStr.indexOf("/") + 1);
            if(id.equals("img_xbmc")) {
                return R.drawable.shadow_xbmc;
            } else if(id.equals("img_weather_calendar")) {
                return R.drawable.shadow_weather_calendar;
            }
            return R.drawable.shadow_normal;
        }


    /**
     * Builds a new bitmap of about w by h through a scaling matrix, leaving the source untouched.
     * Example: a 200x100 source scaled to 220x110 uses a factor of 1.1 on both axes.
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float)w / width);
        float scaleHeight = ((float)h / height);

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Every callback is empty, so attaching this listener to an animation has no effect.
     */
    public class ScaleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation a) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
