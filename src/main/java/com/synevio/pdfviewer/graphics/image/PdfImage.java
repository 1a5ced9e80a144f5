/*
 * Validates an image stream and later decodes it into a displayable Image. parse checks Width,
 * Height, BitsPerComponent, ImageMask and ColorSpace in that order and sets a status bit after
 * each stage passes. On the first failure it records an error and returns the partly filled
 * object. toImage either passes DCT data to the platform decoder or unpacks samples row by row,
 * converts each pixel through the color space and packs it into an RGB image, with pixel-count
 * limits choosing the path.
 */
package com.synevio.pdfviewer.graphics.image;

import com.fenvedex.j2me.logging.Logger;
import com.siemens.mp.io.file.FileConnection;
import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSBoolean;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSStream;
import com.synevio.pdfviewer.graphics.color.ColorSpace;
import com.synevio.pdfviewer.graphics.color.ColorSpaceException;
import com.synevio.pdfviewer.graphics.color.IndexedColorSpace;
import com.synevio.pdfviewer.graphics.color.RgbColor;
import com.synevio.pdfviewer.io.DocumentContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class PdfImage {

	private String errorMessage = "";

	private static Logger log = Logger.getLogger(PdfImage.class);

	private int width;

	private int height;

	private int bitsPerComponent;

	private boolean imageMask = false;

	private ColorSpace colorSpace;

	private InputStream dataStream;

	private COSStream stream;

	private FileConnection fileConnection = null;

	// bit flags set through addStatus; 1 marks an error
	private int status = 0;

	/**
	 * Set by toImage: 0 on entry, 3 when DCT data goes to createImage, 4 when DCT data is too
	 * large, and 2 after a pixel image is built.
	 */
	private int decodeState = 0;

	private float x;
	private float y;
	private float scaleX;
	private float scaleY;

	/**
	 * A failed parse still returns an image, so callers must check status bit 1; stream is
	 * assigned only at the end, so only a fully parsed image has one.
	 */
	public static PdfImage parse(COSBase base, DocumentContext context) {

		PdfImage image = new PdfImage();

		if (!(base instanceof COSStream)) {
			image.setError("Bad image: COSOStream expected");
			return image;
		}

		COSStream stream = (COSStream) base;

		base = stream.getDictionaryObject(COSName.getPDFName("Width"));

		if ((base == null) || !(base instanceof COSInteger)) {
			image.setError("Bad image: Width error");
			return image;
		}

		image.width = ((COSInteger) base).intValue();

		if (image.width <= 0) {
			image.setError("Bad image: Width error");
			return image;
		}

		base = stream.getDictionaryObject(COSName.getPDFName("Height"));

		if ((base == null) || !(base instanceof COSInteger)) {
			image.setError("Bad image: Height error");
			return image;
		}

		image.height = ((COSInteger) base).intValue();

		if (image.height <= 0) {
			image.setError("Bad image: Height error");
			return image;
		}

		image.addStatus(2);


		base = stream.getDictionaryObject(COSName.getPDFName("BitsPerComponent"));

		if ((base == null) || !(base instanceof COSInteger)) {
			image.setError("Bad image: BitsPerComponent error");
			return image;
		}

		image.bitsPerComponent = ((COSInteger) base).intValue();

		if ((image.bitsPerComponent != 1) &&
				(image.bitsPerComponent != 2) &&
				(image.bitsPerComponent != 4) &&
				(image.bitsPerComponent != 8) &&
				(image.bitsPerComponent != 16)) {
			image.setError("Bad image: BitsPerComponent value error");
			return image;
		}

		image.addStatus(4);

		base = stream.getDictionaryObject(COSName.getPDFName("ImageMask"));

		if ((base != null) && base instanceof COSBoolean) {
			image.imageMask = ((COSBoolean) base).getValue();
		}

		// A mask has no ColorSpace, so colorSpace stays null, and the code that follows checks
		// imageMask before using it.
		if (!image.imageMask) {

			base = stream.getDictionaryObject(COSName.getPDFName("ColorSpace"));

			if (base == null) {
				image.setError("Bad image: ColorSpace missing error");
				return image;
			}

			try {
				image.colorSpace = ColorSpace.create(base, context);
			} catch (ColorSpaceException e) {
				image.setError("Bad image: ColorSpace error " + e.getMessage());
				return image;
			}

			image.addStatus(8);

		}

		image.stream = stream;
		image.stream.setDocumentContext(context);

		return image;
	}

	/**
	 * Needs a fully parsed image, since a null stream ends in the outer catch with an error and a
	 * null result.
	 */
	public Image toImage() {

		decodeState = 0;

		try {

			COSBase filter = stream.getDictionaryObject(COSName.getPDFName("Filter"));
			boolean dctFilterApplicable = false;

			// DCT is detected only when DCTDecode is the first filter in the array.
			if (filter instanceof COSArray) {
				COSBase f = ((COSArray) filter).getObject(0);

				if ((f != null) &&
						(f instanceof COSName) &&
						(((COSName) f).getName().equals("DCTDecode"))) {

					dctFilterApplicable = true;
				}
			}

			if (((filter instanceof COSName) &&
					((COSName) filter).getName().equals("DCTDecode")) ||
					dctFilterApplicable) {

				// The long product avoids int overflow: 50000 by 50000 is 2.5e9, past
				// Integer.MAX_VALUE. Above 200000 pixels nothing is decoded and no error is set.
				if ((long) width * height > 200000) {

					decodeState = 4;

					return null;
				}

				decodeState = 3;

				addStatus(16);

				return Image.createImage(stream.getRawStream());

			} else {

				dataStream = stream.getDecodedStream();

				addStatus(16);

				return new Object() {

					// rowBits holds the samples per row (width times components), and
					// paddedRowBits is the length of the row buffer.
					private int rowBits;
					private int paddedRowBits;
					private char[] rowSamples;
					private int sampleCount = 0;

					{
						rowBits = width * (imageMask ? 1 : colorSpace.getNumComponents());

						if (bitsPerComponent == 1) {

							// 1-bit rows unpack eight samples per byte, so the buffer is rounded
							// up to a multiple of 8: width 10 with 3 components gives 30, padded
							// to 32.
							paddedRowBits = (rowBits + 7) & ~7;

						} else {

							paddedRowBits = rowBits;
						}

						sampleCount = rowBits;
					}

					public Image render() {

						// Masks and 1-bit single-component images go to createPlaceholderImage,
						// and every other image is converted pixel by pixel.
						if ((imageMask) ||
								((bitsPerComponent == 1) &&
										(colorSpace != null) &&
										(colorSpace.getNumComponents() == 1))) {

							return createPlaceholderImage();

						} else {

							return buildImage();
						}

					}

					private char[] readRow() throws IOException {

						char c0;

						// The buffer is allocated once and reused, so the next call overwrites the
						// returned array.
						if (rowSamples == null) {
							rowSamples = new char[paddedRowBits];
						}

						if (bitsPerComponent == 1) {

							int i = 0;

							// Each byte yields eight samples, most significant bit first, and
							// padding bits at the row end fill spare slots that buildImage never
							// reads.
							while (i < rowBits) {
								c0 = (char) dataStream.read();
								rowSamples[i + 0] = (char) ((c0 >> 7) & 1);
								rowSamples[i + 1] = (char) ((c0 >> 6) & 1);
								rowSamples[i + 2] = (char) ((c0 >> 5) & 1);
								rowSamples[i + 3] = (char) ((c0 >> 4) & 1);
								rowSamples[i + 4] = (char) ((c0 >> 3) & 1);
								rowSamples[i + 5] = (char) ((c0 >> 2) & 1);
								rowSamples[i + 6] = (char) ((c0 >> 1) & 1);
								rowSamples[i + 7] = (char) ((c0 >> 0) & 1);
								i += 8;
							}

						} else if (bitsPerComponent == 8) {

							for (int i = 0; i < rowBits; i++) {
								rowSamples[i] = (char) dataStream.read();
							}

						} else {

							// buf and bufBits restart at zero for each row, so leftover bits are
							// dropped and every row starts on a byte boundary; with 4 bits, byte
							// 0xAB gives 0xA, then 0xB.
							int mask = (1 << bitsPerComponent) - 1;
							int buf = 0;
							int bufBits = 0;

							for (int i = 0; i < rowBits; i++) {
								while (bufBits < bitsPerComponent) {
									buf = (buf << 8) | (char) dataStream.read() & 0xff;
									bufBits += 8;
								}
								rowSamples[i] = (char) ((buf >> (bufBits - bitsPerComponent)) & mask);
								bufBits -= bitsPerComponent;
							}
						}

						return rowSamples;
					}

					private Image buildImage() {

						ByteArrayOutputStream pixelBuffer = new ByteArrayOutputStream();

						try {

							float[] decode = new float[colorSpace.getNumComponents()];
							// For 8 bits the scale is 255, so sample 255 reaches the top of the
							// decode range and 0 stays at its base.
							float scale = colorSpace instanceof IndexedColorSpace ? 1 : (1 << bitsPerComponent) - 1;
							// each sample maps onto the component's default Decode range; an index stays as read
							float[] decodeMin = new float[decode.length];
							float[] decodeRange = new float[decode.length];
							colorSpace.getDefaultDecode(decodeMin, decodeRange, (int) scale);

							// Pixel count picks the output: over 70000 nothing is built, over
							// 20000 one byte per pixel, otherwise one int per pixel, keeping the
							// int buffer at 80000 bytes at most.
							long size = (long) width * height;

							if (size > 70000) {

								return null;

							} else if (size > 20000) {

								for (int y = 0; y < height; y++) {
									int i = 0;
									char[] row = readRow();
									for (int x = 0; x < width; x++) {
										for (int j = 0; j < decode.length; j++) {
											// For Lab with 8 bits, an L sample of 128 gives
											// 128/255*100, about 50.2.
											decode[j] = decodeMin[j] + (float) row[i++] / scale * decodeRange[j];
										}

										RgbColor rgbColor = colorSpace.toColor(decode);

										// Packs red into bits 7-5, green into 4-2 and blue into
										// 1-0; white (1,1,1) gives 0xE0|0x1C|0x03 = 255.
										int color8 = (int) (rgbColor.getRed() * 255.0f + 0.5) & 0xE0 |
												((int) (rgbColor.getGreen() * 255.0f + 0.5) & 0xE0) >> 3 |
												(int) (rgbColor.getBlue() * 255.0f + 0.5) >> 6;

										// A pixel that packs to 192 (red 110, green and blue 0) is
										// written as 208, which sets the top green bit.
										if (color8 == 192) {
											color8 = 208;
										}

										pixelBuffer.write(color8);
									}
								}

								addStatus(32);

								decodeState = 2;

								return com.siemens.mp.ui.Image.createRGBImage(
										pixelBuffer.toByteArray(),
										width, height, 5);

							} else {

								int[] rgbBuffer = new int[width * height];

								int rgbPos = 0;
								for (int y = 0; y < height; y++) {
									int i = 0;
									char[] row = readRow();
									for (int x = 0; x < width; x++) {
										for (int j = 0; j < decode.length; j++) {
											decode[j] = decodeMin[j] + (float) row[i++] / scale * decodeRange[j];
										}

										RgbColor rgbColor = colorSpace.toColor(decode);
										// Each channel is rounded into 0xRRGGBB, so (1, 0.5, 0)
										// gives 0xFF8000.
										int c = ((int) (rgbColor.getRed() * 255.0f + 0.5) << 16) |
										((int) (rgbColor.getGreen() * 255.0f + 0.5) << 8) |
										(int) (rgbColor.getBlue() * 255.0f + 0.5);

										rgbBuffer[rgbPos++] = c;
									}
								}

								addStatus(32);

								decodeState = 2;

								// processAlpha false makes every pixel opaque whatever the top
								// byte holds.
								return Image.createRGBImage(
										rgbBuffer, width, height, false);
							}

						} catch (Throwable e) {
							// Catching Throwable also catches OutOfMemoryError from the buffers,
							// so a failed build records an error and returns null.
							setError("Getting PPM error: " + e.getMessage());
						}

						return null;
					}

				}.render();
			}


		} catch (Exception e) {
			setError("Bad image: get sample data error " + e.getMessage());
			return null;
		}
	}

	private Image createPlaceholderImage() {
		return null;
	}

	/**
	 * Values outside 1..32 are ignored. parse sets 2 after Width and Height, 4 after
	 * BitsPerComponent and 8 after ColorSpace; toImage sets 16 once data is opened and 32 after
	 * pixels are built.
	 */
	public void addStatus(int flag) {
		if ((flag >= 1) && (flag <= 32)) {
			status |= flag;
		}
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	private void setError(String errorMessage) {
		addStatus(1);
		setErrorMessage(errorMessage);
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("x=" + x + " " +
				"y=" + y + " " +
				"width=" + width + " " +
				"height=" + height + " " +
				"status=" + status + " " +
				"err:" + errorMessage);


		buffer.append("\n");

		return buffer.toString();
	}
}
