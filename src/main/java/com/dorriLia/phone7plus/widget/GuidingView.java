/*
 * Full-screen overlay that dims the screen except for two rounded target areas and places a
 * caption bubble next to each. layoutStepOne and layoutStepTwo record the areas, position the
 * bubbles through frame margins and fill their texts from GuidingManager's static captions.
 * layoutStepOne also starts an animation chain: step one's fade-in ending shows step two, and step
 * two's ending starts the guiding service. onDraw uses both rectangles, so both layout methods
 * must run before the first draw.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class GuidingView extends FrameLayout {
    View stepOneView;
    View stepTwoView;
    /**
     * Target areas in view coordinates; they are created lazily by the layout methods and are null
     * until then.
     */
    RectF stepOneRect;
    RectF stepTwoRect;
    LayoutInflater inflater;

    public GuidingView(Context context) {
        super(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        stepOneView = inflater.inflate(R.layout.set_guiding_step_1, null, false);
        addView(stepOneView);
        stepOneView.setVisibility(View.INVISIBLE);

        stepTwoView = inflater.inflate(R.layout.set_guiding_step_2, null, false);
        addView(stepTwoView);
        stepTwoView.setVisibility(View.INVISIBLE);
        // A FrameLayout skips onDraw unless told otherwise, and onDraw dims the screen.
        setWillNotDraw(false);
    }

    public void hideSteps(){
       if(stepOneView != null){
           stepOneView.setVisibility(View.INVISIBLE);
       }
       if(stepTwoView != null){
           stepTwoView.setVisibility(View.INVISIBLE);
       }
    }
    
    public void layoutStepOne(int x, int y, int w, int h) {
        if (stepOneRect == null) {
            stepOneRect = new RectF();
        }
        stepOneRect.left = x;
        stepOneRect.right = stepOneRect.left + w;
        stepOneRect.top = y;
        stepOneRect.bottom = stepOneRect.top + h;
        // A measure spec of 0 is UNSPECIFIED, so this yields the bubble's natural size, which is
        // needed to place it above the target.
        stepOneView.measure(0, 0);
        int cw = stepOneView.getMeasuredWidth();
        int ch = stepOneView.getMeasuredHeight();
        LayoutParams param = (LayoutParams) stepOneView.getLayoutParams();
        // The bubble's bottom edge sits on the target's top: y = 400 and ch = 150 give topMargin
        // 250.
        param.topMargin = (y - ch);
        // The bubble starts a quarter of the target width in from its left edge: x = 100 and w =
        // 80 give 100 + 40 - 20 = 120.
        param.leftMargin = (x + w/2) - (w/4);
        ImageView bg = (ImageView)stepOneView.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.step_1_bg);
        TextView tv = (TextView)stepOneView.findViewById(R.id.text);
        String text = "\""+GuidingManager.stepOneText+"\"";
        tv.setText(String.format(getResources().getString(R.string.set_home_first), text));
        tv.setWidth(ScreenUtils.getStepOneTextWidth() - 40);
        int ww = ScreenUtils.getScreenWidth();
        // For targets on the right half, the bubble is flush with the screen's right edge and uses
        // the mirrored background: ww = 1080, cw = 400 and x = 600 give leftMargin 680.
        if(x >= ww/2){
            param.leftMargin = ww-cw;
            bg.setImageResource(R.drawable.step_1_bg_2);
        }
        showStepOne();
    }

    /**
     * Fades bubble one in over 1.5 s. fillAfter keeps it opaque when the animation ends, and the
     * listener then starts step two.
     */
    public void showStepOne(){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(1500);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new StepOneAnimationListener(this));
        stepOneView.setVisibility(View.VISIBLE);
        stepOneView.startAnimation(animationSet);
    }
    
    public void layoutStepTwo(int x, int y, int w, int h) {
        if (stepTwoRect == null) {
            stepTwoRect = new RectF();
        }
        stepTwoRect.left = x;
        stepTwoRect.right = stepTwoRect.left + w;
        stepTwoRect.top = y;
        stepTwoRect.bottom = stepTwoRect.top + h;
        stepTwoView.measure(0, 0);
        int cw = stepTwoView.getMeasuredWidth();
        int ch = stepTwoView.getMeasuredHeight();
        LayoutParams param = (LayoutParams) stepTwoView.getLayoutParams();
        // The second bubble is placed 20 px lower than flush with the target's top and starts at
        // the target's horizontal centre. It stays invisible until showStepTwo runs.
        param.topMargin = (y - ch + 20);
        param.leftMargin = x + w/2;
        TextView tv = (TextView)stepTwoView.findViewById(R.id.text);
        String text = "\""+GuidingManager.stepTwoText+"\"";
        tv.setText(String.format(getResources().getString(R.string.set_home_then), text));
        tv.setWidth(ScreenUtils.getStepTwoTextWidth() - 20);
    }

    /**
     * Triggered only from StepOneAnimationListener. Its own listener starts the guiding service
     * when the fade-in ends.
     */
    public void showStepTwo(){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(1500);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new StepTwoAnimationListener(this));
        stepTwoView.setVisibility(View.VISIBLE);
        stepTwoView.startAnimation(animationSet);
    }    
    
    @Override
    protected void onDraw(Canvas canvas) {
        int x = getScrollX();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The paint is black at alpha 180 (about 0.71) with XOR blending. The rounded targets are
        // drawn before the full-screen rectangle, so where they overlap the blended alpha drops to
        // about 0.42 and the targets stay lighter than the rest.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        paint.setAlpha(180);
        canvas.drawRoundRect(stepOneRect, 20,20, paint);
        canvas.drawRoundRect(stepTwoRect, 20,20, paint);
        int ww = ScreenUtils.getScreenWidth();
        int hh = ScreenUtils.getScreenHeight();
     
        Rect rect = new Rect(0,0, ww, hh);
        canvas.drawRect(rect, paint);
        // Children are drawn after the dim layer, so the bubbles appear on top of it rather than
        // under it.
        super.dispatchDraw(canvas);
    }

    /**
     * Neither intercepting nor consuming touches keeps events flowing through, matching the
     * window's not-touchable flag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

  
}
