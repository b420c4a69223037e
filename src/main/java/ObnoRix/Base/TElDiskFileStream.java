/*
 * File stream that, on Destroy, first hands itself back to its file-system adapter through
 * releaseHandle when an adapter is set, then runs the base cleanup.
 */
package ObnoRix.Base;

import java.io.IOException;

class TElDiskFileStream extends TElFileStream {
    protected TElCustomFileSystemAdapter FAdapter;

    public void Destroy() {
        // The adapter is cast to TElDiskFileSystemAdapter, so any other adapter type throws
        // ClassCastException here.
        if (FAdapter != null) {
            ((TElDiskFileSystemAdapter) FAdapter).releaseHandle(this);
        }
        super.Destroy();
    }

    protected TElDiskFileStream() {

    }

    public TElDiskFileStream(String aFileName, int mode) throws IOException {
        super(aFileName, mode);
    }

    public TElDiskFileStream(String aFileName, String mode, boolean create) {
        super(aFileName, mode, create);
    }

    public static void fpc_init_typed_consts_helper() {

    }

    static {
        fpc_init_typed_consts_helper();
    }


}
