/*
 * Declares a character set converter: getters for name, aliases, description and category,
 * conversion of single characters to and from code points, conversion of byte buffers to UTF-16 or
 * code points with an end-of-input flag, and write methods for a file header, strings, line
 * boundaries and a default character, plus canConvert and reset.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public interface IPlCharset  
{
    String getName();
    
    String getAliases();   
    
    String getDescription();  
    
    String getCategory();
    
    int  convertToUCS(TElStream stream, int[] ch);
    int  convertFromUCS(int ch);
    
    int  convertBufferToUTF16(byte[] buffer, int bufferOffset, int size, 
        boolean eofReached, char[][] resBuffer, int resBufferOffset, int[] resSize);
        
    int  convertBufferToUCS(byte[] buffer, int bufferOffset, int size, 
        boolean eofreached, int[] resSize);
 
    void setBuffer(IPlConvBuffer buffer);
      
    int  writeFileHeader();
      
    int  writeString(AnsistringClass str);
     
    int  writeLineBegin();
      
    int  writeLineEnd();
     
    void reset();
    
    boolean canConvert(int ch);
    int  getDefaultChar();
    int  writeDefaultChar();     
}
