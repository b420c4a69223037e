/*
 * Holds a license key and a license key file path, and forwards the key to SBUtils.setLicenseKey
 * when it changes. Setting the file path reads the whole file, turns its bytes into a string and
 * passes it to setLicenseKey, so the key property ends up holding the file's contents. Both
 * setters do nothing when the new value equals the stored one, and an empty value is stored
 * without being applied.
 */
package ObnoRix.Base;

import java.io.IOException;

public class TElSBLicenseManager extends TSBBaseObject {

    String FLicenseKey = "";
    String FLicenseKeyFile = "";

    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    public final void setLicenseKey(String value)
    {
        // Comparing with the stored value makes repeated assignments of the same key no-ops.
        if (SBUtils.compareStr(value, FLicenseKey) != 0)
        {
            // An empty or null key is only stored as given; SBUtils is not called.
            if ((value == null ? 0 : value.length()) > 0) SBUtils.setLicenseKey(value);
            FLicenseKey = value;
        }
    }

    public final void setLicenseKeyFile(String value) throws IOException
    {
        byte[] keyBytes = new byte[0];
        if (SBUtils.compareStr(value, FLicenseKeyFile) != 0)
        {
            if ((value == null ? 0 : value.length()) > 0)
            {
                // 66: read/write access, no sharing restrictions
                TElFileStream fs = new TElFileStream(value, 66);
                try
                {
                    byte[][] keyBytesRef = new byte[][]{keyBytes};
                    // The buffer is sized to the file length, so the whole file is read in a
                    // single call.
                    SBUtils.setLength(keyBytesRef, (int)fs.getLength());
                    keyBytes = keyBytesRef[0];
                    fs.read(keyBytes, 0, keyBytes != null ? keyBytes.length : 0);
                }
                finally
                {
                    // The stream is released before the key is applied, even if reading throws.
                    Object[] fsRef = new Object[]{fs};
                    SBUtils.freeAndNil(fsRef);
                    fs = (TElFileStream) fsRef[0];
                }

                // The file contents go through setLicenseKey, so they are ignored if they match
                // the current key.
                setLicenseKey(SBUtils.stringOfBytes(keyBytes));
            }
            // The path is recorded only after a successful read; if opening or reading throws,
            // FLicenseKeyFile keeps its old value.
            FLicenseKeyFile = value;
        }
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public String getLicenseKey()
    {
        return FLicenseKey;
    }

    public String getLicenseKeyFile()
    {
        return FLicenseKeyFile;
    }
}
