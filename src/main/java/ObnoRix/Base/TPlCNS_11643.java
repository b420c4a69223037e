/*
 * Encodes and decodes a multi-plane charset in which each character is preceded by one prefix byte
 * that picks which of eight sub-charsets holds the remaining bytes. Encoding scans the inherited
 * FCharsets in index order, writes the prefix for the first one that can convert the code point
 * into the shared buffer from getBuffer(), and then lets that sub-charset write its own bytes.
 * Both decoders read the prefix first and accept only 0xA1 to 0xA7 and 0xAF. These map to
 * sub-charset indexes 0 to 6 and 7, and the rest of the input is handed to that sub-charset. The
 * sub-charset classes come from the static charsetClasses table through getCharsetClass.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlCNS_11643 extends TPlMixedCharset 
{

	@Override
	protected int getCharsetsCount()
	{
		// Matches the eight slots of charsetClasses, so every index from 0 to 7 can be served by
		// getCharsetClass.
		return 8;
	}

	@Override
	protected int getCharsetShift(int Index)
	{
		// The same shift is returned for every index; Index is never read.
		return 0x80;
	}

	@Override
	protected Class getCharsetClass(int index)
	{
		// Reads the static table directly, so an index outside 0..7 throws
		// ArrayIndexOutOfBoundsException.
		return charsetClasses[index];
	}

	/**
	 * Shared by all instances and filled once in the static block below; the suppression covers
	 * building a generic array through the raw new Class[8].
	 */
	@SuppressWarnings("unchecked")
	static Class<? extends TPlCharset>[] charsetClasses = new Class[8];
	
	static {
		// Slot position is the index getCharsetClass answers for, so reordering these lines
		// changes which class serves which prefix.
		charsetClasses[0] = TPlCNS_11643_1.class;
		charsetClasses[1] = TPlCNS_11643_2.class;
		charsetClasses[2] = TPlCNS_11643_3.class;
		charsetClasses[3] = TPlCNS_11643_4.class;
		charsetClasses[4] = TPlCNS_11643_5.class;
		charsetClasses[5] = TPlCNS_11643_6.class;
		charsetClasses[6] = TPlCNS_11643_7.class;
		charsetClasses[7] = TPlCNS_11643_F.class;
		// Called only after the table is filled; its body is empty.
		fpc_init_typed_consts_helper();
	}
	
	
	/**
	 * Binds a create method that takes no extra argument; invoke passes an empty argument array
	 * and casts the result to TPlCNS_11643, so a result of another type raises ClassCastException.
	 */
	private static final class CreateNoArgProc extends FpcBaseProcVarType {

        public CreateNoArgProc() {}
        public CreateNoArgProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateNoArgProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643 invoke() {
            return (TPlCNS_11643)invokeObjectFunc(new Object[] { });
        }

    }


    /**
     * Same binding pattern with one int argument, boxed into the argument array.
     */
    private static final class CreateIntProc extends FpcBaseProcVarType {

        public CreateIntProc() {}
        public CreateIntProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateIntProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643 invoke(final int aRedundantBits) {
            return (TPlCNS_11643)invokeObjectFunc(new Object[] {aRedundantBits});
        }

    }

    /**
     * Same binding pattern with one boolean argument.
     */
    private static final class CreateBoolProc extends FpcBaseProcVarType {

        public CreateBoolProc() {}
        public CreateBoolProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateBoolProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643 invoke(final boolean aNoLength) {
            return (TPlCNS_11643)invokeObjectFunc(new Object[] {aNoLength});
        }

    }


    /**
     * Delegates to the parent's check and adds no rule for this class.
     */
    protected static boolean allowSerializationData(final Class cls) {
        return TPlMixedCharset.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class cls) {
        return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    /**
     * Returns 0 and writes nothing to the buffer when no sub-charset accepts ucs; otherwise the
     * lowest matching index wins, so a code point covered by two sub-charsets always goes to the
     * earlier one.
     */
    @Override
    public int convertFromUCS(final int ucs) {
           int result = 0;
                byte[] outStr = new byte[0];
                byte[][] outStrRef = new byte[1][];
                system.fpc_initialize_array_dynarr(outStrRef, 0);
                outStrRef[0] = outStr;
                // The array travels in the one-element holder outStrRef so setLength can replace
                // it; outStr is reread afterwards to get the one-byte array.
                SBUtils.setLength(outStrRef, 1);
                outStr = outStrRef[0];
                for (int i = 0, to = (int)(FCount - 1); i <= to; ++i)
                {
                  if (FCharsets[i].canConvert(ucs))
                  {
                    // plane prefix byte: 0xA1 + plane index, 0xAF for the last charset
                    if (i >= 7)
                      outStr[0] = (byte)0xAF;
                     else 
                      outStr[0] = (byte)(i + 0xA1);
                    // The prefix must reach the buffer before the sub-charset writes its bytes;
                    // for example a match at index 2 puts 0xA3 ahead of them.
                    getBuffer().put(outStr, 0, 1);
                    // The value returned is the sub-charset's own result; the prefix byte written
                    // above is not added to it.
                    result = FCharsets[i].convertFromUCS(ucs);
                    break;
                  }
                }
            return result;
    }

    /**
     * Reads the prefix byte from stream through the shared buffer; an unaccepted prefix yields
     * ucs[0] = 0xFFFD, the Unicode replacement character, with result 0.
     */
    @Override
    public int convertToUCS(final TElStream stream, final int[] ucs) {
           int result = 0;
                final TSBBoolean HighByte = new TSBBoolean();
                ucs[0] = 0;
                (TSBBoolean.assign(false)).fpcDeepCopy(HighByte);
                byte B = getBuffer().getByte(stream, HighByte);
                // Unsigned byte minus 0xA1: 0xA3 gives 2, 0xAF gives 14, and any byte below 0xA1
                // goes negative, which the unsigned compare below then rejects.
                int PlaneIndex = ((int)(((((int)B)) & 0xFF))) - 0xA1;
                // valid when the plane index is 0..6 (unsigned compare) or 14
                if (((((int)PlaneIndex ^ ((int)0x80000000)) < ((int)(7 ^ ((int)0x80000000))))) || ((int)PlaneIndex == 14))
                {
                  // For accepted values the mask changes nothing; only 14 exceeds 7 and is
                  // clamped, so 0xAF selects FCharsets[7].
                  PlaneIndex &= 0xFF;
                  if (PlaneIndex > 7)
                    PlaneIndex = 7;
                  final TPlCharset C = FCharsets[PlaneIndex];
                  int[] planeUcs = new int[1];
                  result = C.convertToUCS(stream, planeUcs);
                  ucs[0] = planeUcs[0];
                  // When the sub-charset reports 0, returnByte is also called for the prefix byte
                  // read here.
                  if (result == 0)
                    getBuffer().returnByte();
                  
                } else 
                {
                  // Rejected prefix: 0xA8, for example, gives 7, which fails both tests, so the
                  // byte goes back to the buffer and the replacement character is reported.
                  getBuffer().returnByte();
                  ucs[0] = (int)0xFFFD;
                  result = 0;
                }
            return result;
    }

    /**
     * Array version of convertToUCS: buf[offset] is the prefix and the remaining bufSize - 1 bytes
     * go to the chosen sub-charset.
     */
    @Override
    public int convertBufferToUCS(final byte[] buf, final int offset, final int bufSize, final boolean endOfInput, final int[] ucs) {
           int result = 0;
                ucs[0] = 0;
              // An empty or negative bufSize yields 0xFFFD and result 0 without reading buf.
              if (bufSize <= 0)
                ucs[0] = (int)0xFFFD;
               else 
                {
                     // Same prefix arithmetic as convertToUCS, applied to the first byte of the
                     // slice.
                     int PlaneIndex = ((int)(((((int)buf[offset] & 0xFF)) & 0xFF))) - 0xA1;
                    // valid when the plane index is 0..6 (unsigned compare) or 14
                    if (((((int)PlaneIndex ^ ((int)0x80000000)) < ((int)(7 ^ ((int)0x80000000))))) || ((int)PlaneIndex == 14))
                    {
                      PlaneIndex &= 0xFF;
                      if (PlaneIndex > 7)
                        PlaneIndex = 7;
                      final TPlCharset C = FCharsets[PlaneIndex];
                      {
                         int[] planeUcs = new int[1]; 
                          // endOfInput passes through unchanged, so the sub-charset alone decides
                          // how to treat a sequence cut off at the end.
                          result = C.convertBufferToUCS(buf, offset + 1, bufSize - 1, endOfInput, planeUcs);
                         ucs[0] = planeUcs[0];
                      }
                      // A positive result also counts the prefix byte: a sub-charset that consumed
                      // 2 bytes makes this method return 3, while 0 stays 0.
                      if(result > 0)
                          result++;
                    } else 
                    ucs[0] = (int)0xFFFD;
                    
                  
                }
            return result;
    }

    /**
     * The three constructors pass their argument, or none, straight to TPlMixedCharset.
     */
    public TPlCNS_11643() {
        super();
    }

    public TPlCNS_11643(final int aRedundantBits) {
        super(aRedundantBits);
    }

    public TPlCNS_11643(final boolean aNoLength) {
        super(aNoLength);
    }

    /**
     * Binds create__fpcvirtualclassmethod__ by name and the signature (Class), with cls as the
     * bound instance, then casts what invoke returns to TPlCNS_11643.
     */
    public static TPlCNS_11643 create(final Class cls) {
        final TPlCNS_11643.CreateNoArgProc inst = new CreateNoArgProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
        return inst.invoke();
    }

    /**
     * Same route with the (Class, int) signature, forwarding aRedundantBits.
     */
    public static TPlCNS_11643 create(final Class cls, final int aRedundantBits) {
        final TPlCNS_11643.CreateIntProc inst = new CreateIntProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class});
        return inst.invoke(aRedundantBits);
    }

    /**
     * Same route with the (Class, boolean) signature, forwarding aNoLength.
     */
    public static TPlCNS_11643 create(final Class cls, final boolean aNoLength) {
        final TPlCNS_11643.CreateBoolProc inst = new CreateBoolProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, boolean.class});
        return inst.invoke(aNoLength);
    }

    /**
     * Ignores cls and always builds a TPlCNS_11643 with the no-argument constructor.
     */
    public static TPlCNS_11643 create__fpcvirtualclassmethod__(final Class cls) {
        return new TPlCNS_11643();
    }

    public static TPlCNS_11643 create__fpcvirtualclassmethod__(final Class cls, final int aRedundantBits) {
        return new TPlCNS_11643(aRedundantBits);
    }

    public static TPlCNS_11643 create__fpcvirtualclassmethod__(final Class cls, final boolean aNoLength) {
        return new TPlCNS_11643(aNoLength);
    }

    /**
     * Empty body, so the call from the static block has no effect.
     */
    public static void fpc_init_typed_consts_helper() {

    }

}
