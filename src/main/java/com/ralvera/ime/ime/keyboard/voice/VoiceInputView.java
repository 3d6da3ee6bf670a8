/*
 * Draws a centered row of rounded bars as a voice-input level indicator and keeps its phase in
 * boolean flags. While listening, a ValueAnimator sweeps a highlight back and forth across the
 * bars; onRelease stops the sweep and sets pressed, after which updateLevel turns volume readings
 * into per-bar heights, and resetState drops the bars back to minimum height. Heights are shaped
 * by a profile that is either caller-supplied ratios or a randomly generated center-heavy shape,
 * resampled to the bar count. Heights, profile and sweep position are shared fields that onDraw
 * reads on each invalidate, and the listener is told about onRelease and resetState.
 */
package com.ralvera.ime.ime.keyboard.voice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralvera.ime.R;

import java.util.Random;

public class VoiceInputView extends View {
    /**
     * One exponent and gain per sensitivity step 0 to 4, read through waveExponents and waveGains;
     * higher steps pair a larger gain with a smaller exponent, giving quiet input more energy. At
     * step 2, volume 0.1 gives (0.1 × 8.0)^0.66 ≈ 0.86; at step 0, (0.1 × 4.8)^0.80 ≈ 0.56.
     */
    private static final float WAVE_EXPONENT_VERY_LOW = 0.80f;
    private static final float WAVE_EXPONENT_LOW = 0.72f;
    private static final float WAVE_EXPONENT_NORMAL = 0.66f;
    private static final float WAVE_EXPONENT_HIGH = 0.60f;
    private static final float WAVE_EXPONENT_VERY_HIGH = 0.56f;

    private static final float WAVE_GAIN_VERY_LOW = 4.8f;
    private static final float WAVE_GAIN_LOW = 6.2f;
    private static final float WAVE_GAIN_NORMAL = 8.0f;
    private static final float WAVE_GAIN_HIGH = 10.0f;
    private static final float WAVE_GAIN_VERY_HIGH = 12.0f;

    private final Random random=new Random();
    private Paint paint;
    private float dotWidth;
    private float dotSpacing;
    private float maxWaveHeight;
    private float minWaveHeight;
    private float dotRadius;
    private int defaultColor;
    private int waveColor;
    private int dotCount;
    private int sensitivity;
    private float baseLevel ;
    private float heightLimitFactor;
    /**
     * Optional caller-supplied profile; takes priority over waveShape when non-empty.
     */
    private float heightRatios[];
    /**
     * Current per-bar heights in pixels, written by updateLevel and drawn only while pressed.
     */
    private float dotHeights[];
    /**
     * Fractional bar index of the sweep highlight, animated between 0 and dotCount - 1.
     */
    private float sweepPosition;
    /**
     * Generated per-bar ratios in 0.26..1, regenerated only when the length no longer matches
     * dotCount.
     */
    private float waveShape[];
    /**
     * pressed enables updateLevel, listening means the sweep is on, speaking means the last level
     * lifted a bar above the visibility threshold.
     */
    private boolean pressed;
    private boolean listening;
    private boolean speaking;
    private ValueAnimator animator;
    private String statusText;

    private VoiceInputListener listener;

    public interface VoiceInputListener{
         void onRelease();
         void onReset();
    }

    public VoiceInputView(Context context) {
        this(context,null);
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Defaults are set before initAttributes so XML attributes can override them and missing ones
     * keep these values.
     */
    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pressed=false;
        listening=false;
        speaking=false;
        sweepPosition=0f;
        statusText="按住说话";
        defaultColor=0xFFC1C5CC;
        waveColor=0xFF007AFF;
        dotCount=51;
        dotWidth=dpToPx(3);
        dotSpacing=dpToPx(3);
        sensitivity=3;
        baseLevel=0f;
        maxWaveHeight=dpToPx(112);
        minWaveHeight=dpToPx(12);
        dotRadius=dpToPx(1.5f);
        heightLimitFactor=0.9f;
        initAttributes(context,attrs,defStyleAttr);
    }

    /**
     * Even the lowest profile ratio keeps about a quarter of a bar's target height.
     */
    private float clampHeight(float value){
        return Math.max(0.26f,Math.min(1.0f,value));
    }

    /**
     * Keeps sensitivity a valid index into the five-entry gain and exponent tables.
     */
    private int clampSensitivity(int value){
        return Math.max(0,Math.min(4,value));
    }

    private float dpToPx(float dp){
        return dp*getResources().getDisplayMetrics().density;
    }

    // Builds a random bell-shaped height profile across the dots
    private void generateWaveProfile(){
        // A profile matching the bar count is kept, so the random shape stays stable across
        // updateLevel calls.
        if(waveShape!=null&&waveShape.length==dotCount){
            return;
        }
        waveShape=new float[dotCount];
        // dotCount is always at least 1 through the setters and attribute parsing, so this branch
        // means exactly one bar.
        if(dotCount<=1){
            waveShape[0]=1.0f;
            return;
        }
        float phase1=random.nextFloat()*6.2831855f;
        float phase2=random.nextFloat()*6.2831855f;
        for(int i=0;i<dotCount;i++){
            // t runs 0..1 across the bars and bulge is 1 at the center, 0 at both ends. value =
            // 0.68·core + 0.32 plus two sine ripples (±0.11 together) and ±0.04 noise, so end bars
            // start near 0.32 and the center near 1.0 before clamping.
            float t=(float) i/ (float) (dotCount-1);
            float bulge=(float) Math.max(0.0f,1.0f-Math.pow(Math.abs(t * 2.0f - 1.0f),1.55f));
            float core=(float) Math.pow(bulge,0.72f);
            float wave1=0.07f*(float) Math.sin(t*6.0f*Math.PI+phase1);
            float wave2=0.04f*(float) Math.sin(t*13.0f*Math.PI+phase2);
            float noise=(random.nextFloat()-0.5f)*0.08f;
            float value=core*0.68f+0.32f+wave1+wave2+noise;
            waveShape[i]=clampHeight(value);
        }
        // Smoothing runs before the center boost so the boosted peak is not averaged down.
        smoothProfile();
        boostCenter();
    }

    /**
     * Listening and speaking both use the wave color; the idle row uses the default color.
     */
    private int getDotColor(float weight){
        if(listening){
            return waveColor;
        }
        if(speaking){
            return waveColor;
        }
        return defaultColor;
    }

    /**
     * Listening: height grows with the sweep weight from min to min + 18% of the range, so 12 dp
     * and 112 dp defaults peak at 30 dp. Pressed: the stored level-driven height. Otherwise every
     * bar sits at minimum.
     */
    private float getDotHeight(int index,float weight){
        if(listening){
            float floor=minWaveHeight;
            float range=(minWaveHeight+(maxWaveHeight-minWaveHeight)*0.18f)-floor;
            return floor+range * weight;
        }
        if(pressed){
            return dotHeights[index];
        }
        return minWaveHeight;
    }

    /**
     * 5% of the height range, capped at 1 dp but at least 1 px; the default 100 dp range gives 5
     * dp, capped to 1 dp, i.e. 3 px at density 3.
     */
    private float getVisibleWaveThreshold(){
        float dynamicRange=Math.max(0.0f,maxWaveHeight-minWaveHeight);
        float relativeThreshold=dynamicRange*0.05f;
        float thresholdCap=dpToPx(1.0f);
        return Math.max(1.0f,Math.min(thresholdCap,relativeThreshold));
    }

    private float getWaveSensitivityExponent(){
        return waveExponents[sensitivity];
    }

    private float getWaveSensitivityGain(){
        return waveGains[sensitivity];
    }

    private void initAttributes(Context context,AttributeSet attrs,int defStyleAttr){
        if(attrs!=null){
            // Values are clamped: dotCount at least 1, sizes non-negative, sensitivity 0..4, and
            // max height raised to min when lower; recycle runs in finally even if reading fails.
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.VoiceInputView,defStyleAttr,0);
            try{
                defaultColor=typedArray.getColor(R.styleable.VoiceInputView_voiceDefaultColor,defaultColor);
                waveColor=typedArray.getColor(R.styleable.VoiceInputView_voiceWaveColor,waveColor);
                dotCount=Math.max(1,typedArray.getInteger(R.styleable.VoiceInputView_voiceDotCount,dotCount));
                dotWidth=Math.max(0f,typedArray.getDimension(R.styleable.VoiceInputView_voiceDotWidth,dotWidth));
                dotSpacing=Math.max(0f,typedArray.getDimension(R.styleable.VoiceInputView_voiceDotSpacing,dotSpacing));
                dotRadius=Math.max(0f,typedArray.getDimension(R.styleable.VoiceInputView_voiceDotRadius,dotRadius));
                maxWaveHeight=Math.max(0f,typedArray.getDimension(R.styleable.VoiceInputView_voiceMaxWaveHeight,maxWaveHeight));
                minWaveHeight=Math.max(0f,typedArray.getDimension(R.styleable.VoiceInputView_voiceMinWaveHeight,minWaveHeight));
                sensitivity=clampSensitivity(typedArray.getInt(R.styleable.VoiceInputView_voiceWaveSensitivity,sensitivity));
                if(maxWaveHeight<minWaveHeight){
                    maxWaveHeight=minWaveHeight;
                }
            }finally {
                typedArray.recycle();
            }
        }
        // Every constructor reaches this method, so paint and bars are set up with or without XML
        // attributes.
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.FILL);
        initDots();
    }

    private void initDots(){
        // A fresh array replaces any level-driven heights with the minimum.
        dotHeights=new float[dotCount];
        for(int i=0;i<dotCount;i++){
            dotHeights[i]=minWaveHeight;
        }
        generateWaveProfile();
    }

    private void boostCenter(){
        // With 51 bars mid is 25, the exact center; with 50 the center lies between 24 and 25, so
        // both are raised.
        int mid=dotCount/2;
        waveShape[mid]=Math.max(waveShape[mid],0.96f);
        if(dotCount%2==0&&mid>0){
            waveShape[mid-1]=Math.max(waveShape[mid-1],0.92f);
        }
    }

    private void resetDots(){
        // Reallocates only when the bar count changed; otherwise resets in place.
        if(dotHeights==null||dotHeights.length!=dotCount){
            initDots();
            return;
        }
        for(int i=0;i<dotCount;i++){
            dotHeights[i]=minWaveHeight;
        }
    }

    // Three-point weighted average over the inner dots
    private void smoothProfile(){
        if(waveShape.length<3){
            return;
        }
        // Averages read the unmodified waveShape and write into the clone, so each uses original
        // neighbors; weights sum to 1 and end bars are left unchanged.
        float smoothed[]=waveShape.clone();
        for(int i=1;i<waveShape.length-1;i++){
            float value=waveShape[i-1]*0.22f+waveShape[i]*0.56f+waveShape[i+1]*0.22f;
            smoothed[i]=clampHeight(value);
        }
        waveShape=smoothed;
    }

    private void startSweepAnimation(){
        if(animator!=null){
            animator.cancel();
        }
        sweepPosition=0f;
        // Max(0, ...) gives a one-bar view a range of 0..0. Reverse repeat moves the highlight
        // across and back, 500 ms each way; any earlier animator was cancelled above so only one
        // updates sweepPosition.
        animator=ValueAnimator.ofFloat(0f,Math.max(0,dotCount-1));
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            sweepPosition=(float)animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public boolean isHeld(){
        return pressed;
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if(animator!=null){
            animator.cancel();
            animator=null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        float centerY=getHeight()/2f;
        float anchorX=getWidth()/2f;
        // n bars and n − 1 gaps, e.g. 51 bars of 3 dp with 3 dp gaps span 303 dp. Each height is
        // then clamped to [2 × radius, view height − 2 × radius] so rounded ends fit.
        float totalWidth=dotCount*(dotWidth+dotSpacing)-dotSpacing;
        float startX=anchorX-totalWidth/2f;
        for(int i=0;i<dotCount;i++){
            float left=startX+i*(dotWidth+dotSpacing);
            float weight=getSweepWeight(i);
            float height=getDotHeight(i,weight);
            paint.setColor(getDotColor(weight));
            float minVisibleHeight=dotRadius*2f;
            float maxVisibleHeight=getHeight()-dotRadius*2f;
            height=Math.min(Math.max(height,minVisibleHeight),maxVisibleHeight);
            RectF rect=new RectF(left,centerY-height/2f,left+dotWidth,centerY+height/2f);
            canvas.drawRoundRect(rect,dotRadius,dotRadius,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // Wants the full row width and the max wave height plus 20 dp; measureDimension uses
        // EXACTLY as given, caps to AT_MOST, and otherwise takes the wanted size.
        int totalWidth=(int)(dotCount*(dotWidth+dotSpacing)-dotSpacing);
        int totalHeight=(int)(maxWaveHeight+dpToPx(20));
        setMeasuredDimension(measureDimension(totalWidth,widthMeasureSpec),measureDimension(totalHeight,heightMeasureSpec));
    }

    private int measureDimension(int defaultSize,int measureSpec){
        int mode=MeasureSpec.getMode(measureSpec);
        int size=MeasureSpec.getSize(measureSpec);
        if(mode==MeasureSpec.EXACTLY){
            return size;
        }
        if(mode==MeasureSpec.AT_MOST){
            return Math.min(defaultSize,size);
        }
        return defaultSize;
    }

    /**
     * pressed, speaking and heights reset on every call, but a running sweep is left going rather
     * than restarted.
     */
    public void startListening(){
        pressed=false;
        speaking=false;
        resetDots();
        if(listening&&animator!=null&&animator.isRunning()){
            return;
        }
        listening=true;
        startSweepAnimation();
        invalidate();
    }

    public void setDefaultColor(int value){
        defaultColor=value;
        invalidate();
    }

    /**
     * waveShape is cleared so a profile for the new count is generated; a running sweep restarts
     * so its range covers the new bars.
     */
    public void setDotCount(int value){
        dotCount=Math.max(1,value);
        speaking=false;
        waveShape=null;
        initDots();
        if(listening){
            startSweepAnimation();
        }
        requestLayout();
        invalidate();
    }

    public void setDotRadius(float value){
        dotRadius=Math.max(0f,value);
        requestLayout();
        invalidate();
    }

    public void setDotSpacing(float value){
        dotSpacing=Math.max(0f,value);
        requestLayout();
        invalidate();
    }

    public void setDotWidth(float value){
        dotWidth=Math.max(0f,value);
        requestLayout();
        invalidate();
    }

    public void setHeightLimitFactor(float value){
        heightLimitFactor=Math.max(0f,Math.min(1f,value));
        invalidate();
    }

    /**
     * A copy is stored; null or empty falls back to the generated profile.
     */
    public void setHeightRatios(float value[]){
        if(value==null||value.length==0){
            heightRatios=null;
        }else{
            heightRatios=value.clone();
        }
        invalidate();
    }

    /**
     * Never below the minimum, keeping the height range non-negative.
     */
    public void setMaxWaveHeight(float value){
        maxWaveHeight=Math.max(minWaveHeight,value);
        requestLayout();
        invalidate();
    }

    /**
     * Raises max if needed; heights are reinitialized only when not pressed, so level-driven
     * heights survive while pressed.
     */
    public void setMinWaveHeight(float value){
        minWaveHeight=Math.max(0f,value);
        maxWaveHeight=Math.max(maxWaveHeight, minWaveHeight);
        if(!pressed){
            speaking=false;
            initDots();
        }
        requestLayout();
        invalidate();
    }

    public void setListener(VoiceInputListener listener) {
        this.listener = listener;
    }

    public void setStatusText(String value){
        statusText=value;
        invalidate();
    }

    public void setWaveColor(int value){
        waveColor=value;
        invalidate();
    }

    public void setWaveSensitivity(int value){
        sensitivity=clampSensitivity(value);
        invalidate();
    }

    /**
     * The sweep stops before pressed is set, so drawing switches straight to level-driven heights;
     * the listener is notified after the state changes.
     */
    public void onRelease() {
        stopSweep();
        pressed = true;
        speaking = false;
        statusText = "松开结束";
        invalidate();

        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * The animator is cancelled regardless; the early return only skips a redundant redraw when
     * nothing was sweeping.
     */
    public void stopSweep(){
        if(animator!=null){
            animator.cancel();
            animator=null;
        }
        if(!listening&&sweepPosition==0f){
            return;
        }
        listening=false;
        sweepPosition=0f;
        invalidate();
    }

    /**
     * Clearing pressed makes updateLevel ignore readings until onRelease runs again; listening is
     * left unchanged.
     */
    public void resetState() {
        pressed = false;
        speaking = false;
        statusText = "按住说话";
        resetDots();
        invalidate();

        if (listener != null) {
            listener.onReset();
        }
    }

    // Maps a 0..1 volume level to dot heights, strongest at the center
    public void updateLevel(float volume){
        if(!pressed){
            return;
        }

        // Ignored unless pressed. Per bar: axisWeight = (1 − dist)^1.8, jitter 0.75..1.25, capped
        // at maxWaveHeight × shapeWeight. Center with defaults (shape 1, jitter 1, energy 0.86):
        // 12 + 0.86 × 100 ≈ 98 dp.
        float hideThreshold=getVisibleWaveThreshold();
        float center=(dotCount-1)/2f;
        float normalized=Math.max(0.0f,Math.min(1.0f,volume));
        boolean visible=false;

        for(int i=0;i<dotCount;i++){
            // dist is 0 at the center and 1 at either end; a single bar has center 0, so dist is
            // forced to 0 instead of dividing by zero.
            float dist=center==0.0f?0.0f:Math.abs(i-center)/center;
            float axisWeight=(float) Math.pow(1.0f-dist,1.80f);
            float dotJitter=0.75f+(float) Math.random()*0.50f;
            float energy=(float) Math.pow(normalized*getWaveSensitivityGain(),getWaveSensitivityExponent());
            float shapeWeight=Math.max(getHeightRatio(i),0.28f+axisWeight*0.12f);
            float target=maxWaveHeight*shapeWeight;


            float targetHeight=minWaveHeight+energy*(target-minWaveHeight)*(0.24f+axisWeight*0.76f)*dotJitter;
            targetHeight=Math.min(targetHeight,target);

            // Blends 15% of the previous height with 85% of the new target, damping frame-to-frame
            // jumps.
            dotHeights[i]=dotHeights[i]*0.15f+targetHeight*0.85f;
            if(dotHeights[i]>minWaveHeight+hideThreshold){
                visible=true;
            }
        }
        // Any bar more than the threshold above minimum sets speaking, which also switches the row
        // to the wave color.
        speaking=visible;
        invalidate();
    }

    /**
     * Caller ratios win; otherwise the generated profile is first made to match the current bar
     * count.
     */
    private float getHeightRatio(int index){
        if(heightRatios!=null&&heightRatios.length>0){
            return sampleRatio(heightRatios,index);
        }
        generateWaveProfile();
        return sampleRatio(waveShape,index);
    }

    private float getSweepWeight(int index){
        if(!listening){
            return 0.0f;
        }
        // Radius is 9% of the bar count, clamped to 2.5..5 bars, so 51 bars give 4.59. The raised
        // cosine gives 1 at the sweep position, 0.5 halfway out and 0 at the radius.
        float radius=Math.max(2.5f,Math.min(5.0f,dotCount*0.09f));
        float dist=Math.abs(index-sweepPosition);
        if(dist>=radius){
            return 0.0f;
        }
        float t=dist/radius;
        return 0.5f+(float) Math.cos(t*Math.PI)*0.5f;
    }

    // Interpolates shorter sources, samples longer ones
    private float sampleRatio(float source[],int index){
        if(source==null||source.length==0){
            return 1.0f;
        }
        // With one bar only the first ratio is used.
        if(dotCount<=1){
            return source[0];
        }
        if(source.length<dotCount){
            // Linear interpolation for shorter sources, e.g. 5 ratios over 51 bars puts index 13
            // at 1.04, mixing 96% of source[1] with 4% of source[2].
            float pos=index*(source.length-1)/(float)(dotCount-1);
            int left=(int) pos;
            int right=Math.min(left+1,source.length-1);
            float mix=pos-left;
            return source[left]*(1.0f-mix)+source[right]*mix;
        }
        // Integer mapping for equal or longer sources, e.g. 100 ratios over 51 bars maps index 50
        // to 5000 / 51 = 98.
        int mapped=index*source.length/dotCount;
        return source[Math.min(mapped,source.length-1)];
    }

    private static final float waveExponents[] = {
            WAVE_EXPONENT_VERY_LOW,
            WAVE_EXPONENT_LOW,
            WAVE_EXPONENT_NORMAL,
            WAVE_EXPONENT_HIGH,
            WAVE_EXPONENT_VERY_HIGH
    };

    private static final float waveGains[] = {
            WAVE_GAIN_VERY_LOW,
            WAVE_GAIN_LOW,
            WAVE_GAIN_NORMAL,
            WAVE_GAIN_HIGH,
            WAVE_GAIN_VERY_HIGH
    };
}
