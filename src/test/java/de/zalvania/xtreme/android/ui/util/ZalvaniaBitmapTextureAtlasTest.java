/*
 * Replaces GLUtils.texSubImage2D with a shadow that logs each write to geschrieben, then loads
 * ZalvaniaBitmapTextureAtlas into an Engine and lets the main looper run while it is started. The
 * tests check the order of writes: the atlas is first covered with transparent tiles, then each
 * source's bitmap is written at its position. A source that yields no bitmap goes to the listener
 * given to the constructor; without a listener the error is thrown out of the engine run.
 */
package de.zalvania.xtreme.android.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLUtils;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What the atlas writes when the engine draws a frame. With premultiplied alpha it writes through
 * GLUtils.texSubImage2D, recorded here as "x,y wxh a(alpha of the first pixel)".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZalvaniaBitmapTextureAtlasTest.AufzeichnendeGLUtils.class)
public class ZalvaniaBitmapTextureAtlasTest {

	/**
	 * Static because the shadow's static method writes to it; zeichne clears it before each run.
	 */
	static final List<String> geschrieben = new ArrayList<>();

	@Implements(GLUtils.class)
	public static class AufzeichnendeGLUtils {
		@Implementation
		protected static void texSubImage2D( int target, int level, int x, int y, Bitmap bitmap, int format, int type ) {
			// >>> 24 takes the top byte of the ARGB pixel, its alpha: white gives 255 and a
			// transparent pixel 0.
			geschrieben.add( x + "," + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + " a" + (bitmap.getPixel( 0, 0 ) >>> 24) );
		}
	}

	/** A source at x,y that yields a white w x h bitmap, or null when w is 0. */
	private static IBitmapTextureAtlasSource quelle( int x, int y, int w, int h ) {
		return new IBitmapTextureAtlasSource() {
			public int getTexturePositionX() { return x; }
			public int getTexturePositionY() { return y; }
			public int getWidth() { return w; }
			public int getHeight() { return h; }
			public Bitmap onLoadBitmap( Bitmap.Config config ) {
				// A width of 0 makes the source fail by returning no bitmap.
				if ( w == 0 )
					return null;
				Bitmap b = Bitmap.createBitmap( w, h, config );
				b.eraseColor( Color.WHITE );
				return b;
			}
		};
	}

	/** Loads the atlas into an engine, which draws two frames. */
	private static void zeichne( ZalvaniaBitmapTextureAtlas atlas ) {
		geschrieben.clear();
		// The engine is built on its own with a 480 by 800 camera, with no activity attached.
		Engine engine = new Engine( new EngineOptions( true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), new Camera( 0, 0, 480, 800 ) ) );
		engine.getTextureManager().loadTexture( atlas );
		engine.start();
		// Idling the main looper runs the engine while started, which is when the loaded atlas
		// gets written.
		shadowOf( Looper.getMainLooper() ).idleFor( java.time.Duration.ofMillis( 30 ) );
		engine.stop();
	}

	@Test
	public void fuelltTransparentUndSchreibtDannJedeQuelle() {
		List<Object> gemeldet = new ArrayList<>();
		ZalvaniaBitmapTextureAtlas atlas = new ZalvaniaBitmapTextureAtlas( 64, 32, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, ( a, quelle, fehler ) -> gemeldet.addAll( Arrays.asList( a, quelle, fehler ) ) );
		IBitmapTextureAtlasSource kaputt = quelle( 32, 0, 0, 0 );
		atlas.addTextureAtlasSource( quelle( 0, 0, 20, 10 ) );
		atlas.addTextureAtlasSource( kaputt );
		atlas.addTextureAtlasSource( quelle( 40, 8, 16, 16 ) );

		zeichne( atlas );

		// The 64 by 32 atlas is covered with two transparent 32 by 32 tiles, at x 0 and x 32. Then
		// the 20 by 10 and 16 by 16 sources are written white at their positions, while kaputt
		// adds no entry and the later source is still written.
		assertEquals( Arrays.asList( "0,0 32x32 a0", "32,0 32x32 a0", "0,0 20x10 a255", "40,8 16x16 a255" ), geschrieben );
		// The listener was called once, with the atlas, the failing source and an
		// IllegalArgumentException.
		assertEquals( 3, gemeldet.size() );
		assertSame( atlas, gemeldet.get( 0 ) );
		assertSame( kaputt, gemeldet.get( 1 ) );
		assertTrue( gemeldet.get( 2 ) instanceof IllegalArgumentException );
	}

	@Test
	public void ohneListenerWirdDerFehlerGeworfen() {
		ZalvaniaBitmapTextureAtlas atlas = new ZalvaniaBitmapTextureAtlas( 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA );
		atlas.addTextureAtlasSource( quelle( 0, 0, 0, 0 ) );
		atlas.addTextureAtlasSource( quelle( 0, 0, 8, 8 ) );

		// Without a listener the first source's failure is thrown out of zeichne. The 32 by 32
		// atlas got its single transparent tile, but the 8 by 8 source after the failure was never
		// written.
		assertThrows( IllegalArgumentException.class, () -> zeichne( atlas ) );
		assertEquals( Arrays.asList( "0,0 32x32 a0" ), geschrieben );
	}
}
