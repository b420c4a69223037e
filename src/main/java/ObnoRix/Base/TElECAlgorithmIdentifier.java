/*
 * Holds the parameters of an elliptic-curve public-key algorithm identifier and converts them to
 * and from an ASN.1 tag tree. loadParameters reads the identifier's second field as a curve OID,
 * an explicit parameter sequence or NULL, and fills the fields and the
 * SpecifiedCurve/ImplicitCurve flags to match. saveParameters walks the same three cases in
 * reverse and appends that second field. estimateOutputSize sizes the encoding from the same flags
 * and array lengths, and assign copies every field declared here from another instance. Destroy
 * releases the byte arrays before handing off to the base class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElECAlgorithmIdentifier extends TElAlgorithmIdentifier
{
	int FVersion = 1;
	byte[] FCurve = SBUtils.emptyArray();
	byte[] FFieldID = SBUtils.emptyArray();
	/**
	 * Starts at 24576, which is neither value saveParameters writes a field ID for, so an explicit
	 * save needs a field type set first.
	 */
	int FFieldType = 24576;
	byte[] FBasis = SBUtils.emptyArray();
	int FM = 0;
	int FK1 = 0;
	int FK2 = 0;
	int FK3 = 0;
	/**
	 * saveParameters appends a hash-algorithm sequence for any value other than 32767, so this
	 * default value is written out.
	 */
	int FHashAlgorithm = 28929;
	/**
	 * These two flags choose the encoding in saveParameters and estimateOutputSize: implicit wins
	 * outright, then a non-specified curve with a non-empty FCurve gives the OID form, and
	 * anything else gives the explicit sequence.
	 */
	boolean FSpecifiedCurve = false;
	boolean FCompressPoints = false;
	boolean FHybridPoints = false;
	boolean FImplicitCurve = false;
	byte[] FSeed = SBUtils.emptyArray();
	byte[] FP = SBUtils.emptyArray();
	byte[] FN = SBUtils.emptyArray();
	int FH = 0;
	byte[] FA = SBUtils.emptyArray();
	byte[] FB = SBUtils.emptyArray();
	byte[] FX = SBUtils.emptyArray();
	byte[] FY = SBUtils.emptyArray();
	byte[] FBase = SBUtils.emptyArray();

	public TElECAlgorithmIdentifier()
	{
		super();
		// Registers the EC key OID, the same OID that checkAlgorithmOID accepts.
		setAlgorithmOID(TByteArrayConst.assign(SBConstants.SB_OID_EC_KEY));
	}

	public void Destroy()
	{
		// Each array passes through a one-element holder so that releaseArray can replace the
		// reference, which is then copied back into the field. The base class is destroyed only
		// after all eleven arrays are released.
		byte[][] rv1 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv1, 0);
		rv1[0] = this.FCurve;
		SBUtils.releaseArray(rv1);
		this.FCurve = rv1[0];
		byte[][] rv2 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv2, 0);
		rv2[0] = this.FFieldID;
		SBUtils.releaseArray(rv2);
		this.FFieldID = rv2[0];
		byte[][] rv3 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv3, 0);
		rv3[0] = this.FBasis;
		SBUtils.releaseArray(rv3);
		this.FBasis = rv3[0];
		byte[][] rv4 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv4, 0);
		rv4[0] = this.FSeed;
		SBUtils.releaseArray(rv4);
		this.FSeed = rv4[0];
		byte[][] rv5 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv5, 0);
		rv5[0] = this.FP;
		SBUtils.releaseArray(rv5);
		this.FP = rv5[0];
		byte[][] rv6 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv6, 0);
		rv6[0] = this.FN;
		SBUtils.releaseArray(rv6);
		this.FN = rv6[0];
		byte[][] rv7 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv7, 0);
		rv7[0] = this.FA;
		SBUtils.releaseArray(rv7);
		this.FA = rv7[0];
		byte[][] rv8 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv8, 0);
		rv8[0] = this.FB;
		SBUtils.releaseArray(rv8);
		this.FB = rv8[0];
		byte[][] rv9 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv9, 0);
		rv9[0] = this.FX;
		SBUtils.releaseArray(rv9);
		this.FX = rv9[0];
		byte[][] rv10 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv10, 0);
		rv10[0] = this.FY;
		SBUtils.releaseArray(rv10);
		this.FY = rv10[0];
		byte[][] rv11 = new byte[1][];
		system.fpc_initialize_array_dynarr(rv11, 0);
		rv11[0] = this.FBase;
		SBUtils.releaseArray(rv11);
		this.FBase = rv11[0];
		super.Destroy();
	}

	/**
	 * This and the other byte-array setters down to setBase store whatever SBUtils.cloneArray
	 * returns for the value, while the getters return the stored field itself.
	 */
	public final void setCurve(byte[] value)
	{
		this.FCurve = SBUtils.cloneArray(value);
	}

	public final void setFieldID(byte[] value)
	{
		this.FFieldID = SBUtils.cloneArray(value);
	}

	public final void setBasis(byte[] value)
	{
		this.FBasis = SBUtils.cloneArray(value);
	}

	public final void setSeed(byte[] value)
	{
		this.FSeed = SBUtils.cloneArray(value);
	}

	public final void setP(byte[] value)
	{
		this.FP = SBUtils.cloneArray(value);
	}

	public final void setN(byte[] value)
	{
		this.FN = SBUtils.cloneArray(value);
	}

	public final void setA(byte[] value)
	{
		this.FA = SBUtils.cloneArray(value);
	}

	public final void setB(byte[] value)
	{
		this.FB = SBUtils.cloneArray(value);
	}

	public final void setX(byte[] value)
	{
		this.FX = SBUtils.cloneArray(value);
	}

	public final void setY(byte[] value)
	{
		this.FY = SBUtils.cloneArray(value);
	}

	public final void setBase(byte[] value)
	{
		this.FBase = SBUtils.cloneArray(value);
	}

	/**
	 * Expects field 0 of Tag to be handled elsewhere and reads only field 1. Any shape it does not
	 * accept throws EElAlgorithmIdentifierError, and fields set before the throw keep their new
	 * values.
	 */
	void loadParameters(TElASN1ConstrainedTag Tag)
	{
		byte[] curveOID;
		byte[] fieldOID;

		curveOID = new byte[0];
		{
			byte[][] rv12 = new byte[1][];
			system.fpc_initialize_array_dynarr(rv12, 0);
			rv12[0] = curveOID;
			SBUtils.setLength(rv12, 0);
			curveOID = rv12[0];
		}
		// Field 1 carries the parameters, so an identifier with only the algorithm OID is
		// rejected.
		if (Tag.getCount() < 2)
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
		// An OBJECT here is a curve OID: it is kept in FCurve and both flags are cleared.
		if (Tag.getField(1).checkType(SBASN1Tree.SB_ASN1_OBJECT, false))
		{
			this.FCurve = ((TElASN1SimpleTag)Tag.getField(1)).getContent();
			this.setSpecifiedCurve(false);
			this.setImplicitCurve(false);
		}
		else
		{
			if (Tag.getField(1).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
			{
				TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)Tag.getField(1);
				// The explicit form needs version, field ID, curve, base and order in that order
				// and with these tag types. Any extra fields from index 5 on are handled after the
				// order is read.
				if ((params.getCount() < 5) ||
						!params.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false) ||
						!params.getField(1).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
						!params.getField(2).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
						!params.getField(3).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false) ||
						!params.getField(4).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

				FSpecifiedCurve = true;
				FImplicitCurve = false;

				setVersion(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)params.getField(0)));
				// Only versions 1 to 3 are accepted; the version also decides below whether the
				// curve must carry a seed.
				if ((FVersion < 1) || (FVersion > 3))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

				// section 1
				if (!params.getField(1).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				TElASN1ConstrainedTag fieldID = (TElASN1ConstrainedTag)params.getField(1);
				// The field ID must be exactly an OID plus one parameter, and the OID picks one of
				// two field types.
				if ((fieldID.getCount() != 2) || (!fieldID.getField(0).checkType(SBASN1Tree.SB_ASN1_OBJECT, false)))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

				fieldOID = ((TElASN1SimpleTag)fieldID.getField(0)).getContent();
				if (!SBUtils.compareContent(fieldOID, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_FP)))
				{
					if (!SBUtils.compareContent(fieldOID, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_F2M)))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					if (!fieldID.getField(1).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

					TElASN1ConstrainedTag fieldTypeBasis = (TElASN1ConstrainedTag)fieldID.getField(1);
					// The characteristic-two parameters must be exactly three fields: an INTEGER
					// m, a basis OID, and a basis-specific third field.
					if ((fieldTypeBasis.getCount() != 3) || (!fieldTypeBasis.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
							|| (!fieldTypeBasis.getField(1).checkType(SBASN1Tree.SB_ASN1_OBJECT, false)))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					setM(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)fieldTypeBasis.getField(0)));

					// A basis matching SB_OID_FLD_BASIS_N is reported as unsupported rather than
					// invalid.
					if (SBUtils.compareContent(((TElASN1SimpleTag)fieldTypeBasis.getField(1)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_BASIS_N)))
						throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
					else if (SBUtils.compareContent(((TElASN1SimpleTag)fieldTypeBasis.getField(1)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_BASIS_T)))
					{
						if (!fieldTypeBasis.getField(2).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						// FP is cleared because this field type carries no modulus. K2 and K3 are
						// zeroed so that saveParameters later chooses the single-integer basis
						// form again.
						FP = SBUtils.emptyArray();
						setK1(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)fieldTypeBasis.getField(2)));
						setK2(0);
						setK3(0);
						this.setFieldType(24578);
					}
					else if (SBUtils.compareContent(((TElASN1SimpleTag)fieldTypeBasis.getField(1)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_BASIS_P)))
					{
						if (!fieldTypeBasis.getField(2).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

						TElASN1ConstrainedTag param = (TElASN1ConstrainedTag)fieldTypeBasis.getField(2);
						if ((param.getCount() < 3) ||
								(!param.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)) ||
								(!param.getField(1).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)) ||
								(!param.getField(2).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						FP = SBUtils.emptyArray();
						setK1(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)param.getField(0)));
						setK2(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)param.getField(1)));
						setK3(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)param.getField(2)));
						// The three exponents must rise strictly from a positive start. For
						// example, 2, 5, 9 passes, while 5, 5, 9 fails at k1 >= k2 and 0, 3, 7
						// fails at k1 <= 0.
						if ((getK1() <= 0) || (getK1() >= getK2()) || (getK2() >= getK3()))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						this.setFieldType(24578);
					}
					else
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				}
				else
				{
					if (!fieldID.getField(1).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					// Leading zero bytes are stripped from the modulus, so a DER INTEGER padded as
					// 00 FF ... is stored without the pad.
					FP = SBUtils.trimLeadingZeros(((TElASN1SimpleTag)fieldID.getField(1)).getContent());
					this.setFieldType(24577);
				}

				// section 2
				TElASN1ConstrainedTag curve = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.getField(1)).getField(2);
				// The curve sequence holds two OCTET STRINGs and an optional third field, which
				// must be a BIT STRING.
				if ((curve.getCount() < 2) || (curve.getCount() > 3) ||
						(!curve.getField(0).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)) ||
						(!curve.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				// Versions 2 and 3 require the third curve field, so a two-field curve is accepted
				// only at version 1.
				if ((getVersion() > 1) && (curve.getCount() != 3))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				if ((curve.getCount() == 3) && (!curve.getField(2).checkType(SBASN1Tree.SB_ASN1_BITSTRING, false)))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				// A and B are stored exactly as encoded. Only the order N below and the modulus
				// above are trimmed of leading zeros.
				FA = ((TElASN1SimpleTag)curve.getField(0)).getContent();
				FB = ((TElASN1SimpleTag)curve.getField(1)).getContent();
				if (curve.getCount() == 3)
					this.setSeed(((TElASN1SimpleTag)curve.getField(2)).getContent());

				// section 3
				params = (TElASN1ConstrainedTag)Tag.getField(1);
				FBase = ((TElASN1SimpleTag)params.getField(3)).getContent();

				FN = SBUtils.trimLeadingZeros(((TElASN1SimpleTag)params.getField(4)).getContent());

				// sections 4-5
				int i = params.getCount() - 1;
				// Fields from index 5 on may be an INTEGER or a SEQUENCE in any order; a repeated
				// INTEGER overwrites H with the later value.
				if (i >= 5)
				{
					int j;
					for (j = 5; j <= i; j++)
					{
						if (params.getField(j).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
							setH(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)params.getField(j)));
						else if (params.getField(j).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
						{
							// An empty SEQUENCE, or one not starting with an OID, is skipped
							// silently. Otherwise its OID is mapped to a hash-algorithm value.
							if ((((TElASN1ConstrainedTag)params.getField(j)).getCount() > 0) &&
									((TElASN1ConstrainedTag)params.getField(j)).getField(0).checkType(SBASN1Tree.SB_ASN1_OBJECT, false))
								this.setHashAlgorithm(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)((TElASN1ConstrainedTag)params.getField(j)).getField(0)).getContent()));
						}
						else
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
				}
			}
			else
			{
				// NULL means the curve comes from context, so only the implicit flag is set and no
				// curve data is read.
				if (Tag.getField(1).checkType(SBASN1Tree.SB_ASN1_NULL, false))
				{
					FImplicitCurve = true;
					FSpecifiedCurve = false;
				}
				else
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
			}
		}
	}

	/**
	 * Prepends a zero byte when the top bit is set so that the content reads as a non-negative DER
	 * INTEGER. For example, {0x80, 0x01} becomes {0x00, 0x80, 0x01}, while {0x7F} and null or
	 * empty input come back unchanged.
	 */
	private static byte[] toIntegerContent(byte[] value)
	{
		if ((value != null) && (value.length > 0) && ((value[0] & 0x80) != 0))
		{
			byte[] res = new byte[value.length + 1];
			System.arraycopy(value, 0, res, 1, value.length);
			return res;
		}
		return value;
	}

	/**
	 * Assumes Tag already holds the algorithm OID at field 0, because every branch addresses the
	 * newly added field as index 1.
	 */
	void saveParameters(TElASN1ConstrainedTag Tag)
	{
		if (!getImplicitCurve())
		{
			// A curve OID is written only when the curve is not marked as specified and FCurve is
			// non-empty. Otherwise the explicit sequence is built even if FCurve is set.
			if (!getSpecifiedCurve() && ((getCurve() != null ? getCurve().length : 0) > 0))
			{
				Tag.addField(false);
				Tag.getField(1).setTagId(SBASN1Tree.SB_ASN1_OBJECT);
				((TElASN1SimpleTag)Tag.getField(1)).setContent(getCurve());
			}
			else
			{
				Tag.addField(true);
				Tag.getField(1).setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);

				TElASN1ConstrainedTag params = (TElASN1ConstrainedTag)Tag.getField(1);
				params.addField(false);
				// The version is written as 1 whatever FVersion holds.
				SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)params.getField(0), 1);

				params.addField(true);
				TElASN1ConstrainedTag fieldID = (TElASN1ConstrainedTag)params.getField(1);
				fieldID.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
				fieldID.addField(false);
				((TElASN1SimpleTag)fieldID.getField(0)).setTagId(SBASN1Tree.SB_ASN1_OBJECT);
				// The field type picks the field-ID layout: 24577 writes the modulus P as an
				// INTEGER, and 24578 writes m with a basis.
				if (getFieldType() == 24577)
				{
					((TElASN1SimpleTag)fieldID.getField(0)).setContent(TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_FP));
					fieldID.addField(false);
					((TElASN1SimpleTag)fieldID.getField(1)).setTagId(SBASN1Tree.SB_ASN1_INTEGER);
					((TElASN1SimpleTag)fieldID.getField(1)).setContent(toIntegerContent(getP()));
				}
				else if (getFieldType() == 24578)
				{
					((TElASN1SimpleTag)fieldID.getField(0)).setContent(TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M));
					fieldID.addField(true);
					fieldID.getField(1).setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);

					TElASN1ConstrainedTag fieldTypeBasis = (TElASN1ConstrainedTag)fieldID.getField(1);
					fieldTypeBasis.addField(false);
					SBASN1Tree.asn1WriteInteger(((TElASN1SimpleTag)fieldTypeBasis.getField(0)), getM());

					fieldTypeBasis.addField(false);
					fieldTypeBasis.getField(1).setTagId(SBASN1Tree.SB_ASN1_OBJECT);
					// Either K2 or K3 being zero selects the single-exponent basis with K1 alone,
					// which mirrors how loadParameters zeroes them for that basis.
					if ((getK2() == 0) || (getK3() == 0))
					{
						((TElASN1SimpleTag)fieldTypeBasis.getField(1)).setContent(TByteArrayConst.assign(SBConstants.SB_OID_FLD_BASIS_T));
						fieldTypeBasis.addField(false);
						SBASN1Tree.asn1WriteInteger(((TElASN1SimpleTag)fieldTypeBasis.getField(2)), getK1());
					}
					else
					{
						((TElASN1SimpleTag)fieldTypeBasis.getField(1)).setContent(TByteArrayConst.assign(SBConstants.SB_OID_FLD_BASIS_P));
						fieldTypeBasis.addField(true);
						fieldTypeBasis.getField(2).setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);

						TElASN1ConstrainedTag param = (TElASN1ConstrainedTag)fieldTypeBasis.getField(2);
						param.addField(false);
						param.addField(false);
						param.addField(false);
						SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)param.getField(0), getK1());
						SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)param.getField(1), getK2());
						SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)param.getField(2), getK3());
					}
				}
				else
					return ;

				params.addField(true);
				params.getField(2).setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);

				TElASN1ConstrainedTag curve = (TElASN1ConstrainedTag)params.getField(2);
				curve.addField(false);
				curve.getField(0).setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
				((TElASN1SimpleTag)curve.getField(0)).setContent(getA());

				curve.addField(false);
				curve.getField(1).setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
				((TElASN1SimpleTag)curve.getField(1)).setContent(getB());

				// The seed is written as a third curve field only when non-empty, matching the
				// two-or-three-field shape that loadParameters accepts.
				if ((getSeed() != null ? getSeed().length : 0) > 0)
				{
					curve.addField(false);
					curve.getField(2).setTagId(SBASN1Tree.SB_ASN1_BITSTRING);
					((TElASN1SimpleTag)curve.getField(2)).setContent(FSeed);
				}

				params.addField(false);
				((TElASN1SimpleTag)params.getField(3)).setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
				((TElASN1SimpleTag)params.getField(3)).setContent(getBase());

				params.addField(false);
				((TElASN1SimpleTag)params.getField(4)).setTagId(SBASN1Tree.SB_ASN1_INTEGER);
				((TElASN1SimpleTag)params.getField(4)).setContent(toIntegerContent(getN()));

				// H is written only when positive, so it lands at index 5 and a cofactor of 0 is
				// omitted.
				if (getH() > 0)
				{
					params.addField(false);
					SBASN1Tree.asn1WriteInteger(((TElASN1SimpleTag)params.getField(5)), getH());
				}

				if (getHashAlgorithm() != 32767)
				{
					// The index returned by addField is used because the hash sequence lands at
					// index 5 or 6 depending on whether H was written.
					TElASN1ConstrainedTag hashTag = (TElASN1ConstrainedTag)params.getField(params.addField(true));
					hashTag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);

					hashTag.addField(false);
					hashTag.addField(false);
					((TElASN1SimpleTag)hashTag.getField(0)).setTagId(SBASN1Tree.SB_ASN1_OBJECT);
					((TElASN1SimpleTag)hashTag.getField(0)).setContent(SBConstants.getOIDByHashAlgorithm(getHashAlgorithm()));
					((TElASN1SimpleTag)hashTag.getField(1)).setTagId(SBASN1Tree.SB_ASN1_NULL);
				}
			}
		}
		else
		{
			Tag.addField(false);
			Tag.getField(1).setTagId(SBASN1Tree.SB_ASN1_NULL);
		}
	}

	/**
	 * Returns an upper-bound style byte count built from fixed allowances plus array lengths, with
	 * 64 added at the end. Example: an implicit curve gives 34 + 64 = 98, and a named curve with
	 * an 8-byte OID gives 32 + 10 + 64 = 106.
	 */
	public final int estimateOutputSize()
	{
		int alen;
		int blen;
		int seedlen;
		int baselen;
		int nlen;
		int fieldlen;
		int result;

		if (!getImplicitCurve())
		{
			if (!getSpecifiedCurve() && ((getCurve() != null ? getCurve().length : 0) > 0))
			{
				result = 32 + ((getCurve() != null ? getCurve().length : 0) + 2);
			}
			else
			{
				// 42 is the allowance used when the field type matches neither known value.
				fieldlen = 42;
				if (getFieldType() == 24577)
					fieldlen = 42 + ((getP() != null ? getP().length : 0) + 16);
				else if (getFieldType() == 24578)
					fieldlen = ((getK2() != 0) && (getK3() != 0) ? 124 : 96);

				alen = (getA() != null ? getA().length : 0) + 8 + 4;
				blen = (getB() != null ? getB().length : 0) + 4;
				seedlen = (getSeed() != null ? getSeed().length : 0) + 4;
				baselen = (getBase() != null ? getBase().length : 0) + 4;
				nlen = (getN() != null ? getN().length : 0);

				// Example for a prime field with 32-byte P, A, B, base and N and no seed: fieldlen
				// 90, alen 44, blen 36, seedlen 4, baselen 36, nlen 32, plus 44 gives 286, and the
				// final addition gives 350.
				result = fieldlen + alen + blen + seedlen + baselen + nlen + 44;
			}
		}
		else
		{
			result = 34;
		}

		result = (result + 64);
		return result;
	}

	boolean checkAlgorithmOID(byte[] oid)
	{
		// Accepts only the EC key OID that the constructor sets.
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY));
	}

	public byte[] getA()
	{
		return FA;
	}

	public byte[] getB()
	{
		return FB;
	}

	public byte[] getBase()
	{
		return FBase;
	}

	public byte[] getBasis()
	{
		return this.FBasis;
	}

	public boolean getCompressPoints()
	{
		return this.FCompressPoints;
	}

	public byte[] getCurve()
	{
		return this.FCurve;
	}

	public byte[] getFieldID()
	{
		return this.FFieldID;
	}

	public int getFieldType()
	{
		return this.FFieldType;
	}

	public int getH()
	{
		return FH;
	}

	public int getHashAlgorithm()
	{
		return this.FHashAlgorithm;
	}

	public boolean getHybridPoints()
	{
		return this.FHybridPoints;
	}

	public boolean getImplicitCurve()
	{
		return this.FImplicitCurve;
	}

	/**
	 * These three flags mark the identifier as a public-key algorithm only, neither encryption nor
	 * signature.
	 */
	public boolean getIsEncryptionAlgorithm()
	{
		return false;
	}

	public boolean getIsPublicKeyAlgorithm()
	{
		return true;
	}

	public boolean getIsSignatureAlgorithm()
	{
		return false;
	}

	public int getK1()
	{
		return FK1;
	}

	public int getK2()
	{
		return FK2;
	}

	public int getK3()
	{
		return FK3;
	}

	public int getM()
	{
		return FM;
	}

	public byte[] getN()
	{
		return FN;
	}

	public byte[] getP()
	{
		return FP;
	}

	public byte[] getSeed()
	{
		return FSeed;
	}

	public boolean getSpecifiedCurve()
	{
		return this.FSpecifiedCurve;
	}

	public int getVersion()
	{
		return FVersion;
	}

	public byte[] getX()
	{
		return FX;
	}

	public byte[] getY()
	{
		return FY;
	}

	public void setCompressPoints(boolean value)
	{
		this.FCompressPoints = value;
	}

	public void setFieldType(int value)
	{
		this.FFieldType = value;
	}

	public void setH(int value)
	{
		FH = value;
	}

	public void setHashAlgorithm(int value)
	{
		this.FHashAlgorithm = value;
	}

	public void setHybridPoints(boolean value)
	{
		this.FHybridPoints = value;
	}

	public void setImplicitCurve(boolean value)
	{
		this.FImplicitCurve = value;
	}

	public void setK1(int value)
	{
		FK1 = value;
	}

	public void setK2(int value)
	{
		FK2 = value;
	}

	public void setK3(int value)
	{
		FK3 = value;
	}

	public void setM(int value)
	{
		FM = value;
	}

	public void setSpecifiedCurve(boolean value)
	{
		FSpecifiedCurve = value;
	}

	public void setVersion(int value)
	{
		FVersion = value;
	}

	/**
	 * The base class copies its state before the type check, so a source of another class still
	 * overwrites the inherited state before the exception is thrown.
	 */
	public void assign(TElAlgorithmIdentifier source)
	{
		super.assign(source);
		if (!(source instanceof TElECAlgorithmIdentifier))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
		TElECAlgorithmIdentifier ecSource = (TElECAlgorithmIdentifier)source;

		// Every field declared in this class is copied; byte arrays go through the cloning setters
		// and the other fields are copied directly.
		setVersion(ecSource.getVersion());
		setCurve(ecSource.getCurve());
		setFieldID(ecSource.getFieldID());
		setFieldType(ecSource.getFieldType());
		setBasis(ecSource.getBasis());
		setM(ecSource.getM());
		setK1(ecSource.getK1());
		setK2(ecSource.getK2());
		setK3(ecSource.getK3());
		setHashAlgorithm(ecSource.getHashAlgorithm());
		setSpecifiedCurve(ecSource.getSpecifiedCurve());
		setCompressPoints(ecSource.getCompressPoints());
		setHybridPoints(ecSource.getHybridPoints());
		setImplicitCurve(ecSource.getImplicitCurve());
		setSeed(ecSource.getSeed());
		setP(ecSource.getP());
		setN(ecSource.getN());
		setH(ecSource.getH());
		setA(ecSource.getA());
		setB(ecSource.getB());
		setX(ecSource.getX());
		setY(ecSource.getY());
		setBase(ecSource.getBase());
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		// Calls the helper, whose body is empty, once when the class loads.
		fpc_init_typed_consts_helper();
	}
}
