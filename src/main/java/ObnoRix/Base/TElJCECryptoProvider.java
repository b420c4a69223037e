package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.ShortstringClass;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJCECryptoProvider extends TElCustomCryptoProvider
{
    Provider FJCEProvider;
    String FStoreType;
    String FStorePIN;

    ArrayList FKeys;
    ArrayList FContexts;
    TElSharedResource FLock;
    ByteArrayOutputStream FHash;

    public void init() 
    { 
        FKeys = new ArrayList();
        FContexts = new ArrayList();
        FLock = new TElSharedResource();
        FHash = new ByteArrayOutputStream();
        FJCEProvider = null;
        FStorePIN = "";
        FStoreType = "PKCS11";
    }

    public void deinit()
    { 
        clearKeys();
        clearContexts();
        Object[] tempObject = {FKeys};
        SBUtils.freeAndNil(tempObject);
        FKeys = (ArrayList) tempObject[0];
        Object[] tempObject1 = {FContexts};
        SBUtils.freeAndNil(tempObject1);
        FContexts = (ArrayList) tempObject1[0];
        Object[] tempObject2 = {FLock};
        SBUtils.freeAndNil(tempObject2);
        FLock = (TElSharedResource) tempObject2[0];
        FJCEProvider = null;
        FHash = null;
    }

    /**
     * Not supported
     */
    public TElCustomCryptoObject createObject(TElCPParameters aParams) 
    { 
        throw new EElJCECryptoProviderError("Feature not available");
    }

    /**
     * Not supported
     */
    public TElCustomCryptoObject cloneObject(TElCustomCryptoObject anObject)
    { 
        throw new EElJCECryptoProviderError("Feature not available");
    }

    /**
     * Not supported
     */
    public void releaseObject(TElCustomCryptoObject[] h)
    {
        throw new EElJCECryptoProviderError("Feature not available");
    }

    /**
     * Not supported
     */
    public void deleteObject(TElCustomCryptoObject[] h )
    {    
        throw new EElJCECryptoProviderError("Feature not available");
    }

    /**
     * Not supported
     */
    public TElCustomCryptoKeyContainer createKeyContainer(boolean aUseHardware, String aContainerName,
        TSBKeyContainerAccessMode anAccessMode, TElCPParameters aParams)
    {
        return null; //just do nothing
    }

    /**
     * Not supported
     */	
    public TElCustomCryptoKeyContainer openKeyContainer(String aContainerName,TSBKeyContainerAccessMode anAccessMode,boolean aUseHardware,TElCPParameters aParams) 
    { 
        throw new EElJCECryptoProviderError("Feature not available");
    }
	
    /**
     * Not supported
     */
    public void deleteKeyContainer(TElCustomCryptoKeyContainer[] aKeyContainer)
    {
        //do nothing
    }
	
    /**
     * Not supported
     */
    public void releaseKeyContainer(TElCustomCryptoKeyContainer[] aKeyContainer) 
    {
        //do nothing
    }

    /**
     * Not supported
     */		
    public int listKeyContainers(TElStringList aListOfKeyContainerNames, int aListType, 
        int aListFlags, TElCPParameters aParams)
    {
        return 0;
    }

    /**
     * Not supported
     */	
    public int listKeyContainers(TElStringList aListOfKeyContainerNames, TElCPParameters aParams)
    { 
        throw new EElJCECryptoProviderError("Feature not available");
    }

    public boolean isAlgorithmSupported(int anAlgorithm, int aCipherMode)
    {
        boolean res, b;

        // algorithms handled by this provider
        boolean IsKnownAlg =
            ((anAlgorithm == 28706)||
             (anAlgorithm == 29448)||
             (anAlgorithm == 28673)||
             (anAlgorithm == 28674)||
             (anAlgorithm == 28675)||
             (anAlgorithm == 28677)||
             (anAlgorithm == 28678)||
             (anAlgorithm == 28679)||
             (anAlgorithm == 28688)||
             (anAlgorithm == 29446)||
             (anAlgorithm == 29441)||
             (anAlgorithm == 29443)||
             (anAlgorithm == 29444)||
             (anAlgorithm == 28931)||
             (anAlgorithm == 28930)||
             (anAlgorithm == 28929)||
             (anAlgorithm == 28932)||
             (anAlgorithm == 28933)||
             (anAlgorithm == 28934)||
             (anAlgorithm == 29445)||
             (anAlgorithm == 29697)||
             (anAlgorithm == 29698)||
             ((anAlgorithm >= 0) && (anAlgorithm <= 5))||
             ((anAlgorithm >= 8) && (anAlgorithm <= 10)));

        if (SBConstants.isSymmetricKeyAlgorithm(anAlgorithm))
        {
            b = ((aCipherMode >= 0) && (aCipherMode <= 2));
            res = b && IsKnownAlg;
        }
        else
        {
            if (IsKnownAlg)
            { 
                res = true;
            }
            else
            {
                res = false;
            }
        }

        return res;
    }

    public boolean isAlgorithmSupported(byte[] anOID, byte[] anOIDParams, int aCipherMode)
    {
        int  alg = SBConstants.getAlgorithmByOID(anOID, true);

        if (alg == 32767)
        {
            return false;
        }
        else
        {
            return isAlgorithmSupported(alg, aCipherMode);
        }
    }	

    public boolean isOperationSupported(int anOperation, int anAlgorithm, int cipherMode, TElCustomCryptoKey aKey,
        TElCPParameters anOptions)
    {
        boolean res = false;

        boolean IsIndependentOp = SBCryptoProvUtils.isAlgorithmIndependentOperation(anOperation);

        if (IsIndependentOp)
        {  
            if (anOperation != 12) 
            { 
                res = true;
            }
            else
            {
                res = false;
            }

            return res;
        }

        if ((anOperation == 3) || 
            (anOperation == 5))
        {
            if ((isAlgorithmSupported(anAlgorithm, cipherMode)))
            {
                return false;
            }
        }

        if (!isAlgorithmSupported(anAlgorithm, cipherMode))
        {
            return false;
        }

        if (!SBCryptoProvUtils.isKeyDrivenOperation(anOperation))
        {
            return true;
        }

        if (aKey == null)
        {
            return false;
        }
        else
        {
            boolean b = true;
            if (SBCryptoProvUtils.isSecretKeyOperation(anOperation))
            {
                b = (aKey.getIsSecret());
            }

            if (!b)
            {
                return false;
            }
        }

        if ((anOperation == 1) || 
            (anOperation == 2))
        {
            if (anAlgorithm == 29698)
            { 
                res = false;
            }
            else
            { 
                res = true;
            }
        }
        else
        {
            res = true;
        }

        return res;
    }

    public boolean isOperationSupported(int anOperation, byte[] anOID, byte[] anOIDParams,
        int aCipherMode, TElCustomCryptoKey aKey, TElCPParameters anOptions)
    {
        return isOperationSupported(anOperation, SBConstants.getAlgorithmByOID(anOID, true), aCipherMode, aKey, anOptions);
    }

    public byte[] getAlgorithmProperty(int anAlgorithm, int aCipherMode, byte[] aProperty)
    {
        byte[] res = SBUtils.emptyArray();

        if (SBConstants.isHashAlgorithm(anAlgorithm) || SBConstants.isMACAlgorithm(anAlgorithm))
        { 
            if (SBUtils.compareContent(aProperty,
                TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)))
            { 
                res = SBCryptoProvUtils.getBufferFromInteger(SBUtils.getDigestSizeBits(anAlgorithm));
            }
            else
            {
                throw new EElCryptoProviderError(SBStrUtils.format("Unknown algorithm property (%s)",
                    new Object[] { SBUtils.stringOfBytes(aProperty) }));
            }
        }
        else if (SBConstants.isSymmetricKeyAlgorithm(anAlgorithm))
        { 
            int i = 0;
            if (SBUtils.compareContent(aProperty, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)))
            {
                switch(anAlgorithm)
                {
                    case 28677:
                    case 28678:
                    case 28679:
                        {
                            i = 16;
                            break;
                        }

                    case 28674:
                    case 28675:
                    case 28688:
                        {
                            i = 8;
                            break;
                        }
                }

                res = SBCryptoProvUtils.getBufferFromInteger(i);
            }

            if (SBUtils.compareContent(aProperty, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)))
            {
                switch(anAlgorithm)
                {
                    case 28673:
                        {
                            i = 16;
                            break;
                        }

                    case 28674:
                        {
                            i = 8;
                            break;
                        }

                    case 28675:
                        {
                            i = 24;
                            break;
                        }

                    case 28677:
                        {
                            i = 16;
                            break;
                        }

                    case 28678:
                        {
                            i = 24;
                            break;
                        }

                    case 28679:
                        {
                            i = 32;
                            break;
                        }

                    case 28688:
                        {
                            i = 16;
                            break;
                        }
                }

                res = SBCryptoProvUtils.getBufferFromInteger(i);
            }
        }
        else
        {
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(anAlgorithm)}));
        }

        return res;
    }

    public byte[] getAlgorithmProperty(byte[] anAlgOID, byte[] anAlgParam, int aCipherMode, byte[] aProperty)
    {
        int i = SBConstants.getAlgorithmByOID(anAlgOID, true);
        if (i == 32767)
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.oidToStr(anAlgOID)}));
        }
        else
        {
            return getAlgorithmProperty(i, aCipherMode, aProperty);
        }
    }

    public int getAlgorithmClass(int anAlgorithm)
    {
        int res = 0;

        if (SBConstants.isSymmetricKeyAlgorithm(anAlgorithm))
        {
            if (anAlgorithm == 28673)
            {
                res = 2;
            }
            else
            {
                res = 1;
            }
        }
        else if (SBConstants.isPublicKeyAlgorithm(anAlgorithm))
        { 
            res = 3;
        }
        else if (SBConstants.isHashAlgorithm(anAlgorithm) || SBConstants.isMACAlgorithm(anAlgorithm))
        {
            res = 4;
        }

        return res;
    }

    public int getAlgorithmClass(byte[] anOID, byte[] anOIDParams)
    {
        int res;

        int alg = SBConstants.getAlgorithmByOID(anOID, true);
        if (alg == 32767)
        {
            res = 0;
        }
        else 
        {
            res =  getAlgorithmClass(alg);
        }

        return res;
    }

    final void clearContexts()
    {
        int i;
        int j;
        
        FLock.waitToWrite();
        try
        {
            i = FContexts.getCount() - 1;
            if (i >= 0)
            { 
                j = -1;
                do
                { 
                    j++;
                    doDestroyObject((TObject)FContexts.getItem(j));
                    ((TElCustomCryptoContext)FContexts.getItem(j)).Free();
                }
                while(i > j);
            }

            FContexts.clear();
        }
        finally
        {
            FLock.done();
        }
    }

    final void clearKeys()
    {
        int i;
        int j;

        FLock.waitToWrite();
        try
        {
            i = FKeys.getCount() - 1;
            if (i >= 0)
            { 
                j = -1;
                do
                { 
                    j++;
                    doDestroyObject((TObject)FKeys.getItem(j));
                    ((TElCustomCryptoKey)FKeys.getItem(j)).Free();
                }
                while(i > j);
            }

            FKeys.clear();
        }
        finally
        {
            FLock.done();
        }
    }
    
    public TElCustomCryptoKey createKey(int anAlgID, int anAlgClass0, TElCPParameters aParams) 
    {
        return internalCreateKey(anAlgID, anAlgClass0, SBUtils.emptyArray(), SBUtils.emptyArray(), aParams);
    }

    public TElCustomCryptoKey createKey(byte[] anOID, byte[] anOIDParams, TElCPParameters aParams)
    {
        return internalCreateKey(32767, 0, anOID, anOIDParams, aParams);
    }
	
    final TElCustomCryptoKey internalCreateKey(int anAlgID, int anAlgClass, byte[] anAlgOID,
                          byte[] anAlgParams, TElCPParameters aParams)
    {
        TElCustomCryptoKey res;
        int c;
        int i;
        TElCustomCryptoKey key;

        int AlgId = anAlgID;

        if (AlgId == 32767)
        {
            AlgId = SBConstants.getAlgorithmByOID(anAlgOID, false);
        }

        if (!isAlgorithmSupported(AlgId, 0))
        { 
            throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Integer.valueOf(AlgId) } ));
        }

        key = new TElJCECryptoKey(this, AlgId, getStoreType());
        res = key;

        if (aParams != null)
        {
            c = aParams.getCount() - 1;
            i = 0;
            if (c >= 0)
            { 
                do
                { 
                    key.setKeyProp(aParams.getOID(i), aParams.getValue(i));
                    i++;
                }
                while(!(i-1 == c));
            }
        }
		
        FLock.waitToWrite();
        try
        {
            FKeys.add_2(key);
            doCreateObject(key);
        }
        finally
        {
            FLock.done();
        }

        return res;
    }
		
    public TElCustomCryptoKey cloneKey(TElCustomCryptoKey anOriginalKey)
    {
        int i = -1;
        TElCustomCryptoKey res;

        FLock.waitToRead();
        try
        {
            i = FKeys.indexOf(anOriginalKey);
        }
        finally
        {
            FLock.done();
        }

        if (i < 0)
        {
            throw new EElJCECryptoProviderError("Invalid key material");
        }

        res = anOriginalKey.clone(null);
		
        FLock.waitToWrite();
        try
        {
            i = FKeys.indexOf(res);
            if (i < 0)
            { 
                FKeys.add_2(res);
            }

            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }

        return res;
    }
    
    public void releaseKey(TElCustomCryptoKey[] h)
    {
        int i;

        FLock.waitToWrite();
        try
        {
            i = FKeys.indexOf(h[0]);
            if (i >= 0)
            { 
                doDestroyObject(h[0]);
                FKeys.removeAt(i);
                Object[] tempObject = {h[0]};
                SBUtils.freeAndNil(tempObject);
                h[0] = (TElCustomCryptoKey) tempObject[0];
            }
        }
        finally
        {
            FLock.done();
        }
    }

    public void deleteKey(TElCustomCryptoKey[] h)
    {    
        releaseKey(h);
    }	

    public TElCustomCryptoKey decryptKey(byte[] anEncryptedKey, int offset, int count, byte[] anEncryptedKeyOID,
        byte[] anEncryptedKeyOIDParams, TElCustomCryptoKey aDecryptionKey, byte[] aDecryptionAlgorithmOID,
        byte[] aDecryptionAlgorithmParams, TElCPParameters aParams, 
        TSBProgressFunc aProgressFunc, TObject aProgressSender) 
    {    
        TElCustomCryptoKey res;
        TSBProgressFunc progressFunc_copy = new TSBProgressFunc();
        aProgressFunc.fpcDeepCopy(progressFunc_copy);
        byte[] buf = new byte[0];

        if (!isOperationSupported(9, 
            aDecryptionAlgorithmOID, aDecryptionAlgorithmParams, 
            0, 
            aDecryptionKey, aParams)) 
        {
            throw new EElJCECryptoProviderError("Decryption failed"); 
        }

        // first pass only reports the required output size
        byte[][] bufHolder = {buf};
        system.fpc_initialize_array_dynarr(bufHolder,0);
        bufHolder[0] = buf;
        int[] sizeHolder = {0};
        decrypt(aDecryptionAlgorithmOID, aDecryptionAlgorithmParams, 0, 
            aDecryptionKey, anEncryptedKey, offset, count, bufHolder, 0, sizeHolder,
            aParams, new TSBProgressFunc(), null);
        buf = bufHolder[0];
        int bCnt = sizeHolder[0];
        byte[][] sizedHolder = {buf};
        system.fpc_initialize_array_dynarr(sizedHolder,0);
        sizedHolder[0] = buf;
        SBUtils.setLength(sizedHolder,bCnt);
        buf = sizedHolder[0];

        byte[][] outHolder = {buf};
        system.fpc_initialize_array_dynarr(outHolder,0);
        outHolder[0] = buf;
        int[] outSizeHolder = {bCnt};
        decrypt(aDecryptionAlgorithmOID, aDecryptionAlgorithmParams, 0, 
            aDecryptionKey, anEncryptedKey, offset, count, outHolder, 0, outSizeHolder,
            aParams, progressFunc_copy, aProgressSender);
        buf = outHolder[0];
        bCnt = outSizeHolder[0];
        byte[][] resultHolder = {buf};
        system.fpc_initialize_array_dynarr(resultHolder,0);
        resultHolder[0] = buf;
        SBUtils.setLength(resultHolder,bCnt);
        buf = resultHolder[0];

        res = createKey(anEncryptedKeyOID, anEncryptedKeyOIDParams, aParams);
        res.setValue(buf);
        return res;
    }	

    final void internalEncryptInit(TElCustomCryptoContext AContext) 
    {
        try
        {
            TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;

            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    {
                        byte[][] spoolHolder = {ctx.FSpool};
                        system.fpc_initialize_array_dynarr(spoolHolder,0);
                        spoolHolder[0] = ctx.FSpool;
                        SBUtils.setLength(spoolHolder,0);
                        ctx.FSpool = spoolHolder[0];
                        ctx.FCipher.init(Cipher.ENCRYPT_MODE, ctx.FKey.getPublicKey());

                        break;
                    }

                case 1:
                    {
                        ctx.FCipher.init(Cipher.ENCRYPT_MODE, ctx.FKey.getSecretKey(), new IvParameterSpec(SBUtils.byteArrayToJByteArray(ctx.FKey.FIV)));

                        break;
                    }

                default:
                    throw new EElJCECryptoProviderError("Invalid algorithm");	
            }

            ctx.FOperation = TSBJCECryptoContextOperation.ccoEncrypt;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    final void internalDecryptInit(TElCustomCryptoContext AContext)
    {
        try
        {
            TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;

            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    {
                        byte[][] spoolHolder = {ctx.FSpool};
                        system.fpc_initialize_array_dynarr(spoolHolder,0);
                        spoolHolder[0] = ctx.FSpool;
                        SBUtils.setLength(spoolHolder,0);
                        ctx.FSpool = spoolHolder[0];

                        ctx.FCipher.init(Cipher.DECRYPT_MODE, ctx.FKey.getSecretKey());

                        break;
                    }
                case 1:
                    {
                        ctx.FCipher.init(Cipher.DECRYPT_MODE, ctx.FKey.getSecretKey(), new IvParameterSpec(SBUtils.byteArrayToJByteArray(ctx.FKey.FIV)));

                        break;
                    }

                default:
                    throw new EElJCECryptoProviderError("Invalid algorithm");
            }

            ctx.FOperation = TSBJCECryptoContextOperation.ccoDecrypt;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    final void internalMacInit(TElCustomCryptoContext AContext)
    {
        try
        {
            TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;

            switch(ctx.FContextType.fpcOrdinal())
            {
                case 4:
                    {
                        break;
                    }

                default:
                    throw new EElJCECryptoProviderError("Invalid algorithm");
            }

            ctx.FMac.init(ctx.FKey.FSecretKey);
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    final void internalSignInit(TElCustomCryptoContext AContext, boolean aDetached)
    {
        try
        {
            TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;
            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    ctx.FSignature.initSign((PrivateKey) ctx.FKey.getSecretKey());
                    break;

                default:
                    throw new EElJCECryptoProviderError("Invalid algorithm");
            }

            ctx.FSpool = SBUtils.emptyArray();

            if (aDetached) 
                ctx.FOperation = TSBJCECryptoContextOperation.ccoSignDetached;
            else
                throw new EElJCECryptoProviderError("Invalid cipher mode of operation");
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }		

    final void internalVerifyInit(TElCustomCryptoContext AContext, byte[] aSignature, int offs, int sz)
    {
        try
        {
            TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;
            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    ctx.FSignature.initVerify((PublicKey) ctx.FKey.getPublicKey());
                    break;

                default:
                    throw new EElJCECryptoProviderError("Invalid algorithm");
            }

            ctx.FBuf = SBUtils.byteArrayToJByteArray(SBStrUtils.sbCopy(aSignature, offs, sz));
            FHash.reset();

            if (sz == 0) 
                throw new EElJCECryptoProviderError("Invalid cipher mode of operation");
            else
                ctx.FOperation = TSBJCECryptoContextOperation.ccoVerifyDetached;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    public TElCustomCryptoContext encryptInit(int anAlgID, int aCipherMode, TElCustomCryptoKey aKey,
        TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    
        if (!isAlgorithmSupported(anAlgID, aCipherMode))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(anAlgID)}));
        }

        res = new TElJCECryptoContext(anAlgID, aCipherMode, aKey, this, aParams);
        try
        {
            internalEncryptInit(res);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }
		
        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }

        return res;
    }	

    public TElCustomCryptoContext encryptInit(byte[] anEncryptionAlgorithmOID,
        byte[] anEncryptionAlgorithmParams, int aCipherMode, TElCustomCryptoKey aKey,
        TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!isAlgorithmSupported(anEncryptionAlgorithmOID, anEncryptionAlgorithmParams, aCipherMode))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(anEncryptionAlgorithmOID) } ));
        }

        res = new TElJCECryptoContext(anEncryptionAlgorithmOID, anEncryptionAlgorithmParams, aCipherMode, aKey, this, aParams);
        try
        {
            internalEncryptInit(res);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }

        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }
	    
        return res;
    }	

    public TElCustomCryptoContext decryptInit(int anAlgID, int aCipherMode, TElCustomCryptoKey aKey,
        TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    	
        if (!isAlgorithmSupported(anAlgID, aCipherMode))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(anAlgID)}));
        }
	      
        res = new TElJCECryptoContext(anAlgID, aCipherMode, aKey, this, aParams);
        try
        {
            internalDecryptInit(res);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }
		
        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }

        return res;
    }

    public TElCustomCryptoContext decryptInit(byte[] aDecryptionAlorithmOID,
        byte[] aDecryptionAlorithmParams,int aCipherMode,TElCustomCryptoKey aKey,
        TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!isAlgorithmSupported(aDecryptionAlorithmOID, aDecryptionAlorithmParams, aCipherMode))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(aDecryptionAlorithmOID) }));
        }

        res = new TElJCECryptoContext(aDecryptionAlorithmOID, aDecryptionAlorithmParams, aCipherMode, aKey, this, aParams);
        try
        {
            internalDecryptInit(res);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }

        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }
	      
        return res;
    }

    public TElCustomCryptoContext signInit(int aSignatureAlgorithm, TElCustomCryptoKey aKey,
        boolean aDetachedSignature, TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        TElCustomCryptoContext res; 
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!isAlgorithmSupported(aSignatureAlgorithm, 0))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Integer.valueOf(aSignatureAlgorithm) }));
        }

        res = new TElJCECryptoContext(aSignatureAlgorithm, 0, aKey, this, aParams);
        try
        {
            internalSignInit(res, aDetachedSignature);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }

        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }

        return res;
    }

    public TElCustomCryptoContext signInit(byte[] aSignatureAlgorithmOID ,byte[] aSignatureAlgorithmParams,TElCustomCryptoKey aKey,
        boolean aDetachedSignature,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    
        if (isAlgorithmSupported(aSignatureAlgorithmOID, aSignatureAlgorithmParams, 0))
        {
            res = new TElJCECryptoContext(aSignatureAlgorithmOID, aSignatureAlgorithmParams, 0, aKey, this, aParams);
            try
            {
                internalSignInit(res, aDetachedSignature);
            }
            catch(Throwable e)
            {
                Object[] tempObject = {res};
                SBUtils.freeAndNil(tempObject);
                res = (TElCustomCryptoContext) tempObject[0];
                throw e;
            }

            FLock.waitToWrite();
            try
            {
                FContexts.add_2(res);
                doCreateObject(res);
            }
            finally
            {
                FLock.done();
            }
        }
        else
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(aSignatureAlgorithmOID) } ));

        return res;
    }

    public TElCustomCryptoContext verifyInit(int aSignatureAlgorithm, TElCustomCryptoKey aKey, byte[] aSignature,
        int offs, int sz, TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        TElCustomCryptoContext res;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    
        if (!isAlgorithmSupported(aSignatureAlgorithm, 0)) 
        {
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Integer.valueOf(aSignatureAlgorithm) }));
        }

        res = new TElJCECryptoContext(aSignatureAlgorithm, 0, aKey, this, aParams);
        try
        {
            internalVerifyInit(res, aSignature, offs, sz);
        }
        catch(Throwable e)
        {
            Object[] tempObject = {res};
            SBUtils.freeAndNil(tempObject);
            res = (TElCustomCryptoContext) tempObject[0];
            throw e;
        }
		
        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }
	    
        return res;
    }

    public TElCustomCryptoContext verifyInit(byte[] aSignatureAlgorithmOID ,byte[] aSignatureAlgorithmParams ,TElCustomCryptoKey aKey,byte[] aSignature,int offs,int sz,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        TElCustomCryptoContext res;  
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    
        if (isAlgorithmSupported(aSignatureAlgorithmOID, aSignatureAlgorithmParams, 0))
        {
            res = new TElJCECryptoContext(aSignatureAlgorithmOID, aSignatureAlgorithmParams, 0, aKey, this, aParams);
            try
            {
                internalVerifyInit(res, aSignature, offs, sz);
            }
            catch(Throwable e)
            {
                Object[] tempObject = {res};
                SBUtils.freeAndNil(tempObject);
                res = (TElCustomCryptoContext) tempObject[0];
                throw e;
            }

            FLock.waitToWrite();
            try
            {
                FContexts.add_2(res);
                doCreateObject(res);
            }
            finally
            {
                FLock.done();
            }
        }
        else
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.oidToStr(aSignatureAlgorithmOID)}));

        return res;
    }

    public void encryptUpdate(TElCustomCryptoContext anEncryptionContext, byte[] aPlainText, int offs, int sz,
        byte[][] aCipherText, int offs1, int[] szEncrypted, TElCPParameters aParams, TSBProgressFunc aProgressFunc,
        TObject aProgressSender)
    {
        int i;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
		
        if (!(anEncryptionContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        TElJCECryptoContext ctx = (TElJCECryptoContext)anEncryptionContext;
        switch(ctx.FContextType.fpcOrdinal())
        {
            case 2:
                {
                    if ((aCipherText[0] == null? 0 :aCipherText[0].length) == 0)
                    {
                        szEncrypted[0] = 1;
                    }
                    else
                    {
                        // the whole input is collected and processed in encryptFinal
                        i = ctx.FSpool == null ? 0 : ctx.FSpool.length;
                        byte[][] spoolHolder = {ctx.FSpool};
                        system.fpc_initialize_array_dynarr(spoolHolder,0);
                        spoolHolder[0] = ctx.FSpool;
                        SBUtils.setLength(spoolHolder, i + sz);
                        ctx.FSpool = spoolHolder[0];
                        SBUtils.sbMove(aPlainText, offs, ctx.FSpool, i, sz);
                        szEncrypted[0] = 0;
                    }
                    break;
                }

            case 1:
                {
                    i = ctx.FCipher.getOutputSize(sz);

                    if ((aCipherText[0] == null?0:aCipherText[0].length) == 0)
                    {
                        szEncrypted[0] = i;

                        if (szEncrypted[0] == 0)
                        {
                            //Allow correctly process the empty data
                            szEncrypted[0] = 1;
                        }
                    }
                    else
                    {
                        if (szEncrypted[0] < i)
                        {
                            throw new EElJCECryptoProviderError("Buffer too small");
                        }

                        byte[] temp = ctx.FCipher.update(SBUtils.byteArrayToJByteArray(aPlainText), offs, sz);
                        szEncrypted[0] = temp!=null?temp.length:0;
                        SBUtils.sbMove(temp,0,aCipherText[0], offs1, temp!=null?temp.length:0, false);
                    }

                    break;
                }

            default:
                throw new EElJCECryptoProviderError("Invalid context");
        }
    }

    public void decryptUpdate(TElCustomCryptoContext aDecryptionContext, byte[] aCipherText, int offs, int sz,
        byte[][] aPlainText, int offs1, int[] szDecrypted, TElCPParameters aParams, TSBProgressFunc aProgressFunc,
        TObject aProgressSender)
    {
        int i;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!(aDecryptionContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        TElJCECryptoContext ctx = (TElJCECryptoContext)aDecryptionContext;

        switch(ctx.FContextType.fpcOrdinal())
        {
            case 2:
            {
                if ( (aPlainText[0] == null?0:aPlainText[0].length) == 0)
                {
                    szDecrypted[0] = 1;
                }
                else
                {
                    // the whole input is collected and processed in decryptFinal
                    i = ctx.FSpool == null ? 0 : ctx.FSpool.length;
                    byte[][] spoolHolder = {ctx.FSpool};
                    system.fpc_initialize_array_dynarr(spoolHolder,0);
                    spoolHolder[0] = ctx.FSpool;
                    SBUtils.setLength(spoolHolder, i + sz);
                    ctx.FSpool = spoolHolder[0];
                    SBUtils.sbMove(aCipherText, offs, ctx.FSpool, i, sz);
                    szDecrypted[0] = 0;
                }

                break;
            }
            case 1:
            {
                i = ctx.FCipher.getOutputSize(sz);

                if ( (aPlainText[0] == null?0:aPlainText[0].length) == 0)
                {
                    szDecrypted[0] = i;

                    if (szDecrypted[0] == 0)
                        szDecrypted[0] = 1;
                }
                else
                {
                    if (szDecrypted[0] < i)
                        throw new EElJCECryptoProviderError("Buffer too small");

                    byte[] temp = ctx.FCipher.update(SBUtils.byteArrayToJByteArray(aCipherText), offs, sz);
                    szDecrypted[0] = temp!=null?temp.length:0;

                    SBUtils.sbMove(temp,0,aPlainText[0], offs1, temp!=null?temp.length:0, false);
                }

                break;
            }

            default:
                throw new EElJCECryptoProviderError("Invalid context");
        }
    }				 

    public void signUpdate(TElCustomCryptoContext aSignatureContext,byte[] aPlainText,int offs,int sz,byte[][] aBuffer,int offs1,int[] szBuffer,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) throws SignatureException 
    {
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!(aSignatureContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }
        TElJCECryptoContext ctx = (TElJCECryptoContext)aSignatureContext;
        switch(ctx.FContextType.fpcOrdinal())
        {
            case 2:
                if ((aBuffer[0] == null?0:aBuffer[0].length) == 0)
                {
                    szBuffer[0] = 1;
                }
                else
                {
                    if (!ctx.FInputIsHash)
                        ctx.FSignature.update(SBUtils.byteArrayToJByteArray(aPlainText), offs, sz);
                    else
                        ctx.FSpool = SBUtils.sbConcatArrays(ctx.FSpool, SBStrUtils.sbCopy(aPlainText, offs, sz));

                    szBuffer[0] = 0;
                }

                break;

            default:
                throw new EElJCECryptoProviderError("Invalid context");
        }
    }

    public void verifyUpdate(TElCustomCryptoContext aVerifyContext,byte[] aPlainText,int offs,int sz,byte[][] aBuffer,int offs1,int[] szBuffer,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        try
        {
            aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

            if (!(aVerifyContext instanceof TElJCECryptoContext))
            { 
                throw new EElJCECryptoProviderError("Invalid context");
            }
            TElJCECryptoContext ctx = (TElJCECryptoContext)aVerifyContext;

            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    if ( (aBuffer[0] == null?0:aBuffer[0].length) == 0)
                    {
                        szBuffer[0] = 1;
                    }
                    else
                    {                            
                        ctx.FSignature.update(SBUtils.byteArrayToJByteArray(aPlainText), offs, sz);
                        szBuffer[0] = 0;
                    }

                    break;

                default:
                    throw new EElJCECryptoProviderError("Invalid context");
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }	

    public void encryptFinal( TElCustomCryptoContext anEncryptionContext,byte[][] aFinal,int offs,int[] sz,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        try
        {
            aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	
            if (!(anEncryptionContext instanceof TElJCECryptoContext))
            {
                throw new EElJCECryptoProviderError("Invalid context");
            }

            TElJCECryptoContext ctx = (TElJCECryptoContext)anEncryptionContext;
            switch( ctx.FContextType.fpcOrdinal())
            {
                case 2:
                {
                    int i = ctx.FCipher.getOutputSize(ctx.FSpool == null?0:ctx.FSpool.length);

                    if ((aFinal[0] == null?0:aFinal[0].length) == 0)
                    {
                        sz[0] = i;
                    }
                    else
                    {
                        if (sz[0] < i)
                            throw new EElJCECryptoProviderError("Buffer too small");

                        byte[] temp = ctx.FCipher.doFinal(SBUtils.byteArrayToJByteArray(ctx.FSpool),0,ctx.FSpool == null?0:ctx.FSpool.length);
                        sz[0] = temp!=null?temp.length:0;
                        SBUtils.sbMove(temp,0,aFinal[0], offs, temp!=null?temp.length:0, false);
                    }
                    return;
                }
                case 1:
                {
                    int i = ctx.FCipher.getOutputSize(0);

                    if ((aFinal[0] == null?0:aFinal[0].length) == 0)
                    {
                        sz[0] = i;
                    }
                    else
                    {
                        if (sz[0] < i)
                            throw new EElJCECryptoProviderError("Buffer too small");

                        byte[] temp = ctx.FCipher.doFinal();
                        sz[0] = temp!=null?temp.length:0;
                        SBUtils.sbMove(temp,0,aFinal[0], offs, temp!=null?temp.length:0, false);
                    }

                    return;
                }
                default:
                    throw new EElJCECryptoProviderError("Invalid context");
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }	

    public void decryptFinal(TElCustomCryptoContext aDecryptionContext,byte[][] aFinal,int offs,int[] sz,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        try
        {
            aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

            if (!(aDecryptionContext instanceof TElJCECryptoContext))
                throw new EElJCECryptoProviderError("Invalid context");

            TElJCECryptoContext ctx = (TElJCECryptoContext)aDecryptionContext;
            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                {
                    int i = ctx.FCipher.getOutputSize(ctx.FSpool == null?0:ctx.FSpool.length);

                    if ((aFinal[0] == null?0:aFinal[0].length) == 0)
                    {
                        sz[0] = i;
                    }
                    else
                    {
                        if (sz[0] < i)
                            throw new EElJCECryptoProviderError("Buffer too small");
                        byte[] temp = ctx.FCipher.doFinal(SBUtils.byteArrayToJByteArray(ctx.FSpool),0,ctx.FSpool == null?0:ctx.FSpool.length);
                        sz[0]         = temp!=null?temp.length:0;
                        SBUtils.sbMove(temp,0,aFinal[0], offs, temp!=null?temp.length:0, false);
                    }

                    break;
                }
                case 1:
                {
                    int i = ctx.FCipher.getOutputSize(0);

                    if ((aFinal[0] == null?0:aFinal[0].length) == 0)
                    {
                        sz[0] = i;
                    }
                    else
                    {
                        if (sz[0] < i) 
                            throw new EElJCECryptoProviderError("Buffer too small");

                        byte[] temp = ctx.FCipher.doFinal();
                        sz[0] = temp!=null?temp.length:0;
                
                        SBUtils.sbMove(temp,0,aFinal[0], offs, temp!=null?temp.length:0, false);
                    }

                    break;
                }
                default:
                    throw new EElJCECryptoProviderError("Invalid context");
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }
	
    // Wraps the hash into a DER DigestInfo structure using the context's hash OID
    final byte[] addAlgorithmPrefix(TElCustomCryptoContext AContext, byte[] hash)
    {
        TElJCECryptoContext ctx = (TElJCECryptoContext)AContext;
        byte[] a;
        byte[] b;
        byte[] c;
        ShortstringClass s;

        b = ctx.FHashOID;

        s = ShortstringClass.CreateEmpty((byte) -1);
        system.fpc_shortstr_concat(s, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0006"),
            system.fpc_char_to_shortstr((byte) ((b != null ? b.length : 0) & 0xff)));
        a = SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(s, (short) 0));
        a = SBUtils.sbConcatArrays(a,b);
        a = SBUtils.sbConcatArrays(a, SBUtils.bytesOfString("\u0005\0"));

        s = ShortstringClass.CreateEmpty((byte) -1);
        system.fpc_shortstr_concat(s, 255, ShortstringClass.CreateFromLiteralStringBytes("0"),
            system.fpc_char_to_shortstr((byte) ((a != null ? a.length : 0) & 0xff)));
        b = SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(s, (short) 0));

        b = SBUtils.sbConcatArrays(b,a);

        s = ShortstringClass.CreateEmpty((byte) -1);
        system.fpc_shortstr_concat(s, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0004"),
            system.fpc_char_to_shortstr((byte) ((hash != null ? hash.length : 0) & 0xff)));
        c = SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(s, (short) 0));
        c = SBUtils.sbConcatArrays(c,hash);

        a = SBUtils.sbConcatArrays(b,c);

        s = ShortstringClass.CreateEmpty((byte) -1);
        system.fpc_shortstr_concat(s, 255, ShortstringClass.CreateFromLiteralStringBytes("0"),
            system.fpc_char_to_shortstr((byte) ((a != null ? a.length : 0) & 0xff)));
        b = SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(s, (short) 0));

        a = SBUtils.sbConcatArrays(b,a);
       
        return a;
    }

    final Field findField(Object o, String propName)
    {
        Class cls = o.getClass();
        Field[] f;
        do
        {
            f = cls.getDeclaredFields();
            for(int i = 0, len = f != null ? f.length : 0; i < len; ++i)
            {
                if(f[i].getName().equals(propName))
                {
                    if (!f[i].isAccessible())
                        f[i].setAccessible(true);
                    return f[i];
                }
            }
            cls = cls.getSuperclass();
        }
        while (cls != null);
        return null;
    }

    final Method findMethod(Object o, String methodName)
    {
        Class cls = o.getClass();
        Method[] m;
        do
        {
            m = cls.getDeclaredMethods();
            for(int i = 0, len = m != null ? m.length : 0; i < len; ++i)
                if(m[i].getName().equals(methodName))
                {
                    if (!m[i].isAccessible())
                        m[i].setAccessible(true);
                    return m[i];
                }
            cls = cls.getSuperclass();
        }
        while (cls != null);
        return null;
    }	
	
    public void signFinal(TElCustomCryptoContext aSignatureContext,byte[][] aFinal,int offs,int[] sz,TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
        throws IllegalAccessException, InvocationTargetException, SignatureException
    {
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!(aSignatureContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        TElJCECryptoContext ctx = (TElJCECryptoContext)aSignatureContext;
        if (ctx.FContextType.fpcOrdinal() != 2)
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        if (!ctx.FInputIsHash || !ctx.FRSA)
        {
            if ((ctx.FBuf == null?0:ctx.FBuf.length) == 0)
                ctx.FBuf = ctx.FSignature.sign();
        }
        else if ((ctx.FBuf == null?0:ctx.FBuf.length) == 0)
        {
            Object[] noArgs = {};

            if (!ctx.FSignature.getProvider().getName().equals("SunMSCAPI"))
            {
                byte[] probuf;

                if (ctx.FUseAlgorithmPrefix)
                    probuf = addAlgorithmPrefix(ctx, ctx.FSpool);
                else
                    probuf = ctx.FSpool;

                ctx.FSignature.update(SBUtils.byteArrayToJByteArray(probuf));
                ctx.FBuf = ctx.FSignature.sign();
            }
            else
            {
                // Fix for certain providers to allow proper
                // signing of pre-hashed messages.
                if ((ctx.FSignature.getProvider().getVersion() < 1.7) && !SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1)))
                    throw new EElJCECryptoProviderError("Unsupported hash algorithm: " + SBStrUtils.oidToStr(ctx.FHashOID));

                long hCryptProv = (Long) findMethod(ctx.FKey.getSecretKey(),"getHCryptProvider").invoke(ctx.FKey.getSecretKey(), noArgs);
                long hCryptKey = (Long) findMethod(ctx.FKey.getSecretKey(),"getHCryptKey").invoke(ctx.FKey.getSecretKey(), noArgs);
                Object sigSpi = findField(ctx.FSignature,"sigSpi").get(ctx.FSignature);
                Method fSignHash = findMethod(sigSpi,"signHash");
                Object signed;
                String hashAlg;

                byte[] hashValue = ctx.FSpool;
                if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2)))
                    hashAlg = "MD2";
                else if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5)))
                    hashAlg = "MD5";
                else if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1))) 
                    hashAlg = "SHA-1";
                else if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256))) 
                    hashAlg = "SHA-256";
                else if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384))) 
                    hashAlg = "SHA-384";
                else if (SBUtils.compareContent(ctx.FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512)))
                    hashAlg = "SHA-512";
                else
                    throw new EElJCECryptoProviderError("Unsupported hash algorithm: " + SBStrUtils.oidToStr(ctx.FHashOID));

                if (ctx.FSignature.getProvider().getVersion() >= 1.7) 
                {
                    signed = fSignHash.invoke(sigSpi, Boolean.FALSE, SBUtils.byteArrayToJByteArray(hashValue), hashValue!=null?hashValue.length:0, hashAlg, hCryptProv, hCryptKey);
                }
                else
                {
                    try 
                    {
                        signed = fSignHash.invoke(sigSpi, Boolean.FALSE, SBUtils.byteArrayToJByteArray(hashValue), hashValue!=null?hashValue.length:0, hashAlg, hCryptProv, hCryptKey);
                    }
                    catch (IllegalArgumentException e) 
                    {
                        // older signHash without the leading flag parameter
                        signed = fSignHash.invoke(sigSpi, SBUtils.byteArrayToJByteArray(hashValue), hashValue!=null?hashValue.length:0, hashAlg, hCryptProv, hCryptKey);
                    }
                }

                ctx.FBuf = (byte[]) findMethod(sigSpi,"convertEndianArray").invoke(sigSpi, signed);
            }
        }

        if ((aFinal[0] == null?0:aFinal[0].length) == 0)
        {
            sz[0] = (ctx.FBuf == null?0:ctx.FBuf.length);

            if (sz[0] == 0) 
                sz[0] = 1;
        }
        else
        {
            if ((ctx.FBuf == null?0:ctx.FBuf.length) > sz[0])
                throw new EElJCECryptoProviderError("Buffer too small");

            sz[0] = (ctx.FBuf == null?0:ctx.FBuf.length);
            SBUtils.sbMove(ctx.FBuf,0,aFinal[0], offs, (ctx.FBuf == null?0:ctx.FBuf.length), false);
            byte[][] tempArray = {ctx.FBuf};
            system.fpc_initialize_array_dynarr(tempArray,0);
            tempArray[0] = ctx.FBuf;
            SBUtils.setLength(tempArray,0,false);
            ctx.FBuf = tempArray[0];	  
        }
    }

    final byte[] removeAlgorithmPrefix(byte[] input, byte[][] oid, byte[][] output)
    {
        byte[] res = new byte[0];
        TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
        boolean b = false;

        try 
        {
            if (((tag.loadFromBuffer(input, 0, (input == null?0:input.length))) && (tag.getCount() == 1)) && (tag.getField(0).checkType((byte) 48, true)))
            {
                TElASN1ConstrainedTag digestInfo = (TElASN1ConstrainedTag)tag.getField(0);

                if ( !((digestInfo.getCount() != 2) || (!digestInfo.getField(0).checkType((byte) 48, true))) && (digestInfo.getField(1).checkType((byte) 4, false)))
                {
                    res = ((TElASN1SimpleTag)digestInfo.getField(1)).getContent();
                    TElASN1ConstrainedTag algId = (TElASN1ConstrainedTag)digestInfo.getField(0);

                    if ( !((algId.getCount() > 2) || (!algId.getField(0).checkType((byte) 6, false))))
                    {
                        oid[0] = ((TElASN1SimpleTag)algId.getField(0)).getContent();
                        if (algId.getCount() != 2)
                        {
                            byte[][] tempArray = {output[0]};
                            system.fpc_initialize_array_dynarr(tempArray,0);
                            tempArray[0] = output[0];
                            SBUtils.setLength(tempArray,0);
                            output[0] = tempArray[0];
                        }
                        else
                        {
                            // first call only reports the size of the parameters
                            TElASN1CustomTag temp = algId.getField(1);
                            byte[][] tempArray = {output[0]};
                            system.fpc_initialize_array_dynarr(tempArray,0);
                            tempArray[0] = output[0];
                            int[] temp2 = {0};
                            temp.saveToBuffer(tempArray,temp2);
                            output[0] = tempArray[0];
                            int paramSize = temp2[0];
                            byte[][] sizedArray = {output[0]};
                            system.fpc_initialize_array_dynarr(sizedArray,0);
                            sizedArray[0] = output[0];
                            SBUtils.setLength(sizedArray,paramSize);
                            output[0] = sizedArray[0];

                            TElASN1CustomTag temp1 = algId.getField(1);
                            byte[][] paramArray = {output[0]};
                            system.fpc_initialize_array_dynarr(paramArray,0);
                            paramArray[0] = output[0];
                            int[] temp3 = {paramSize};
                            temp1.saveToBuffer(paramArray,temp3);
                            output[0] = paramArray[0];
                            paramSize = temp3[0];
                            byte[][] finalArray = {output[0]};
                            system.fpc_initialize_array_dynarr(finalArray,0);
                            finalArray[0] = output[0];
                            SBUtils.setLength(finalArray,paramSize);
                            output[0] = finalArray[0];
                        }

                        b = true;
                    }
                }
            }
        }
        finally
        {
            Object[] tempObject = {tag};
            SBUtils.freeAndNil(tempObject);
            tag = (TElASN1ConstrainedTag) tempObject[0];
        }

        if (!b)
        {
            throw new EElJCECryptoProviderError("Bad signature formatting");	
        }

        return res;
    }
	
    public int verifyFinal(TElCustomCryptoContext aVerifyContext, byte[][] aSignature, int offs, int[] sz,
        TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        try
        {
            int res;
            aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

            if (!(aVerifyContext instanceof TElJCECryptoContext))
                throw new EElJCECryptoProviderError("Invalid context");
            TElJCECryptoContext ctx = (TElJCECryptoContext)aVerifyContext;

            switch(ctx.FContextType.fpcOrdinal())
            {
                case 2:
                    if ((aSignature[0] == null?0:aSignature[0].length) == 0)
                    {
                        res = 3;
                        sz[0] = 1;
                    }
                    else
                    {
                        boolean verRes = ctx.FSignature.verify(ctx.FBuf);
                        res = !verRes ? 1 : 0;
                        byte[][] tempArray = {ctx.FBuf};
                        system.fpc_initialize_array_dynarr(tempArray,0);
                        tempArray[0] = ctx.FBuf;
                        SBUtils.setLength(tempArray,0,false);
                        ctx.FBuf = tempArray[0];
                        sz[0] = 0;
                    }

                    break;

                default:
                    throw new EElJCECryptoProviderError("Invalid context");  
            }
            return res;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }
	
    public TElCustomCryptoContext hashInit( int anAlgID, TElCustomCryptoKey aKey, TElCPParameters aParams,TSBProgressFunc aProgressFunc,TObject aProgressSender) 
    {
        TElCustomCryptoContext result;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!isAlgorithmSupported(anAlgID, 0))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(anAlgID)}));
        }

        if (!SBConstants.isHashAlgorithm(anAlgID) && !SBConstants.isMACAlgorithm(anAlgID))
        {
            throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported hash algorithm (%d)", new Object[] { Integer.valueOf(anAlgID) }));
        }
          	
        result = new TElJCECryptoContext(anAlgID, 0, aKey, this, aParams);

        if (SBConstants.isMACAlgorithm(anAlgID))
        {
            try
            {
                internalMacInit(result);
            }
            catch(Throwable e)
            {
                Object[] tempObject = {result};
                SBUtils.freeAndNil(tempObject);
                result = (TElCustomCryptoContext) tempObject[0];
                throw e;
            }
        }

        FLock.waitToWrite();
        try
        {
            FContexts.add_2(result);
            doCreateObject(result);
        }
        finally
        {
            FLock.done();
        }
		
        return result;
    }	

    public TElCustomCryptoContext hashInit(byte[] anAlorithmOID, byte[] anAlgorithmParams,
        TElCustomCryptoKey aKey, TElCPParameters aParams, TSBProgressFunc aProgressFunc,
        TObject aProgressSender)
    {
        TElCustomCryptoContext res;
        int alg;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());
	    
        if (!isAlgorithmSupported(anAlorithmOID, anAlgorithmParams, 0))
        { 
            throw new EElCryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(anAlorithmOID) }));
        }
	    
        alg = SBConstants.getAlgorithmByOID(anAlorithmOID, true);
        if (!SBConstants.isHashAlgorithm(alg) && !SBConstants.isMACAlgorithm(alg) &&
            (alg != 32767))
        {
            throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported hash algorithm (%d)", new Object[] { Integer.valueOf(alg) }));
        }
	    
        res = new TElJCECryptoContext(anAlorithmOID, anAlgorithmParams, 0, aKey, this, aParams);

        if (SBConstants.isMACAlgorithm(alg))
        {
            try
            {
                internalMacInit(res);
            }
            catch(Throwable e)
            {
                Object[] tempObject = {res};
                SBUtils.freeAndNil(tempObject);
                res = (TElCustomCryptoContext) tempObject[0];
                throw e;
            }
        }

        FLock.waitToWrite();
        try
        {
            FContexts.add_2(res);
            doCreateObject(res);
        }
        finally
        {
            FLock.done();
        }
	    
        return res;
    }
	
    public void hashUpdate( TElCustomCryptoContext aHashContext, byte[] aBuffer, int offs, int sz,TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        if (!(aHashContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        TElJCECryptoContext ctx = (TElJCECryptoContext)aHashContext; 
        switch(ctx.FContextType.fpcOrdinal())
        {
            case 3:
            case 4:
                if (SBConstants.isHashAlgorithm(ctx.FAlgorithm))
                    ctx.FHashFunction.update(SBUtils.byteArrayToJByteArray(aBuffer), offs, sz);
                else if (SBConstants.isMACAlgorithm(ctx.FAlgorithm))
                {
                    ctx.FMac.update(SBUtils.byteArrayToJByteArray(aBuffer), offs, sz);
                }

                break;

            default:
                throw new EElJCECryptoProviderError("Invalid context");
        }
    }	

    public byte[] hashFinal( TElCustomCryptoContext aHashContext, TElCPParameters aParams, TSBProgressFunc aProgressFunc, TObject aProgressSender)
    {
        byte[] result;
        aProgressFunc.fpcDeepCopy(new TSBProgressFunc());

        result = new byte[0];
        
        if (!(aHashContext instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }
        TElJCECryptoContext ctx = (TElJCECryptoContext)aHashContext; 

        switch(ctx.FContextType.fpcOrdinal())
        {
            case 3:
            case 4:
                {
                    if (SBConstants.isHashAlgorithm(ctx.FAlgorithm))
                    {
                        result = SBUtils.cloneArray(SBUtils.jByteArrayToByteArray(ctx.FHashFunction.digest()));
                    }
                    else if (SBConstants.isMACAlgorithm(ctx.FAlgorithm))
                        result = SBUtils.cloneArray(SBUtils.jByteArrayToByteArray(ctx.FMac.doFinal()));

                    break;
                }

            default:
                throw new EElJCECryptoProviderError("Invalid context");
        }

        return result;
    }

    public void releaseCryptoContext(TElCustomCryptoContext[] h)
    {
        int i;

        if (!(h[0] instanceof TElJCECryptoContext))
        {
            throw new EElJCECryptoProviderError("Invalid context");
        }

        FLock.waitToWrite();
        try 
        {
            i = FContexts.indexOf(h[0]);

            if (i >= 0)
            { 
                doDestroyObject(h[0]);
                FContexts.removeAt(i);
                Object[] tempObject = {h[0]};
                SBUtils.freeAndNil(tempObject);
                h[0] = (TElCustomCryptoContext) tempObject[0];
            }
        }
        finally
        {
            FLock.done();
        }
    }

    public void randomInit(byte[]seed,int offss,int sz,TElCPParameters aParams) 
    {
        //not supported
        throw new EElJCECryptoProviderError("Feature not available");
    }

    final void randomSeedTime()
    {
        //not supported
        throw new EElJCECryptoProviderError("Feature not available");
    }

    public void randomSeed(byte[]seed,int offss,int sz) 
    {
        //not supported
        throw new EElJCECryptoProviderError("Feature not available");
    }

    public void randomGenerate(byte[][] aBuffer,int offs,int sz) 
    { 
        //not supported
        throw new EElJCECryptoProviderError("Feature not available");
    }

    public int randomGenerate(int sz)
    {
        //not supported
        throw new EElJCECryptoProviderError("Feature not available");
    }

    private static final class CreateNoArgProcVar extends FpcBaseProcVarType
    {
        public CreateNoArgProcVar()
        {
            super();
        }

        public CreateNoArgProcVar(Object aSelf, String aMethodName, Class[] aParamTypes)
        {
            super(aSelf, aMethodName, aParamTypes);
        }

        public CreateNoArgProcVar(TMethod m)
        {
            super(m);
        }

        public final TElJCECryptoProvider invoke()
        {
            return (TElJCECryptoProvider) invokeObjectFunc(new Object[] { });
        }
    }

    static 
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
    public static TElJCECryptoProvider create(Class theClass)
    {
        CreateNoArgProcVar procVar = new CreateNoArgProcVar();
        (new CreateNoArgProcVar(theClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).fpcDeepCopy(procVar);
        return ((CreateNoArgProcVar) procVar).invoke();
    }

    public static TElJCECryptoProvider create__fpcvirtualclassmethod__(Class theClass)
    {
        return new TElJCECryptoProvider();
    }

    private static final class CreateOptionsProcVar extends FpcBaseProcVarType
    {
        public CreateOptionsProcVar()
        {
            super();
        }

        public CreateOptionsProcVar(Object aSelf, String aMethodName, Class[] aParamTypes)
        {
            super(aSelf, aMethodName, aParamTypes);
        }

        public CreateOptionsProcVar(TMethod m)
        {
            super(m);
        }

        public final TElJCECryptoProvider invoke(TElCustomCryptoProviderOptions anOptions)
        {
            return (TElJCECryptoProvider) invokeObjectFunc(new Object[] {anOptions});
        }
    }

    public static TElJCECryptoProvider create(Class theClass, TElCustomCryptoProviderOptions anOptions)
    {
        CreateOptionsProcVar procVar = new CreateOptionsProcVar();
        (new CreateOptionsProcVar(theClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderOptions.class})).fpcDeepCopy(procVar);
        return ((CreateOptionsProcVar) procVar).invoke(anOptions);
    }

    public static TElJCECryptoProvider create__fpcvirtualclassmethod__(Class theClass, TElCustomCryptoProviderOptions anOptions)
    {
        return new TElJCECryptoProvider(anOptions);
    }

    public static void setAsDefault__fpcvirtualclassmethod__(Class theClass)
    {
        TElCustomCryptoProvider.doSetAsDefault(theClass, TElJCECryptoProvider.class);
    }

    public static void setAsDefault(Class theClass)
    {
        TElCustomCryptoProvider.setAsDefault(theClass);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T) t;
    }

    public Provider getJCEProvider() 
    {
        return FJCEProvider;
    }

    public void setJCEProvider(Provider newJCEProvider) 
    {
        FJCEProvider = newJCEProvider;
    }

    public String getStorePIN()
    {
        return FStorePIN;
    }

    public void setStorePIN(String newStorePIN)
    {
        FStorePIN = newStorePIN;
    }

    public String getStoreType()
    {
        return FStoreType;
    }

    public void setStoreType(String newStoreType)
    {
        FStoreType = newStoreType;
    }

    public TElJCECryptoProvider()
    {
        super();
    }

    public TElJCECryptoProvider(TElCustomCryptoProviderOptions options)
    {
        super(options);
    }

    public TElCustomCryptoProvider getDefaultInstance() 
    {
        if (SBCryptoProvJCE.JCECryptoProv == null)
        {
            SBCryptoProvJCE.JCECryptoProv = new TElJCECryptoProvider();
            SBUtils.registerGlobalObject(SBCryptoProvJCE.JCECryptoProv);
        }
        return SBCryptoProvJCE.JCECryptoProv;		
    }
}
