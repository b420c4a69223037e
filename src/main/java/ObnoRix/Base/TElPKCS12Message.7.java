package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject
{
	/**
	 * Returns true when the private key in secret matches the certificate's public key. RSA
	 * compares modulus and public exponent, and DSA compares P, Q, G and Y. EC compares whole key
	 * material. Any other algorithm gives false, except the two accepted without a check.
	 */
	protected final boolean keyCorresponds(TElX509Certificate certificate, byte[] secret)
	{
		try {
			// the buffers are shared by the RSA and DSA branches and released together at the end
			byte[] buf1 = new byte[0];
			byte[] buf2 = new byte[0];
			byte[] buf3 = new byte[0];
			byte[] buf4 = new byte[0];
			byte[] buf5 = new byte[0];
			byte[] buf6 = new byte[0];
			byte[] buf7 = new byte[0];
			byte[] buf8 = new byte[0];
			byte[] buf9 = new byte[0];
			boolean res;

			// Starting from false makes every path that neither matches nor decodes return false.
			res = false;
			try {
				// The loop body runs exactly once. Each break leaves it early so no later
				// algorithm branch runs, and the finally block still releases the buffers.
				do {
					 // rsa: buf1/buf2 hold modulus and public exponent of the certificate,
					 // buf3/buf4/buf5 hold modulus, public and private exponent of the key
					if ((certificate.getPublicKeyAlgorithm() == 0) || (certificate.getPublicKeyAlgorithm() == 11) || (certificate.getPublicKeyAlgorithm() == 12)) {
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, 0); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, 0); buf2 = ref[0]; }
						// the first call only reports the sizes, the second one fills the buffers
						int nLen;
						int eLen;
						{
							byte[][] nRef = new byte[][]{buf1}; int[] nLenRef = new int[]{0};
							byte[][] eRef = new byte[][]{buf2}; int[] eLenRef = new int[]{0};
							certificate.getRSAParams(nRef, nLenRef, eRef, eLenRef);
							buf1 = nRef[0]; nLen = nLenRef[0]; buf2 = eRef[0]; eLen = eLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, nLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, eLen); buf2 = ref[0]; }
						{
							byte[][] nRef = new byte[][]{buf1}; int[] nLenRef = new int[]{nLen};
							byte[][] eRef = new byte[][]{buf2}; int[] eLenRef = new int[]{eLen};
							certificate.getRSAParams(nRef, nLenRef, eRef, eLenRef);
							buf1 = nRef[0]; nLen = nLenRef[0]; buf2 = eRef[0]; eLen = eLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, nLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, eLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, 0); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, 0); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, 0); buf5 = ref[0]; }
						int mLen;
						int peLen;
						int dLen;
						{
							byte[][] mRef = new byte[][]{buf3}; int[] mLenRef = new int[]{0};
							byte[][] peRef = new byte[][]{buf4}; int[] peLenRef = new int[]{0};
							byte[][] dRef = new byte[][]{buf5}; int[] dLenRef = new int[]{0};
							// Zero lengths ask only for the sizes. The result of this first call
							// is ignored.
							SBRSA.decodePrivateKey(secret, mRef, mLenRef, peRef, peLenRef, dRef, dLenRef);
							buf3 = mRef[0]; mLen = mLenRef[0]; buf4 = peRef[0]; peLen = peLenRef[0]; buf5 = dRef[0]; dLen = dLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, mLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, peLen); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, dLen); buf5 = ref[0]; }
						boolean decoded;
						{
							byte[][] mRef = new byte[][]{buf3}; int[] mLenRef = new int[]{mLen};
							byte[][] peRef = new byte[][]{buf4}; int[] peLenRef = new int[]{peLen};
							byte[][] dRef = new byte[][]{buf5}; int[] dLenRef = new int[]{dLen};
							decoded = SBRSA.decodePrivateKey(secret, mRef, mLenRef, peRef, peLenRef, dRef, dLenRef);
							buf3 = mRef[0]; mLen = mLenRef[0]; buf4 = peRef[0]; peLen = peLenRef[0]; buf5 = dRef[0];
						}
						// Only the second decode's result counts. On failure the buffers are left
						// uncompared and res stays false.
						if (!decoded) {
							res = false;
						} else {
							{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, mLen); buf3 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, peLen); buf4 = ref[0]; }
							// The key's modulus buf3 is compared with the certificate's buf1, and
							// the certificate's exponent buf2 with the key's buf4. The private
							// exponent in buf5 takes no part in the result.
							res = (SBPKCS12.compareInt32Mem(buf3, buf1)) && (SBPKCS12.compareInt32Mem(buf2, buf4));
						}
						break;
					}

					 // dsa: buf1..buf4 hold P, Q, G, Y of the certificate,
					 // buf5..buf9 hold P, Q, G, Y, X of the key
					if (certificate.getPublicKeyAlgorithm() == 4) {
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, 0); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, 0); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, 0); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, 0); buf4 = ref[0]; }
						// the first call only reports the sizes, the second one fills the buffers
						int pLen;
						int qLen;
						int gLen;
						int yLen;
						{
							byte[][] pRef = new byte[][]{buf1}; int[] pLenRef = new int[]{0};
							byte[][] qRef = new byte[][]{buf2}; int[] qLenRef = new int[]{0};
							byte[][] gRef = new byte[][]{buf3}; int[] gLenRef = new int[]{0};
							byte[][] yRef = new byte[][]{buf4}; int[] yLenRef = new int[]{0};
							certificate.getDSSParams(pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef);
							buf1 = pRef[0]; pLen = pLenRef[0]; buf2 = qRef[0]; qLen = qLenRef[0]; buf3 = gRef[0]; gLen = gLenRef[0]; buf4 = yRef[0]; yLen = yLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, pLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, qLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, gLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, yLen); buf4 = ref[0]; }
						{
							byte[][] pRef = new byte[][]{buf1}; int[] pLenRef = new int[]{pLen};
							byte[][] qRef = new byte[][]{buf2}; int[] qLenRef = new int[]{qLen};
							byte[][] gRef = new byte[][]{buf3}; int[] gLenRef = new int[]{gLen};
							byte[][] yRef = new byte[][]{buf4}; int[] yLenRef = new int[]{yLen};
							certificate.getDSSParams(pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef);
							buf1 = pRef[0]; pLen = pLenRef[0]; buf2 = qRef[0]; qLen = qLenRef[0]; buf3 = gRef[0]; gLen = gLenRef[0]; buf4 = yRef[0]; yLen = yLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf1}; SBUtils.setLength(ref, pLen); buf1 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf2}; SBUtils.setLength(ref, qLen); buf2 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf3}; SBUtils.setLength(ref, gLen); buf3 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf4}; SBUtils.setLength(ref, yLen); buf4 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, 0); buf5 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, 0); buf6 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, 0); buf7 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, 0); buf8 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf9}; SBUtils.setLength(ref, 0); buf9 = ref[0]; }
						int kpLen;
						int kqLen;
						int kgLen;
						int kyLen;
						int kxLen;
						{
							byte[][] pRef = new byte[][]{buf5}; int[] pLenRef = new int[]{0};
							byte[][] qRef = new byte[][]{buf6}; int[] qLenRef = new int[]{0};
							byte[][] gRef = new byte[][]{buf7}; int[] gLenRef = new int[]{0};
							byte[][] yRef = new byte[][]{buf8}; int[] yLenRef = new int[]{0};
							byte[][] xRef = new byte[][]{buf9}; int[] xLenRef = new int[]{0};
							SBDSA.decodePrivateKey(secret, pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef, xRef, xLenRef);
							buf5 = pRef[0]; kpLen = pLenRef[0]; buf6 = qRef[0]; kqLen = qLenRef[0]; buf7 = gRef[0]; kgLen = gLenRef[0]; buf8 = yRef[0]; kyLen = yLenRef[0]; buf9 = xRef[0]; kxLen = xLenRef[0];
						}
						{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, kpLen); buf5 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, kqLen); buf6 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, kgLen); buf7 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, kyLen); buf8 = ref[0]; }
						{ byte[][] ref = new byte[][]{buf9}; SBUtils.setLength(ref, kxLen); buf9 = ref[0]; }
						boolean decoded;
						{
							byte[][] pRef = new byte[][]{buf5}; int[] pLenRef = new int[]{kpLen};
							byte[][] qRef = new byte[][]{buf6}; int[] qLenRef = new int[]{kqLen};
							byte[][] gRef = new byte[][]{buf7}; int[] gLenRef = new int[]{kgLen};
							byte[][] yRef = new byte[][]{buf8}; int[] yLenRef = new int[]{kyLen};
							byte[][] xRef = new byte[][]{buf9}; int[] xLenRef = new int[]{kxLen};
							decoded = SBDSA.decodePrivateKey(secret, pRef, pLenRef, qRef, qLenRef, gRef, gLenRef, yRef, yLenRef, xRef, xLenRef);
							buf5 = pRef[0]; kpLen = pLenRef[0]; buf6 = qRef[0]; kqLen = qLenRef[0]; buf7 = gRef[0]; kgLen = gLenRef[0]; buf8 = yRef[0]; kyLen = yLenRef[0]; buf9 = xRef[0];
						}
						if (!decoded) {
							res = false;
						} else {
							{ byte[][] ref = new byte[][]{buf5}; SBUtils.setLength(ref, kpLen); buf5 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf6}; SBUtils.setLength(ref, kqLen); buf6 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf7}; SBUtils.setLength(ref, kgLen); buf7 = ref[0]; }
							{ byte[][] ref = new byte[][]{buf8}; SBUtils.setLength(ref, kyLen); buf8 = ref[0]; }
							// Only the public parts are compared. The private value X in buf9 is
							// decoded but never checked.
							res = (SBPKCS12.compareInt32Mem(buf1, buf5)) && (SBPKCS12.compareInt32Mem(buf2, buf6)) && (SBPKCS12.compareInt32Mem(buf3, buf7)) && (SBPKCS12.compareInt32Mem(buf4, buf8));
						}
						break;
					}

					 // ec
					if (certificate.getPublicKeyAlgorithm() == 21) {
						try {
							TElECKeyMaterial k = new TElECKeyMaterial();
							try
							{
								// The certificate's material is copied into k so that loading the
								// secret changes only the copy and not the certificate itself.
								k.assign(certificate.getKeyMaterial());
								// A null secret is passed on with length 0 instead of being
								// dereferenced.
								k.loadSecret(secret, 0, secret != null ? secret.length : 0);
								res = k.equals(certificate.getKeyMaterial(), true);
							}
							finally
							{
								Object[] kRef = new Object[]{k};
								// Runs in finally, so k is released even when assign or loadSecret
								// throws.
								SBUtils.freeAndNil(kRef);
							}
						} catch (Exception ex) {
							// An exception from the EC branch is rethrown only when
							// defaultExceptionHandler returns true. Otherwise it is swallowed, and
							// res keeps whatever it held, which is false unless the comparison had
							// already run.
							if (SBUtils.defaultExceptionHandler(ex)) {
								throw ex;
							}
						}
						break;
					}

					 // algorithms 23 and 24 are accepted without comparing the key
					res = (certificate.getPublicKeyAlgorithm() == 23) || (certificate.getPublicKeyAlgorithm() == 24);
				} while (!true);
			}
			finally
			{
				byte[][] ref1 = new byte[][]{buf1};
				byte[][] ref2 = new byte[][]{buf2};
				byte[][] ref3 = new byte[][]{buf3};
				byte[][] ref4 = new byte[][]{buf4};
				byte[][] ref5 = new byte[][]{buf5};
				byte[][] ref6 = new byte[][]{buf6};
				byte[][] ref7 = new byte[][]{buf7};
				byte[][] ref8 = new byte[][]{buf8};
				byte[][] ref9 = new byte[][]{buf9};
				// This runs on every exit, including the breaks and exceptions, so no key material
				// is left behind in the buffers.
				SBUtils.releaseArrays(ref1, ref2, ref3, ref4, ref5, ref6, ref7, ref8, ref9);
			}

			return res;
		} catch (Throwable undeclared$) {
			// Every Throwable, including checked ones, leaves the method through rethrow$.
			throw rethrow$(undeclared$);
		}
	}

}
