package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

//  TElStringConverter - class interacting with the Unicode engine;
//  while the Unicode module is not initialized, all the methods
//  of this class just raise EElUnicodeError and do nothing useful otherwise;
//  the class is intended as a low level encoding/decoding functionality.
public class TElStringConverter  extends TObject
{

  protected String FDefCharset = "";

  //  sets default charset to use for UTF8 <=> Unicode convertions
    public String getDefCharset() {
      return FDefCharset;
    }

    public void setDefCharset(String aValue) {
      throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
    }


  //  converts string to UTF8
  public byte [] strToUtf8(String S)
  {
    throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
  }

  public String utf8ToStr(byte [] Data)
  {
    throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
  }

  //  converts string to wide string
  public byte [] strToWideStr(String Str) throws UnsupportedEncodingException
  {
    throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
  }

  //  converts wide string (16 bits per char) to string
  public String wideStrToStr(byte [] Str)
  {
    throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
  }



  static 
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
