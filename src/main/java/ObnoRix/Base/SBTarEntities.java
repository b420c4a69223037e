/*
 * Numbers four kinds of tar header corruption as codes 1 to 4: header size, header, UStar size and
 * checksum.
 */
package ObnoRix.Base;

public final class SBTarEntities {
    public static final int TAR_ERROR_HEADERSIZE_CORRUPTED = 1;
    public static final int TAR_ERROR_HEADER_CORRUPTED = 2;
    public static final int TAR_ERROR_USTARSIZE_CORRUPTED = 3;
    public static final int TAR_ERROR_CHECKSUM_CORRUPTED = 4;
}
