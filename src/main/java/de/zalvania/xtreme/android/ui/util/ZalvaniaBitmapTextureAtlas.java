/*
 * Builds a bitmap texture atlas and uploads it to OpenGL in two passes. The first pass covers the
 * whole atlas area with one zero-filled 32x32 bitmap. The second pass writes each source's bitmap
 * at its own position. Every constructor funnels into the five-argument one, which defaults to
 * RGBA_8888, TextureOptions.DEFAULT and no listener. A source that fails to load either stops the
 * upload by rethrowing or is reported to the state listener, which lets the loop go on.
 */
package de.zalvania.xtreme.android.ui.util;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.Debug;

/**
 * Copy of BitmapTextureAtlas that first clears the whole atlas with transparent 32x32 tiles
 * before writing the texture sources.
 */
public class ZalvaniaBitmapTextureAtlas extends BitmapTextureAtlas {

    /**
     * Used to pick the Bitmap.Config for both the fill tile and each source bitmap, and returned
     * by getBitmapTextureFormat.
     */
    private final BitmapTexture.BitmapTextureFormat mBitmapTextureFormat;

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight) {
        this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat) {
        this(pWidth, pHeight, pBitmapTextureFormat, TextureOptions.DEFAULT, null);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
        this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT, pTextureAtlasStateListener);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
        this(pWidth, pHeight, pBitmapTextureFormat, TextureOptions.DEFAULT, pTextureAtlasStateListener);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
        this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions, null);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) throws IllegalArgumentException {
        this(pWidth, pHeight, pBitmapTextureFormat, pTextureOptions, null);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions, final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) throws IllegalArgumentException {
        this(pWidth, pHeight, BitmapTexture.BitmapTextureFormat.RGBA_8888, pTextureOptions, pTextureAtlasStateListener);
    }

    public ZalvaniaBitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions, final ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) throws IllegalArgumentException {
        super(pWidth, pHeight, pBitmapTextureFormat, pTextureOptions, pTextureAtlasStateListener);
        // Stored here as well so that this class reads the format from its own field.
        this.mBitmapTextureFormat = pBitmapTextureFormat;
    }

    @Override
    public BitmapTexture.BitmapTextureFormat getBitmapTextureFormat() {
        return this.mBitmapTextureFormat;
    }

    @Override
    protected void writeTextureToHardware(final GL10 pGL) {
        final Bitmap.Config bitmapConfig = this.mBitmapTextureFormat.getBitmapConfig();
        final int pixelFormatGLFormat = this.mPixelFormat.getGLFormat();
        final int pixelFormatGLType = this.mPixelFormat.getGLType();
        // This flag picks the upload path for both passes. When it is true, GLUtils uploads with
        // the GL format and type. When it is false, GLHelper uploads using mPixelFormat.
        final boolean preMultipyAlpha = this.mTextureOptions.mPreMultipyAlpha;

        final ArrayList<IBitmapTextureAtlasSource> textureAtlasSources = this.mTextureAtlasSources;
        final int textureAtlasSourceCount = textureAtlasSources.size();

        //HACK fill the atlas
        final int textureSize = 32;
        // Holds 32*32 = 1024 ARGB colors. Each one is 0, so alpha is zero and the tile is fully
        // transparent.
        final int[] pixels = new int[textureSize * textureSize];
        for(int i = 0; i < textureSize; i++){
        	for(int j = 0; j < textureSize; j++){
        		pixels[i*textureSize+j] = 0;
        	}
        }

        // The tile is built in the atlas's own bitmap config, so it matches what the source
        // bitmaps use.
        final Bitmap fillBitmap = Bitmap.createBitmap(pixels,textureSize,textureSize,bitmapConfig);
        if(fillBitmap == null) {
            throw new IllegalArgumentException("Blacklines Hack: returned a null Bitmap.");
        }
    	// The outer loop steps rows (y = i) and the inner loop steps columns (x = j) by 32. For a
    	// 512x256 atlas that is 16 columns times 8 rows, or 128 uploads.
    	for(int i = 0; i < mHeight; i=i+textureSize){
    		for(int j = 0; j < mWidth; j=j+textureSize){
                if(preMultipyAlpha) {
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, j, i, fillBitmap, pixelFormatGLFormat, pixelFormatGLType);
                } else {
                    GLHelper.glTexSubImage2D(pGL, GL10.GL_TEXTURE_2D, 0, j, i, fillBitmap, this.mPixelFormat);
                }
    		}
    	}
    	// One bitmap is reused for every tile, so it is recycled only after the whole grid is
    	// written.
    	fillBitmap.recycle();
    	//HACK end

        for(int i = 0; i < textureAtlasSourceCount; i++) {
            final IBitmapTextureAtlasSource textureAtlasSource = textureAtlasSources.get(i);

            // Null entries in the source list are skipped without error.
            if(textureAtlasSource != null){
	            // Called outside the try block, so an exception thrown by onLoadBitmap itself is
	            // not caught here.
	            final Bitmap bitmap = textureAtlasSource.onLoadBitmap(bitmapConfig);
            	try{

	                // A null bitmap is turned into an exception so that it is handled by the same
	                // catch as a failed upload.
	                if(bitmap == null) {
	                    throw new IllegalArgumentException(textureAtlasSource.getClass().getSimpleName() + ": " + textureAtlasSource.toString() + " returned a null Bitmap.");
	                }

	                if(preMultipyAlpha) {
	                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, textureAtlasSource.getTexturePositionX(), textureAtlasSource.getTexturePositionY(), bitmap, pixelFormatGLFormat, pixelFormatGLType);
	                } else {
	                    GLHelper.glTexSubImage2D(pGL, GL10.GL_TEXTURE_2D, 0, textureAtlasSource.getTexturePositionX(), textureAtlasSource.getTexturePositionY(), bitmap, this.mPixelFormat);
	                }

	                // GL already holds the pixels after the upload, so the bitmap memory is freed
	                // right away.
	                bitmap.recycle();
            	} catch (final IllegalArgumentException e) {
            		// The bitmap is null here when the null check above threw.
            		if(bitmap != null) {
            			bitmap.recycle();
            		}
            		ZalvaniaLog.e("XTREMEAPP", "Error loading: " + textureAtlasSource.toString() + " " + e.getMessage());
	            	 Debug.e("Error loading: " + textureAtlasSource.toString(), e);
					// With no listener, the exception leaves the method and the remaining sources
					// are not uploaded. With a listener, the failure is reported and the loop
					// continues with the next source.
					if(this.getTextureStateListener() == null) {
	                    throw e;
					} else {
						this.getTextureStateListener().onTextureAtlasSourceLoadExeption(this, textureAtlasSource, e);
					}
            	}
            }
        }
    }

}
