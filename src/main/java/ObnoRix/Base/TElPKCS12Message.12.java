package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS12Message extends TObject {

	protected final boolean encryptContent(byte[] data, byte[][] outData, int[] outLen, int algorithm, byte[] key, byte[] iv) {
		boolean result;
		result = false;
		int dataLength;

		if (data != null) {
			dataLength = data.length;
		} else {
			dataLength = 0;
		}

		int ivLength;
		if (iv != null) {
			ivLength = iv.length;
		} else {
			ivLength = 0;
		}
		// check that the output buffer is large enough; if it is not,
		// report the required size and fail.
		if (ivLength != 0) {
			if ((dataLength / ivLength + 1) * ivLength > outLen[0]) {
				outLen[0] = (dataLength / ivLength + 1) * ivLength;
				return result;
			}
		} else {
			if (outLen[0] < dataLength) {
				outLen[0] = dataLength;
				return result;
			}
		}
		// prepare encryption
		TElSymmetricKeyMaterial km;
		TElSymmetricCrypto c;

		switch (algorithm) {
			case 0x7201 :
			case 0x7202 :
				c = new TElRC4SymmetricCrypto(TSBSymmetricCryptoMode.cmDefault, null);
				break;
			case 0x7203 :
				c = new TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);
				break;
			case 0x7204 :
			case 0x7205 :
				c = new TElRC2SymmetricCrypto(TSBSymmetricCryptoMode.cmCBC, null);
				break;
			default :
				return result;
		}

		km = new TElSymmetricKeyMaterial(null);

		try {
			km.setKey(key);
			km.setIV(iv);

			c.setKeyMaterial(km);
			c.setPadding(TSBSymmetricCipherPadding.cpPKCS5);

			byte[][] outDataRef = new byte[1][];
			system.fpc_initialize_array_dynarr(outDataRef, 0);
			outDataRef[0] = outData[0];
			int encrypt_return_value = c.encrypt(data, 0, dataLength, outDataRef, 0, outLen[0]);
			outData[0] = outDataRef[0];
			outLen[0] = encrypt_return_value;

			result = true;
		} catch (Exception ee) {
			if (SBUtils.defaultExceptionHandler(ee)) {
				throw ee;
			}
			result = false;
		}

		Object[] c_Obj2 = {c};
		SBUtils.freeAndNil(c_Obj2);
		c = (TElSymmetricCrypto) c_Obj2[0];
		Object[] km_Obj2 = {km};
		SBUtils.freeAndNil(km_Obj2);
		km = (TElSymmetricKeyMaterial) km_Obj2[0];

		return result;
	}

	protected final boolean composeDSAPrivateKey(byte[] keyData, TElX509Certificate certificate, byte[][] outData, int[] outLen) {
		boolean result;
		result = false;
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		byte[] X = new byte[0];

		// the certificate must carry a DSA key
		if (certificate.getPublicKeyAlgorithm() == 4) {
			try {
				// extracting key
				TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();

				try {
					t.loadFromBuffer(keyData);

					// the key must be a single INTEGER
					if ((t.getCount() != 1) || (t.getField(0).getIsConstrained()) || ((t.getField(0).getTagId() & 0xFF) != 2)) {
						return result;
					}
					X = SBUtils.cloneArray(((TElASN1SimpleTag) (t.getField(0))).getContent());
				} finally {
					Object[] t_Obj1 = {t};
					SBUtils.freeAndNil(t_Obj1);
					t = (TElASN1ConstrainedTag) t_Obj1[0];
				}

				// determining required buffer length
				{
					byte[][] Pref = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref, 0);
					Pref[0] = P;
					SBUtils.setLength(Pref, 0);
					P = Pref[0];
				}
				{
					byte[][] Qref = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref, 0);
					Qref[0] = Q;
					SBUtils.setLength(Qref, 0);
					Q = Qref[0];
				}
				{
					byte[][] Gref = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref, 0);
					Gref[0] = G;
					SBUtils.setLength(Gref, 0);
					G = Gref[0];
				}
				{
					byte[][] Yref = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref, 0);
					Yref[0] = Y;
					SBUtils.setLength(Yref, 0);
					Y = Yref[0];
				}

				// retrieve DSS parameters
				byte[][] Pref = new byte[1][];
				system.fpc_initialize_array_dynarr(Pref, 0);
				Pref[0] = P;
				int[] P_Size = new int[]{0};
				byte[][] Qref = new byte[1][];
				system.fpc_initialize_array_dynarr(Qref, 0);
				Qref[0] = Q;
				int[] Q_Size = new int[]{0};
				byte[][] Gref = new byte[1][];
				system.fpc_initialize_array_dynarr(Gref, 0);
				Gref[0] = G;
				int[] G_Size = new int[]{0};
				byte[][] Yref = new byte[1][];
				system.fpc_initialize_array_dynarr(Yref, 0);
				Yref[0] = Y;
				int[] Y_Size = new int[]{0};
				certificate.getDSSParams(Pref, P_Size, Qref, Q_Size, Gref, G_Size, Yref, Y_Size);
				P = Pref[0];

				int P_Size_val = P_Size[0];
				Q = Qref[0];

				int Q_Size_val = Q_Size[0];
				G = Gref[0];

				int G_Size_val = G_Size[0];
				Y = Yref[0];

				int Y_Size_val = Y_Size[0];

				if ((P_Size_val > 0) && (Q_Size_val > 0) && (G_Size_val > 0)
						&& (Y_Size_val > 0)) {
					{
						byte[][] Pref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Pref1, 0);
						Pref1[0] = P;
						SBUtils.setLength(Pref1, P_Size_val);
						P = Pref1[0];
					}
					{
						byte[][] Qref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Qref1, 0);
						Qref1[0] = Q;
						SBUtils.setLength(Qref1, Q_Size_val);
						Q = Qref1[0];
					}
					{
						byte[][] Gref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Gref1, 0);
						Gref1[0] = G;
						SBUtils.setLength(Gref1, G_Size_val);
						G = Gref1[0];
					}
					{
						byte[][] Yref1 = new byte[1][];
						system.fpc_initialize_array_dynarr(Yref1, 0);
						Yref1[0] = Y;
						SBUtils.setLength(Yref1, Y_Size_val);
						Y = Yref1[0];
					}

					//and obtaining them
					byte[][] Pref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref1, 0);
					Pref1[0] = P;
					int[] P_Size1 = new int[]{P_Size_val};
					byte[][] Qref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref1, 0);
					Qref1[0] = Q;
					int[] Q_Size1 = new int[]{Q_Size_val};
					byte[][] Gref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref1, 0);
					Gref1[0] = G;
					int[] G_Size1 = new int[]{G_Size_val};
					byte[][] Yref1 = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref1, 0);
					Yref1[0] = Y;
					int[] Y_Size1 = new int[]{Y_Size_val};
					certificate.getDSSParams(Pref1, P_Size1, Qref1, Q_Size1, Gref1,
							G_Size1, Yref1, Y_Size1);
					P = Pref1[0];
					P_Size_val = P_Size1[0];
					Q = Qref1[0];
					Q_Size_val = Q_Size1[0];
					G = Gref1[0];
					G_Size_val = G_Size1[0];
					Y = Yref1[0];
					Y_Size_val = Y_Size1[0];

					// setting final P, Q, G and Y lengths
					{
						byte[][] Pref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Pref2, 0);
						Pref2[0] = P;
						SBUtils.setLength(Pref2, P_Size_val);
						P = Pref2[0];
					}
					{
						byte[][] Qref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Qref2, 0);
						Qref2[0] = Q;
						SBUtils.setLength(Qref2, Q_Size_val);
						Q = Qref2[0];
					}
					{
						byte[][] Gref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Gref2, 0);
						Gref2[0] = G;
						SBUtils.setLength(Gref2, G_Size_val);
						G = Gref2[0];
					}
					{
						byte[][] Yref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(Yref2, 0);
						Yref2[0] = Y;
						SBUtils.setLength(Yref2, Y_Size_val);
						Y = Yref2[0];
					}

					//composing structure: SEQUENCE of INTEGERs (version, P, Q, G, Y, X)
					TElASN1ConstrainedTag tt = TElASN1ConstrainedTag.createInstance();

					tt.setTagId((byte) 48);

					TElASN1SimpleTag tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);
					tf.setContent(SBUtils.getByteArrayFromByte((byte) 0));

					// a leading zero byte keeps each integer positive
					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((P[0] & 0xFF) >= 0x80) {
						{
							byte[][] Pref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Pref3, 0);
							Pref3[0] = P;
							SBUtils.setLength(Pref3, ((((P) != null) ? (((P).length)) : (0))) + 1);
							P = Pref3[0];
						}
						SBUtils.sbMove(P, 0, P, 1, ((((P) != null) ? (((P).length)) : (0))) - 1);

						P[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(P));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((Q[0] & 0xFF) >= 0x80) {
						{
							byte[][] Qref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Qref3, 0);
							Qref3[0] = Q;
							SBUtils.setLength(Qref3, ((((Q) != null) ? (((Q).length)) : (0))) + 1);
							Q = Qref3[0];
						}
						SBUtils.sbMove(Q, 0, Q, 1, ((((Q) != null) ? (((Q).length)) : (0))) - 1);

						Q[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(Q));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((G[0] & 0xFF) >= 0x80) {
						{
							byte[][] Gref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Gref3, 0);
							Gref3[0] = G;
							SBUtils.setLength(Gref3, ((((G) != null) ? (((G).length)) : (0))) + 1);
							G = Gref3[0];
						}
						SBUtils.sbMove(G, 0, G, 1, ((((G) != null) ? (((G).length)) : (0))) - 1);

						G[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(G));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((Y[0] & 0xFF) >= 0x80) {
						{
							byte[][] Yref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Yref3, 0);
							Yref3[0] = Y;
							SBUtils.setLength(Yref3, ((((Y) != null) ? (((Y).length)) : (0))) + 1);
							Y = Yref3[0];
						}
						SBUtils.sbMove(Y, 0, Y, 1, ((((Y) != null) ? (((Y).length)) : (0))) - 1);

						Y[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(Y));

					tf = (TElASN1SimpleTag) (tt.getField(tt.addField(false)));
					tf.setTagId((byte) 2);

					if ((X[0] & 0xFF) >= 0x80) {
						{
							byte[][] Xref3 = new byte[1][];
							system.fpc_initialize_array_dynarr(Xref3, 0);
							Xref3[0] = X;
							SBUtils.setLength(Xref3, ((((X) != null) ? (((X).length)) : (0))) + 1);
							X = Xref3[0];
						}
						SBUtils.sbMove(X, 0, X, 1, ((((X) != null) ? (((X).length)) : (0))) - 1);

						X[0] = 0;
					}
					tf.setContent(SBUtils.cloneArray(X));

					byte[][] outDataRef = new byte[1][];
					system.fpc_initialize_array_dynarr(outDataRef, 0);
					outDataRef[0] = outData[0];
					int[] outLenRef = new int[]{outLen[0]};
					result = tt.saveToBuffer(outDataRef, outLenRef);
					outData[0] = outDataRef[0];
					outLen[0] = outLenRef[0];

					Object[] tt_Obj2 = {tt};
					SBUtils.freeAndNil(tt_Obj2);
					tt = (TElASN1ConstrainedTag) tt_Obj2[0];
				} else {
					result = false;
				}
			} finally {
				{
					byte[][] Pref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Pref3, 0);
					Pref3[0] = P;
					byte[][] Qref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Qref3, 0);
					Qref3[0] = Q;
					byte[][] Gref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Gref3, 0);
					Gref3[0] = G;
					byte[][] Yref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Yref3, 0);
					Yref3[0] = Y;
					byte[][] Xref3 = new byte[1][];
					system.fpc_initialize_array_dynarr(Xref3, 0);
					Xref3[0] = X;
					SBUtils.releaseArrays(Pref3, Qref3, Gref3, Yref3, Xref3);
					P = Pref3[0];
					Q = Qref3[0];
					G = Gref3[0];
					Y = Yref3[0];
					X = Xref3[0];
				}
			}
		}

		return result;
	}
}
