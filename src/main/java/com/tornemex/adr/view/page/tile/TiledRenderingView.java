/*
 * A bare View whose size comes from setSize and whose drawing is handed to a Provider. onDraw
 * scales the canvas by the provider's scale and lets it draw the tiles. requestUpdate posts
 * managePreRendering to the main thread.
 */
package com.tornemex.adr.view.page.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * This custom view is surface where the tiled pages are rendered
 */
public class TiledRenderingView extends View {
	private Provider provider;
	private int width;
	private int height;

	public TiledRenderingView(Provider provider) {
		super(provider.getContext());
		this.provider = provider;
	}

	@Override protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps the scale from affecting anything drawn after this view.
		canvas.save();
		canvas.scale(provider.getScale(), provider.getScale());
		provider.drawTiles(canvas);
		canvas.restore();
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the size is whatever setSize last gave, or 0 by 0
		// before that.
		setMeasuredDimension(width, height);
	}

	public void requestUpdate() {
		// A new Handler on the main looper lets this be called from any thread, with
		// managePreRendering running later on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override public void run() {
				provider.managePreRendering();
			}
		});
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		requestLayout();
	}

	public interface Provider {
		void managePreRendering();
		void drawTiles(Canvas canvas);
		float getScale();
		Context getContext();
	}
}
