package ObnoRix.Base;

import java.util.Collection;

import org.freepascal.rtl.TObject;

public class TSBObjectList extends ArrayList {

    public TSBObjectList() {
    }

    public TSBObjectList(int capacity) {
        super(capacity);
    }

    public TSBObjectList(Collection collection) {
        super(collection);
    }

    // Removes the item from the list and returns it, or null if it is not contained
    public final TObject extract(TObject item) {
        int index = super.indexOf(item);
        if (index < 0)
            return null;
        // Only the first matching position is removed.
        super.remove(index);
        // The argument itself is returned. For a null item, a null return does not tell whether
        // anything was removed.
        return item;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
