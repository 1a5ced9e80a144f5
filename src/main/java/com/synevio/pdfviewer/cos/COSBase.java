package com.synevio.pdfviewer.cos;

/**
 * The base class of all objects of a PDF document.
 *
 */
public abstract class COSBase
{
}
