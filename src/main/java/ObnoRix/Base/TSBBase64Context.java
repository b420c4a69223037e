/*
 * Holds a plain record of counters, flags and three fixed four-byte buffers, with no logic that
 * reads them. clone builds a fresh record and fpcDeepCopy fills an existing one, and both copy the
 * same field set, so any new field must be added to both methods or copies will silently lose it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBBase64Context extends FpcBaseRecordType
{
 /**
  * Tail, EOL and OutBuf are each allocated at four bytes with the record, and neither copy method
  * replaces them, so every instance keeps its own array objects.
  */
 public byte [] Tail = new byte[4  ];
 public int TailBytes;
 public int LineWritten;
 public int LineSize;
 public boolean TrailingEol;
 public boolean PutFirstEol;
 public boolean LiberalMode;
 public byte [] EOL = new byte[4  ];
 public int EOLSize;
 public byte [] OutBuf = new byte[4  ];
 public int EQUCount;
 public boolean UseUrlAlphabet;
 
 public Object clone() 
 {
	// The copy starts with its own four-byte arrays, so passing them to fpc_copy_shallow_array
	// leaves the source and the copy with no shared array object.
	TSBBase64Context temp = new TSBBase64Context();
	system.fpc_copy_shallow_array(Tail, temp.Tail, -1, -1) ; 
	temp.TailBytes = this.TailBytes; 
	temp.LineWritten = this.LineWritten; 
	temp.LineSize = this.LineSize; 
	temp.TrailingEol = this.TrailingEol; 
	temp.PutFirstEol = this.PutFirstEol; 
	temp.LiberalMode = this.LiberalMode; 
	system.fpc_copy_shallow_array(EOL, temp.EOL, -1, -1) ; 
	temp.EOLSize = this.EOLSize; 
	system.fpc_copy_shallow_array(OutBuf, temp.OutBuf, -1, -1) ; 
	temp.EQUCount = this.EQUCount; 
	temp.UseUrlAlphabet = this.UseUrlAlphabet; 
  	return temp;
 } 
 public void fpcDeepCopy(FpcBaseRecordType _Dest)
 {
  // The cast throws ClassCastException for any record that is not a TSBBase64Context, and a null
  // Dest fails on the first field write.
  TSBBase64Context Dest = ((TSBBase64Context) _Dest);	
  system.fpc_copy_shallow_array(Tail, Dest.Tail, -1, -1) ; 
  Dest.TailBytes = this.TailBytes; 
  Dest.LineWritten = this.LineWritten; 
  Dest.LineSize = this.LineSize; 
  Dest.TrailingEol = this.TrailingEol; 
  Dest.PutFirstEol = this.PutFirstEol; 
  Dest.LiberalMode = this.LiberalMode; 
  system.fpc_copy_shallow_array(EOL, Dest.EOL, -1, -1) ; 
  Dest.EOLSize = this.EOLSize; 
  system.fpc_copy_shallow_array(OutBuf, Dest.OutBuf, -1, -1) ; 
  Dest.EQUCount = this.EQUCount; 
  Dest.UseUrlAlphabet = this.UseUrlAlphabet; 
 }
 public static void fpc_init_typed_consts_helper() {  }
 static
 { 
  fpc_init_typed_consts_helper();
 }
};
