/*
 * Draws a text sticker that the user can drag, scale, rotate and stretch. renderText paints the
 * text into a bitmap and records the bitmap's corners and three handle points. onDraw draws that
 * bitmap at (posX, posY) through a Matrix and maps the corners and handles into the translated
 * frame. ACTION_DOWN uses those mapped points to decide which gesture starts, so touch handling
 * depends on a prior draw. Each gesture copies the matrix into savedMatrix, and every ACTION_MOVE
 * rebuilds the matrix from that copy, so changes replace each other instead of piling up.
 * Appearance setters re-render the bitmap but keep the matrix, and selection and menu changes are
 * reported to the PostcardEditorFragment listener.
 */
package com.elrador.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sade.frasesamorxl.R;
import com.elrador.plantilla.PostcardEditorFragment;

public class StickerTextView extends View {

	private final String tag = "TouchViewText";
	private String type = "TEXTO";
	Context context;
	private PostcardEditorFragment listener;
	/**
	 * Screen offset of the bitmap's untransformed top-left corner. The matrix scales and rotates
	 * within the frame translated by this offset.
	 */
	public float posX = 200;
	public float posY = 800;
	private String text;
	Bitmap bitmap;
	boolean mirrored = false;
	/**
	 * Width in pixels at which renderText wraps lines.
	 */
	int maxWidth;
	int textSize = 0;
	Path path = new Path();
	Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Float handleRadius = 20.0f;
	Display display;
	/**
	 * Dash pattern for the selection border: 10 px on, 5 off, 5 on, 5 off.
	 */
	float[] dashIntervals = new float[] { 10.0f, 5.0f, 5.0f, 5.0f };
	PathEffect dashEffect;
	/**
	 * Advanced by one on each frame while the sticker is selected, which makes the dashes crawl.
	 */
	Float dashPhase = 0.5f;
	/**
	 * Current scale and rotation of the bitmap, relative to (posX, posY).
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken when a gesture starts. Each move rebuilds matrix from this copy.
	 */
	private Matrix savedMatrix = new Matrix();

	private static final int TMODE_NINGUNO = 0, TMODE_DRAG = 1, TMODE_ZOOM = 2;
	private int touchMode = TMODE_NINGUNO;
	private PointF touchDownPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Reference measures taken at gesture start. Moves scale by the ratio of the current measure
	 * to these.
	 */
	private float startDistance = 1;
	private float startHeight = 1, startWidth = 1;
	private float currentAngle = 0.0f, startAngle = 0.0f, startPinchAngle = 0.0f;

	private float[] pointerCoords = null;
	private float lastTouchX, lastTouchY;

	/**
	 * Corner points after the matrix, in the frame translated by posX and posY. Add posX and posY
	 * to get view coordinates.
	 */
	private float[] mappedTopLeft = {0, 0}, mappedTopRight = {0, 0}, mappedBottomRight = {0, 0}, mappedBottomLeft = {0, 0};
	/**
	 * Bitmap-pixel corners set by renderText and mapped into the fields above on every draw.
	 */
	private float[] srcTopLeft = {0, 0}, srcTopRight = {0, 0}, srcBottomRight = {0, 0}, srcBottomLeft = {0, 0};
	/**
	 * The corner handle sits at the bitmap's bottom-right, the top handle at its top centre and
	 * the side handle at its left middle.
	 */
	private float[] cornerHandle = {0, 0}, srcCornerHandle = {0, 0};
	private float[] topHandle = {0, 0}, srcTopHandle = {0, 0};
	private float[] sideHandle = {0, 0}, srcSideHandle = {0, 0};
	private PolygonHitTester hitShape;
	/**
	 * Which handle the current gesture grabbed. A grabbed handle is drawn filled red instead of
	 * white.
	 */
	boolean cornerActive = false, topActive = false, sideActive = false;

	/**
	 * Bounds applied to every scale ratio computed in onTouchEvent.
	 */
	public float minScale = 0.3f, maxScale = 4.0f;
	private int color = Color.RED;
	private int alpha = 255;
	private int shadowColor = Color.BLACK;
	private float shadowHeight = 0, shadowBlur = 0;
	/**
	 * Empty margin in pixels on each side of the text inside the bitmap.
	 */
	int padding = 15;
	int textWidth;
	Paint textPaint = new Paint();
	private int viewNumber;
	private boolean selected = false;
	float pivotRatio = 0.5f;
	Typeface typeface;

	private RelativeLayout layout;

	public StickerTextView(Context context, PostcardEditorFragment listener, String text, int newViewNumber,
			int maxWidth) {

		super(context);
		this.text = text;
		this.listener = listener;
		// maxWidth must be set before renderText runs at the end of the constructor, because line
		// wrapping reads it.
		this.maxWidth = maxWidth;

		initPaints(context);

		selected = true;
		viewNumber = newViewNumber;
		listener.selectView(viewNumber);

		final float scale = getResources().getDisplayMetrics().density;
		// The text size is 25 density-independent pixels. At density 2 this gives 50 px.
		textSize = (int) (25 * scale);

		display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The text starts in the kit's border colour, read from the activity's theme.
		TypedArray kitColour = context.obtainStyledAttributes(new int[] {R.attr.borde_boton_tipo});
		color = kitColour.getColor(0, color);
		kitColour.recycle();

		posX = display.getWidth() / 3;
		posY = display.getHeight() / 3;
		this.context = context;

		// The bitmap stays null until this call, so the centring below must come after it. For
		// example, a 1080 px wide display and a 400 px bitmap give posX = 540 - 200 = 340.
		renderText();
		posX = display.getWidth() / 2 - bitmap.getWidth() / 2;
		posY = display.getHeight() / 3;

	}

	@Override
	public void onDraw(Canvas canvas) {

		// The effect is built from the phase before the increment below, so each frame's border
		// uses the previous frame's phase.
		dashEffect = new DashPathEffect(dashIntervals, dashPhase);
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(bitmap, matrix, null);
        // The points are mapped on every draw, even when the sticker is not selected, so the next
        // touch tests against the transform that was last drawn.
        matrix.mapPoints(mappedTopLeft, srcTopLeft);
        matrix.mapPoints(mappedTopRight, srcTopRight);
        matrix.mapPoints(mappedBottomRight, srcBottomRight);
        matrix.mapPoints(mappedBottomLeft, srcBottomLeft);
        matrix.mapPoints(cornerHandle, srcCornerHandle);
        matrix.mapPoints(topHandle, srcTopHandle);
        matrix.mapPoints(sideHandle, srcSideHandle);
        if(selected) {
            dashPhase += 1;
            // Resets the phase so the float never grows without limit.
            if(dashPhase > 60000) dashPhase = 0.5f;
            borderPaint.setPathEffect(dashEffect);
            path.reset();
            path.moveTo(mappedTopLeft[0], mappedTopLeft[1]);
            path.lineTo(mappedTopRight[0], mappedTopRight[1]);
            path.lineTo(mappedBottomRight[0], mappedBottomRight[1]);
            path.lineTo(mappedBottomLeft[0], mappedBottomLeft[1]);
            path.lineTo(mappedTopLeft[0], mappedTopLeft[1]);
            canvas.drawPath(path, borderPaint);
            handlePaint.setStyle(Paint.Style.STROKE);
            handlePaint.setColor(Color.BLACK);
            // Each handle is drawn as a black ring with a smaller white or red disc, at 0.8 of the
            // radius, on top.
            canvas.drawCircle(cornerHandle[0], cornerHandle[1], handleRadius, handlePaint);
            canvas.drawCircle(topHandle[0], topHandle[1], handleRadius, handlePaint);
            canvas.drawCircle(sideHandle[0], sideHandle[1], handleRadius, handlePaint);
            handlePaint.setStyle(Paint.Style.FILL);
            if(cornerActive) handlePaint.setColor(Color.RED); else handlePaint.setColor(Color.WHITE);
            canvas.drawCircle(cornerHandle[0], cornerHandle[1], handleRadius * 0.8f, handlePaint);
            if(topActive) handlePaint.setColor(Color.RED); else handlePaint.setColor(Color.WHITE);
            canvas.drawCircle(topHandle[0], topHandle[1], handleRadius * 0.8f, handlePaint);
            if(sideActive) handlePaint.setColor(Color.RED); else handlePaint.setColor(Color.WHITE);
            canvas.drawCircle(sideHandle[0], sideHandle[1], handleRadius * 0.8f, handlePaint);
            // Asking for another frame from inside onDraw keeps the border animating for as long
            // as the sticker is selected. Once it is deselected, redraws stop.
            invalidate();
        }
        canvas.restore();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// The hit shape is rebuilt on every press from the mapped corners shifted into view
			// coordinates, so it follows the current rotation and stretch.
			hitShape = PolygonHitTester.builder()
		            .addVertex(new Point2D(mappedTopLeft[0] + posX, mappedTopLeft[1] + posY))
		            .addVertex(new Point2D(mappedTopRight[0] + posX, mappedTopRight[1] + posY))
		            .addVertex(new Point2D(mappedBottomRight[0] + posX, mappedBottomRight[1] + posY))
		            .addVertex(new Point2D(mappedBottomLeft[0] + posX, mappedBottomLeft[1] + posY))
		            .build();
			Point2D touchPoint = new Point2D(event.getX(), event.getY());
			// Handles, which only a selected sticker shows, are tested before the body, so a handle
			// that overlaps the sticker wins.
			if (selected && isHandleHit(event.getX(), event.getY(), cornerHandle)) {
				cornerActive = true;
	            selected = true;
	            listener.selectView(viewNumber);
	            listener.onMenuSelected(type);
	            // The distance and angle are measured from (posX, posY), the bitmap's
	            // untransformed origin, and later moves are compared against them.
	            startDistance = distanceFromCenter(event);
	            startAngle = angleFromCenter(event);
	            savedMatrix.set(matrix);
	            touchMode = TMODE_DRAG;
	            pointerCoords = null;
	        }
	        else if(selected && isHandleHit(event.getX(), event.getY(), topHandle)) {
	        	topActive = true;
	            selected = true;
	            listener.selectView(viewNumber);
	            listener.onMenuSelected(type);
	            // Stores the starting vertical gap. Later moves stretch the height by their gap
	            // divided by this one.
	            startHeight = verticalScaleDistance(event);
	            savedMatrix.set(matrix);
	            touchMode = TMODE_DRAG;
	            pointerCoords = null;
	        }
	        else if(selected && isHandleHit(event.getX(), event.getY(), sideHandle)) {
	        	sideActive = true;
	            selected = true;
	            listener.selectView(viewNumber);
	            listener.onMenuSelected(type);
	            // Stores the starting horizontal gap. Later moves stretch the width by their gap
	            // divided by this one.
	            startWidth = sideScaleDistance(event);
	            savedMatrix.set(matrix);
	            touchMode = TMODE_DRAG;
	            pointerCoords = null;
	        }
	        else if(hitShape.contains(touchPoint)) {
				selected = true;
				listener.selectView(viewNumber);
				listener.onMenuSelected(type);
				// A body drag moves posX and posY by the step between consecutive events, so the
				// last position is remembered here.
				lastTouchX = event.getX();
				lastTouchY = event.getY();
                touchDownPoint.set(event.getX(), event.getY());
                savedMatrix.set(matrix);
                touchMode = TMODE_DRAG;
                pointerCoords = null;
			}
            else handled = false;
			break;
		}

		// ACTION_UP clears the handle flags and then falls through to share the mode reset with
		// ACTION_POINTER_UP. Lifting only a second finger ends the mode but leaves the handle
		// flags as they were.
		case MotionEvent.ACTION_UP:
            cornerActive = false;
            topActive = false;
            sideActive = false;
		case MotionEvent.ACTION_POINTER_UP:
            touchMode = TMODE_NINGUNO;
            pointerCoords = null;
            handled = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The zoom mode starts only if the two fingers are more than 10 px apart. Otherwise
			// the current mode stays in place. The pinch angle is recorded in both cases.
			startDistance = pointerDistance(event);
            if (startDistance > 10f) {
                savedMatrix.set(matrix);
                computeMidpoint(midPoint, event);
                touchMode = TMODE_ZOOM;
            }
            pointerCoords = new float[4];
            pointerCoords[0] = event.getX(0);
            pointerCoords[1] = event.getX(1);
            pointerCoords[2] = event.getY(0);
            pointerCoords[3] = event.getY(1);
            startPinchAngle = pointerAngle(event);
            handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
            if (touchMode == TMODE_DRAG) {
                if(cornerActive) {
                    // Moves within 10 px of the origin are ignored. For example, a startDistance
                    // of 200 and a current distance of 300 give a scale of 1.5, while 40 gives
                    // 0.2, which is raised to minScale 0.3.
                    float distance = distanceFromCenter(event);
                    if(distance > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (distance / startDistance);
                        if(scale < minScale) scale = minScale;
                        if(scale > maxScale) scale = maxScale;
                        matrix.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        currentAngle = angleFromCenter(event);
                        // Rotates by the change in the pointer's angle around the origin since the
                        // press, pivoting on the bitmap's centre in bitmap coordinates.
                        float angle = currentAngle - startAngle;
                        float[] f = new float[9];
                        matrix.getValues(f);
                        matrix.postRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    }
                }
                else if(topActive) {
                    float scale = verticalScaleDistance(event);
                    matrix.set(savedMatrix);
                    // For example, a starting gap of 100 and a current gap of 150 stretch the
                    // height by 1.5 about the centre, clamped to the scale range.
                    scale = scale / startHeight;
                    if(scale < minScale) scale = minScale;
                    if(scale > maxScale) scale = maxScale;
                    matrix.postScale(1, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
                else if(sideActive) {
                    float scale = sideScaleDistance(event);
                    matrix.set(savedMatrix);
                    scale = scale / startWidth;
                    if(scale < minScale) scale = minScale;
                    if(scale > maxScale) scale = maxScale;
                    matrix.postScale(scale, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
                else {
					float x = event.getX();
					float y = event.getY();
					float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
					posX += dx;
					posY += dy;
					lastTouchX = x;
					lastTouchY = y;
				}
            }
            else if(touchMode == TMODE_ZOOM) {
                float distance = pointerDistance(event);
                if(distance > 10f) {
                    matrix.set(savedMatrix);
                    // Scales uniformly about the bitmap centre by the change in finger spacing.
                    // For example, 150 px at the start and 300 px now give a factor of 2.
                    float scale = (distance / startDistance);
					if(scale < minScale) scale = minScale;
					if(scale > maxScale) scale = maxScale;
                    matrix.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
                currentAngle = pointerAngle(event);
                // The rotation follows the change in the angle of the line between the two fingers
                // since the second one touched.
                float angle = currentAngle - startPinchAngle;
                float[] f = new float[9];
                matrix.getValues(f);
                matrix.postRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
            handled = false;
			break;
		default:
            handled = false;
			break;
		}

		// Every event asks for a redraw so the moved handles and mapped corners are refreshed.
		invalidate();
		return handled;
	}

	/**
	 * Horizontal gap between the sticker's mapped bottom-right corner, in view coordinates, and
	 * the first pointer. The density-times-10 factor cancels out in the ratio taken in
	 * onTouchEvent.
	 */
	private float sideScaleDistance(MotionEvent event) {
        return ((mappedBottomRight[0]+posX) - event.getX(0)) * getResources().getDisplayMetrics().density * 10;
	}

	/**
	 * Vertical counterpart of sideScaleDistance, measured from the mapped bottom-right corner. The
	 * scale factor cancels out in the same way.
	 */
	private float verticalScaleDistance(MotionEvent event) {
        return ((mappedBottomRight[1]+posY) - event.getY(0)) * getResources().getDisplayMetrics().density * 10;
	}

	private float distanceFromCenter(MotionEvent event) {
        float dstX = posX - event.getX(0);
        float dstY = posY - event.getY(0);
        return (float) Math.sqrt(dstX * dstX + dstY * dstY);
	}

	/**
	 * Returns degrees in the range -180 to 180 for the vector from the touch point to (posX,
	 * posY).
	 */
	private float angleFromCenter(MotionEvent event) {
        double deltaX = posX - event.getX(0);
        double deltaY = posY - event.getY(0);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
	}

	/**
	 * The hit area is a square reaching twice the handle radius on each side of the handle. At
	 * density 2 the radius is 12.8 px, which makes the square 51.2 px wide.
	 */
	private boolean isHandleHit(float x, float y, float[] pt) {
        float radius = handleRadius * 2;
        return x >= posX + pt[0] - radius && x <= posX + pt[0] + radius &&
                y >= posY + pt[1] - radius && y <= posY + pt[1] + radius;
	}

	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void initPaints(Context cntx) {
        float density = getResources().getDisplayMetrics().density;
        // 0.4 × 16 dp gives a handle radius of 6.4 dp.
        handleRadius = 0.4f * (16 * density);
        path = new Path();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6.0f);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(6);
	}

	/**
	 * Angle, in degrees, of the line from pointer 1 to pointer 0. Its change during a pinch
	 * becomes the rotation.
	 */
	private float pointerAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
	}
	
	private void computeMidpoint(PointF result, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		result.set(x / 2, y / 2);
	}

	/**
	 * Rebuilds the sticker bitmap from the text and the current style. Lines are split at "\n",
	 * lines wider than maxWidth are wrapped, and the bitmap is sized to the widest line by the
	 * line height times the line count, plus padding on every side. For example, 2 lines with a
	 * line height of 60, a widest line of 300 and padding 15 give a 330×150 bitmap. The matrix is
	 * kept, so the sticker's transform carries over to the new bitmap.
	 */
	public Bitmap renderText() {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(this.typeface);
        textPaint.setColor(color);
		textPaint.setAlpha(alpha);
		textPaint.setTextSize(textSize);
		textPaint.setShadowLayer(shadowBlur, shadowHeight, shadowHeight, shadowColor);
		Rect r = new Rect(0, 0, 0, 0);

		textWidth=0;
		textPaint.getTextBounds("gf", 0, 2, r);
		// The line height spans from ascent to descent, so consecutive lines never overlap.
		int fm = (int)(textPaint.descent() - textPaint.ascent());
		
		String[] lines=text.split("\n");
		// A line gives at most one piece per space in it plus one, so this many slots suffice.
		String[] finalText = new String[Math.max(30, text.length() + lines.length)];
		int textLength = lines.length;
		int phraseCount = 0;
		for(int i=0;i<textLength;i++) { 
			if(lines[i]!=null) {
				// breakText returns how many characters fit within maxWidth. Fewer than the line's
				// length means the line has to be wrapped.
				int breakText = textPaint.breakText(lines[i], true, maxWidth, null);
				if (breakText < lines[i].length()) {
					String[] textSplit = wrapText(lines[i], maxWidth, textPaint);
					int textSplitLength = textSplit.length;
					for(int j=0;j<textSplitLength;j++) {
						if (textSplit[j] != null) {
							finalText[phraseCount] = textSplit[j];
							phraseCount++;
						}
					}
				} 
				else {
					finalText[phraseCount]=lines[i];
					phraseCount++;
				}
			}
		}
		
		// Slots are filled consecutively from index 0, so the first lineCount entries are exactly
		// the lines. The drawing loop below relies on this.
		int lineCount = 0;
		int phrases = finalText.length;
		for (int i = 0; i < phrases; i++) {
			if(finalText[i]!=null) lineCount++;
		}
		
		for(int i=0;i<phrases;i++) {
			if(finalText[i]!=null) {
				textPaint.getTextBounds(finalText[i], 0, finalText[i].length(), r);
				if(r.width()>textWidth) textWidth=r.width();
			}
		}
		
		// Only the width and height of r are used below, so whatever left and top the last
		// measurement left behind cancel out.
		r.right=r.left+textWidth;
		r.bottom=r.top+(fm*lineCount);
		
		
		bitmap = Bitmap.createBitmap(r.width() + 2 * padding, r.height() + 2 * padding, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
        // A mirrored sticker is flipped horizontally about the bitmap's centre before any text is
        // drawn.
        if(mirrored) {
        	int cw=canvas.getWidth()/2;
        	int ch=canvas.getHeight()/2;
        	canvas.scale(-1, 1, cw, ch);
        }
		// Starting at -ascent plus padding puts the tallest glyphs of the first line exactly at
		// the top padding.
		int baseline = (int) -textPaint.ascent() + padding;
		for (int i = 0; i < lineCount; i++) {
			if (finalText[i] != null) {
				canvas.drawText(finalText[i], padding, baseline, textPaint);
				baseline += fm;
			}
		}
		
		// The corners are set in bitmap pixels so that onDraw can map them through the matrix.
		srcTopLeft[0] = 0;
		srcTopLeft[1] = 0;
		srcTopRight[0] = bitmap.getWidth();
		srcTopRight[1] = 0;
		srcBottomRight[0] = bitmap.getWidth();
		srcBottomRight[1] = bitmap.getHeight();
		srcBottomLeft[0] = 0;
		srcBottomLeft[1] = bitmap.getHeight();
		srcCornerHandle[0] = srcBottomRight[0];
		srcCornerHandle[1] = srcBottomRight[1];
		srcTopHandle[0] = srcBottomRight[0] / 2;
		srcTopHandle[1] = srcTopLeft[1];
		srcSideHandle[0] = srcTopLeft[0];
		srcSideHandle[1] = srcBottomRight[1] / 2;
		

		return bitmap;

	}

	// Splits text at spaces into lines that fit within textWidth
	public String[] wrapText(String text, int textWidth, Paint textPaint) {
		// This is greedy: a word joins the current line only if the joined string fits whole. A
		// word too wide on its own stays alone, unbroken. The slots, at least 30 and one per word,
		// end in nulls and are all null for null text.
		String[] lines=new String[Math.max(30, text == null ? 0 : text.split(" ").length)];

		if(text!=null) { 
			String words[] = text.split(" ");
			int wordsLength = words.length;
			int currentLineCount = 0;
			lines[currentLineCount] = words[0];
			// The starting line is words[0], even when it is wider than textWidth.
			textPaint.breakText(text, true, textWidth, null);
			for (int i=1;i<wordsLength;i++) { 
				// The joined string fits whole only when breakText can fit all of its characters.
				// For example, "hello" plus "world" fits only if breakText returns all 11
				// characters of "hello world".
				if(lines[currentLineCount].length() + words[i].length()+1 <= textPaint.breakText(lines[currentLineCount]+" "+words[i], true, textWidth, null)) {
					lines[currentLineCount]=lines[currentLineCount]+" "+words[i];
				} else {
					currentLineCount++;
					lines[currentLineCount]=words[i];
				}
			}
		}
		return lines;
	}

	/**
	 * This value is what each selecting touch passes to onMenuSelected.
	 */
	public String getTIPO() { return type; }
	public String getTEXT () {
		return text;
	}
	/**
	 * Each appearance setter re-renders immediately, so the new text, colour, shadow, alpha or
	 * font shows up at the next draw.
	 */
	public void set_Text(String newText) {
        text = newText;
        renderText();
	}
	public float getmPosX() { return posX; }
	public float getmPosY() { return posY; }
	public boolean getmSelected() { return selected; }
	
	public int getColor() { return color; }
	public void set_Color(int newColor) {
        color = newColor;
        renderText();
	}
	public int getColorSombra() { return shadowColor; }
	public void set_ColorSombra(int colorSombra) {
        shadowColor = colorSombra;
        renderText();
	}
	public float getAlturaSombra() { return shadowHeight; }
	public void set_alturaSombra(float altura) {
        shadowHeight = altura;
        renderText();
	}
	public void set_dispersionSombra(float dispersionSombra) {
        shadowBlur = dispersionSombra;
        renderText();
	}
	public void set_ColorAlpha(int a) {
        alpha = a;
        renderText();
	}
	/**
	 * The view number identifies this sticker in the listener's selectView calls.
	 */
	public void set_NumberView(int newViewNumber) {
        viewNumber = newViewNumber;
	}
	public void setTIPO(String newTipo) { this.type = newTipo; }
	/**
	 * Position setters don't request a redraw themselves. While the sticker is selected, onDraw's
	 * own redraw loop picks up the change.
	 */
	public void setmPosX(float x) { posX = x; }
	public void setmPosY(float y) { posY = y; }
	public void setmSelected(boolean selected) { this.selected = selected; }
	public void setFuente(Typeface typeface) {
        this.typeface = typeface;
        renderText();
	}
	public void setLayout(RelativeLayout layout) {
	    this.layout = layout;
    }

}
