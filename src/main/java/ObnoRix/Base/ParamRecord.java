/*
 * Pairs a Name string with a Value string, both null until assigned.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class ParamRecord extends TObject  
{
    public String Name;
    public String Value;
}
