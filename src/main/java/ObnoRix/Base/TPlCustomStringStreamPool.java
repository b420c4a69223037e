package ObnoRix.Base;

/**
 * Reuses TPlCustomStringStream objects: internalAcquireStream hands out a free stream or a new one
 * from createUnderlyingStream, internalReleaseStream clears it and puts it back on the free list,
 * and Destroy frees every stream. Acquire, release and the freeing loops run while FCS is held for
 * writing.
 */
public class TPlCustomStringStreamPool extends TSBBaseObject {
  protected TElSharedResource FCS = new TElSharedResource();

  protected ArrayList FFreeStreams = new ArrayList();

  protected ArrayList FOccupiedStreams = new ArrayList();

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {}

  protected final TPlCustomStringStream internalAcquireStream() {
    TPlCustomStringStream result = null;
    FCS.waitToWrite();
    try {
      // The most recently released stream is taken first, and every handed-out stream is recorded
      // as occupied.
      if (FFreeStreams.getCount() > 0) {
        result = (TPlCustomStringStream) FFreeStreams.getItem(FFreeStreams.getCount() - 1);
        FFreeStreams.removeAt(FFreeStreams.getCount() - 1);
        FOccupiedStreams.add_2(result);
      } else {
        result = createUnderlyingStream();
        FOccupiedStreams.add_2(result);
      }

    } finally {
      FCS.done();
    }

    return result;
  }

  protected final void internalReleaseStream(TPlCustomStringStream stream) {
    int i;
    FCS.waitToWrite();
    try {
      i = FOccupiedStreams.indexOf(stream);
      // A stream not recorded as occupied, such as one released twice, is ignored; a pooled stream
      // is cleared before it can be reused.
      if (i >= 0) {
        stream.clear();
        FOccupiedStreams.removeAt(i);
        FFreeStreams.add_2(stream);
      }

    } finally {
      FCS.done();
    }
  }

  @Override
  public void Destroy() {
    Object[] TmpRef;

    FCS.waitToWrite();
    try {
      for (int i = 0; i <= FFreeStreams.getCount() - 1; i++) {
        ((TPlCustomStringStream) FFreeStreams.getItem(i)).Free();
      }

      for (int i = 0; i <= FOccupiedStreams.getCount() - 1; i++) {
        ((TPlCustomStringStream) FOccupiedStreams.getItem(i)).Free();
      }

    } finally {
      FCS.done();
    }
    TmpRef = new Object[] {FFreeStreams};
    SBUtils.freeAndNil(TmpRef);
    FFreeStreams = (ArrayList) TmpRef[0];
    TmpRef = new Object[] {FOccupiedStreams};
    SBUtils.freeAndNil(TmpRef);
    FOccupiedStreams = (ArrayList) TmpRef[0];
    TmpRef = new Object[] {FCS};
    SBUtils.freeAndNil(TmpRef);
    FCS = (TElSharedResource) TmpRef[0];
  }

  /**
   * Override point for pools of a subclass stream type.
   */
  protected TPlCustomStringStream createUnderlyingStream() {
    return new TPlCustomStringStream();
  }
}
