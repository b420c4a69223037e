/*
 * Background thread that redraws a Panel about every 5 ms while running is true. Each pass locks
 * the holder's canvas, calls the panel's onDraw inside a block synchronized on the holder, and
 * posts the canvas. Panel starts it when its surface is created and stops it when the surface is
 * destroyed.
 */
package br.com.brisaro.am2.utils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
    private SurfaceHolder holder;
    private Panel panel;
    /**
     * Volatile so that setRunning(false) from another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean running = false;

    public DrawThread(SurfaceHolder holder, Panel panel)
    {
        this.holder = holder;
        this.panel = panel;
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    /**
     * Any exception in a pass, including a null canvas or an interrupted sleep, is ignored and the
     * loop tries again.
     */
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                sleep(5);

                // Returns null when the surface is not ready; that pass then draws nothing.
                canvas = holder.lockCanvas();

                synchronized (holder) {
                    if(panel != null && canvas != null)
                        panel.onDraw(canvas);
                }
            } catch (Exception e) {

            } finally {
                // Posting in finally releases the canvas even if drawing threw, so the next
                // lockCanvas can succeed.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
