/*
 * Declares the byte buffer a charset converter works against: put methods append bytes or a
 * little-endian word, flush takes a stream, the get methods read a byte, 16-bit or 32-bit value
 * from a stream and report through a TSBBoolean holder, and the return and revoke methods act on
 * single or counted bytes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public interface IPlConvBuffer  
{
    void put(byte[] data, int start, int count); 
    
    void flush(TElStream stream);
    
    void clear(boolean clearPosition);
    
    void restart();
    
    boolean checkString(TElStream stream, AnsistringClass data, int length);
            
    void putByte(byte	b);
            
    byte getByte(TElStream stream, TSBBoolean result);
        
    short getWide(TElStream stream, TSBBoolean result);

    int getLong(TElStream	stream, TSBBoolean result);

    void putWordLE(short w);
        
    byte revokeByte();

    void returnByte(byte b);
        
    void returnByte();
        
    void returnBytes(int count);
}
