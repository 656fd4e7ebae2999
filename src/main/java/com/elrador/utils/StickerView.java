/*
 * A custom View that draws one bitmap sticker and lets the user move, scale, stretch and rotate it
 * by touch. The sticker is placed at (posX, posY) and shaped by a Matrix. rebuildBitmap builds the
 * drawn bitmap, mirrored when flipped, plus the corner and handle points in bitmap pixels. onDraw
 * maps those points through the matrix, and onTouchEvent then hit-tests the outline and the three
 * handles against the values from the last draw. A touch down picks a gesture and copies the
 * matrix into savedMatrix; every move rebuilds the matrix from that copy. Touches report selection
 * to the PostcardEditorFragment through selectView and onMenuSelected.
 */
package com.elrador.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elrador.plantilla.PostcardEditorFragment;

public class StickerView extends View {


    Context context;

    private final String tag="TouchView";
    BitmapDrawable drawable;
    Bitmap bitmap;
    private int stickerNumber;

    /**
     * Label passed to stickerManager.onMenuSelected on every touch that hits this sticker; it can
     * be replaced through setTIPO.
     */
    private String type = "STICKER";

    /**
     * These bounds clamp the ratio within one gesture, measured against the matrix saved at touch
     * down, so several gestures in a row can push the overall size beyond them.
     */
    public float minScale = 0.3f;  //Tamaño mínimo de escalado.
    public float maxScale = 4.0f;  //Tamaño máximo de escalado.
    float defaultScale = 0.5f;
    /**
     * The constructor replaces these defaults with a third of the display size. onDraw translates
     * the canvas by this point, so it is the screen position of the bitmap's local origin.
     */
    public float posX = 200; //Posición en eje X por defecto
    public float posY = 200; //Posición en eje Y por defecto
    /**
     * initPaints overwrites this with 0.4 * 16 * density, for example 12.8 px at density 2.
     */
    Float handleRadius = 20f;

    /**
     * Maps bitmap pixels into the local space that onDraw translates by (posX, posY). Every scale
     * and rotate pivots on (width/2, height/2), and each of these operations leaves its own pivot
     * fixed, so the bitmap centre stays at that local point through all edits.
     */
    private Matrix matrix   = new Matrix();
    /**
     * Holds the matrix as it was at gesture start; each move resets to it and applies the total
     * change, so transforms do not compound from one event to the next.
     */
    private Matrix savedMatrix = new Matrix();
    boolean flipped = false;
    Path outlinePath    = new Path();
    Paint outlinePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint handlePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    Display display;

    /**
     * Dash pattern for the selection outline: 10 on, 5 off, 5 on, 5 off, a cycle of 25 px.
     */
    float[] dashIntervals = { 10, 5, 5, 5 };
    PathEffect dashEffect;

    private static final int TOUCH_MODE_IDLE = 0;
    /**
     * Single pointer means one finger dragging a handle or the sticker body; double pointer means
     * a pinch.
     */
    private static final int TOUCH_MODE_SINGLE_POINTER = 1;
    private static final int TOUCH_MODE_DOUBLE_POINTER = 2;

    /**
     * Set by ACTION_DOWN or ACTION_POINTER_DOWN, and reset to idle when any finger lifts.
     */
    private int touchMode = TOUCH_MODE_IDLE;

    private PointF touchPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Starting value that later distances are divided by, taken from the handle distance or the
     * finger spread depending on the gesture.
     */
    private float startDistance = 1f;
    private float startHandleY = 1f;
    private float startHandleX = 1f;
    private float startRotation = 0f;
    private float currentRotation = 0f;
    private float lastTouchX;
    private float lastTouchY;
    private float startAngle = 0f;
    Paint defaultPaint = new Paint();
    /**
     * Raw coordinates of both pointers, stored as x0, x1, y0, y1 when a second finger lands, and
     * null otherwise.
     */
    float[] touchSnapshot = null;

    /**
     * Rebuilt on every ACTION_DOWN from the current mapped corners.
     */
    private PolygonHitTester touchPolygon;
    private boolean selected= false;

    private PostcardEditorFragment stickerManager;

    /**
     * Bitmap corners after the matrix, in local space (posX and posY not yet added), refreshed on
     * each onDraw.
     */
    private float[] mappedTopLeft      = new float[] {0, 0};
    private float[] mappedTopRight     = new float[] {0, 0};
    private float[] mappedBottomRight  = new float[] {0, 0};
    private float[] mappedBottomLeft   = new float[] {0, 0};

    /**
     * Bitmap corners in bitmap pixels; rebuildBitmap fills these from the bitmap's width and
     * height.
     */
    private float[] srcTopLeft      = new float[] {0, 0};
    private float[] srcTopRight     = new float[] {0, 0};
    private float[] srcBottomRight  = new float[] {0, 0};
    private float[]  srcBottomLeft   = new float[] {0, 0};

    /**
     * Handle points: the bottom-right corner, the middle of the top edge and the middle of the
     * left edge, each in a mapped and a source form.
     */
    private float[] handleBottomRight = new float[] {0, 0};
    private float[] srcBottomRightCopy = new float[] {0, 0};
    private float[] handleTop = new float[] {0, 0};
    private float[] srcTop  = new float[] {0, 0};

    private float[] handleLeft = new float[] {0, 0};
    private float[] srcLeft  = new float[] {0, 0};

    /**
     * Each flag is set when its handle is hit, picks which drag branch runs on a move, turns that
     * handle red, and is cleared on ACTION_UP.
     */
    boolean bottomRightActive = false;
    boolean topHandleActive = false;
    boolean leftHandleActive = false;

    int borderPadding= 15;

    int zOrder=0;
    /**
     * Dash offset; it grows by one on each selected draw, which makes the dashes crawl along the
     * outline.
     */
    Float dashPhase = 0.5f;

    /**
     * The drawable must hold a bitmap. The new sticker marks itself selected and tells the
     * fragment to select its number.
     */
    public StickerView(Context context, PostcardEditorFragment stickerManager, BitmapDrawable drawable, int stickerNumber) {
        super(context);
        this.stickerManager=stickerManager;
        // Initialize paints
        initPaints(context);

        this.drawable=drawable;
        this.selected=true;
        this.stickerNumber=stickerNumber;

        stickerManager.selectView(this.stickerNumber);

        display=((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The division is done in int before widening, so a 1000 px wide display gives posX 333.
        this.posX=display.getWidth()/3;
        this.posY=display.getHeight()/3;

        this.context=context;

        // Must run after drawable is assigned: it creates the bitmap and the source points that
        // onDraw, the handle tests and the pivots all read.
        rebuildBitmap();

    }

    /**
     * Straight-line distance between pointers 0 and 1, so it is only valid while two fingers are
     * down.
     */
    private float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void initPaints(Context context) {
        // The handle radius follows screen density, so handles keep the same physical size on any
        // screen.
        handleRadius        = .4f * (16 * this.getResources().getDisplayMetrics().density);
        outlinePath         = new Path();

        // Outline paint
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(6);


        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(6);
    }
    /**
     * Writes the average of the two pointer positions into point, reusing the caller's object
     * rather than allocating one.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * A hit is a square of side 4 * handleRadius around the handle, converted to screen space by
     * adding posX and posY. Example: radius 12.8, handle at local x 300, posX 360: x hits from
     * 634.4 to 685.6.
     */
    private boolean isHandleHit(float x, float y, float[] handle) {
        float handleRange = handleRadius * 2;
        return (x >= posX + handle[0] - handleRange) && (x <= posX + handle[0] + handleRange)
                && (y >= posY + handle[1] - handleRange) && (y <= posY + handle[1] + handleRange);
    }

    /**
     * Measured to the local origin (posX, posY), which is the untransformed top-left corner, not
     * the pivot at the bitmap centre.
     */
    private float distanceFromCenter(MotionEvent event) {
        float dx = posX - event.getX(0);
        float dy = posY - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
    /**
     * Gap from the finger to the bottom-right corner as of the last draw, times density * 10.
     * Callers only ever divide two of these values, so the factor cancels. Example: corner at y
     * 840 and finger at 600 gives a gap of 240; moving the finger to 500 gives 340, a ratio of
     * about 1.42.
     */
    private float scaleYFromTouch(MotionEvent event) {
        return (1 ) * (mappedBottomRight[1]+posY -event.getY(0)) * getResources().getDisplayMetrics().density * 10;
    }
    /**
     * Horizontal version of scaleYFromTouch, measured from the bottom-right corner; only its ratio
     * is used, by the left handle.
     */
    private float scaleXFromTouch(MotionEvent event) {
        return (1 ) * (mappedBottomRight[0]+posX -event.getX(0)) * getResources().getDisplayMetrics().density * 10;
    }

    /**
     * Direction in degrees, from -180 to 180, of the vector from the finger to the local origin.
     */
    private float angleFromCenter(MotionEvent event) {
        double dx = posX - event.getX(0);
        double dy = posY - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Direction in degrees of the line from pointer 1 to pointer 0; the rotation is the difference
     * between two such readings.
     */
    private float pointerAngle(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Only the bitmap content is mirrored; the matrix, position and handle points stay as they
     * were.
     */
    public void toggleFlip()
    {
        if (this.flipped)
        {
            this.flipped = false;
        }
        else if (!this.flipped)
        {
            this.flipped = true;
        }
        rebuildBitmap();
    }
    public void rebuildBitmap() {
        // Allocates a fresh ARGB copy the same size as the source on every call, so flipping never
        // reads from an already flipped bitmap.
        bitmap = Bitmap.createBitmap(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);

        if (this.flipped)
        {
            // A scale of -1 about the horizontal centre mirrors the image left to right within the
            // same bounds.
            c.scale(-1, 1, c.getWidth()/2, c.getHeight()/2);
        }
        c.drawBitmap(drawable.getBitmap(), 0, 0, outlinePaint);

        srcTopLeft[0] = 0;
        srcTopLeft[1] = 0;
        srcTopRight[0] = bitmap.getWidth();
        srcTopRight[1] = 0;
        srcBottomRight[0] = bitmap.getWidth();
        srcBottomRight[1] = bitmap.getHeight();
        srcBottomLeft[0] = 0;
        srcBottomLeft[1] = bitmap.getHeight();
        // Example: a 400x300 bitmap puts the top handle at (200, 0) and the left handle at (0,
        // 150) before mapping.
        srcBottomRightCopy[0] = srcBottomRight[0];
        srcBottomRightCopy[1] = srcBottomRight[1];
        srcTop[0] = srcBottomRight[0]/2;
        srcTop[1] = srcTopLeft[1];
        srcLeft[0] = srcTopLeft[0];
        srcLeft[1] = srcBottomRight[1]/2;
    }

    public String getTIPO() {
        return type;
    }
    public float getmPosX() {
        return posX;
    }
    public float getmPosY() {
        return posY;
    }
    public boolean getmSelected() {
        return selected;
    }


    public void setTIPO(String tipo) {
        this.type = tipo;
    }
    /**
     * Changes the number that later touches pass to stickerManager.selectView.
     */
    public void set_NumberView(int newStickerNumber) {
        this.stickerNumber = newStickerNumber;
    }
    public void setmPosX(float x) {
        this.posX = x;
    }
    public void setmPosY(float y) {
        this.posY = y;
    }
    public void setmSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Built on every draw so the dash pattern picks up the phase advanced during the previous
        // frame.
        this.dashEffect = new DashPathEffect(dashIntervals, dashPhase);
        super.onDraw(canvas);
        canvas.save();

        // After this translate, the mapped points are in local space; onTouchEvent adds posX and
        // posY to compare them with touches.
        canvas.translate(posX, posY);
        canvas.drawBitmap(bitmap, matrix, null);

        // Map the source corners and handle positions through the current matrix
        matrix.mapPoints(mappedTopLeft, srcTopLeft);
        matrix.mapPoints(mappedTopRight, srcTopRight);
        matrix.mapPoints(mappedBottomRight, srcBottomRight);
        matrix.mapPoints(mappedBottomLeft, srcBottomLeft);
        matrix.mapPoints(handleBottomRight, srcBottomRightCopy);
        matrix.mapPoints(handleTop, srcTop);
        matrix.mapPoints(handleLeft, srcLeft);

        if (selected) {
            // Flow dash along outline
            dashPhase++;
            // Wrapping keeps the float phase from growing without limit; the jump is at most one
            // dash cycle, so it barely shows.
            if (dashPhase > 60000) {
                dashPhase = 0.5f;
            }

            // Dash the line
            this.outlinePaint.setPathEffect(dashEffect);
            this.outlinePath.reset();
            outlinePath.moveTo( mappedTopLeft[0],
                                mappedTopLeft[1]);
            outlinePath.lineTo( mappedTopRight[0],
                                mappedTopRight[1]);
            outlinePath.lineTo( mappedBottomRight[0],
                                mappedBottomRight[1]);
            outlinePath.lineTo( mappedBottomLeft[0],
                                mappedBottomLeft[1]);
            outlinePath.lineTo( mappedTopLeft[0],
                                mappedTopLeft[1]);
            canvas.drawPath(this.outlinePath, this.outlinePaint);

            // Black outlines
            handlePaint.setStyle(Paint.Style.STROKE);
            handlePaint.setColor(Color.BLACK);
            canvas.drawCircle(  handleBottomRight[0],   handleBottomRight[1],   handleRadius, handlePaint);
            canvas.drawCircle(          handleTop[0],               handleTop[1],           handleRadius, handlePaint);
            canvas.drawCircle(         handleLeft[0],              handleLeft[1],          handleRadius, handlePaint);

            // Draw the handles
            handlePaint.setStyle(Paint.Style.FILL);
            if (bottomRightActive) {
                handlePaint.setColor(Color.RED);
            } else {
                handlePaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(  handleBottomRight[0],   handleBottomRight[1],   handleRadius * 0.8f, handlePaint);

            if (topHandleActive) {
                handlePaint.setColor(Color.RED);
            } else {
                handlePaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(          handleTop[0],           handleTop[1],           handleRadius * 0.8f, handlePaint);

            if (leftHandleActive) {
                handlePaint.setColor(Color.RED);
            } else {
                handlePaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(         handleLeft[0],          handleLeft[1],          handleRadius * 0.8f, handlePaint);
            // Asking for another frame from inside onDraw keeps the dash animating as long as the
            // sticker is selected; an unselected sticker redraws only when invalidated from
            // elsewhere.
            invalidate();

        }
        canvas.restore();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Masking drops the pointer index bits, so down and up events for extra fingers match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Build the polygon
                Point2D topLeftPoint = new Point2D(mappedTopLeft[0]+posX, mappedTopLeft[1]+posY);
                // The corners come from the last onDraw, offset by posX and posY, so the polygon
                // matches what is on screen.
                Point2D topRightPoint = new Point2D(mappedTopRight[0]+posX, mappedTopRight[1]+posY);
                Point2D bottomRightPoint = new Point2D(mappedBottomRight[0]+posX, mappedBottomRight[1]+posY);
                Point2D bottomLeftPoint = new Point2D(mappedBottomLeft[0]+posX, mappedBottomLeft[1]+posY);
                PolygonBuilder newPolygonTest = PolygonHitTester.builder();
                touchPolygon = newPolygonTest.addVertex(topLeftPoint).addVertex(topRightPoint).addVertex(bottomRightPoint).addVertex(bottomLeftPoint).build();

                // Check hits
                Point2D myPoint = new Point2D(event.getX(), event.getY());
                // Handles, which only a selected sticker shows, are tested before the body so a
                // handle overlapping the sticker wins; order is bottom-right, top, left.
                if (selected && isHandleHit(event.getX(), event.getY(), handleBottomRight)) {
                    bottomRightActive = true;
                    selected = true;
                    stickerManager.selectView(this.stickerNumber);
                    stickerManager.onMenuSelected(this.type);
                    // Both values are measured against the local origin; moves compare new
                    // readings with them to find scale and turn.
                    startDistance = distanceFromCenter(event);
                    startAngle = angleFromCenter(event);
                    savedMatrix.set(matrix);
                    touchMode = TOUCH_MODE_SINGLE_POINTER;
                    touchSnapshot = null;
                    handled = true;
                }
                else if (selected && isHandleHit(event.getX(), event.getY(), handleTop)) {
                    topHandleActive = true;
                    selected = true;
                    stickerManager.selectView(this.stickerNumber);
                    stickerManager.onMenuSelected(this.type);
                    startHandleY = scaleYFromTouch(event);
                    savedMatrix.set(matrix);
                    touchMode = TOUCH_MODE_SINGLE_POINTER;
                    touchSnapshot = null;
                    handled = true;
                }
                else if (selected && isHandleHit(event.getX(), event.getY(), handleLeft)) {
                    leftHandleActive = true;
                    selected = true;
                    stickerManager.selectView(this.stickerNumber);
                    stickerManager.onMenuSelected(this.type);
                    startHandleX = scaleXFromTouch(event);
                    savedMatrix.set(matrix);
                    touchMode = TOUCH_MODE_SINGLE_POINTER;
                    touchSnapshot = null;
                    handled = true;                }
                else if (touchPolygon.contains(myPoint)) {
                    selected = true;
                    stickerManager.selectView(this.stickerNumber);
                    stickerManager.onMenuSelected(this.type);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    touchPoint.set(event.getX(), event.getY());
                    savedMatrix.set(matrix);
                    touchMode = TOUCH_MODE_SINGLE_POINTER;
                    touchSnapshot = null;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = pointerDistance(event);
                // With fingers closer than 10 px, the mode and savedMatrix stay as they were and
                // no pinch starts, although the start distance and angle are still recorded.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    computeMidpoint(midPoint, event);
                    touchMode = TOUCH_MODE_DOUBLE_POINTER;
                }
                touchSnapshot = new float[4];
                touchSnapshot[0] = event.getX(0);
                touchSnapshot[1] = event.getX(1);
                touchSnapshot[2] = event.getY(0);
                touchSnapshot[3] = event.getY(1);
                startRotation = pointerAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float newRotation;
                if (touchMode == TOUCH_MODE_SINGLE_POINTER) {
                    if (bottomRightActive) {
                        // Scale and rotation logic
                        float newDistance = distanceFromCenter(event);
                        // Skipping readings within 10 px of the origin keeps the divisor and the
                        // angle from becoming unstable.
                        if (newDistance > 10f) {
                            matrix.set(savedMatrix);
                            // Example: start 200, now 300 gives 1.5; now 40 gives 0.2, which is
                            // clamped to 0.3.
                            float scale = newDistance / startDistance;
                            if (scale < minScale) {
                                scale = minScale;
                            }
                            if (scale > maxScale) {
                                scale = maxScale;
                            }
                            matrix.postScale( scale,    scale,      bitmap.getWidth() / 2,    bitmap.getHeight() / 2);
                            currentRotation = angleFromCenter(event);
                            // Example: start 30 degrees, now 75 degrees rotates by 45. Crossing
                            // the plus or minus 180 seam shifts the difference by 360, which is
                            // the same turn.
                            newRotation = currentRotation - startAngle;
                            float[] matrixValues = new float[9];
                            matrix.getValues(matrixValues);
                            matrix.postRotate(newRotation,  bitmap.getWidth() / 2,    bitmap.getHeight() / 2);
                        }
                    }
                    else if (topHandleActive) {
                        // The top handle stretches vertically only, about the centre; the left
                        // handle below does the same horizontally.
                        float newHeight = scaleYFromTouch(event);
                        matrix.set(savedMatrix);
                        float scaleY = newHeight / startHandleY;
                        if (scaleY < minScale) {
                            scaleY = minScale;
                        }
                        if (scaleY > maxScale) {
                            scaleY = maxScale;
                        }
                        // Define pivot point
                        matrix.postScale(   1,      scaleY,     bitmap.getWidth() / 2,    bitmap.getHeight() / 2);
                    }
                    else if (leftHandleActive) {
                        float newWidth = scaleXFromTouch(event);
                        matrix.set(savedMatrix);
                        float scaleX = newWidth / startHandleX;
                        if (scaleX < minScale) {
                            scaleX = minScale;
                        }
                        if (scaleX > maxScale) {
                            scaleX = maxScale;
                        }
                        // Define pivot point
                        matrix.postScale(   scaleX,    1,     bitmap.getWidth() / 2,   bitmap.getHeight() / 2);
                    }
                    else {
                    // Plain drag moves the whole view space, so the matrix and the saved copy stay
                    // unchanged.
                    final float x = event.getX();
                    final float y = event.getY();
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    posX += dx;
                    posY += dy;
                    lastTouchX = x;
                    lastTouchY = y;

                    }
                } else if (touchMode == TOUCH_MODE_DOUBLE_POINTER) {
                    float newDistance = pointerDistance(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the finger spread when the second finger
                        // landed, clamped to the same bounds as the handle drag.
                        float scale = newDistance / startDistance;
                        if (scale < minScale) {
                            scale = minScale;
                        }
                        if (scale > maxScale) {
                            scale = maxScale;
                        }
                        matrix.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    }
                    currentRotation = pointerAngle(event);
                    // The turn is the change in the angle between the fingers since
                    // ACTION_POINTER_DOWN, applied about the same centre pivot.
                    newRotation = currentRotation - startRotation;
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                matrix.postRotate(newRotation,  bitmap.getWidth() / 2,  bitmap.getHeight() / 2);
                }
                break;
            // There is no break here, so a final lift clears the handle flags and then also resets
            // the mode below.
            case MotionEvent.ACTION_UP:
                leftHandleActive = false;
                topHandleActive = false;
                bottomRightActive = false;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends the gesture; later moves of the remaining
                // finger do nothing until a new ACTION_DOWN.
                touchMode = TOUCH_MODE_IDLE;
                touchSnapshot = null;
                break;
        }

        // Redraws after every event so the mapped corners and handles used by the next hit test
        // follow the latest matrix.
        invalidate();
        return handled;
    }


}
