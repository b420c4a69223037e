/*
 * Empty class with no members; it declares no fields or methods.
 */
package ObnoRix.Base;

public final class SBSCWin
{
}
