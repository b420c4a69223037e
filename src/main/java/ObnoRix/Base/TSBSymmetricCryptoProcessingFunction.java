/*
 * Method-value wrapper for a callback taking an input byte array with its offset, an output held
 * in a byte[][] holder with its own offset, and a count; invoke forwards all five in that order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBSymmetricCryptoProcessingFunction extends FpcBaseProcVarType {
  public interface Callback {
    void tsbSymmetricCryptoProcessingFunctionCallback(byte [] input, int inputOffset, byte [][] output, int outputOffset, int count);
    }

  public final void invoke(byte [] input, int inputOffset, byte [][] output, int outputOffset, int count) {
    // output is a byte[][] so the callback can place a different array in output[0] and the caller
    // sees that array after the call.
    invokeObjectFunc(new Object[] {input, inputOffset, output, outputOffset, count});
    }

  public TSBSymmetricCryptoProcessingFunction() {
    super();
    }

  public TSBSymmetricCryptoProcessingFunction(Callback func) throws ClassNotFoundException {
    super();
    // "[B" and "[[B" are the JVM names of byte[] and byte[][], looked up through Class.forName.
    new FpcBaseProcVarType(func, "tsbSymmetricCryptoProcessingFunctionCallback", new Class[] {Class.forName("[B"), int.class, Class.forName("[[B"), int.class, int.class}).method.fpcDeepCopy(method);
    }

  public TSBSymmetricCryptoProcessingFunction(Object self, String name,  Class[] paramTypes) {
    super(self, name, paramTypes);
    }

  public TSBSymmetricCryptoProcessingFunction(TMethod m) {
    super(m);
    }

  }
