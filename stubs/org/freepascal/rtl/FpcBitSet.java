// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

import java.util.BitSet;

/** A Pascal "set of byte"/"set of char"; filled by system.fpc_bitset_from_string and fpc_bitset_copy. */
public class FpcBitSet
{
    final BitSet bits = new BitSet(256);

    public boolean contains(int e)
    {
        return e >= 0 && bits.get(e);
    }
}
