/*
 * Shows three dots that pulse one after another in a loop, using a layout it inflates into itself.
 * startAnim posts a Runnable on a new Handler. Each run picks the next dot from index and starts a
 * 120 ms grow animation, whose end posts the Runnable again and shrinks that dot back. After the
 * third dot the next run is delayed by one second, so the sequence repeats as dot one, two, three,
 * then a pause. stopAnim clears the animations, removes pending posts and resets the counter, and
 * setVisibility calls start and stop.
 */
package com.fenlaren.weight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlaren.R;

public class MyLoadingView extends LinearLayout {
    ImageView imageViewOne;
    ImageView imageViewTwo;
    ImageView imageViewThree;
    /**
     * Selects the dot for the next run: 1, 2, or 3 and above for the third; it is set back to 1
     * after the third dot and by start and stop.
     */
    int index = 1;
    Handler handler;
    Runnable runnable;
    /**
     * Set when the third dot starts, so that its grow end waits one second before the next run;
     * cleared once that delay is posted.
     */
    boolean ifSleep = false;
    private Context context;

    public MyLoadingView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public MyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        init();
    }

    /**
     * init
     */
    private void init(){
        // Attaching to this view makes the inflated children part of the LinearLayout; the three
        // ids must exist in that layout, or findViewById leaves the fields null.
        View view = LayoutInflater.from(context).inflate(R.layout.myloading_layout, this);
        //获得View
        imageViewOne=(ImageView) view.findViewById(R.id.imageone);
        imageViewTwo=(ImageView) view.findViewById(R.id.imagetwo);
        imageViewThree=(ImageView) view.findViewById(R.id.imagethree);
    }

    final void scaleStartAnimation(ImageView imageView) {
        // Grows from 1x to 2.5x about the view's centre, at 0.5 of its own width and height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF
                , .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(120);// 设置动画持续时间
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setImageResource(R.drawable.blue_circle);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This listener keeps the loop going: when the pause flag is set the next run
                // waits 1000 ms, otherwise it is posted at once, so dot one's grow ending at 120
                // ms starts dot two while dot one shrinks.
                if (ifSleep){
                    handler.postDelayed(runnable, 1000);
                    ifSleep = false;
                }else {
                    handler.postDelayed(runnable, 0);
                }
                // The dot shows the second drawable while it shrinks and returns to the first when
                // the shrink ends.
                scaleEndAnimation(imageView);
                imageView.setImageResource(R.drawable.blue02_circle);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(scaleAnimation);
    }

    final void scaleEndAnimation(ImageView imageView) {
        // Reverses the grow, from 2.5x back to 1x over 120 ms; it posts nothing, so the loop is
        // driven only by the grow's end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF
                , .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(120);// 设置动画持续时间
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(R.drawable.blue_circle);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(scaleAnimation);
    }

    /**
     * 刷新
     */
    public void restartAnim(){
        // Stopping first removes any Runnable still pending on the current Handler before
        // startAnim replaces that pair.
        stopAnim();
        startAnim();
    }

    public void startAnim(){
        index = 1;
        ifSleep = false;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The listeners read these fields when they fire, so they post to the newest pair.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (index == 1) {
                    index++;
                    scaleStartAnimation(imageViewOne);
                } else if (index==2){
                    index++;
                    scaleStartAnimation(imageViewTwo);
                }else if (index>=3){
                    ifSleep = true;
                    index = 1;
                    scaleStartAnimation(imageViewThree);
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    public void stopAnim(){
        imageViewOne.clearAnimation();
        imageViewTwo.clearAnimation();
        imageViewThree.clearAnimation();
        // handler stays null until startAnim first runs, for example when GONE is set before any
        // start.
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
        index = 1;
    }

    @Override
    public void setVisibility(int visibility) {
        // Starts only on a change from not-visible to visible, so repeated VISIBLE calls do not
        // start a second chain of posts. INVISIBLE does not stop the animation; only GONE does, so
        // a change back to visible restarts it, stopping a chain still running.
        if (this.getVisibility()!=View.VISIBLE&&visibility==View.VISIBLE){
            restartAnim();
        }else if (View.GONE==visibility){
            stopAnim();
        }
        super.setVisibility(visibility);
    }
}
