/*
 * Bundles the five function-typed fields a match finder is driven through; none has a default, so
 * each is null until a caller assigns it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class IMatchFinder extends TObject  
{
    public TMf_Init_Func Init;
    public TMf_GetNumAvailableBytes_Func GetNumAvailableBytes;
    public TMf_GetPointerToCurrentPos_Func GetPointerToCurrentPos;
    public TMf_GetMatches_Func GetMatches;
    public TMf_Skip_Func Skip;
}
