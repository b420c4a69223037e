/*
 * Declares an empty final class with no fields or methods.
 */
package ObnoRix.Base;

public final class SBTimer {
}
