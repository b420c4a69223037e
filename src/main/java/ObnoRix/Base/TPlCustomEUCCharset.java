/*
 * Encodes and decodes through the sub-charsets in FCharsets, of which FCount are in use, choosing
 * one by lead byte. Bytes below 128 go to slot 0, the prefixes 0x8E and 0x8F select slots 2 and 3,
 * and other high bytes go to slot 1. Encoding picks the first slot that can map the code point,
 * writes the matching prefix byte and then lets that slot write its bytes. Both decode paths strip
 * a recognised prefix, delegate through convertToUCSBy or convertBufferToUCSBy, and add one to a
 * successful count for the prefix.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlCustomEUCCharset
extends TPlMixedCharset {
    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Returns the bytes written, or -1 when no slot can map ucs. Slots are tried in index order
     * and the first match wins, so slot order decides which set a shared code point uses. Example:
     * a code point mapped by slot 2 writes 0x8E and then the slot's bytes, so a one-byte slot
     * result gives 1 + 1 = 2.
     */
    public int convertFromUCS(int ucs) {
        int result = 0;
        // One-byte scratch for the prefix, which setLength grows from length 0 to 1 before use.
        byte[] charset = new byte[0];
        byte[][] charset_ = new byte[1][];
        system.fpc_initialize_array_dynarr(charset_, 0);
        charset_[0] = charset;
        SBUtils.setLength(charset_, 1);
        charset = charset_[0];
        int i = 0;
        do {
            if (this.FCount <= i) {
                result = -1;
                break;
            }
            if (this.FCharsets[i].canConvert(ucs)) {
                // unsigned ucs > 0x7F: skip the ASCII part
                if ((ucs ^ 0x80000000) > -2147483521 && this.FCharsets[i] instanceof TPlASCII) {
                    ++i;
                    continue;
                }
                // -114 and -113 are 0x8E and 0x8F as signed bytes. Slots 0 and 1 take no prefix,
                // and every slot above 2 gets 0x8F.
                if (i == 2) {
                    charset[0] = -114;
                } else if (i <= 2) {
                    charset[0] = 0;
                } else {
                    charset[0] = -113;
                }
                // The prefix is counted only when it is written.
                if ((charset[0] & 0xFF & 0xFF) != 0) {
                    this.getBuffer().put(charset, 0, 1);
                    result = 1;
                }
                // The slot's count is added to the prefix count to give the total.
                int n = this.convertFromUCSBy(i, ucs);
                result += n;
                break;
            }
            ++i;
        } while (true);
        return result;
    }

    /**
     * Encoding hook for one slot; any prefix has already been written when it is called.
     */
    protected int convertFromUCSBy(int ind, int ucs) {
        return this.FCharsets[ind].convertFromUCS(ucs);
    }

    /**
     * Reads the lead byte to choose a slot, and an exhausted stream returns 0 with 65533.
     */
    public int convertToUCS(TElStream s, int[] ucs) {
        TSBBoolean inStream = new TSBBoolean();
        int result = 0;
        ucs[0] = 0;
        TSBBoolean.assign(false).fpcDeepCopy(inStream);
        int c = this.getBuffer().getByte(s, inStream) & 0xFF;
        if (!TSBBoolean.assign(inStream)) {
            ucs[0] = 65533;
            result = 0;
        } else if (c >= 128) {
            // The 0x8F prefix is consumed and slot 3 decodes what follows. On a result of 0 or
            // less the prefix goes back to the buffer; otherwise it adds one byte to the count.
            // The FCount checks keep a charset with fewer slots from indexing past them and send
            // the byte to slot 1 instead.
            if (this.FCount > 3 && c == 143) {
                int[] ucs_ = new int[1];
                result = this.convertToUCSBy(3, s, ucs_);
                ucs[0] = ucs_[0];
                if (result <= 0) {
                    this.getBuffer().returnByte();
                } else {
                    ++result;
                }
            } else if (this.FCount > 2 && c == 142) {
                int[] ucs_ = new int[1];
                result = this.convertToUCSBy(2, s, ucs_);
                ucs[0] = ucs_[0];
                if (result <= 0) {
                    this.getBuffer().returnByte();
                } else {
                    ++result;
                }
            } else {
                // Without a prefix the lead byte belongs to the slot's own sequence, so it is
                // pushed back before slot 1 reads it.
                this.getBuffer().returnByte();
                int[] ucs_ = new int[1];
                result = this.convertToUCSBy(1, s, ucs_);
                ucs[0] = ucs_[0];
            }
        } else {
            // The same holds for bytes below 128, which slot 0 reads itself.
            this.getBuffer().returnByte();
            int[] ucs_ = new int[1];
            result = this.convertToUCSBy(0, s, ucs_);
            ucs[0] = ucs_[0];
        }
        return result;
    }

    /**
     * Array counterpart of convertToUCS. Nothing is pushed back, so a prefix is skipped by
     * advancing startIndex and shrinking availBytes by one. Example: for bytes 0x8E followed by
     * one byte that slot 2 consumes, the result is 1 + 1 = 2; availBytes of 0 returns 0 with
     * 65533.
     */
    public int convertBufferToUCS(byte[] bytes, int startIndex, int availBytes, boolean firstOfStream, int[] ucs) {
        int result = 0;
        ucs[0] = 0;
        if (availBytes <= 0) {
            ucs[0] = 65533;
            result = 0;
        } else {
            int c = bytes[startIndex] & 0xFF & 0xFF;
            if (c >= 128) {
                int[] ucs_;
                if (this.FCount > 3 && c == 143) {
                    ucs_ = new int[1];
                    result = this.convertBufferToUCSBy(3, bytes, startIndex + 1, availBytes - 1, firstOfStream, ucs_);
                    ucs[0] = ucs_[0];
                    // A slot failure passes through unchanged, without the prefix counted.
                    if (result > 0) {
                        ++result;
                    }
                } else if (this.FCount > 2 && c == 142) {
                    ucs_ = new int[1];
                    result = this.convertBufferToUCSBy(2, bytes, startIndex + 1, availBytes - 1, firstOfStream, ucs_);
                    ucs[0] = ucs_[0];
                    if (result > 0) {
                        ++result;
                    }
                } else {
                    ucs_ = new int[1];
                    result = this.convertBufferToUCSBy(1, bytes, startIndex, availBytes, firstOfStream, ucs_);
                    ucs[0] = ucs_[0];
                }
            } else {
                int[] ucs_ = new int[1];
                result = this.convertBufferToUCSBy(0, bytes, startIndex, availBytes, firstOfStream, ucs_);
                ucs[0] = ucs_[0];
            }
        }
        return result;
    }

    /**
     * Protected hook through which every stream decode reaches a slot, so overriding it changes
     * decoding for the given index.
     */
    protected int convertToUCSBy(int ind, TElStream s, int[] ucs) {
        ucs[0] = 0;
        TPlCharset charset = this.FCharsets[ind];
        int[] n_ = new int[1];
        int n = charset.convertToUCS(s, n_);
        ucs[0] = n_[0];
        return n;
    }

    /**
     * Array counterpart of convertToUCSBy, used by every branch of convertBufferToUCS.
     */
    protected int convertBufferToUCSBy(int ind, byte[] bytes, int startIndex, int availBytes, boolean firstOfStream, int[] ucs) {
        ucs[0] = 0;
        TPlCharset charset = this.FCharsets[ind];
        int[] n_ = new int[1];
        int n = charset.convertBufferToUCS(bytes, startIndex, availBytes, firstOfStream, n_);
        ucs[0] = n_[0];
        return n;
    }

    public TPlCustomEUCCharset() {
    }

    public TPlCustomEUCCharset(boolean useLF) {
        super(useLF);
    }

    public TPlCustomEUCCharset(int _shift) {
        super(_shift);
    }

    protected static boolean allowSerializationData(Class __fpcvirtualclassparam) {
        return TPlMixedCharset.allowSerializationData(__fpcvirtualclassparam);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __fpcvirtualclassparam) {
        return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(__fpcvirtualclassparam);
    }


    /**
     * Slots 2 and up, the prefixed ones, get a shift of 128, and slots 0 and 1 get 0.
     */
    protected int getCharsetShift(int ind) {
        if (ind >= 2) {
            return 128;
        }
        return 0;
    }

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

      public final TPlCustomEUCCharset invoke()
      {
          return (TPlCustomEUCCharset) invokeObjectFunc(new Object[]{});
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

      public final TPlCustomEUCCharset invoke(int ind)
      {
          return (TPlCustomEUCCharset) invokeObjectFunc(new Object[]{ind});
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

      public final TPlCustomEUCCharset invoke(boolean ind)
      {
          return (TPlCustomEUCCharset) invokeObjectFunc(new Object[]{ind});
      }
    }

    /**
     * Binds create__fpcvirtualclassmethod__ by name on _cls, so the class passed in supplies the
     * instance. The int and boolean overloads forward their argument the same way.
     */
    public static TPlCustomEUCCharset create(Class _cls)
    {
       NoArgCreator creator = new NoArgCreator();
       NoArgCreator tmpCreator = new NoArgCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke();
    }

    public static TPlCustomEUCCharset create(Class _cls,int p)
    {
       IntCreator creator = new IntCreator();
       IntCreator tmpCreator = new IntCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke(p);
    }


    public static TPlCustomEUCCharset create(Class _cls, boolean p)
    {
       BoolCreator creator = new BoolCreator();
       BoolCreator tmpCreator = new BoolCreator(_cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE});
       tmpCreator.fpcDeepCopy(creator);
       return creator.invoke(p);
    }

    /**
     * Looked up by name from create; this one builds this class itself.
     */
    public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class _cls)
    {
        return new TPlCustomEUCCharset();
    }

    public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class _cls,int p)
    {
        return new TPlCustomEUCCharset(p);
    }

    public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class _cls, boolean p)
    {
        return new TPlCustomEUCCharset(p);
    }

    /**
     * Empty, and run once from the static initializer.
     */
    public static void fpc_init_typed_consts_helper()
    {

    }

}
