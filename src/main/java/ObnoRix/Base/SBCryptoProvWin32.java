/*
 * Declares an empty final class with no fields, constants or methods.
 */
package ObnoRix.Base;

public final class SBCryptoProvWin32
{
}
