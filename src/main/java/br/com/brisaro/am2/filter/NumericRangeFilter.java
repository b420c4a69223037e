package br.com.brisaro.am2.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts typed text only when the resulting text parses as an int within the bounds. The bounds
 * may be given in either order.
 */
public class NumericRangeFilter implements InputFilter
{
    private int min;
    private int max;
    
    /**
     * A bound string that is not a valid int makes the constructor throw NumberFormatException.
     */
    public NumericRangeFilter(String min, String max)
    {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
    	
        try
        {
            // Places the typed text into the current text at the cursor or selection and accepts it only when the result is in range
            String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input))
                return null;
        }
        catch (NumberFormatException nfe) { }
        // Returning an empty string drops the typed characters. Returning null keeps them as
        // typed.
        return "";
    }

    private boolean isInRange(int min, int max, int value)
    {
        // Reversed bounds are swapped. For min "10" and max "1", values 1 to 10 pass.
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
