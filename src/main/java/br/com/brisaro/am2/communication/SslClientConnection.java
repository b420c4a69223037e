package br.com.brisaro.am2.communication;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TElX509CertificateValidateResult;
import ObnoRix.Base.TElX509CertificateValidator;
import ObnoRix.Base.TSBCertificateValidateEvent;
import ObnoRix.Base.TSBCertificateValidity;
import ObnoRix.Base.TSBHostRole;
import ObnoRix.Base.TSBInteger;
import ObnoRix.SSLClient.TElSimpleSSLClient;
import ObnoRix.SSLClient.TSBCertificateNeededExEvent;
import ObnoRix.SSLCommon.SBSSLCommon;
import ObnoRix.SSLCommon.TSBCloseConnectionEvent;
import ObnoRix.SSLCommon.TSBCloseReason;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;

import android.util.Log;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.util.Arrays;
import java.util.Date;

import org.freepascal.rtl.TObject;

public class SslClientConnection
{
    private ObnoRix.SSLClient.TElSimpleSSLClient sslClient;
    private ObnoRix.Base.TElMemoryCertStorage certStorage;
    private ObnoRix.Base.TElX509CertificateValidator certValidator;
    private boolean chainCheckEnabled;
    private int issuerIndex;
    private boolean enabled;

    public SslClientConnection(boolean enabled) {
        super();
        this.enabled = enabled;
        setupClient();
    }

    //  Inits all the components
    protected void setupClient() {
        chainCheckEnabled = false;

        certStorage = new TElMemoryCertStorage();

        //  Create the ssl client component
        sslClient = new TElSimpleSSLClient();

        //  Apply license key
        ObnoRix.Base.SBUtils.setLicenseKey("YOUR_LICENSE_KEY");

        bindCallbacks();
    }

    //  Set up the callbacks
    protected void bindCallbacks() {
        sslClient.setOnCertificateNeededEx(new ObnoRix.SSLClient.TSBCertificateNeededExEvent(certNeededCallback));

        sslClient.setOnCertificateValidate(new ObnoRix.Base.TSBCertificateValidateEvent(certValidateCallback));

        //  When the component receives a close alert from server we can see the reason in the below callback.
        //  It's useful as a notification but we can't prevent the connection from being closed
        sslClient.setOnCloseConnection(new ObnoRix.SSLCommon.TSBCloseConnectionEvent(closeCallback));
    }

    private TSBCertificateNeededExEvent.Callback certNeededCallback = new TSBCertificateNeededExEvent.Callback() {
        @Override
        public TElX509Certificate tsbCertificateNeededExEventCallback(TObject sender) {
            //  A certificate is needed by the component. We'll find and return it
            TElX509Certificate result;

            //  Not really the right way to pick active certificate...but note that here we're choosing from client certificates
            if (issuerIndex >= 0) {
                result = certStorage.getCertificate(issuerIndex);
                //  Now, find the issuer (note that if the issuer certificate is not
                //  self-signed, there must be another loop to get the whole chain)
                issuerIndex = certStorage.getIssuerCertificate(result);
            } else {
                result = null;
            }
            return result;
        }
    };

    private TSBCertificateValidateEvent.Callback certValidateCallback = new TSBCertificateValidateEvent.Callback() {
        @Override
        public void tsbCertificateValidateEventCallback(TObject sender, TElX509Certificate certificate, TElX509CertificateValidateResult validationResult) {
            validationResult.Validity = TSBCertificateValidity.cvOk;
            validationResult.Reason = 0;

            Log.d("SecureClient", "Certificate received");
            if (chainCheckEnabled && ((certificate.getChain() == null) || (certificate.getChain().getCertificate(0) == certificate))) {
                certValidator.validateForSSL(certificate, sslClient.getRemoteHost(), sslClient.getRemoteIP(), TSBHostRole.hrServer, null, false, new Date(), validationResult);
            }
        }
    };


    private TSBCloseConnectionEvent.Callback closeCallback = new TSBCloseConnectionEvent.Callback() {
        @Override
        public void tsbCloseConnectionEventCallback(TObject sender, TSBCloseReason reason) {
            Log.d("SecureClient", "SSL connection closed");
        }
    };


    //  comment out the versions and cipher suites you don't want to work with
    private void configureProtocols() {

        // Disable the versions
        sslClient.setVersions((short) 0);
        // Enable SSL 3.0
        sslClient.setVersions((short) ((byte) sslClient.getVersions() | 2));
        // Enable TLS version 1.2
        sslClient.setVersions((short) ((byte) sslClient.getVersions() | 16));

        //  Enable the ciphersuites that encrypt and authenticate the server
        for (int i = 0x0; i <= 0xe8; i++) {
            TSBKeyExchangeAlgorithm exchange = SBSSLCommon.SSLCipherSuiteKeyExchangeAlgorithms[i];
            sslClient.setCipherSuite((short) i, SBSSLCommon.SSLCipherSuiteEncryptionAlgorithms[i] != TSBEncryptAlgorithm.eaNULL
                    && exchange != TSBKeyExchangeAlgorithm.kaNULL && exchange != TSBKeyExchangeAlgorithm.kaDHanon && exchange != TSBKeyExchangeAlgorithm.kaECDH_anon);
        }
    }


    protected void disconnect() {
        //If False, soft close will be performed - SSL connection close alert will be sent first, and the connection will be closed once a close alert is received in response
        sslClient.close(true);
    }

    public boolean isActive() {
        return sslClient.getActive();
    }

    public void connect(String server, int port) {

        configureProtocols();

        issuerIndex = -1;
        for (int i = 0; i < certStorage.getChainCount(); i++) {
            if (certStorage.getCertificate(certStorage.getChain(i)).getPrivateKeyExists()) {
                issuerIndex = certStorage.getChain(i);
                break;
            }
        }


        sslClient.setAddress(server);
        sslClient.setPort(port);
        sslClient.setEnabled(this.enabled);
        sslClient.setSocketTimeout(9000);
        sslClient.open();
    }

    public byte[] sendRequest(byte[] msg, AlarmStation station) {

        byte[] buffer;

        if (sslClient.getActive()) {
            sslClient.sendData(msg, 0, msg.length);
            buffer = msg;
            Log.d("SecureClient", "doRequest" + " sending: " + SBUtils.binaryToString(buffer));
        }

        TSBInteger count = new TSBInteger();

        switch (StationModelMapper.getModelType(station)) {
            case 1:
                count.value = 57;
                break;
            case 2:
                count.value = 256;
                break;
            default:
                count.value = 256;
                break;
        }

        buffer = new byte[count.value];
        if (sslClient.getActive()) {
            try {
                sslClient.receiveData(buffer, count, false);
                buffer = Arrays.copyOf(buffer, count.value);
                Log.d("SecureClient", "doRequest" + " receiving: " + SBUtils.binaryToString(buffer));
            } catch (Exception e) {
                Log.e("SecureClient", "doRequest" + ": " + e.getMessage());
                buffer = new byte[0];
            }
        } else {
            buffer = new byte[0];
        }

        return buffer;
    }
}
