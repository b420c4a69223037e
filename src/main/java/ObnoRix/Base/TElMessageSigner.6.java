package ObnoRix.Base;

/**
 * Signs messages and countersigns existing PKCS#7 signed data with the certificates in
 * FCertStorage that have a private key.
 */
public class TElMessageSigner extends TElMessageProcessor
{
  protected TElCustomCertStorage FCertStorage;
  /**
   * Authenticated attributes for new signatures; countersigning edits this set in place, dropping
   * content-type and setting messageDigest, and the changes persist after the call.
   */
  protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
  protected boolean FIncludeChain = false;
  /**
   * Digest algorithm id, used both to hash and to pick the digest OID written into the signer.
   */
  protected int FAlgorithm = 28929;
  protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;




  /**
   * Countersigns data from a buffer or from instream; with signing option 8 the input itself is
   * hashed and only the encoded signer info is output. Returns 0 on success or an error code.
   */
  protected final int internalCountersign(byte[] data, int startIndex, int size, byte[] buffer, int bufStart, TSBInteger outsize,
      TElStream instream, TElStream outstream, long count)
  {
    int Result;
    TElPKCS7Message asnobj;
    byte[]  sdigest;
    TElPKCS7Signer signer;
    TElASN1ConstrainedTag tag;
    byte[]  tbuf;
    byte[]  fhash, fenc;
    int fsz;
    int ressz, i;
    int idx, j;
    boolean fromStream;
    TElASN1DataSource dsrc;
    long szt, startpos, cursize;
    // Same code is returned when an exception is swallowed by the default handler.
    Result = 8206;
    // only public-key signatures can be countersigned
    if (FSignatureType.fpcOrdinal() != 0)
    {
      Result = 8209;
      return Result;
    }
    if ((FCertStorage == null) || (FCertStorage.getCount() == 0))
    {
      Result = 8194;
      return Result;
    }
    startpos = 0;
    sdigest = new byte[0];
    tbuf = new byte[0];
    fhash = new byte[0];
    fenc = new byte[0];
    dsrc = null;
    if (instream != null)
    {
      // Remembered so the stream can be rewound after it is hashed.
      startpos = instream.getPosition();
    }
    szt = 0;
    if (instream == null)
    {
      szt = size;
    }
    else
    {
      // A count of 0 means read from the current position to the end of the stream.
      if (count != 0)
      {
        szt = count;
      }
      else
      {
        cursize = instream.getPosition();
        szt = instream.getLength() - cursize;
      }
    }
    if (!doProgress(szt, 0))
    {
      raiseCancelledByUserError();
    }
    try
    {
      asnobj = new TElPKCS7Message();
      try
      {
        // with signing option 8 no message is loaded: the input itself is countersigned
        // and only the resulting signer info is written out
        if ((getSigningOptions() & 8) == 0)
        {
          if (instream == null)
          {
            Result = asnobj.loadFromBuffer(SBUtils.cloneArray(data, startIndex, size));
          }
          else
          {
            Result = asnobj.loadFromStream(instream, (int)count);
          }
          if (Result != 0)
          {
            return Result;
          }
          if (asnobj.getContentType().fpcOrdinal() != 1)
          {
            Result = 8203;
            return Result;
          }
          if (getIncludeCertificates())
          {
            {
              i = 0;
              ressz = FCertStorage.getCount() - 1;
              if (ressz >= i)
              {
                do
                {
                  asnobj.getSignedData().getCertificates().add(FCertStorage.getCertificate(i), false);
                  i++;
                }
                while (!(ressz < i));
              }
            }
            // the chain is only added for a single signing certificate
            if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
            {
              {
                i = 0;
                ressz = FCertStorage.getCertificate(0).getChain().getCount() - 1;
                if (ressz >= i)
                {
                  do
                  {
                     {
                      // The signing certificate is already in the message, so only the other chain
                      // members are added.
                      if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
                      {
                        asnobj.getSignedData().getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), false);
                      }
                    }
                    i++;
                  }
                  while (!(ressz < i));
                }
              }
            }
          }
        }
        // A countersignature must not carry a content-type attribute (CMS). The index only
        // advances when nothing is removed, so repeated entries are all dropped.
        i = 0;
        while (i <= FAAttributes.getCount() - 1)
        {
          if (SBUtils.compareContent(FAAttributes.getAttribute(i), TByteArrayConst.assign_2(SBConstants.SB_OID_CONTENT_TYPE)))
          {
            FAAttributes.remove(i);
          }
          else
          {
            i++;
          }
        }
        {
          i = 0;
          ressz = FCertStorage.getCount() - 1;
          if (ressz >= i)
          {
            do
            {
              if (FCertStorage.getCertificate(i).getPrivateKeyExists())
              {
                {
                  // Option 8 makes one pass; otherwise one countersignature per existing signer. A
                  // message with no signers gets none.
                  int stop = (getSigningOptions() & 8) == 8 ? 1 : asnobj.getSignedData().getSignerCount();
                  int iter = 0;
                  if (iter < stop)
                  {
                    do
                    {
                      if ((getSigningOptions() & 8) != 0)
                      {
                        if (instream == null)
                        {
                          sdigest = SBUtils.cloneArray(data);
                          fromStream = false;
                        }
                        else
                        {
                          dsrc = new TElASN1DataSource();
                          dsrc.init(instream, startpos, count);
                          fromStream = true;
                        }
                      }
                      else
                      {
                        // A countersignature covers the existing signer's signature value, not the
                        // content.
                        sdigest = asnobj.getSignedData().getSigner(iter).getEncryptedDigest();
                        fromStream = false;
                      }
                      if (fromStream)
                      {
                        fhash = calculateDigest(null, 0, 0, FAlgorithm, null, dsrc, false);
                        // Rewinds the input to where it started.
                        instream.setPosition(startpos);
                      }
                      else
                      {
                        fhash = calculateDigest(sdigest, 0, (sdigest != null? sdigest.length : 0), FAlgorithm, null, null, false);
                      }
                      if (((fhash != null? fhash.length : 0)) == 0)
                      {
                        Result = 8200;
                        return Result;
                      }
                      fenc = SBConstants.getOIDByHashAlgorithm(FAlgorithm);
                      // With authenticated attributes the signature covers their encoding, so the
                      // messageDigest attribute is added if absent, its value is replaced, and the
                      // encoded set is hashed again.
                      if (FAAttributes.getCount() > 0)
                      {
                        idx = -1;
                        for (j = 0; j <= FAAttributes.getCount() - 1; j ++)
                        {
                          if (SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_MESSAGE_DIGEST)))
                          {
                            idx = j;
                            break;
                          }
                        }
                        if (idx == -1)
                        {
                          idx = FAAttributes.getCount();
                          FAAttributes.setCount(FAAttributes.getCount() + 1);
                          FAAttributes.setAttribute(idx, TByteArrayConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
                        }
                        FAAttributes.getValue(idx).clear();
                        FAAttributes.getValue(idx).add(SBASN1Tree.formatAttributeValue(SBASN1Tree.SB_ASN1_OCTETSTRING, fhash));
                        // first call only reports the size needed
                        int[] szref = {0};
                        FAAttributes.saveToBuffer(tbuf, szref);
                        fsz = szref[0];
                        byte[][] tbufref = {tbuf};
                        SBUtils.setLength(tbufref, fsz);
                        tbuf = tbufref[0];
                        szref = new int[]{fsz};
                        FAAttributes.saveToBuffer(tbuf, szref);
                        fhash = calculateDigest(tbuf, 0, szref[0], FAlgorithm, null, null, false);
                      }
                      signer = new TElPKCS7Signer();
                      try
                      {
                        // Returning here still frees the signer and the message in the finally
                        // blocks.
                        Result = fillSigner(signer, FCertStorage.getCertificate(i), fenc, fhash);
                        if (Result != 0)
                        {
                          return Result;
                        }
                        tag = TElASN1ConstrainedTag.createInstance();
                        try
                        {
                          SBPKCS7.saveSignerInfo(tag, signer);
                          // first call only reports the size needed
                          byte[][] tbufref = {tbuf};
                          int[] szref = {0};
                          tag.saveToBuffer(tbufref, szref);
                          fsz = szref[0];
                          SBUtils.setLength(tbufref, fsz);
                          szref = new int[]{fsz};
                          tag.saveToBuffer(tbufref, szref);
                          fsz = szref[0];
                          // Trims the buffer to the length the second save actually wrote.
                          SBUtils.setLength(tbufref, fsz);
                          tbuf = tbufref[0];
                        }
                        finally
                        {
                          SBUtils.freeAndNil(new Object[]{tag});
                        }
                        if ((getSigningOptions() & 8) != 0)
                        {
                          if (outstream != null)
                          {
                            outstream.write(tbuf, 0, fsz);
                          }
                          else
                          {
                            // If the caller's buffer is too small, outsize still receives the
                            // needed length together with 8196, so the caller can retry with a
                            // larger buffer.
                            if (!TSBInteger.greater(TSBInteger.assign(fsz), outsize))
                            {
                              SBUtils.sbMove(tbuf, 0, buffer, 0, fsz);
                              TSBInteger.assign(fsz).fpcDeepCopy(outsize);
                              Result = 0;
                            }
                            else
                            {
                              TSBInteger.assign(fsz).fpcDeepCopy(outsize);
                              Result = 8196;
                              return Result;
                            }
                          }
                        }
                        else
                        {
                          // Each certificate with a private key appends one countersignature
                          // attribute to every existing signer.
                          int attrIdx = asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().getCount();
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().setCount(attrIdx + 1);
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().setAttribute(attrIdx,
                              TByteArrayConst.assign(SBConstants.SB_OID_COUNTER_SIGNATURE));
                          asnobj.getSignedData().getSigner(iter).getUnauthenticatedAttributes().getValue(attrIdx).add(tbuf);
                        }
                      }
                      finally
                      {
                        SBUtils.freeAndNil(new Object[]{signer});
                      }
                      iter++;
                    }
                    while (!(stop <= iter));
                  }
                }
                // with option 8 only the first certificate with a private key is used
                if ((getSigningOptions() & 8) == 8)
                {
                  break;
                }
              }
              i++;
            }
            while (!(ressz < i));
          }
        }
        // The whole message is re-encoded only when it was loaded, that is, without option 8.
        if ((getSigningOptions() & 8) == 0)
        {
          if (outstream != null)
          {
            asnobj.saveToStream(outstream);
            Result = 0;
          }
          else
          {
            if (asnobj.saveToBuffer(buffer, outsize))
            {
              Result = 0;
            }
            else
            {
              Result = 8196;
            }
          }
        }
      }
      finally
      {
        SBUtils.freeAndNil(new Object[]{asnobj});
        if (dsrc != null)
        {
          SBUtils.freeAndNil(new Object[]{dsrc});
        }
        // Runs on every exit, including error returns. A cancel raised here replaces any exception
        // already in flight and is handled by the catch below.
        if (!doProgress(szt, szt))
        {
          raiseCancelledByUserError();
        }
      }
    }
    catch (Exception E)
    {
      // The default handler decides whether to rethrow; otherwise the message is kept in
      // FErrorInfo and 8206 is returned.
      if (SBUtils.defaultExceptionHandler(E))
      {
        throw E;
      }
      else
      {
        FErrorInfo = E.getMessage();
        Result = 8206;
      }
    }
    return Result;
  }

  /**
   * size gives the capacity of buffer on entry and receives the length needed or written.
   */
  public int countersign(byte[] data, byte[] buffer, TSBInteger size)
  {
    FErrorInfo = "";
    return internalCountersign(data, 0, (data!= null? data.length : 0), buffer, 0, size, null, null, 0);
  }

  public int countersign(TElStream instream, TElStream outstream, long count)
  {
    TSBInteger outsize;
    byte[]  buffer;
    outsize = new TSBInteger();
    buffer = new byte[0];
    FErrorInfo = "";
    // The empty buffer and zero size leave no room for buffer output, so results are expected to
    // go to outstream.
    TSBInteger.assign(0).fpcDeepCopy(outsize);
    byte[][] bufref = {buffer};
    SBUtils.setLength(bufref, 0);
    buffer = bufref[0];
    return internalCountersign(null, 0, 0, buffer, 0, outsize, instream, outstream, count);
  }
}
