/*
 * Builds MotionEvents at camera coordinates, scales them to the first RenderSurfaceView in the
 * window, and dispatches them to it. tippe sends a down and then an up, either at a point or at
 * the centre of an entity.
 */
package de.zalvania.xtreme.android.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Touches on an activity's render surface, given in camera coordinates (480x800) and scaled to
 * the view, as a finger would give them.
 */
final class Finger {

	private Finger() {
	}

	/** Dispatches one touch of the given MotionEvent action at camera point x, y. */
	static void beruehre( Activity a, int action, float x, float y ) {
		View v = surface( a.getWindow().getDecorView() );
		long t = SystemClock.uptimeMillis();
		// Scales by view size over camera size: on a 960x1600 view, the camera point 240, 400
		// becomes 480, 800.
		MotionEvent event = MotionEvent.obtain( t, t, action, x * v.getWidth() / 480f, y * v.getHeight() / 800f, 0 );
		v.dispatchTouchEvent( event );
		// The event goes back to the MotionEvent pool once it has been dispatched.
		event.recycle();
	}

	/** Finger down and up at camera point x, y. */
	static void tippe( Activity a, float x, float y ) {
		beruehre( a, MotionEvent.ACTION_DOWN, x, y );
		beruehre( a, MotionEvent.ACTION_UP, x, y );
	}

	/** Finger down and up at the middle of e. */
	static void tippe( Activity a, IEntity e ) {
		tippe( a, e.getX() + e.getWidthScaled() / 2, e.getY() + e.getHeightScaled() / 2 );
	}

	/** The first RenderSurfaceView in the tree below v. */
	private static View surface( View v ) {
		if( v instanceof RenderSurfaceView ) return v;
		// Searches depth first over the children in order; a View that is not a ViewGroup has no
		// children to search.
		for( int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++ ) {
			View s = surface( ((ViewGroup) v).getChildAt( i ) );
			if( s != null ) return s;
		}
		return null;
	}
}
