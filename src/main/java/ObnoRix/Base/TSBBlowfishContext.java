/*
 * Holds a plain record of 18 scalar int words and four 256-entry int tables, with no logic that
 * reads them. clone builds a fresh record and fpcDeepCopy fills an existing one, and both copy the
 * same fields in the same order, so a change to the field set must be made in both.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBBlowfishContext extends FpcBaseRecordType
{
 /**
  * P0 through P17 are separate fields rather than an array, so each one needs its own line in both
  * copy methods, and a missed line leaves that word at zero in a clone or stale in a deep copy.
  */
 public int P0;
 public int P1;
 public int P2;
 public int P3;
 public int P4;
 public int P5;
 public int P6;
 public int P7;
 public int P8;
 public int P9;
 public int P10;
 public int P11;
 public int P12;
 public int P13;
 public int P14;
 public int P15;
 public int P16;
 public int P17;
 /**
  * Each table is created at 256 entries with the record and never reassigned, so copies go into
  * the target's own tables rather than sharing them.
  */
 public int [] S0 = new int[256  ];
 public int [] S1 = new int[256  ];
 public int [] S2 = new int[256  ];
 public int [] S3 = new int[256  ];
 
 public Object clone() 
 {
	TSBBlowfishContext temp = new TSBBlowfishContext();
	temp.P0 = this.P0; 
	temp.P1 = this.P1; 
	temp.P2 = this.P2; 
	temp.P3 = this.P3; 
	temp.P4 = this.P4; 
	temp.P5 = this.P5; 
	temp.P6 = this.P6; 
	temp.P7 = this.P7; 
	temp.P8 = this.P8; 
	temp.P9 = this.P9; 
	temp.P10 = this.P10; 
	temp.P11 = this.P11; 
	temp.P12 = this.P12; 
	temp.P13 = this.P13; 
	temp.P14 = this.P14; 
	temp.P15 = this.P15; 
	temp.P16 = this.P16; 
	temp.P17 = this.P17; 
	system.fpc_copy_shallow_array(S0, temp.S0, -1, -1) ; 
	system.fpc_copy_shallow_array(S1, temp.S1, -1, -1) ; 
	system.fpc_copy_shallow_array(S2, temp.S2, -1, -1) ; 
	system.fpc_copy_shallow_array(S3, temp.S3, -1, -1) ; 
  	return temp;
 } 
 public void fpcDeepCopy(FpcBaseRecordType _Dest)
 {
  // The cast throws ClassCastException for another record type, and Dest must be a different
  // instance for the copy to have any effect.
  TSBBlowfishContext Dest = ((TSBBlowfishContext) _Dest);	
  Dest.P0 = this.P0; 
  Dest.P1 = this.P1; 
  Dest.P2 = this.P2; 
  Dest.P3 = this.P3; 
  Dest.P4 = this.P4; 
  Dest.P5 = this.P5; 
  Dest.P6 = this.P6; 
  Dest.P7 = this.P7; 
  Dest.P8 = this.P8; 
  Dest.P9 = this.P9; 
  Dest.P10 = this.P10; 
  Dest.P11 = this.P11; 
  Dest.P12 = this.P12; 
  Dest.P13 = this.P13; 
  Dest.P14 = this.P14; 
  Dest.P15 = this.P15; 
  Dest.P16 = this.P16; 
  Dest.P17 = this.P17; 
  system.fpc_copy_shallow_array(S0, Dest.S0, -1, -1) ; 
  system.fpc_copy_shallow_array(S1, Dest.S1, -1, -1) ; 
  system.fpc_copy_shallow_array(S2, Dest.S2, -1, -1) ; 
  system.fpc_copy_shallow_array(S3, Dest.S3, -1, -1) ; 
 }
 public static void fpc_init_typed_consts_helper() {  }
 static
 { 
  fpc_init_typed_consts_helper();
 }
};
