/*
 * A rotary selector: a plate image turns about the view's centre as the user drags around it, and
 * tick marks around the rim light up to show which of divCount equal sectors the rotation has
 * reached. Touch points become angles, and each move's difference feeds rotateByDegree, which
 * clamps the running total, rotates the shared matrix, derives the sector index and notifies the
 * listener. Children are placed only in onSizeChanged, which may also start a tutorial spin
 * driving the same path through the totalRotate property. After a finger lifts, drags are ignored
 * until reset.
 */
package com.evlevio.bestpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class SlideWheel extends ViewGroup{
	private Drawable plateDrawable;
	private Drawable plateBgDrawable;
	private Bitmap imageRaw;
	private Bitmap imageScale;
	private Bitmap plateBg;
	private Bitmap plateBgScale;
	/**
	 * Angle of the last handled touch point, in degrees counterclockwise from the positive x axis
	 * (0 to 360); each move measures its step from it.
	 */
	private float startAngle;
	private float currentAngle;
	private WheelChangeListener changeListener;

	private boolean isRotating;
	/**
	 * Clockwise rotation in degrees, kept between 0 and 360 - angleDiv by rotateByDegree; animated
	 * through setTotalRotate.
	 */
	private float totalRotate;
	private ImageView imageViewBg;
	private ImageView imageViewPlate;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Plate diameter in pixels; also the hit area for touches.
	 */
	private float diameter;
	private int calibLineLen;
	private int calibLineWid;
	private int calibLineRadius;
	private int ringSpaceWidth;
	private int calibLineColorOn;
	private int calibLineColorOff;
	private Paint rectPaint;
	private RectF rectF;
	private int currentIndex = 0;

	private Matrix resize;
	/**
	 * Rotation shared by the plate image and, while the tutorial runs, the tutorial image.
	 */
	private Matrix matrix;
	/**
	 * Degrees per sector; stays 0 until setDivCount runs, so setDivCount must come before any
	 * rotation.
	 */
	private float angleDiv;
	private int preQuadrant = 1;
	private int currentQuadrant = 1;
	private int divCount;
	/**
	 * Set when a slide ends; the touch listener ignores input until reset clears it.
	 */
	private boolean isFinish = false;

	private BgView bgView;
	private boolean isTutorAnimate = false;
	private int tutorImageId;
	private ImageView tutorImageView;
	private float tutorImageAlpha;

	private int animatorTime = 3000;
	private float animatorTargetAngle = 75;

	private ObjectAnimator animator;
	private ObjectAnimator tutorAnimator;
	private CountDownTimer timer;

	private boolean useTimer = false;
	
	public SlideWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	@Override
	public void invalidate() {
		super.invalidate();
		bgView.invalidate();
	}
	/**
	 * Getter and setter for the tutorImageAlpha property animated by the tutorial animator.
	 */
	public float getTutorImageAlpha() {
		return tutorImageAlpha;
	}

	public void setTutorImageAlpha(float tutorImageAlpha) {
		this.tutorImageAlpha = tutorImageAlpha;
		if(tutorImageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			tutorImageView.setAlpha(tutorImageAlpha);
		}
	}

	public void setAnimatorTime(int time){
		this.animatorTime = time;
	}
	public void setAnimatorTargetAngle(float targetAngle){
		this.animatorTargetAngle = targetAngle;
	}

	/**
	 * With animation, spins totalRotate back to 0 over 600 ms via setTotalRotate; the overshoot
	 * below 0 is cut off by the lower clamp in rotateByDegree. Without, zeroes all rotation state
	 * at once and reports index 0 at 0 degrees.
	 */
	public void reset(boolean isAnimate){
		isFinish = false;
		isTutorAnimate = false;
		if(isAnimate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			animator = ObjectAnimator.ofFloat(this, "totalRotate", totalRotate, 0f);
			animator.setDuration(600);
			animator.setInterpolator(new OvershootInterpolator());
			animator.start();
		}else{
			
			currentIndex = 0;
			currentAngle = 0f;
			currentQuadrant = preQuadrant = 1;
			startAngle = 0f;
			totalRotate = 0f;
			
			matrix.reset();
			imageViewPlate.setImageMatrix(matrix);
			invalidate();
			if (changeListener != null) {
				changeListener.onSelectionChange(Math.round(totalRotate), currentIndex);
			}
		}
	}
	/**
	 * Only records the request; the tutorial image is built and started the next time
	 * onSizeChanged runs, so call this before the view is sized.
	 */
	public void setTutorAnimate(int imageId) {
		isTutorAnimate = true;
		tutorImageId = imageId;
	}
	private void initTutorAnimate(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// Alpha stays opaque for the first 80% and then fades out, while rotation eases from 0
			// to animatorTargetAngle over the whole run; both settings are read here.
			PropertyValuesHolder tutorImageAlphaAnim = PropertyValuesHolder.ofKeyframe("tutorImageAlpha", 
					Keyframe.ofFloat(0.0f, 1.0f),
					Keyframe.ofFloat(0.8f, 1.0f),
					Keyframe.ofFloat(1.0f, 0.0f));
			Keyframe startFrame = Keyframe.ofFloat(0.0f, 0.0f);
			Keyframe endFrame = Keyframe.ofFloat(1.0f, animatorTargetAngle);
			endFrame.setInterpolator(new AccelerateDecelerateInterpolator());
			PropertyValuesHolder totalRotate = PropertyValuesHolder.ofKeyframe("totalRotate",
					startFrame,
					endFrame);
			tutorAnimator = ObjectAnimator.ofPropertyValuesHolder(this,tutorImageAlphaAnim,totalRotate);
			tutorAnimator.setDuration(animatorTime);
			tutorAnimator.addListener(new AnimatorListenerAdapter() {
				// Also runs when a touch cancels the animator, so cleanup happens either way.
				public void onAnimationEnd(Animator animation) {
					reset(false);
					tutorImageView.setVisibility(View.GONE);
					tutorAnimator = null;
					if(changeListener != null){
						changeListener.onTutorFinnish();
					}
				};
			});
		}
	}
	/**
	 * Turns an absolute target into a delta so animated values take the same clamping, index and
	 * listener path as drags.
	 */
	public void setTotalRotate(float rotate) {
		rotateByDegree(rotate - totalRotate);
	}
	private void init(Context context, AttributeSet attrs) {
		if (matrix == null) {
			matrix = new Matrix();
		}else{
			matrix.reset();
		}

		setOnTouchListener(new WheelTouchListener());
		rectPaint = new Paint();
		rectPaint.setColor(Color.RED);
		rectPaint.setAntiAlias(true);
		// Both drawables are cast to BitmapDrawable below, and onSizeChanged needs both to be set.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui_view_SlideWheel);
		calibLineLen = (int)ta.getDimension(R.styleable.ui_view_SlideWheel_ui_view_calib_line_len, 30);
		calibLineWid = (int)ta.getDimension(R.styleable.ui_view_SlideWheel_ui_view_calib_line_wid, 7);
		calibLineRadius = (int)ta.getDimension(R.styleable.ui_view_SlideWheel_ui_view_calib_line_radius, 5);
		ringSpaceWidth = (int)ta.getDimension(R.styleable.ui_view_SlideWheel_ui_view_calib_line_ring_space_width, 5);
		calibLineColorOn = ta.getColor(R.styleable.ui_view_SlideWheel_ui_view_calib_line_color_on, Color.RED);
		calibLineColorOff = ta.getColor(R.styleable.ui_view_SlideWheel_ui_view_calib_line_color_off, Color.LTGRAY);
		plateDrawable = ta.getDrawable(R.styleable.ui_view_SlideWheel_ui_view_plate_drawable);
		plateBgDrawable = ta.getDrawable(R.styleable.ui_view_SlideWheel_ui_view_plate_backgrond_drawable);
		ta.recycle();

		if(plateDrawable != null){
			imageRaw = ((BitmapDrawable)plateDrawable).getBitmap();
		}
		if(plateBgDrawable != null){
			plateBg = ((BitmapDrawable)plateBgDrawable).getBitmap();
		}
		
		imageViewBg = new RecycleImageView(context);
		imageViewPlate = new RecycleImageView(context);
		imageViewPlate.setScaleType(ImageView.ScaleType.MATRIX);

		// Added first so the ticks draw beneath both images.
		bgView = new BgView(context);
		addView(bgView);
		addView(imageViewBg);
		addView(imageViewPlate);

		if(isInEditMode()){
			setDivCount(12);
			totalRotate = 75;
		}

	}
	/**
	 * Counts below 2 are ignored. Example: 12 gives angleDiv 30 and a largest reachable rotation
	 * of 330. Returns the wheel to 0 without notifying the listener.
	 */
	public void setDivCount(int count){
		if (count < 2) {
			return;
		}
		divCount = count;
		angleDiv = 360f / count;

		totalRotate = 0f;
		currentIndex = 0;
		matrix.reset();

		imageViewPlate.setImageMatrix(matrix);
		invalidate();
	}

	public void setWheelChangeListener(WheelChangeListener changeListener){
		this.changeListener = changeListener;
	}

	/**
	 * Left empty: onSizeChanged sets each child's bounds directly.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		resize = new Matrix();
		// Example: a 400 x 500 view with no padding, tick length 30 and gap 5 gives 400 - 60 - 10
		// = 330.
		diameter = Math.min(this.viewWidth - getPaddingLeft() - getPaddingRight(), this.viewHeight - getPaddingTop() - getPaddingBottom()) - calibLineLen * 2 - ringSpaceWidth * 2;
		// The scale comes from the background bitmap's size and is applied to the plate and
		// tutorial bitmaps too, so each is centred at its own scaled size.
		resize.postScale(diameter / plateBg.getWidth(), diameter / plateBg.getHeight());
		plateBgScale = Bitmap.createBitmap(plateBg, 0, 0, plateBg.getWidth(), plateBg.getHeight(), resize, false);
		imageScale = Bitmap.createBitmap(imageRaw, 0, 0, imageRaw.getWidth(), imageRaw.getHeight(), resize, false);
		imageViewBg.setImageBitmap(plateBgScale);
		imageViewPlate.setImageBitmap(imageScale);
		
		imageViewBg.layout((int)((viewWidth - diameter)/2), (int)((viewHeight - diameter)/2), (int)((viewWidth + diameter)/2), (int)((viewHeight + diameter)/2));
		int imageLeft = (viewWidth - imageScale.getWidth())/2;
		int imageTop = (viewHeight - imageScale.getHeight()) / 2;
		int imageRight = (viewWidth + imageScale.getWidth()) / 2;
		int imageBottom = (viewHeight + imageScale.getHeight()) / 2;
		imageViewPlate.layout(imageLeft, imageTop, imageRight, imageBottom);
		bgView.layout(0, 0, w, h);
		if (isTutorAnimate) {
			Bitmap tutorImage = BitmapFactory.decodeResource(
					getResources(), tutorImageId);
			tutorImage = Bitmap.createBitmap(tutorImage, 0, 0, tutorImage.getWidth(), tutorImage.getHeight(), resize, false);
			tutorImageView = new RecycleImageView(getContext());
			tutorImageView.setScaleType(ImageView.ScaleType.MATRIX);
			tutorImageView.setImageBitmap(tutorImage);
			imageLeft = (viewWidth - tutorImage.getWidth())/2;
			imageTop = (viewHeight - tutorImage.getHeight()) / 2;
			imageRight = (viewWidth + tutorImage.getWidth()) / 2;
			imageBottom = (viewHeight + tutorImage.getHeight()) / 2;
			addView(tutorImageView);
			tutorImageView.layout(imageLeft, imageTop, imageRight, imageBottom);
			// Property animator on Honeycomb and later unless useTimer is set; otherwise a 20 ms
			// timer, created once.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !useTimer){
				initTutorAnimate();
				tutorAnimator.start();
			}else if(timer == null){
				timer = new CountDownTimer(animatorTime,20){
					@Override
					public void onTick(long millisUntilFinished) {
						// Linear: with 3000 ms and 75 degrees, 1200 ms remaining gives 1800 / 3000
						// * 75 = 45 degrees.
						setTotalRotate((float)(animatorTime - millisUntilFinished) / animatorTime * animatorTargetAngle);
						float fraction = millisUntilFinished / (float)animatorTime;
						// Fades in the last 20% only: 300 ms left of 3000 gives fraction 0.1 and
						// alpha 127 on the 0 to 255 scale.
						if(fraction < 0.2){
							tutorImageView.setAlpha((int)((fraction / 0.2f) * 255));
						}
					}
					@Override
					public void onFinish() {
						reset(false);
						tutorImageView.setVisibility(View.GONE);
						timer = null;
						if (changeListener != null) {
							changeListener.onTutorFinnish();
						}
					}
				};
				timer.start();
			}
		}
	}

	/**
	 * Clamps so the total stays between 0 and 360 - angleDiv, rotates the matrix about the scaled
	 * plate's centre, then derives the index. Example with 12 sectors: total 75, 75 / 30 = 2.5
	 * truncates to 2, (2 + 12) % 12 = 2.
	 */
	private void rotateByDegree(float degree) {
		if ((totalRotate + degree) >= 360f - angleDiv && degree > 0) {
			degree = 360f - angleDiv - totalRotate;
		}
		if ((totalRotate + degree) <= 0f && degree < 0) {
			degree = -totalRotate;
		}
		matrix.postRotate(degree, imageScale.getWidth()/2, imageScale.getHeight()/2);
		totalRotate += degree;
		int rotation = Math.round(totalRotate);
		currentIndex = (int) (rotation / angleDiv) + divCount;
		currentIndex = currentIndex % divCount;
		if (currentIndex < 0) {
			currentIndex += divCount;
		}
		if (changeListener != null) {
			changeListener.onSelectionChange(rotation, currentIndex);
		}
		// During the tutorial the plate itself stays still.
		if (isTutorAnimate) {
			tutorImageView.setImageMatrix(matrix);
		}else{
			imageViewPlate.setImageMatrix(matrix);
		}
		invalidate();
	}
	/**
	 * Compares squared distance from the view centre with the plate's squared radius.
	 */
	private boolean isInCircle(float x, float y) {
		float ox = x - this.viewWidth / 2;
		float oy = y - this.viewHeight / 2;
		return (ox * ox + oy * oy) <= this.diameter * this.diameter / 4;
	}
	/**
	 * Keeps the reported total within 0 to 360; inside the clamped range it is unchanged.
	 */
	private void rotateFinish() {
		isRotating = false;
		isFinish = true;
		totalRotate %= 360f;
		if (totalRotate < 0) {
			totalRotate += 360f;
		}
		if (changeListener != null) {
			changeListener.onSlideFinish(Math.round(totalRotate), currentIndex);
		}
	}
	/**
	 * Flips y because screen y grows downward, and records the quadrant. Offsets (10, 10) give 45,
	 * (-10, 10) give 135, (-10, -10) give 225, (10, -10) give 315.
	 */
	private double getAngle(float xTouch, float yTouch)  
	{  
		double x = xTouch - (this.viewWidth / 2);  
		double y = (this.viewHeight / 2) - yTouch;
		currentQuadrant = getQuadrant(x, y);
		switch (currentQuadrant)
		{
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 2 :
		case 3 :
			return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
		case 4 :
			return 360 + Math.asin(y / Math.hypot(x, y))*180 / Math.PI;  
		}
		return 0;
	}  
	/**
	 * Points on an axis count as x = 0 in quadrant 2 or 3, y = 0 in quadrant 3 or 4.
	 */
	private int getQuadrant(double dx, double dy){
		if(dx > 0){
			return dy > 0 ? 1 : 4;
		}else{
			return dy > 0 ? 2 : 3;
		}
	}
	private class BgView extends View{
		private Matrix rectMatrix = new Matrix();
		public BgView(Context context) {
			super(context);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			// Ticks span from radius - calibLineLen out to radius, leaving ringSpaceWidth between
			// their inner ends and the plate's edge.
			float radius = Math.min(viewWidth - SlideWheel.this.getPaddingRight() - SlideWheel.this.getPaddingLeft(), viewHeight - SlideWheel.this.getPaddingTop() - SlideWheel.this.getPaddingBottom()) / 2;
			float offSize = radius - calibLineLen;
			rectMatrix.reset();
			rectF = new RectF(0, 0, calibLineLen, calibLineWid);
			double angle = 360d / divCount;
			for (int i = 0; i < divCount; i++) {
				// Ticks up to and including the current index are lit, so index 0 lights the first
				// one.
				if (i <= currentIndex) {
					rectPaint.setColor(calibLineColorOn);
				} else {
					rectPaint.setColor(calibLineColorOff);
				}
				canvas.save();
				double markAngle = i * angle;
				// Marks run clockwise from 12 o'clock: subtracting 90 degrees in screen
				// coordinates puts i = 0 straight above the centre.
				double realAngle = (markAngle * Math.PI / 180) - (Math.PI / 2);
				float dx = (float) (Math.cos(realAngle) * offSize);
				float dy = (float) (Math.sin(realAngle) * offSize);
				// Composed as: move to the tick position, rotate so its length points outward,
				// centre its width on the radius line.
				rectMatrix.postTranslate(viewWidth / 2 + dx, viewHeight / 2 + dy);
				rectMatrix.preRotate((float)(markAngle - 90), 0, 0);
				rectMatrix.preTranslate(0, -calibLineWid/2f);
				canvas.concat(rectMatrix);
				canvas.drawRoundRect(rectF, calibLineRadius, calibLineRadius, rectPaint);
				canvas.restore();
				rectMatrix.reset();
			}
		}
	}
	private class WheelTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A drag leaving the plate ends the slide as if the finger lifted; false leaves the
			// event unconsumed.
			if (!isInCircle(event.getX(), event.getY())) {
				if (isRotating) {
					rotateFinish();
				}
				return false;
			}
			if (isFinish) {
				return false;
			}
			float rotationDegree;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isRotating = true;
				// A touch stops the tutorial; the timer's cleanup is called by hand because cancel
				// skips onFinish.
				if(isTutorAnimate){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && tutorAnimator != null && tutorAnimator.isRunning()){
						tutorAnimator.cancel();
					}else if(timer != null){
						timer.cancel();
						timer.onFinish();
						timer = null;
					}
				}
				// A running reset animation is cut short and the wheel snapped to 0.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(animator != null && animator.isRunning()){
						animator.cancel();
						reset(false);
					}
				}
				// Taken after the resets above, which zero startAngle.
				startAngle = (float) getAngle(event.getX(), event.getY());
				if(changeListener != null){
					changeListener.onSlideStart();
				}
				return true;
			case MotionEvent.ACTION_UP:
				rotateFinish();
				break;
			case MotionEvent.ACTION_MOVE:
				currentAngle = (float) getAngle(event.getX(), event.getY());
				// Clockwise finger motion lowers the angle, so start minus current is positive,
				// matching clockwise matrix rotation. Wrapping keeps the step short across 0: 350
				// to 10 gives 340, turned into -20.
				rotationDegree = startAngle-currentAngle;
				if(rotationDegree < -180)rotationDegree += 360;
				else if(rotationDegree > 180)rotationDegree -= 360;
				rotateByDegree(rotationDegree);
				preQuadrant = currentQuadrant;
				startAngle = currentAngle;
				break;
			}
			return true;
		}
	}
	/**
	 * Frees its bitmap when removed from the window and stops any timer or animators still driving
	 * the wheel.
	 */
	private class RecycleImageView extends ImageView{
		public RecycleImageView(Context context) {
			super(context);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			Drawable drawable = getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			cancleTimerAnimator();
		}
	}

	private void cancleTimerAnimator(){
		if(timer != null){
			timer.cancel();
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && animator != null && animator.isRunning()){
			animator.cancel();
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && tutorAnimator != null && tutorAnimator.isRunning()){
			tutorAnimator.cancel();
		}
	}
	/**
	 * totalRotSteps is the rotation in whole degrees, rounded; selIndex is the sector index.
	 */
	public interface WheelChangeListener {
		public void onSelectionChange(int totalRotSteps, int selIndex);
		public void onSlideStart();
		public void onTutorFinnish();
		public void onSlideFinish(int totalRotSteps, int selIndex);
	}
}
