/*
 * Wraps a Java port of zlib behind a TZlibContext whose strm record carries all stream state
 * between calls. A caller runs one of the initialize methods first, then compress/compressEx or
 * decompress/decompressEx, and ends with finalizeCompressionEx or finalizeDecompressionEx. Each
 * data call hands over the whole input and runs deflate or inflate into a scratch buffer. It
 * copies out or passes on each chunk until the engine stops filling the buffer or reports an end.
 * Every engine call passes strm in a one-element array and reads it back, since the callee may
 * replace the record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBZlib {
   static final String SCompressionFailed = "Compression failed, deflate returned [%d]";
   static final String SDecompressionFailed = "Decompression failed, inflate returned [%d]";
   static final String SOutputBufferTooSmall = "Output buffer too small";

   public static final void initializeCompression(TZlibContext context, int level) {
      // A context reused across streams keeps its record; only a missing one is created.
      if(context.strm == null) {
         context.strm = new TZStreamRec();
      }

      int effectiveLevel = level;
      // Levels outside 1..9 fall back to 6, so 0 also becomes 6 here. Example: level 12 and level
      // 0 both compress at 6, while level 3 stays 3.
      if(effectiveLevel < 1 || effectiveLevel > 9) {
         effectiveLevel = 6;
      }

      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZCompressUnit.deflateInit_(recs, effectiveLevel, SBZCommonUnit.zlibVersion(), 4);
      context.strm = recs[0];
   }

   public static final void initializeCompressionEx(TZlibContext context, int level) {
      if(context.strm == null) {
         context.strm = new TZStreamRec();
      }

      // Unlike initializeCompression, the level goes through without any range check.
      int compressionLevel = level;
      byte method = 8;
      // Negative window bits select a raw deflate stream with no zlib header or trailer, here with
      // a 12-bit (4 KiB) window. Method 8 is deflate, and memLevel 8 with strategy 0 are the usual
      // defaults.
      int windowBits = -12;
      int memLevel = 8;
      byte strategy = 0;
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZCompressUnit.deflateInit2_(recs, compressionLevel, method, windowBits, memLevel, strategy, SBZCommonUnit.zlibVersion(), 4);
      context.strm = recs[0];
   }

   public static final void initializeCompressionEx(TZlibContext context, int level, int windowBits) {
      if(context.strm == null) {
         context.strm = new TZStreamRec();
      }

      int compressionLevel = level;
      byte method = 8;
      // Callers pass a positive window size, which is negated to request raw deflate; for example
      // windowBits 15 becomes -15, a 32 KiB window.
      int rawWindowBits = -windowBits;
      int memLevel = 8;
      byte strategy = 0;
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZCompressUnit.deflateInit2_(recs, compressionLevel, method, rawWindowBits, memLevel, strategy, SBZCommonUnit.zlibVersion(), 4);
      context.strm = recs[0];
   }

   public static final void initializeDecompressionEx(TZlibContext context, boolean zlibHeader) {
      if(context.strm == null) {
         context.strm = new TZStreamRec();
      }

      // Resetting the indices and clearing deflate64 first keeps a reused context from carrying
      // position or mode over from an earlier stream.
      context.strm.next_in_index = 0;
      context.strm.next_out_index = 0;
      context.strm.deflate64 = false;
      TZStreamRec[] recs;
      // The sign of the window argument picks the mode: -16 when no zlib header is expected, 16
      // when one is.
      if(!zlibHeader) {
         recs = new TZStreamRec[]{context.strm};
         SBZUncompressUnit.inflateInit2_(recs, -16, SBZCommonUnit.zlibVersion(), 4);
         context.strm = recs[0];
      } else {
         recs = new TZStreamRec[]{context.strm};
         SBZUncompressUnit.inflateInit2_(recs, 16, SBZCommonUnit.zlibVersion(), 4);
         context.strm = recs[0];
      }

   }

   public static final void initializeDecompressionEx64(TZlibContext context, boolean zlibHeader) {
      initializeDecompressionEx(context, zlibHeader);
      // inflateReset is called after the flag is set, so the stream restarts with deflate64
      // already on the record.
      context.strm.deflate64 = true;
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZUncompressUnit.inflateReset(recs);
      context.strm = recs[0];
   }

   public static final void compress(TZlibContext context, byte[] input, int inputSize, byte[][] output, int[] outputSize) {
      try {
         byte[] initial = new byte[0];
         byte[][] holder = new byte[1][];
         system.fpc_initialize_array_dynarr(holder, 0);
         holder[0] = initial;
         // A 64 KiB scratch buffer; deflate writes into it chunk by chunk, and each chunk is
         // copied out to the caller's array.
         SBUtils.setLength(holder, 65536);
         byte[] buffer = holder[0];
         try {
            // Engine state is created here if initialization left none.
            if(context.strm.internal == null) {
               internal_state_s state = new internal_state_s();
               context.strm.internal = state;
            }

            context.strm.next_in_index = 0;
            context.strm.next_in = input;
            // The whole input is handed over at once from index 0, and deflate consumes it across
            // the loop iterations.
            context.strm.avail_in = inputSize;
            int written = 0;

            // The loop repeats while deflate fills the whole buffer, because a full buffer may
            // mean more output is pending. Example: 150000 output bytes arrive as 65536, 65536 and
            // 18928; the third pass leaves avail_out at 46608, so the loop ends with written
            // 150000.
            do {
               context.strm.next_out = buffer;
               context.strm.next_out_index = 0;
               context.strm.avail_out = buffer != null?buffer.length:0;
               TZStreamRec[] recs = new TZStreamRec[]{context.strm};
               // Flush mode 1 is used on every call, and any result other than 0 throws, so a
               // stream-end result also ends in an exception here.
               int result = SBZCompressUnit.deflate(recs, 1);
               context.strm = recs[0];
               if(result != 0) {
                  throw new Exception(SBStrUtils.format("Compression failed, deflate returned [%d]", new Object[]{Integer.valueOf(result)}));
               }

               byte[] target = output[0];
               // Only the filled part of the buffer is copied, and output[0] must already be long
               // enough for all compressed bytes, since its size is never checked.
               SBUtils.sbMove(buffer, 0, target, written, (buffer != null?buffer.length:0) - context.strm.avail_out);
               written += (buffer != null?buffer.length:0) - context.strm.avail_out;
            } while(context.strm.avail_out == 0);

            outputSize[0] = written;
         } finally {
            // The scratch buffer is released whether deflate succeeded or threw.
            byte[][] releaseHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseHolder, 0);
            releaseHolder[0] = buffer;
            SBUtils.releaseArray(releaseHolder);
            buffer = releaseHolder[0];
         }
      } catch(Throwable thrown) {
         // The original exception, including the one raised above, reaches the caller unwrapped
         // even though no throws clause is declared.
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Follows the same flow as the first compress, but reads from inputOffset, writes from
    * outputOffset and declares its checked exception.
    */
   public static final void compress(TZlibContext context, byte[] input, int inputOffset, int inputSize, byte[][] output, int outputOffset, int[] outputSize) throws Exception {
      byte[] initial = new byte[0];
      byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      holder[0] = initial;
      SBUtils.setLength(holder, 65536);
      byte[] buffer = holder[0];

      try {
         if(context.strm.internal == null) {
            internal_state_s state = new internal_state_s();
            context.strm.internal = state;
         }

         context.strm.next_in_index = inputOffset;
         context.strm.next_in = input;
         context.strm.avail_in = inputSize;

         do {
            context.strm.next_out = buffer;
            context.strm.next_out_index = 0;
            context.strm.avail_out = buffer != null?buffer.length:0;
            TZStreamRec[] recs = new TZStreamRec[]{context.strm};
            int result = SBZCompressUnit.deflate(recs, 1);
            context.strm = recs[0];
            if(result != 0) {
               throw new Exception(SBStrUtils.format("Compression failed, deflate returned [%d]", new Object[]{Integer.valueOf(result)}));
            }

            byte[] target = output[0];
            SBUtils.sbMove(buffer, 0, target, outputOffset, (buffer != null?buffer.length:0) - context.strm.avail_out);
            outputOffset += (buffer != null?buffer.length:0) - context.strm.avail_out;
         } while(context.strm.avail_out == 0);

         // outputSize receives the end position in output[0], not the count written: with
         // outputOffset 10 and 100 compressed bytes it becomes 110.
         outputSize[0] = outputOffset;
      } finally {
         byte[][] releaseHolder = new byte[1][];
         system.fpc_initialize_array_dynarr(releaseHolder, 0);
         releaseHolder[0] = buffer;
         SBUtils.releaseArray(releaseHolder);
         buffer = releaseHolder[0];
      }

   }

   public static final void compressEx(TZlibContext context, byte[] input, int inputSize, byte[][] output, int[] outputSize, boolean finish) {
      try {
         byte[] initial = new byte[0];
         byte[][] holder = new byte[1][];
         system.fpc_initialize_array_dynarr(holder, 0);
         holder[0] = initial;
         SBUtils.setLength(holder, 65536);
         byte[] buffer = holder[0];
         try {
            if(context.strm.internal == null) {
               internal_state_s state = new internal_state_s();
               context.strm.internal = state;
            }

            context.strm.next_in_index = 0;
            context.strm.next_in = input;
            context.strm.avail_in = inputSize;
            int written = 0;

            do {
               context.strm.next_out = buffer;
               context.strm.next_out_index = 0;
               context.strm.avail_out = buffer != null?buffer.length:0;
               // finish selects mode 4, otherwise mode 1 is used; results 0 and 1 are both
               // accepted, so the stream-end result of a finishing call does not throw.
               int flush = !finish?1:4;
               TZStreamRec[] recs = new TZStreamRec[]{context.strm};
               int result = SBZCompressUnit.deflate(recs, flush);
               context.strm = recs[0];
               if(result != 0 && result != 1) {
                  throw new Exception(SBStrUtils.format("Compression failed, deflate returned [%d]", new Object[]{Integer.valueOf(result)}));
               }

               byte[] target = output[0];
               SBUtils.sbMove(buffer, 0, target, written, (buffer != null?buffer.length:0) - context.strm.avail_out);
               written += (buffer != null?buffer.length:0) - context.strm.avail_out;
            } while(context.strm.avail_out == 0);

            outputSize[0] = written;
         } finally {
            byte[][] releaseHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseHolder, 0);
            releaseHolder[0] = buffer;
            SBUtils.releaseArray(releaseHolder);
            buffer = releaseHolder[0];
         }
      } catch(Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   public static final void initializeDecompression(TZlibContext context) {
      if(context.strm == null) {
         context.strm = new TZStreamRec();
      }

      context.strm.next_in_index = 0;
      context.strm.next_out_index = 0;
      context.strm.deflate64 = false;
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZUncompressUnit.inflateInit_(recs, SBZCommonUnit.zlibVersion(), 4);
      context.strm = recs[0];
   }

   public static final void initializeDecompression64(TZlibContext context) {
      initializeDecompression(context);
      context.strm.deflate64 = true;
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZUncompressUnit.inflateReset(recs);
      context.strm = recs[0];
   }

   public static final void decompress(TZlibContext context, byte[] input, int inputSize, byte[][] output, int[] outputSize) throws Exception {
      byte[] initial = new byte[0];
      byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      holder[0] = initial;
      SBUtils.setLength(holder, 65536);
      byte[] buffer = holder[0];

      try {
         if(context.strm.internal == null) {
            internal_state_s state = new internal_state_s();
            context.strm.internal = state;
         }

         context.strm.next_in = input;
         context.strm.avail_in = inputSize;
         context.strm.next_in_index = 0;
         int written = 0;

         // Runs only while input remains, so an empty input sets outputSize to 0 without calling
         // inflate.
         while(context.strm.avail_in != 0) {
            context.strm.next_out = buffer;
            context.strm.next_out_index = 0;
            context.strm.avail_out = buffer != null?buffer.length:0;
            TZStreamRec[] recs = new TZStreamRec[]{context.strm};
            int result = SBZUncompressUnit.inflate(recs, 1);
            context.strm = recs[0];
            // Result -5 ends decoding quietly, keeping what has been copied so far; any result
            // other than 0, 1 or -5 throws.
            if(result != 0 && result != 1) {
               if(result != -5) {
                  throw new Exception(SBStrUtils.format("Decompression failed, inflate returned [%d]", new Object[]{Integer.valueOf(result)}));
               }
               break;
            }

            int produced = (buffer != null?buffer.length:0) - context.strm.avail_out;
            int total = written + produced;
            // outputSize holds the capacity of the output buffer on entry
            if(outputSize[0] < total) {
               throw new Exception("Output buffer too small");
            }

            SBUtils.sbMove(buffer, 0, output[0], written, produced);
            written = total;
            // Result 1 stops the loop even if input bytes remain after the stream end.
            if(result == 1) {
               break;
            }
         }

         outputSize[0] = written;
      } finally {
         byte[][] releaseHolder = new byte[1][];
         system.fpc_initialize_array_dynarr(releaseHolder, 0);
         releaseHolder[0] = buffer;
         SBUtils.releaseArray(releaseHolder);
         buffer = releaseHolder[0];
      }

   }

   public static final void decompressEx(TZlibContext context, byte[] input, int inputSize, TSBZLibOutputFunc outputFunc, TObject userData) {
      try {
         TSBZLibOutputFunc callback = new TSBZLibOutputFunc();
         outputFunc.fpcDeepCopy(callback);
         byte[] initial = new byte[0];
         byte[][] holder = new byte[1][];
         system.fpc_initialize_array_dynarr(holder, 0);
         holder[0] = initial;
         // The scratch buffer is 70000 bytes here, the most one inflate call can produce before
         // the callback sees it.
         SBUtils.setLength(holder, 70000);
         byte[] buffer = holder[0];
         try {
            if(context.strm.internal == null) {
               internal_state_s state = new internal_state_s();
               context.strm.internal = state;
            }

            context.strm.next_in = input;
            context.strm.avail_in = inputSize;
            context.strm.next_in_index = 0;

            while(context.strm.avail_in != 0) {
               context.strm.next_out = buffer;
               context.strm.next_out_index = 0;
               context.strm.avail_out = buffer != null?buffer.length:0;
               TZStreamRec[] recs = new TZStreamRec[]{context.strm};
               // Inflate runs with mode 3 on every call here, not mode 1 as in decompress.
               int result = SBZUncompressUnit.inflate(recs, 3);
               context.strm = recs[0];
               if(result != 0 && result != 1) {
                  if(result != -5) {
                     throw new Exception(SBStrUtils.format("Decompression failed, inflate returned [%d]", new Object[]{Integer.valueOf(result)}));
                  }
                  // Result -5 returns without error and leaves any unread input in strm.
                  return;
               }

               // The callback gets the shared scratch buffer and the count of valid bytes. The
               // buffer is overwritten on the next pass and released on return, so the callback
               // must copy any bytes it keeps.
               callback.invoke(buffer, (buffer != null?buffer.length:0) - context.strm.avail_out, userData);
               if(result == 1) {
                  return;
               }
            }
         } finally {
            byte[][] releaseHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseHolder, 0);
            releaseHolder[0] = buffer;
            SBUtils.releaseArray(releaseHolder);
            buffer = releaseHolder[0];
         }
      } catch(Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Same as the other decompressEx, but input starts at inputOffset and checked exceptions are
    * declared instead of rethrown through sneakyThrow.
    */
   public static final void decompressEx(TZlibContext context, byte[] input, int inputOffset, int inputSize, TSBZLibOutputFunc outputFunc, TObject userData) throws Exception {
      TSBZLibOutputFunc callback = new TSBZLibOutputFunc();
      outputFunc.fpcDeepCopy(callback);
      byte[] initial = new byte[0];
      byte[][] holder = new byte[1][];
      system.fpc_initialize_array_dynarr(holder, 0);
      holder[0] = initial;
      SBUtils.setLength(holder, 70000);
      byte[] buffer = holder[0];

      try {
         if(context.strm.internal == null) {
            internal_state_s state = new internal_state_s();
            context.strm.internal = state;
         }

         context.strm.next_in = input;
         context.strm.avail_in = inputSize;
         context.strm.next_in_index = inputOffset;

         while(context.strm.avail_in != 0) {
            context.strm.next_out = buffer;
            context.strm.next_out_index = 0;
            context.strm.avail_out = buffer != null?buffer.length:0;
            TZStreamRec[] recs = new TZStreamRec[]{context.strm};
            int result = SBZUncompressUnit.inflate(recs, 3);
            context.strm = recs[0];
            if(result != 0 && result != 1) {
               if(result != -5) {
                  throw new Exception(SBStrUtils.format("Decompression failed, inflate returned [%d]", new Object[]{Integer.valueOf(result)}));
               }
               return;
            }

            callback.invoke(buffer, (buffer != null?buffer.length:0) - context.strm.avail_out, userData);
            if(result == 1) {
               return;
            }
         }
      } finally {
         byte[][] releaseHolder = new byte[1][];
         system.fpc_initialize_array_dynarr(releaseHolder, 0);
         releaseHolder[0] = buffer;
         SBUtils.releaseArray(releaseHolder);
         buffer = releaseHolder[0];
      }

   }

   public static final void finalizeCompressionEx(TZlibContext context, byte[][] output, int[] outputSize) {
      try {
         byte[] initial = new byte[0];
         byte[][] holder = new byte[1][];
         system.fpc_initialize_array_dynarr(holder, 0);
         holder[0] = initial;
         // The 4 KiB buffer is refilled as long as deflate fills it completely.
         SBUtils.setLength(holder, 4096);
         byte[] buffer = holder[0];
         try {
            if(context.strm.internal == null) {
               internal_state_s state = new internal_state_s();
               context.strm.internal = state;
            }

            context.strm.next_in_index = 0;
            // No new input is given: this call only drains what deflate still holds and writes the
            // end of the stream.
            context.strm.next_in = new byte[0];
            context.strm.avail_in = 0;
            int written = 0;

            do {
               context.strm.next_out = buffer;
               context.strm.next_out_index = 0;
               context.strm.avail_out = buffer != null?buffer.length:0;
               TZStreamRec[] recs = new TZStreamRec[]{context.strm};
               int result = SBZCompressUnit.deflate(recs, 4);
               context.strm = recs[0];
               // Mode 4 asks deflate to finish, and each call must report 1 or an exception is
               // raised.
               if(result != 1) {
                  throw new Exception(SBStrUtils.format("Compression failed, deflate returned [%d]", new Object[]{Integer.valueOf(result)}));
               }

               byte[] target = output[0];
               SBUtils.sbMove(buffer, 0, target, written, (buffer != null?buffer.length:0) - context.strm.avail_out);
               written += (buffer != null?buffer.length:0) - context.strm.avail_out;
            } while(context.strm.avail_out == 0);

            outputSize[0] = written;
            TZStreamRec[] endRecs = new TZStreamRec[]{context.strm};
            // deflateEnd runs only after a successful drain; if an exception is thrown, the stream
            // is not ended here.
            SBZCompressUnit.deflateEnd(endRecs);
            context.strm = endRecs[0];
         } finally {
            byte[][] releaseHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseHolder, 0);
            releaseHolder[0] = buffer;
            SBUtils.releaseArray(releaseHolder);
            buffer = releaseHolder[0];
         }
      } catch(Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Ends the inflate stream; compression streams are ended by finalizeCompressionEx instead.
    */
   public static final void finalizeDecompressionEx(TZlibContext context) {
      TZStreamRec[] recs = new TZStreamRec[]{context.strm};
      SBZUncompressUnit.inflateEnd(recs);
      context.strm = recs[0];
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
