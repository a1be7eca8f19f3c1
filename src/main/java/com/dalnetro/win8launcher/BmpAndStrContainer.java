/*
 * Runs a slideshow of images stacked in one RelativeLayout. init adds a placeholder image from a
 * resource. updateData then stacks four bitmap images, each invisible at first, and queues message
 * 1 on mHandler. Each message fades the current image out, moves mPosition on with wrap-around,
 * fades the next image in and queues itself again DELAY_TIME ms later, so the cycle keeps running
 * once it has started. mPosition is shared by the setup methods and the handler, and -1 means no
 * rotation image has been shown yet.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BmpAndStrContainer extends RelativeLayout implements View.OnTouchListener
{

    public boolean debuge = false;

    private boolean mAttached;

    /**
     * Held weakly so this view does not keep the Context alive; newImageView returns null once the
     * reference has been cleared.
     */
    private final WeakReference<Context> mContext;

    /**
     * Index into imageViews of the image now shown, or -1 while only the placeholder from init is
     * present.
     */
    private int mPosition;


    private BmpAndStrContainerListener mListener;

    /**
     * Interval in milliseconds between image switches.
     */
    private long DELAY_TIME = 5000;

    private ArrayList<ImageView> imageViews;

    private ArrayList<BmpAndStrInfo> bmpAndStrInfos;

    private boolean mFocused = true;

    // Message 1 shows the next image and schedules the following switch.
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                {
                    // Posts the switch back onto the same handler; setDelayMsgOfUpdate then queues
                    // the next message 1, which keeps the loop alive.
                    post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            synchronized (this)
                            {
                                showNextScreen();
                                setDelayMsgOfUpdate();
                                return;
                            }
                        }
                    });
                    break;
                }
            }
        }
    };

    public BmpAndStrContainer(Context context)
    {
        super(context);
        mContext = new WeakReference<Context>(context);
    }

    public BmpAndStrContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = new WeakReference<Context>(context);
        mPosition = 0;
    }

    /**
     * Queues a switch right away and replaces any pending one.
     */
    private void setMsgOfUpdate()
    {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    private void setDelayMsgOfUpdate()
    {
        // Removing first keeps at most one message 1 queued, so repeated calls restart the wait
        // rather than speed up the rotation.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
    }

    protected void init(BmpAndStrContainerListener listener, int resourceImage)
    {
        mListener = listener;
        setData(resourceImage);
    }

    /**
     * The placeholder is not added to imageViews, so the rotation never hides it, and views added
     * later draw above it. mPosition -1 makes showNextScreen start from index 0.
     */
    private void setData(int resourceImage)
    {
        mPosition = -1;
        ImageView img = newImageView(-1);
        if (img != null)
        {
            img.setTag(-1);
            img.setImageResource(resourceImage);
            img.setVisibility(View.VISIBLE);
            img.setOnTouchListener(null);
        }
    }

    /**
     * Only starts the timer, so the first switch happens DELAY_TIME ms later.
     */
    private void setData(ArrayList<BmpAndStrInfo> bmpAndStrInfos)
    {
        setDelayMsgOfUpdate();
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        return false;
    }

    /**
     * Returns null and adds nothing when the Context reference has been cleared; otherwise the
     * image starts invisible and non-focusable, with its position as its tag.
     */
    private ImageView newImageView(int position)
    {
        ImageView img;
        if (mContext.get() != null)
        {
            img = new ImageView(mContext.get());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setVisibility(View.INVISIBLE);
            img.setTag(position);
            img.setFocusable(false);
            img.setFocusableInTouchMode(false);
            addView(img);
        }
        else
        {
            img = null;
        }
        return img;
    }

    /**
     * Example with four images: at mPosition 3, image 3 fades out, mPosition wraps to 0 and image
     * 0 fades in; at 1 it moves to 2. Coming from -1, the first call fades out image 0, which is
     * still invisible, and shows image 1.
     */
    private void showNextScreen()
    {
        if (-1 == mPosition)
            mPosition = 0;
        if (mPosition <= imageViews.size())
        {
            AnimationSet animationSet;
            animationSet = new AnimationSet(true);
            Animation hiddenAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_disappear);
            animationSet.addAnimation(hiddenAnim);
            ImageView hiddenImg = imageViews.get(mPosition);
            hiddenImg.startAnimation(animationSet);
            hiddenImg.setVisibility(View.INVISIBLE);
            hiddenImg.setOnTouchListener(null);
            if (mPosition == imageViews.size() - 1)
            {
                mPosition = 0;
            }
            else
            {
                mPosition++;
            }
            if (mPosition >= 0 && mPosition <= imageViews.size())
            {
                animationSet = new AnimationSet(true);
                Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_show);
                animationSet.addAnimation(showAnim);
                ImageView visibleImg = imageViews.get(mPosition);
                visibleImg.startAnimation(animationSet);
                visibleImg.setVisibility(View.VISIBLE);
                visibleImg.setOnTouchListener(null);
            }
        }
    }

    /**
     * Shows only the first four entries, so bmpAndStrInfos must hold at least four. Each call adds
     * four new views on top of those already in the layout, then restarts the timer.
     */
    public void updateData(ArrayList<BmpAndStrInfo> bmpAndStrInfos)
    {
        this.bmpAndStrInfos = bmpAndStrInfos;
        imageViews = new ArrayList<ImageView>();

        for (int i = 0; i < 4; i++)
        {
            ImageView img = newImageView(i);
            img.setImageBitmap(bmpAndStrInfos.get(i).getBitmap());
            imageViews.add(img);
        }
        setData(bmpAndStrInfos);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mAttached)
        {
            mAttached = false;
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!mAttached)
        {
            mAttached = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        mFocused = hasWindowFocus;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Callback for a tapped image, given its info and index; init stores it in mListener.
     */
    public interface BmpAndStrContainerListener
    {
        void OnClickOfBmpAndStrListener(BmpAndStrInfo bmpAndStrInfo, int position);
    }
}
