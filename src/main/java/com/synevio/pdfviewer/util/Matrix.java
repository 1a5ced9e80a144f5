package com.synevio.pdfviewer.util;

/**
 * A 3x3 matrix as PDF uses it: [a b 0, c d 0, e f 1]
 */
public class Matrix 
{
	/**
	 * Starts as the identity. The third column stays 0, 0, 1 unless setValue changes it.
	 */
	private float[] values = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	
	/**
	 * Creates the identity matrix
	 */
	public Matrix ()
	{
	}
	
	/**
	 * Creates the matrix [a b 0, c d 0, e f 1]
	 */
	public Matrix ( float a, float b, float c, float d, float e, float f )
	{
		values[0] = a;
		values[1] = b;
		values[3] = c;
		values[4] = d;
		values[6] = e;
		values[7] = f;
	}
	
	public float getValue ( int row, int column )
	{
		// Values are stored row by row, so the translation e, f sits in row 2, at indices 6 and 7.
		return values [ row * 3 + column ];
	}
	
	public void setValue ( int row, int column, float value )
	{
		values [ row * 3 + column ] = value;
	}
	
	/**
	 * @return this matrix times the other one
	 */
	public Matrix multiply ( Matrix other )
	{
		Matrix result = new Matrix ();
		
		for ( int row = 0; row < 3; row ++ ) {
			for ( int column = 0; column < 3; column ++ ) {
				float sum = 0;
				for ( int i = 0; i < 3; i ++ ) {
					// PDF points are row vectors, so p × (this × other) applies this matrix first
					// and then other.
					sum += getValue ( row, i ) * other.getValue ( i, column );
				}
				result.setValue ( row, column, sum );
			}
		}
		
		return result;
	}
}
