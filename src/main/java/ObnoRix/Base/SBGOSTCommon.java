/*
 * Holds GOST-related parameters as public static fields: the 8-byte block and 32-byte key sizes,
 * the key-mesh constant, S-box and parameter-set names, and the GOST R 34.10-94 domain parameter
 * sets. Each set is a T value plus P, Q and A strings, grouped as test, signature (CryptoPro A–D)
 * and key-exchange (XchA–XchC) sets. Apart from the two size constants, none of these fields is
 * final, so any code in the program can reassign them after class initialization. The static block
 * is the only code here that fills SB_GOST_CRYPTOPRO_KEYMESH_C.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOSTCommon
{
	
	public static final byte
		c_GOST_BlockSize = (byte) (8),
		c_GOST_KeySize = (byte) (32);
	
	/**
	 * A 32-byte array that the static block fills in place, so it is sized to match
	 * c_GOST_KeySize.
	 */
	public static byte[]
		SB_GOST_CRYPTOPRO_KEYMESH_C = new byte[32];
	
	public static String
		SB_GOST3411_94_SBox = "",
		SB_GOST28147_89_TestParamSet = "",
		SB_GOST28147_89_CryptoPro_A_ParamSet = "",
		SB_GOST28147_89_CryptoPro_B_ParamSet = "",
		SB_GOST28147_89_CryptoPro_C_ParamSet = "",
		SB_GOST28147_89_CryptoPro_D_ParamSet = "",
		SB_GOSTR3411_94_TestParamSet = "",
		SB_GOSTR3411_94_CryptoProParamSet = "";
	
	/**
	 * The test set uses T = 512; every CryptoPro signature and key-exchange set declares 1024.
	 */
	public static int
		SB_GOSTR3410_94_TestParamSet_T = 512;
	/**
	 * P, Q and A are kept as strings; any conversion to numbers happens where they are used.
	 */
	public static String
		SB_GOSTR3410_94_TestParamSet_P = "",
		SB_GOSTR3410_94_TestParamSet_Q = "",
		SB_GOSTR3410_94_TestParamSet_A = "";
	
	//----- Digital signature algorithms standarts GOST 34.10 / 94 calculation parametrs -------//
	public static int
		SB_GOSTR3410_94_CryptoPro_A_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_A_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_A_ParamSet_A = "";
	
	public static int
		SB_GOSTR3410_94_CryptoPro_B_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_B_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_B_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_B_ParamSet_A = "";
	
	public static int
		SB_GOSTR3410_94_CryptoPro_C_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_C_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_C_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_C_ParamSet_A = "";
	
	public static int
		SB_GOSTR3410_94_CryptoPro_D_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_D_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_D_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_D_ParamSet_A = "";
	
	//----- Key exchange algorithms standarts GOST 34.10 / 94 calculation parametrs -------//
	public static int
		SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_T = 1024;
	/**
	 * The key-exchange sets use the same T, P, Q, A layout as the signature sets above, so code
	 * that reads one group can read the other.
	 */
	public static String
		SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_A = "";
	
	public static int
		SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_A = "";
	
	public static int
		SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_T = 1024;
	public static String
		SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_P = "",
		SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_Q = "",
		SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_A = "";
	
	
	/**
	 * Copies exactly 32 bytes, starting at offset 0, into the array allocated at the field
	 * declaration.
	 */
	static 
	{
		system.fpc_tcon_byte_array_from_string("", SB_GOST_CRYPTOPRO_KEYMESH_C, 0, 32);
	}
	
	
	private static final void SBGOSTCOMMON_$$_finalize_implicit()
	{
	}
	
}
