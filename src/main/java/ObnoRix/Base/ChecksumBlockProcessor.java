/*
 * Checks a byte block popped from the processing list by recomputing its trailing 8-byte checksum.
 * When the checksum matches, it pushes the checksum, an 8-byte header and the payload back onto
 * the list. The static create goes through a procedure-variable wrapper bound to
 * create__fpcvirtualclassmethod__, which builds a new instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class ChecksumBlockProcessor extends TElSwSBaseProcessingUnit {
   public static ChecksumBlockProcessor create(Class cls) {
      ChecksumBlockProcessor.CreateProcVar procVar = new ChecksumBlockProcessor.CreateProcVar();
      (new ChecksumBlockProcessor.CreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(procVar);
      return procVar.invoke();
   }

   public static ChecksumBlockProcessor create__fpcvirtualclassmethod__(Class cls) {
      return new ChecksumBlockProcessor();
   }

   public ChecksumBlockProcessor() {
   }

   @Override
   public int process(ArrayList list) {
      try {
         byte[] data = SBUtils.swSPopByteArray(list);
         if((data!=null?data.length:0) >= 18) {
            // length byte located just before the trailing 8-byte checksum
            int lengthIndex = (data!=null?data.length:0) - 9;
            int trailerLength = data[lengthIndex] & 255;
            // Layout is 8-byte header, payload, trailerLength bytes, one length byte, then the
            // 8-byte checksum, so 17 + trailerLength bytes are fixed. Example: 30 bytes with
            // trailerLength 3 puts the length byte at 21, the payload at 8..17 (10 bytes), the
            // trailer bytes at 18..20 (never pushed) and the checksum at 22..29.
            if(trailerLength >= 1 && (data!=null?data.length:0) >= 17 + trailerLength) {
               byte[] header = SBUtils.cloneArray(data, 0, 8);
               int payloadLength;
               if(data != null) {
                  payloadLength = data.length;
               } else {
                  payloadLength = 0;
               }

               payloadLength = payloadLength - 16 - 1 - trailerLength;

               byte[] payload = SBUtils.cloneArray(data, 8, payloadLength);
               // The checksum covers every byte except the last 8, which hold the stored checksum.
               byte[] checksum = SBUtils.cloneArray(data, 0, (data!=null?data.length:0) - 8);
               checksum = SBUtils.swSCalculateOuterChecksum(checksum);
               if(SBUtils.compareContent(data, (data!=null?data.length:0) - 8, 8, checksum, 0, checksum!=null?checksum.length:0)) {
                  SBUtils.swSPushByteArray(list, checksum);
                  SBUtils.swSPushByteArray(list, header);
                  SBUtils.swSPushByteArray(list, payload);
                  return 12;
               }
            }
         }
      } catch (Exception e) {
         ;
      }
      // A short block, a zero length byte, a mismatch or any exception all end here with 81; 12 is
      // returned only after a verified block.
      return 81;
   }

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }

   private static final class CreateProcVar extends FpcBaseProcVarType {
      public CreateProcVar() {
      }

      public CreateProcVar(Object target, String methodName, Class[] parameterTypes) {
         super(target, methodName, parameterTypes);
      }

      public CreateProcVar(TMethod method) {
         super(method);
      }

      public final ChecksumBlockProcessor invoke() {
         return (ChecksumBlockProcessor)this.invokeObjectFunc(new Object[0]);
      }
   }
}
