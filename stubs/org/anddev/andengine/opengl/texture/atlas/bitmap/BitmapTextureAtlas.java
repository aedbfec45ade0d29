// Stand-in for the AndEngine GLES1 class BitmapTextureAtlas (renders nothing).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.PixelFormat;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.util.GLHelper;

/**
 * A texture atlas of bitmap sources. When the engine draws its first frame after
 * {@link org.anddev.andengine.opengl.texture.TextureManager#loadTexture} the atlas is written
 * once through {@link #writeTextureToHardware(GL10)}.
 */
public class BitmapTextureAtlas implements ITextureAtlas<IBitmapTextureAtlasSource> {

	/** Width in pixels. */
	protected final int mWidth;
	/** Height in pixels. */
	protected final int mHeight;
	/** The format the sources are decoded and uploaded with. */
	private final BitmapTexture.BitmapTextureFormat mBitmapTextureFormat;
	/** The pixel format of {@link #mBitmapTextureFormat}. */
	protected final PixelFormat mPixelFormat;
	/** The options. */
	protected final TextureOptions mTextureOptions;
	/** The sources in the order added. */
	protected final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();
	/** The listener, or null. */
	private final ITextureAtlasStateListener<IBitmapTextureAtlasSource> mTextureAtlasStateListener;
	/** Whether the atlas has been written. */
	private boolean mLoadedToHardware;

	/**
	 * @param pWidth width in pixels
	 * @param pHeight height in pixels
	 * @param pBitmapTextureFormat the format
	 * @param pTextureOptions the options
	 * @param pTextureAtlasStateListener told when a source fails, or null
	 */
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions, final ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
		// Any size is accepted here; AndEngine's BitmapTextureAtlas throws
		// IllegalArgumentException unless width and height are powers of two.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mBitmapTextureFormat = pBitmapTextureFormat;
		this.mPixelFormat = pBitmapTextureFormat.getPixelFormat();
		this.mTextureOptions = pTextureOptions;
		this.mTextureAtlasStateListener = pTextureAtlasStateListener;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	/** @return the format */
	public BitmapTexture.BitmapTextureFormat getBitmapTextureFormat() {
		return this.mBitmapTextureFormat;
	}

	@Override
	public ITextureAtlasStateListener<IBitmapTextureAtlasSource> getTextureStateListener() {
		return this.mTextureAtlasStateListener;
	}

	@Override
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource) {
		// Added with no position check here; AndEngine's atlas throws IllegalArgumentException
		// when the source starts at a negative position or would reach past the atlas edge.
		this.mTextureAtlasSources.add(pTextureAtlasSource);
	}

	@Override
	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	/**
	 * Marks the atlas as written and calls {@link #writeTextureToHardware(GL10)}.
	 */
	@Override
	public void loadToHardware(final GL10 pGL) {
		this.mLoadedToHardware = true;
		// No GL texture name is generated or bound here; AndEngine's atlas binds a texture,
		// applies the options and allocates the full-size image before the sources are written.
		this.writeTextureToHardware(pGL);
	}

	/**
	 * Decodes every source and hands it to {@link GLHelper#glTexSubImage2D}. A source that yields
	 * no bitmap is reported to the listener, or throws IllegalArgumentException without one.
	 * @param pGL the GL
	 */
	protected void writeTextureToHardware(final GL10 pGL) {
		for (final IBitmapTextureAtlasSource source : this.mTextureAtlasSources) {
			final Bitmap bitmap = source.onLoadBitmap(this.getBitmapTextureFormat().getBitmapConfig());
			if (bitmap == null) {
				final IllegalArgumentException e = new IllegalArgumentException(source + " returned a null Bitmap.");
				if (this.mTextureAtlasStateListener == null) {
					throw e;
				}
				this.mTextureAtlasStateListener.onTextureAtlasSourceLoadExeption(this, source, e);
				continue;
			}
			GLHelper.glTexSubImage2D(pGL, GL10.GL_TEXTURE_2D, 0, source.getTexturePositionX(), source.getTexturePositionY(), bitmap, this.mPixelFormat);
			bitmap.recycle();
		}
	}
}
