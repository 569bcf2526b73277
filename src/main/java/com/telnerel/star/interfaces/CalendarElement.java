package com.telnerel.star.interfaces;

import android.graphics.Canvas;

/**
 * The base interface for managing the calendar elements
 * 
 */
public interface CalendarElement {

	/**
	 * Draws the calendar element on the canvas 
	 *
	 * @param canvas The canvas to draw element on
	 */
	public void draw(Canvas canvas);
}
