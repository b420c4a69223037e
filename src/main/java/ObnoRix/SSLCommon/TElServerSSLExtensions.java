/*
 * Server-side extension settings layered on TElCustomSSLExtensions: a strict certificate request
 * flag, a PSK identity hint, and two certificate type responses, one for the server certificate
 * and one for the client certificate. assign, clear and disableAll call the base version first and
 * then apply the matching step to both responses. Destroy empties the hint and frees both
 * responses before the base teardown.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElServerSSLExtensions
        extends TElCustomSSLExtensions
{

    boolean FStrictCertRequest;
    /**
     * Created with the object and freed in Destroy. The getter returns this instance itself, so
     * callers change it in place.
     */
    ObnoRix.SSLCommon.TElCertificateTypeResponse FCertTypeServer = new ObnoRix.SSLCommon.TElCertificateTypeResponse();
    String FPSKIdentityHint;

    ObnoRix.SSLCommon.TElCertificateTypeResponse FCertTypeClient = new ObnoRix.SSLCommon.TElCertificateTypeResponse();

    public void Destroy()
    {
        FPSKIdentityHint = "";
        Object[] serverRef = {FCertTypeServer};
        SBUtils.freeAndNil(serverRef);
        FCertTypeServer = (ObnoRix.SSLCommon.TElCertificateTypeResponse)serverRef[0];
        Object[] clientRef = {FCertTypeClient};
        SBUtils.freeAndNil(clientRef);
        FCertTypeClient = (ObnoRix.SSLCommon.TElCertificateTypeResponse)clientRef[0];
        super.Destroy();
    }

    /**
     * Accepts only another TElServerSSLExtensions. The responses are copied through their own
     * assign, so no reference is shared.
     */
    public void assign(TElCustomSSLExtensions extensions) throws EConvertError
    {
        if (!(extensions instanceof TElServerSSLExtensions))
            throw new EConvertError("Invalid object type");
    
        super.assign(extensions);
        FStrictCertRequest = ((TElServerSSLExtensions)extensions).FStrictCertRequest;
        FPSKIdentityHint = ((TElServerSSLExtensions)extensions).FPSKIdentityHint;
        FCertTypeClient.assign(((TElServerSSLExtensions)extensions).FCertTypeClient);
        FCertTypeServer.assign(((TElServerSSLExtensions)extensions).FCertTypeServer);
    }

    /**
     * Only the base state and the two responses are reset; the strict flag and the hint keep their
     * values.
     */
    public void clear()
    {
        super.clear();
        FCertTypeClient.clear();
        FCertTypeServer.clear();
    }

    public void disableAll()
    {
        super.disableAll();
        FCertTypeClient.setEnabled(false);
        FCertTypeServer.setEnabled(false);
    }

    public boolean getStrictCertRequest()
    {
        boolean result;
        result = FStrictCertRequest;
        return result;
    }

    public void setStrictCertRequest(boolean value)
    {
        FStrictCertRequest = value;
    }

    public String getPSKIdentityHint()
    {
        String result;
        result = FPSKIdentityHint;
        return result;
    }

    public void setPSKIdentityHint(String value)
    {
        FPSKIdentityHint = value;
    }

    public ObnoRix.SSLCommon.TElCertificateTypeResponse getServerCertificateType()
    {
        return FCertTypeServer;
    }

    public ObnoRix.SSLCommon.TElCertificateTypeResponse getClientCertificateType()
    {
        return FCertTypeClient;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElServerSSLExtensions()
    {
        super();
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
