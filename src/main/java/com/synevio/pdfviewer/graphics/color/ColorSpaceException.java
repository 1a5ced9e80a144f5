/*
 * Checked exception thrown by color space factories, carrying only a message.
 */
package com.synevio.pdfviewer.graphics.color;

public class ColorSpaceException extends Exception {

	public ColorSpaceException(String message) {
		super(message);
	}
}
