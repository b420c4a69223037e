/*
 * initialize installs a new TElUnicodeConverter as the global converter;
 * createUnicodeStringConverter returns a fresh one without installing it.
 */
package ObnoRix.Base;

public final class SBUnicode {
    public static final void initialize() {
        SBStrUtils.setGlobalStringConverter(new TElUnicodeConverter());
    }

    public static final TElStringConverter createUnicodeStringConverter() {
        return new TElUnicodeConverter();
    }
}
