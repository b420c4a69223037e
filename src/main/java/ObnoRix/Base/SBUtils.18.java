package ObnoRix.Base;

public final class SBUtils {
    static boolean G_SwSLicenseSet;
    
    static final byte[] swSPopByteArray(ArrayList stack) {
        byte[] result;
        // An empty stack yields an empty array instead of failing. Each record carries only the
        // field its push set.
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVA;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = emptyArray();
        }

        return result;
    }

    static final long swSPopInteger(ArrayList stack) {
        long result;
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVI;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = 0;
        }

        return result;
    }

    static final String swSPopString(ArrayList stack) {
        String result;
        if (stack.getCount() >= 1) {
            SwSValueRecord lastItem;
            lastItem = (SwSValueRecord) stack.getItem(stack.getCount() - 1);
            stack.removeAt(stack.getCount() - 1);
            result = lastItem.FVS;
            Object[] o = new Object[1];
            o[0] = lastItem;
            freeAndNil(o);
            lastItem = (SwSValueRecord) o[0];
        } else {
            result = "";
        }

        return result;
    }

    static final void swSPushByteArray(ArrayList stack, byte[] str) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVA = str;
    }

    static final void swSPushInteger(ArrayList stack, long value) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVI = value;
    }

    static final void swSPushString(ArrayList stack, String str) {
        stack.add_2(new SwSValueRecord());
        ((SwSValueRecord) stack.getItem(stack.getCount() - 1)).FVS = str;
    }

    public static final void swSSetLicenseKey(String licenseKey) {
        try {
            acquireGlobalLock();
            try {
                ArrayList stack;
                int pc;

                stack = new ArrayList();
                try {
                    swSPushString(stack, licenseKey);
                    pc = 9;
                    // The loop runs until a step returns a negative pc or 36. Only 36 counts as
                    // acceptance; any other exit throws below.
                    while ((pc >= 0) && (pc != 36))
                        pc = invokeSwSProcessingUnit(pc, stack);

                    // G_SwSLicenseSet is only set on acceptance. A rejected key leaves it at its
                    // previous value.
                    if (pc != 36)
                        throw new EElLicenseError("The provided license key is corrupt and can't be used. Please contact support for a replacement key.");
                    else
                        G_SwSLicenseSet = true;
                } finally {
                    // Runs on both acceptance and rejection, before the global lock is released.
                    swSClearStack(stack);
                    Object[] o = new Object[1];
                    o[0] = stack;
                    freeAndNil(o);
                    stack = (ArrayList) o[0];
                }

            } finally {
                releaseGlobalLock();
            }
        } catch (EElLicenseError e) {
            // Only license errors reach the caller. Any other exception is swallowed, and the flag
            // stays unchanged.
            throw e;
        } catch (Exception e) {
            // errors other than license errors are ignored
        }

    }

    public static final int swapInt32(int value) {
        int result;
        // Reverses the byte order, so 0x12345678 becomes 0x78563412. The unsigned >>> keeps sign
        // bits from filling the low bytes.
        result =  value << 24 |
                 (value << 8 & (int)0x00FF0000) |
                 (value >>> 8 & (int)0x0000FF00) |
                 (value >>> 24);

        return result;
    }

    public static final int swapUInt32(int value) {
        int result;
        result =  (value << 24) |
                 (value << 8 & (int)0x00FF0000) |
                 (value >>> 8 & (int)0x0000FF00) |
                 (value >>> 24);

        return result;
    }

    public static final int tickDiff(int startTicks, int endTicks) {
        int result;

        // flip the sign bit so that signed comparison orders the values as unsigned
        startTicks = startTicks ^ 0x80000000;
        endTicks = endTicks ^ 0x80000000;

        if (startTicks < endTicks)
            result = endTicks - startTicks;
        else
            if (startTicks > endTicks)
                result = endTicks + (0xFFFFFFFF - startTicks) + 1;
            else
                result = 0;

        return result;
    }

}
