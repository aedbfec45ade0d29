// Stand-in for the AndEngine GLES1 class Line (renders nothing).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/**
 * A line from (x1, y1) to (x2, y2). Its position is (x1, y1), its size x2 - x1 by y2 - y1.
 */
public class Line extends Shape {

	/**
	 * @param pX1 start x
	 * @param pY1 start y
	 * @param pX2 end x
	 * @param pY2 end y
	 */
	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
	}
}
