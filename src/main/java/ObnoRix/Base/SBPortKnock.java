/*
 * Holds only the error message text for a knock rule that fails to parse.
 */
package ObnoRix.Base;

public final class SBPortKnock 
{
 static final String SErrorParsingKnockRules = "Error occured when trying to parse the knock rule";
}
