/*
 * Splits a locale string such as de_AT_EURO into language, country and variant at its first two
 * underscores; DEFAULT is parsed once from the microedition.locale property.
 */
package com.synevio.comp4me;

public class LocaleInfo {
	protected static LocaleInfo DEFAULT = new LocaleInfo(System.getProperty("microedition.locale"));
	protected String language = null;
	protected String country = null;
	protected String variant = null;
	
	public LocaleInfo(String localeString){
		if(localeString != null){ 
			int firstMarker = localeString.indexOf('_');
			if(firstMarker >= 0){
				// expected: MIXED pattern (aa_bb)
				language = localeString.substring(0,firstMarker);
				// Everything after the second underscore goes into variant unsplit, so a_b_c_d
				// yields variant c_d; a null input leaves all three fields null.
				String rest = localeString.substring(firstMarker+1);
				int secondMarker = rest.indexOf('_');
				if(secondMarker >= 0){
					// deep MIXED pattern
					country = rest.substring(0,secondMarker);
					variant = rest.substring(secondMarker+1);
				}
				else{
					// only one
					country = rest;
				}
			}
			else{
				language = localeString;
			}
		}
	}
	

	public static LocaleInfo getDefault(){
		return DEFAULT;
	}

	public String getLanguage(){
		return language;
	}

	public String getCountry(){
		return country;
	}

	public String getVariant(){
		return variant;
	}
}
