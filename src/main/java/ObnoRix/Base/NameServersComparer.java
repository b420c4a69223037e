package ObnoRix.Base;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

class NameServersComparer extends TObject implements Comparator
{
    public final int compare(Object o1,Object o2) {
    
        int pos2 = 0;
        String val1 = null;
        String val2 = null;
        int default_result = 0;
      
        String str1 = (String)o1;
        pos2 = SBStrUtils.stringIndexOf(str1, '=');
        // Only when the index returned for '=' is at least 1 is the text after it taken as the
        // value; otherwise the value is empty.
        if (pos2 >= 1) {
            val1 = SBStrUtils.stringSubstring(str1, pos2 + 1);
        } else {
            val1 = SBStrUtils.EmptyString;
        }
              
        String str2 = (String)o2;
        pos2 = SBStrUtils.stringIndexOf(str2, '=');
        if (pos2 >= 1) {
            val2 = SBStrUtils.stringSubstring(str2, pos2 + 1);
        } else {
            val2 = SBStrUtils.EmptyString;
        }
        
        // values containing ':' (IPv6 addresses) are ordered first
        if ( (val1 != null ? val1.length() : 0) != 0 || (val2 != null ? val2.length() : 0) != 0 ) 
        {
            boolean is_first_v6 = (SBStrUtils.stringIndexOf(val1, ':') >= 1);
            boolean is_second_v6 = (SBStrUtils.stringIndexOf(val2, ':') >= 1);
                                                                  
            // A result is set only when exactly one side contains ':'; otherwise default_result
            // stays 0.
            if (is_first_v6 != is_second_v6) {
                if (is_first_v6) {
                    default_result =  - 1;
                } else {
                    default_result = 1;
                }    
            }            
        }

        // Each value goes through a one-element array so releaseString can replace it, and the
        // variable takes back what is left.
        String[] args = new String[1];
        args[0] = val1;
        SBUtils.releaseString(args);
        val1 = args[0];

        args = new String[1];
        args[0] = val2;
        SBUtils.releaseString(args);
        val2 = args[0];
        
        return default_result;
    }
  
}
