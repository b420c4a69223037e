/*
 * Wraps a base charset, built from the class that getBaseCharsetClass returns, and rewrites each
 * two-byte code on its way in and out through convertFrom and convertTo, which a subclass must
 * supply. To encode, the base writes its bytes into the shared buffer, and the last two are taken
 * back, transformed and put back in their place. To decode, a raw pair is transformed, handed back
 * to the buffer and read by the base, and the raw pair is restored when the base yields 65533
 * (U+FFFD). Both objects must work on one buffer, and setBuffer keeps them in step.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlConvertingCharset
extends TPlCharset {
    /**
     * Charset that does the actual Unicode mapping. Every constructor sets it, and after setBuffer
     * it shares this object's buffer.
     */
    protected TPlCharset fBase;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Reports only what the base can map and never consults convertFrom, so a code can pass here
     * and still get -1 from convertFromUCS when its pair has no transform.
     */
    public boolean canConvert(int ucs) {
        return this.fBase.canConvert(ucs);
    }

    /**
     * Returns the base's byte count, or -1 when the pair has no transform. Only results of exactly
     * two bytes are rewritten; other counts pass through unchanged. Example: the base writes 0x30
     * 0x21 and returns 2; both bytes are revoked, passed to convertFrom, and its two outputs are
     * put back in the same order, so 2 is returned.
     */
    public int convertFromUCS(int ucs) {
        int n = this.fBase.convertFromUCS(ucs);
        if (n == 2) {
            // take back the two bytes just written by the base charset, last one first
            int bb2 = this.fBuffer.revokeByte() & 0xFF;
            int bb1 = this.fBuffer.revokeByte() & 0xFF;
            int[] bb2p = new int[1];
            int[] bb1p = new int[1];
            bb1p[0] = bb1;
            bb2p[0] = bb2;
            // convertFrom works in place on one-element arrays, and a negative value in either
            // slot means the pair has no counterpart.
            this.convertFrom(bb1p, bb2p);
            int bb1_ = bb1p[0];
            bb2 = bb2p[0];
            bb1 = bb1_;
            // On failure the revoked bytes are not put back, and -1 is returned.
            if (bb1 < 0 || bb2 < 0) {
                n = -1;
            } else {
                this.fBuffer.putByte((byte) (bb1 & 0xFF));
                this.fBuffer.putByte((byte) (bb2 & 0xFF));
            }
        }
        return n;
    }

    /**
     * Reads one character from s through the buffer and returns the number of bytes consumed, with
     * the code in ucs[0]. A result of 0 means nothing was decoded and ucs[0] is 65533.
     */
    public int convertToUCS(TElStream s, int[] ucs) {
        TSBBoolean inStream = new TSBBoolean();
        int n = 0;
        ucs[0] = 0;
        TSBBoolean.assign(false).fpcDeepCopy(inStream);
        // Preset to the replacement value so that every early exit reports it.
        ucs[0] = 65533;
        int bb1 = this.getBuffer().getByte(s, inStream) & 0xFF;
        if (TSBBoolean.assign(inStream)) {
            int bb2 = this.getBuffer().getByte(s, inStream) & 0xFF;
            // Only one byte is available, so it is pushed back and 0 is returned, leaving it for a
            // later call.
            if (!TSBBoolean.assign(inStream)) {
                this.getBuffer().returnByte();
            } else {
                int[] bb2p = new int[1];
                int[] bb1p = new int[1];
                bb1p[0] = bb1;
                bb2p[0] = bb2;
                this.convertTo(bb1p, bb2p);
                int bb1_ = bb1p[0];
                int bb2_ = bb2p[0];
                if (bb1_ < 0 || bb2_ < 0) {
                    ucs[0] = 65533;
                    n = 0;
                } else {
                    // The converted pair goes back into the buffer so that the base reads it in
                    // place of the raw bytes.
                    this.getBuffer().returnByte((byte) (bb2_ & 0xFF));
                    this.getBuffer().returnByte((byte) (bb1_ & 0xFF));
                    int[] ucs_ = new int[1];
                    n = this.fBase.convertToUCS(s, ucs_);
                    ucs[0] = ucs_[0];
                    if (ucs[0] == 65533) {
                        // drop the converted bytes pushed back above
                        this.getBuffer().getByte(s, inStream);
                        this.getBuffer().getByte(s, inStream);
                    }
                }
                // Reached both when convertTo fails and when the base rejects the converted pair.
                // The raw bytes go back into the buffer and 0 is returned, so nothing counts as
                // consumed.
                if (ucs[0] == 65533) {
                    this.getBuffer().returnByte((byte) (bb2 & 0xFF));
                    this.getBuffer().returnByte((byte) (bb1 & 0xFF));
                    n = 0;
                }
            }
        }
        return n;
    }

    /**
     * Decodes from an array without touching the buffer. It needs at least two bytes at
     * startIndex, converts them with convertTo and lets the base decode the result from a private
     * two-byte array. It returns 2 on success; otherwise it returns 0 with ucs[0] = 65533, for
     * example when availBytes is 1.
     */
    public int convertBufferToUCS(byte[] bytes, int startIndex, int availBytes, boolean firstOfStream, int[] ucs) {
        byte[] bb = new byte[2];
        int n = 0;
        ucs[0] = 0;
        if (availBytes <= 1) {
            ucs[0] = 65533;
        } else {
            int bb1 = bytes[startIndex] & 0xFF & 0xFF;
            int bb2 = bytes[startIndex + 1] & 0xFF & 0xFF;
            int[] bb2p = new int[1];
            int[] bb1p = new int[1];
            bb1p[0] = bb1;
            bb2p[0] = bb2;
            this.convertTo(bb1p, bb2p);
            int bb1_ = bb1p[0];
            bb2 = bb2p[0];
            bb1 = bb1_;
            if (bb1 < 0 || bb2 < 0) {
                ucs[0] = 65533;
            } else {
                bb[0] = (byte) (bb1 & 0xFF);
                bb[1] = (byte) (bb2 & 0xFF);
                int[] ucs_ = new int[1];
                // Passes true rather than the caller's flag, because the temporary array is a
                // fresh two-byte input.
                n = this.fBase.convertBufferToUCS(bb, 0, 2, true, ucs_);
                ucs[0] = ucs_[0];
                // Any count other than 2, including a one-byte decode, is treated as failure.
                if (n != 2) {
                    ucs[0] = 65533;
                    n = 0;
                }
            }
        }
        return n;
    }

    /**
     * Hook that maps a base-charset pair to its external form in place, where a negative output
     * marks the pair unmappable. This version only reports an abstract error through
     * SBChSConvBase, so a subclass has to override it.
     */
    protected void convertFrom(int[] bb1, int[] bb2) {
        SBChSConvBase.abstractError(this.getClass().getName(), "ConvertFrom");
    }

    /**
     * Inverse of convertFrom, used by both decode paths, with the same in-place,
     * negative-on-failure contract. Here it likewise only reports an abstract error.
     */
    protected void convertTo(int[] bb1, int[] bb2) {
        SBChSConvBase.abstractError(this.getClass().getName(), "ConvertTo");
    }

    /**
     * Supplies the class used to build fBase. The constructors call it before any subclass fields
     * are initialized, so an override must not depend on them.
     */
    protected Class getBaseCharsetClass() {
        SBChSConvBase.abstractError(this.getClass().getName(), "GetBaseCharsetClass");
        return null;
    }

    public TPlConvertingCharset() {
        this.fBase = TPlCharset.create(this.getBaseCharsetClass());
    }


    /**
     * Stores the shift after fBase is built, while the superclass gets its no-argument
     * constructor.
     */
    public TPlConvertingCharset(int _shift) {
        this.fBase = TPlCharset.create(this.getBaseCharsetClass());
        this.fShift = _shift;
    }

    public TPlConvertingCharset(boolean useLF) {
        super(useLF);
        this.fBase = TPlCharset.create(this.getBaseCharsetClass());
    }

    public void Destroy() {
        super.Destroy();
    }

    /**
     * Hands the same buffer to fBase, because convertFromUCS and convertToUCS revoke and return
     * bytes that the base writes and reads.
     */
    public void setBuffer(IPlConvBuffer value) {
        super.setBuffer(value);
        this.fBase.setBuffer(value);
    }

    protected static boolean allowSerializationData(Class __fpcvirtualclassparam) {
        return TPlCharset.allowSerializationData(__fpcvirtualclassparam);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __fpcvirtualclassparam) {
        return TPlCharset.allowSerializationData__fpcvirtualclassmethod__(__fpcvirtualclassparam);
    }

    /**
     * Function-pointer wrapper for a no-argument create method; IntCreator and BoolCreator do the
     * same for the int and boolean constructors.
     */
    private static final class NoArgCreator extends FpcBaseProcVarType
    {
      public NoArgCreator()
      {
      }
      public NoArgCreator( Object selfParam, String methodSubName, Class[] args )
      {
        super(selfParam,methodSubName,args);
      }

      public NoArgCreator(TMethod tm)
      {
          super(tm);
      }

      public final TPlConvertingCharset invoke()
      {
          return (TPlConvertingCharset) invokeObjectFunc(new Object[]{});
      }
    }

    private static final class IntCreator extends FpcBaseProcVarType
    {
      public IntCreator()
      {
      }
      public IntCreator( Object selfParam, String methodSubName, Class[] args )
      {
        super(selfParam,methodSubName,args);
      }

      public IntCreator(TMethod tm)
      {
          super(tm);
      }

      public final TPlConvertingCharset invoke(int ind)
      {
          return (TPlConvertingCharset) invokeObjectFunc(new Object[]{ind});
      }
    }

    private static final class BoolCreator extends FpcBaseProcVarType
    {
      public BoolCreator()
      {
      }
      public BoolCreator( Object selfParam, String methodSubName, Class[] args )
      {
        super(selfParam,methodSubName,args);
      }

      public BoolCreator(TMethod tm)
      {
          super(tm);
      }

      public final TPlConvertingCharset invoke(boolean ind)
      {
          return (TPlConvertingCharset) invokeObjectFunc(new Object[]{ind});
      }
    }

    /**
     * Binds create__fpcvirtualclassmethod__ by name on _cls, so the class passed in supplies the
     * instance. The binding is deep-copied into a fresh creator before it is invoked.
     */
    public static TPlConvertingCharset create(Class _cls)
    {
       NoArgCreator creator = new NoArgCreator();
       NoArgCreator tmpCreator = new NoArgCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke();
    }

    public static TPlConvertingCharset create(Class _cls,int p)
    {
       IntCreator creator = new IntCreator();
       IntCreator tmpCreator = new IntCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke(p);
    }


    public static TPlConvertingCharset create(Class _cls, boolean p)
    {
       BoolCreator creator = new BoolCreator();
       BoolCreator tmpCreator = new BoolCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke(p);
    }

    /**
     * Factory target that create looks up by name; this one builds this class itself.
     */
    public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class _cls)
    {
        return new TPlConvertingCharset();
    }

    public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class _cls,int p)
    {
        return new TPlConvertingCharset(p);
    }

    public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class _cls, boolean p)
    {
        return new TPlConvertingCharset(p);
    }

    /**
     * Empty, and run once from the static initializer.
     */
    public static void fpc_init_typed_consts_helper()
    {

    }

}
