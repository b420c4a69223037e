package ObnoRix.SSLClient;

import org.freepascal.rtl.TObject;

/**
 * What an OnCertificateNeeded handler is given for the client certificate a server asks for.
 * Nothing reads or fills it beyond passing it to the handler.
 */
public class TElCertificateNeededEventParams extends TObject
{
}
