/*
 * Builds ready-made InputFilter arrays for text fields, each pairing a content filter with a
 * LengthFilter that caps the number of characters.
 */
package br.com.brisaro.am2.utils;

import android.text.InputFilter;
import android.text.Spanned;

import br.com.brisaro.am2.filter.NumericRangeFilter;

public class InputFilters {

	public static InputFilter[] lettersDigitsAndLength(int length) {
		return new InputFilter[] {
	           new InputFilter() {
	               @Override
	               public CharSequence filter(CharSequence cs, int start,
	                                          int end, Spanned spanned, int dStart, int dEnd) {
	                   // Returning "" drops the whole inserted span if any character in it is
	                   // outside lowercase a-z, digits, '-', '_' or '.'. Uppercase is rejected,
	                   // and null keeps the input unchanged.
	                   for (int i = start; i < end; i++) {
	                       if(!"abcdefghijklmnopqrstuvwxyz-_.0123456789".contains("" + cs.charAt(i))){
	                           return "";
	                       }
	                   }

	                   return null;
	               }
	           },
	           new InputFilter.LengthFilter(length)
		};
	}
	
	/**
	 * The LengthFilter of 4 matches the digit count of 9999, and the one of 6 below matches
	 * 999999.
	 */
	public static InputFilter[] numericRange1To9999(){
		return new InputFilter[] {
				new NumericRangeFilter("1", "9999"),
				new InputFilter.LengthFilter(4)
		};
	}
	
	public static InputFilter[] numericRange0To999999(){
		return new InputFilter[] {
				new NumericRangeFilter("0", "999999"),
				new InputFilter.LengthFilter(6)
		};
	}
}
