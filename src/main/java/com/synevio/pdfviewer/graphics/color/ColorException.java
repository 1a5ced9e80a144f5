/*
 * Checked exception that carries only a message for color failures.
 */
package com.synevio.pdfviewer.graphics.color;

public class ColorException extends Exception {

	public ColorException(String message) {
		super(message);
	}
}
