/*
 * SurfaceView that draws a background bitmap scaled to fit the view, with labelled zone markers on
 * top. A DrawThread calls onDraw repeatedly; surfaceCreated starts it and surfaceDestroyed stops
 * it and waits for it. Zones sit in a SparseArray keyed by id and guarded by synchronized blocks
 * on that array, while image scaling is guarded by this object's monitor. When a new image is set,
 * onDraw rescales it lazily on the draw thread, and marker positions use the resulting scale and
 * offsets.
 */
package br.com.brisaro.am2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.brisaro.am2.R;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * A thread can only be started once, so startDrawThread replaces this field when the old
     * thread has terminated.
     */
    private DrawThread drawThread = null;

    private Bitmap image = null;
    /**
     * Set by setImage and cleared by updateScale, so each new image is rescaled once, on the next
     * frame.
     */
    private boolean imageChanged = false;
    private float imageLeft = 0;
    private float imageTop = 0;
    /**
     * Factor from original image pixels to screen pixels; 0 until the first rescale.
     */
    private double scale = 0;

    private Bitmap greenImage;
    private Bitmap grayImage;
    private Bitmap redImage;
    private Bitmap yellowImage;
    private Bitmap blackImage;
    private Bitmap blueImage;
    /**
     * Half the green marker's width, used to centre every marker bitmap on its point.
     */
    private int markerOffset;

    private Paint paint = new Paint();
    /**
     * Keyed by zone id, so adding with an existing id replaces that marker.
     */
    private SparseArray<ZoneMarker> zones = new SparseArray<>();

    private CanvasChangedListener canvasChangedListener = null;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().addCallback(this);

        loadBitmaps();

        setFocusable(true);

        // Created here but only started from surfaceCreated.
        drawThread = createDrawThread();
    }

    private DrawThread createDrawThread(){
        return new DrawThread(getHolder(), this);
    }

    public float getImageLeftPosition() {
        return this.imageLeft;
    }

    public float getImageTopPosition() {
        return this.imageTop;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Replaces the image and flags a rescale unless newImage equals the current one; passing null
     * over an existing image also clears it.
     */
    public synchronized void setImage(Bitmap newImage) {
        if (image == null || !image.equals(newImage)) {
            this.imageChanged = true;
            this.image = newImage;
        }
    }

    public void setCanvasChangedListener(CanvasChangedListener listener) {
        canvasChangedListener = listener;
    }

    public double getScale() {
        return this.scale;
    }

    /**
     * Changes and returns the given point itself. Only the image offset is removed, not the scale,
     * so with imageLeft 40 a touch at x 100 becomes 60.
     */
    public Point toImageCoordinates(Point screenCoordinates) {
        screenCoordinates.x = (int)(screenCoordinates.x - imageLeft);
        screenCoordinates.y = (int)(screenCoordinates.y - imageTop);
        return screenCoordinates;
    }

    /**
     * The bitmap for the color is chosen now; SpriteColor has no case here, so no marker is added
     * for it.
     */
    public void addZone(int id, String name, double x, double y, double size, ZoneColor color) {
        synchronized (zones) {
        switch (color) {
            case GREEN:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, greenImage));
                break;
            case GRAY:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, grayImage));
                break;
            case YELLOW:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, yellowImage));
                break;
            case RED:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, redImage));
                break;
            case BLACK:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, blackImage));
                break;
            case BLUE:
                zones.put(
                        id,
                        new ZoneMarker(name, x, y, size, blueImage));
                break;
        }
        }
    }

    /**
     * Removing an id that is not present does nothing.
     */
    public void removeZone(int id) {
        synchronized (zones) {
            zones.remove(id);
        }
    }

    /**
     * Unknown ids and SpriteColor leave markers unchanged; a change shows on the next frame
     * because the marker keeps the new bitmap.
     */
    public void setZoneColor(int id, ZoneColor color) {
        ZoneMarker zone = zones.get(id);

        if (zone != null) {
            switch (color) {
                case GREEN:
                    zone.setBitmap(greenImage);
                    break;
                case GRAY:
                    zone.setBitmap(grayImage);
                    break;
                case YELLOW:
                    zone.setBitmap(yellowImage);
                    break;
                case RED:
                    zone.setBitmap(redImage);
                    break;
                case BLACK:
                    zone.setBitmap(blackImage);
                    break;
                case BLUE:
                    zone.setBitmap(blueImage);
                    break;
            }
        }
    }

    public void clearZones() {
        synchronized (zones) {
            zones.clear();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDrawThread();
    }

    /**
     * Decoded once in the constructor and shared by all markers of the same color.
     */
    private void loadBitmaps() {
        greenImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_green);
        grayImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_gray);
        redImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_red);
        yellowImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_yellow);
        blackImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_black);
        blueImage = BitmapFactory.decodeResource(getResources(), R.drawable.zone_blue);
        markerOffset = greenImage.getWidth() / 2;
    }

    /**
     * Color choices for zone markers; GREEN, GRAY, YELLOW, RED, BLACK and BLUE each map to a
     * marker bitmap.
     */
    public enum ZoneColor {
        GREEN,
        GRAY,
        YELLOW,
        RED,
        BLACK,
        SpriteColor,
        BLUE
    }

    /**
     * Fits the image inside the view without upscaling and centres it. The image field is replaced
     * with the scaled copy, so later calls measure against that copy.
     */
    private synchronized void updateScale() {
        int scaledWidth;
        int scaledHeight;

        // Cleared first, so a null image does not cause repeated attempts.
        imageChanged = false;

        if(image == null)
            return;

        double heightRelation = ((double) getHeight() / image.getHeight());
        double widthRelation = ((double) getWidth() / image.getWidth());

        // The smaller ratio keeps the whole image visible; a 1080x1920 view and a 2160x1440 image
        // give ratios 1.33 and 0.5, so scale is 0.5 and the image becomes 1080x720.
        this.scale = (heightRelation < widthRelation ? heightRelation : widthRelation);
        Log.i("CurrentScale", "Scale: " + scale +
                "; Canvas Width: " + getWidth() +
                "; Canvas Height: " + getHeight() +
                "; Image Width: " + image.getWidth() +
                "; Image Height: " + image.getHeight());
        // An image smaller than the view in both dimensions is drawn at its own size with scale 1.
        if (image.getWidth() < getWidth() && image.getHeight() < getHeight()) {
            this.scale = 1;
            scaledWidth = image.getWidth();
            scaledHeight = image.getHeight();
        } else {
            scaledWidth = (int) (image.getWidth() * scale);
            scaledHeight = (int) (image.getHeight() * scale);
        }

        // Integer division of the spare space; in the example above imageLeft is 0 and imageTop is
        // (1920 - 720) / 2 = 600.
        imageLeft = Math.abs(scaledWidth - getWidth()) / 2;
        imageTop = Math.abs(scaledHeight - getHeight()) / 2;

        image = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, false);
        Log.i("CurrentScale", "Calculated Image Width: " + image.getWidth() +
                "; Calculated Image Height: " + image.getHeight());
    }

    /**
     * Reuses the thread made in the constructor on the first call and makes a new one after a
     * previous one has ended.
     */
    private void startDrawThread(){
        if(drawThread.getState() == Thread.State.TERMINATED) {
            drawThread = createDrawThread();
        }

        drawThread.setRunning(true);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(canvasChangedListener != null)
            canvasChangedListener.onCanvasChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;

        // Stops the loop before joining, otherwise join would wait forever.
        drawThread.setRunning(false);

        // Join is retried after an interruption so the thread has finished drawing before the
        // surface goes away.
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                //ignore;
            }
        }
    }

    /**
     * Runs on the draw thread, where the view size is known, which is why the rescale happens here
     * rather than in setImage.
     */
    @Override
    public void onDraw(Canvas canvas) {
        clearBackground(canvas);

        if (image != null) {
            if (imageChanged)
                updateScale();
            drawImage(canvas);
            drawZones(canvas);
        }
    }

    private void clearBackground(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    private void drawImage(Canvas canvas) {
        if (image != null)
            canvas.drawBitmap(image, imageLeft, imageTop, null);
    }

    private void drawZones(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Held while iterating so that zones cannot be added or removed in the middle of a frame.
        synchronized (zones) {
            for (int i = 0; i < zones.size(); i++)
                drawZone(zones.valueAt(i), canvas, scale, paint);
        }
    }

    /**
     * Draws the marker bitmap centred on the zone point and writes the zone text centred on the
     * same point.
     */
    private void drawZone(ZoneMarker zone, Canvas canvas, double scale, Paint paint) {
        // Coordinates are divided by size before scaling; x 1000 with size 2 is image pixel 500,
        // so with scale 0.5 and imageLeft 0 the point is at 250.
        float sX = (float) (((zone.getX() / zone.getSize()) * scale) + imageLeft);
        float sY = (float) (((zone.getY() / zone.getSize()) * scale) + imageTop);
        canvas.drawBitmap(zone.getBitmap(), sX - markerOffset, sY - markerOffset, null);

        // Configura o tamanho do texto dos sensores
        paint.setTextSize(JCAMApplication.getContext().getResources().getDimensionPixelSize(R.dimen.custom_text_size));

        Rect bounds = new Rect();
        paint.getTextBounds(zone.getText(), 0, zone.getText().length(), bounds);

        // Offsets by half the measured text bounds so that the label sits centred on the marker.
        canvas.drawText(zone.getText(), sX - (bounds.width() / 2), sY + (bounds.height() / 2), paint);
    }

    /**
     * Removes the image and every zone; onDraw then paints only the white background until a new
     * image is set.
     */
    public synchronized void clearImage()
    {
        this.image = null;
        synchronized (zones) {
            this.zones.clear();
        }
    }

    /**
     * A zone's label, position in unscaled units, divisor and current marker bitmap; only the
     * bitmap can change after creation.
     */
    private class ZoneMarker {
        private String text;
        private double x;
        private double y;
        private double size;
        private Bitmap bitmap;

        private ZoneMarker(String text, double x, double y, double size, Bitmap bitmap) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
            this.bitmap = bitmap;
        }

        public String getText() {
            return text;
        }

        public double getSize() {
            return size;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
