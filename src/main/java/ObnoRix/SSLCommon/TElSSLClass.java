package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElAlgorithmIdentifier;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBCertificateValidateEvent;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBRawPublicKeyValidateEvent;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSLClass extends TSBBaseObject	implements IElSSLCertificateHandlerContainer  {
	
	protected TSBDataEvent FOnData = new TSBDataEvent();

	protected TSBReceiveEvent FOnReceive = new TSBReceiveEvent();

	protected TSBSendEvent FOnSend = new TSBSendEvent();

	protected TSBOpenConnectionEvent FOnOpenConnection = new TSBOpenConnectionEvent();

	protected TNotifyEvent FOnCiphersNegotiated = new TNotifyEvent();

	protected TSBErrorEvent FOnError = new TSBErrorEvent();

	protected TSBCertificateValidateEvent FOnCertificateValidate = new TSBCertificateValidateEvent();

	protected TSBRawPublicKeyValidateEvent FOnRawPublicKeyValidate = new TSBRawPublicKeyValidateEvent();

	protected TSBExtensionsReceivedEvent FOnExtensionsReceived = new TSBExtensionsReceivedEvent();

	protected TSBExtensionsPreparedEvent FOnExtensionsPrepared = new TSBExtensionsPreparedEvent();

	protected TNotifyEvent FOnKeepAliveResponse = new TNotifyEvent();

	protected boolean[] FCipherSuites;

	protected int[] FCipherSuitePriorities;

	protected boolean[] FDTLSPacketWindow;

	protected boolean[] FDTLSPrevPacketWindow;

	protected ArrayList FCertTypeHandlers;

	protected short FVersions;

	protected boolean[] FCompressionAlgorithms;

	protected short FOptions;

	protected ArrayList FDTLSFlight;

	protected ArrayList FDTLSIncomingFlight;

	protected int FDatagramSize;

	protected boolean FSplitLongData;

	protected TElSSLRetransmissionTimer FDTLSRetransmissionTimer;

	protected int FTimerValue;

	protected boolean FUseRetransmissionTimer;

	protected boolean FAutoAdjustTimerValue;

	protected TElSharedResource FSharedResource;

	protected boolean FUseDTLS;

	protected long FTotalBytesSent;

	protected long FTotalBytesReceived;

	protected TSBRenegotiationAttackPreventionMode FRenegotiationAttackPreventionMode;

	protected boolean FHeartbeatAllowResponse;

	protected boolean FHeartbeatAllowRequest;

	protected byte[] FHeartbeatPayload;

	protected TElSSLConnectionInfo FConnectionInfo;

	protected boolean FActive;

	protected short FCompressionAlgorithm;

	protected byte[] FCompressionResult;

	protected int FDTLSHandshakeMessageSeq;

	protected int FDTLSIncomingHandshakeMessageSeq;

	protected long FDTLSPacketWindowStart;

	protected long FDTLSPrevPacketWindowStart;

	protected byte[] FDecompressionResult;

	protected boolean FEnabled;

	protected short FVersion;

	protected TSSLVersion FClientMaxVersion = new TSSLVersion();

	protected TSSLVersion FSSLVersion = new TSSLVersion();

	static {
		fpc_init_typed_consts_helper();
	}
	
	public TElSSLClass() {
		
		boolean[][] cipherSuitesRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(cipherSuitesRef, 0);
		cipherSuitesRef[0] = FCipherSuites;
		SBUtils.setLength(cipherSuitesRef, 233);
		FCipherSuites = cipherSuitesRef[0];
		int i = -1;
		do {
			i++;
			FCipherSuites[i] = true;
		} while (i < 232);
		int[][] prioritiesRef = new int[1][];
		system.fpc_initialize_array_dynarr(prioritiesRef, 0);
		prioritiesRef[0] = FCipherSuitePriorities;
		SBUtils.setLength(prioritiesRef, 233);
		FCipherSuitePriorities = prioritiesRef[0];
		i = -1;
		do {
			i++;
			FCipherSuitePriorities[i] = 0;
		} while (i < 232);
		FCipherSuitePriorities[30] = 1;
		FCipherSuitePriorities[31] = 1;
		FCipherSuitePriorities[32] = 1;
		FCipherSuitePriorities[33] = 1;
		FCipherSuitePriorities[34] = 1;
		FCipherSuitePriorities[35] = 1;
		FCipherSuitePriorities[36] = 1;
		FCipherSuitePriorities[37] = 1;
		FCipherSuitePriorities[38] = 1;
		FCipherSuitePriorities[39] = 1;
		FCipherSuitePriorities[40] = 1;
		FCipherSuitePriorities[41] = 1;
		FCipherSuitePriorities[42] = 1;
		FCipherSuitePriorities[43] = 1;
		FCipherSuitePriorities[73] = 1;
		FCipherSuitePriorities[49] = 1;
		FCipherSuitePriorities[55] = 1;
		FCipherSuitePriorities[104] = 1;
		FCipherSuitePriorities[105] = 1;
		FCipherSuitePriorities[106] = 1;
		FCipherSuitePriorities[107] = 1;
		FCipherSuitePriorities[119] = 1;
		FCipherSuitePriorities[120] = 1;
		FCipherSuitePriorities[131] = 1;
		FCipherSuitePriorities[132] = 1;
		FCipherSuitePriorities[172] = 1;
		FCipherSuitePriorities[197] = 1;
		FCipherSuitePriorities[198] = 1;
		FCipherSuitePriorities[178] = 1;
		FCipherSuitePriorities[3] = 2;
		FCipherSuitePriorities[5] = 2;
		FCipherSuitePriorities[6] = 2;
		FCipherSuitePriorities[8] = 2;
		FCipherSuitePriorities[10] = 2;
		FCipherSuitePriorities[7] = 2;
		FCipherSuitePriorities[9] = 2;
		FCipherSuitePriorities[11] = 2;
		FCipherSuitePriorities[14] = 2;
		FCipherSuitePriorities[15] = 2;
		FCipherSuitePriorities[18] = 2;
		FCipherSuitePriorities[19] = 2;
		FCipherSuitePriorities[22] = 2;
		FCipherSuitePriorities[23] = 2;
		FCipherSuitePriorities[26] = 2;
		FCipherSuitePriorities[27] = 2;
		FCipherSuitePriorities[57] = 2;
		FCipherSuitePriorities[61] = 2;
		FCipherSuitePriorities[65] = 2;
		FCipherSuitePriorities[74] = 2;
		FCipherSuitePriorities[75] = 2;
		FCipherSuitePriorities[76] = 2;
		FCipherSuitePriorities[84] = 2;
		FCipherSuitePriorities[89] = 2;
		FCipherSuitePriorities[94] = 2;
		FCipherSuitePriorities[99] = 2;
		FCipherSuitePriorities[4] = 2;
		FCipherSuitePriorities[56] = 2;
		FCipherSuitePriorities[60] = 2;
		FCipherSuitePriorities[64] = 2;
		FCipherSuitePriorities[44] = 3;
		FCipherSuitePriorities[45] = 3;
		FCipherSuitePriorities[46] = 3;
		FCipherSuitePriorities[47] = 3;
		FCipherSuitePriorities[48] = 3;
		FCipherSuitePriorities[50] = 3;
		FCipherSuitePriorities[51] = 3;
		FCipherSuitePriorities[52] = 3;
		FCipherSuitePriorities[53] = 3;
		FCipherSuitePriorities[54] = 3;
		FCipherSuitePriorities[58] = 3;
		FCipherSuitePriorities[59] = 3;
		FCipherSuitePriorities[62] = 3;
		FCipherSuitePriorities[63] = 3;
		FCipherSuitePriorities[66] = 3;
		FCipherSuitePriorities[67] = 3;
		FCipherSuitePriorities[68] = 3;
		FCipherSuitePriorities[69] = 3;
		FCipherSuitePriorities[70] = 3;
		FCipherSuitePriorities[71] = 3;
		FCipherSuitePriorities[72] = 3;
		FCipherSuitePriorities[77] = 3;
		FCipherSuitePriorities[78] = 3;
		FCipherSuitePriorities[79] = 3;
		FCipherSuitePriorities[80] = 3;
		FCipherSuitePriorities[81] = 3;
		FCipherSuitePriorities[82] = 3;
		FCipherSuitePriorities[16] = 3;
		FCipherSuitePriorities[17] = 3;
		FCipherSuitePriorities[20] = 3;
		FCipherSuitePriorities[21] = 3;
		FCipherSuitePriorities[85] = 3;
		FCipherSuitePriorities[86] = 3;
		FCipherSuitePriorities[87] = 3;
		FCipherSuitePriorities[90] = 3;
		FCipherSuitePriorities[91] = 3;
		FCipherSuitePriorities[92] = 3;
		FCipherSuitePriorities[95] = 3;
		FCipherSuitePriorities[96] = 3;
		FCipherSuitePriorities[97] = 3;
		FCipherSuitePriorities[100] = 3;
		FCipherSuitePriorities[101] = 3;
		FCipherSuitePriorities[102] = 3;
		FCipherSuitePriorities[12] = 3;
		FCipherSuitePriorities[13] = 3;
		FCipherSuitePriorities[24] = 3;
		FCipherSuitePriorities[25] = 3;
		FCipherSuitePriorities[28] = 3;
		FCipherSuitePriorities[29] = 3;
		FCipherSuitePriorities[109] = 4;
		FCipherSuitePriorities[110] = 4;
		FCipherSuitePriorities[111] = 4;
		FCipherSuitePriorities[112] = 4;
		FCipherSuitePriorities[115] = 4;
		FCipherSuitePriorities[116] = 4;
		FCipherSuitePriorities[135] = 4;
		FCipherSuitePriorities[136] = 4;
		FCipherSuitePriorities[139] = 4;
		FCipherSuitePriorities[140] = 4;
		FCipherSuitePriorities[155] = 4;
		FCipherSuitePriorities[156] = 4;
		FCipherSuitePriorities[163] = 4;
		FCipherSuitePriorities[164] = 4;
		FCipherSuitePriorities[121] = 4;
		FCipherSuitePriorities[122] = 4;
		FCipherSuitePriorities[125] = 4;
		FCipherSuitePriorities[126] = 4;
		FCipherSuitePriorities[129] = 4;
		FCipherSuitePriorities[130] = 4;
		FCipherSuitePriorities[143] = 4;
		FCipherSuitePriorities[144] = 4;
		FCipherSuitePriorities[147] = 4;
		FCipherSuitePriorities[148] = 4;
		FCipherSuitePriorities[149] = 4;
		FCipherSuitePriorities[150] = 4;
		FCipherSuitePriorities[153] = 4;
		FCipherSuitePriorities[154] = 4;
		FCipherSuitePriorities[207] = 4;
		FCipherSuitePriorities[208] = 4;
		FCipherSuitePriorities[211] = 4;
		FCipherSuitePriorities[212] = 4;
		FCipherSuitePriorities[213] = 4;
		FCipherSuitePriorities[214] = 4;
		FCipherSuitePriorities[217] = 4;
		FCipherSuitePriorities[218] = 4;
		FCipherSuitePriorities[221] = 4;
		FCipherSuitePriorities[222] = 4;
		FCipherSuitePriorities[223] = 4;
		FCipherSuitePriorities[224] = 4;
		FCipherSuitePriorities[167] = 4;
		FCipherSuitePriorities[168] = 4;
		FCipherSuitePriorities[169] = 4;
		FCipherSuitePriorities[173] = 4;
		FCipherSuitePriorities[174] = 4;
		FCipherSuitePriorities[175] = 4;
		FCipherSuitePriorities[181] = 4;
		FCipherSuitePriorities[182] = 4;
		FCipherSuitePriorities[185] = 4;
		FCipherSuitePriorities[186] = 4;
		FCipherSuitePriorities[187] = 4;
		FCipherSuitePriorities[188] = 4;
		FCipherSuitePriorities[191] = 4;
		FCipherSuitePriorities[192] = 4;
		FCipherSuitePriorities[195] = 4;
		FCipherSuitePriorities[196] = 4;
		FCipherSuitePriorities[201] = 4;
		FCipherSuitePriorities[202] = 4;
		FCipherSuitePriorities[205] = 4;
		FCipherSuitePriorities[206] = 4;
		FCipherSuitePriorities[159] = 5;
		FCipherSuitePriorities[160] = 5;
		FCipherSuitePriorities[137] = 5;
		FCipherSuitePriorities[138] = 5;
		FCipherSuitePriorities[133] = 5;
		FCipherSuitePriorities[134] = 5;
		FCipherSuitePriorities[117] = 5;
		FCipherSuitePriorities[118] = 5;
		FCipherSuitePriorities[113] = 5;
		FCipherSuitePriorities[114] = 5;
		FCipherSuitePriorities[123] = 5;
		FCipherSuitePriorities[124] = 5;
		FCipherSuitePriorities[127] = 5;
		FCipherSuitePriorities[128] = 5;
		FCipherSuitePriorities[141] = 5;
		FCipherSuitePriorities[142] = 5;
		FCipherSuitePriorities[145] = 5;
		FCipherSuitePriorities[146] = 5;
		FCipherSuitePriorities[151] = 5;
		FCipherSuitePriorities[152] = 5;
		FCipherSuitePriorities[209] = 5;
		FCipherSuitePriorities[210] = 5;
		FCipherSuitePriorities[215] = 5;
		FCipherSuitePriorities[216] = 5;
		FCipherSuitePriorities[219] = 5;
		FCipherSuitePriorities[220] = 5;
		FCipherSuitePriorities[225] = 5;
		FCipherSuitePriorities[226] = 5;
		FCipherSuitePriorities[170] = 5;
		FCipherSuitePriorities[171] = 5;
		FCipherSuitePriorities[176] = 5;
		FCipherSuitePriorities[177] = 5;
		FCipherSuitePriorities[179] = 5;
		FCipherSuitePriorities[180] = 5;
		FCipherSuitePriorities[183] = 5;
		FCipherSuitePriorities[184] = 5;
		FCipherSuitePriorities[189] = 5;
		FCipherSuitePriorities[190] = 5;
		FCipherSuitePriorities[193] = 5;
		FCipherSuitePriorities[194] = 5;
		FCipherSuitePriorities[199] = 5;
		FCipherSuitePriorities[200] = 5;
		FCipherSuitePriorities[203] = 5;
		FCipherSuitePriorities[204] = 5;
		FCipherSuites[0] = false;
		FCipherSuites[1] = false;
		FCipherSuites[2] = false;
		FCipherSuites[227] = false;
		FCipherSuites[228] = false;
		FCipherSuites[229] = false;
		FCipherSuites[7] = false;
		FCipherSuites[6] = false;
		FCipherSuites[56] = false;
		FCipherSuites[57] = false;
		FCipherSuites[58] = false;
		FCipherSuites[59] = false;
		FCipherSuites[60] = false;
		FCipherSuites[61] = false;
		FCipherSuites[62] = false;
		FCipherSuites[63] = false;
		FCipherSuites[64] = false;
		FCipherSuites[65] = false;
		FCipherSuites[66] = false;
		FCipherSuites[67] = false;
		FCipherSuites[149] = false;
		FCipherSuites[150] = false;
		FCipherSuites[151] = false;
		FCipherSuites[152] = false;
		FCipherSuites[153] = false;
		FCipherSuites[154] = false;
		FCipherSuites[155] = false;
		FCipherSuites[156] = false;
		FCipherSuites[159] = false;
		FCipherSuites[160] = false;
		FCipherSuites[163] = false;
		FCipherSuites[164] = false;
		FCipherSuites[207] = false;
		FCipherSuites[208] = false;
		FCipherSuites[209] = false;
		FCipherSuites[210] = false;
		FCipherSuites[211] = false;
		FCipherSuites[212] = false;
		FCipherSuites[213] = false;
		FCipherSuites[214] = false;
		FCipherSuites[215] = false;
		FCipherSuites[216] = false;
		FCipherSuites[217] = false;
		FCipherSuites[218] = false;
		FCipherSuites[219] = false;
		FCipherSuites[220] = false;
		FCipherSuites[221] = false;
		FCipherSuites[222] = false;
		FCipherSuites[223] = false;
		FCipherSuites[224] = false;
		FCipherSuites[225] = false;
		FCipherSuites[226] = false;
		FCipherSuites[68] = false;
		FCipherSuites[69] = false;
		FCipherSuites[70] = false;
		FCipherSuites[71] = false;
		FCipherSuites[72] = false;
		FCipherSuites[73] = false;
		FCipherSuites[74] = false;
		FCipherSuites[75] = false;
		FCipherSuites[76] = false;
		FCipherSuites[77] = false;
		FCipherSuites[78] = false;
		FCipherSuites[79] = false;
		FCipherSuites[80] = false;
		FCipherSuites[81] = false;
		FCipherSuites[82] = false;
		FCipherSuites[14] = false;
		FCipherSuites[16] = false;
		FCipherSuites[17] = false;
		FCipherSuites[30] = false;
		FCipherSuites[31] = false;
		FCipherSuites[32] = false;
		FCipherSuites[33] = false;
		FCipherSuites[34] = false;
		FCipherSuites[42] = false;
		FCipherSuites[43] = false;
		FCipherSuites[45] = false;
		FCipherSuites[46] = false;
		FCipherSuites[49] = false;
		FCipherSuites[51] = false;
		FCipherSuites[52] = false;
		FCipherSuites[55] = false;
		FCipherSuites[83] = false;
		FCipherSuites[88] = false;
		FCipherSuites[93] = false;
		FCipherSuites[98] = false;
		FCipherSuites[103] = false;
		FCipherSuites[104] = false;
		FCipherSuites[105] = false;
		FCipherSuites[106] = false;
		FCipherSuites[107] = false;
		FCipherSuites[172] = false;
		FCipherSuites[197] = false;
		FCipherSuites[198] = false;
		FCipherSuites[178] = false;
		FCipherSuites[3] = false;
		FCipherSuites[36] = false;
		FCipherSuites[37] = false;
		FCipherSuites[5] = false;
		FCipherSuites[8] = false;
		FCipherSuites[10] = false;
		FCipherSuites[9] = false;
		FCipherSuites[18] = false;
		FCipherSuites[22] = false;
		FCipherSuites[26] = false;
		FCipherSuites[35] = false;
		FCipherSuites[38] = false;
		FCipherSuites[39] = false;
		FCipherSuites[40] = false;
		FCipherSuites[41] = false;
		FCipherSuites[42] = false;
		FCipherSuites[43] = false;
		FCipherSuites[108] = false;
		FCipherSuites[119] = false;
		FCipherSuites[120] = false;
		FCipherSuites[131] = false;
		FCipherSuites[132] = false;
		FCipherSuites[157] = false;
		FCipherSuites[158] = false;
		FCipherSuites[165] = false;
		FCipherSuites[166] = false;
		FCipherSuites[161] = false;
		FCipherSuites[162] = false;
		FCipherSuites[83] = false;
		FCipherSuites[84] = false;
		FCipherSuites[85] = false;
		FCipherSuites[86] = false;
		FCipherSuites[87] = false;
		FCipherSuites[88] = false;
		FCipherSuites[89] = false;
		FCipherSuites[90] = false;
		FCipherSuites[91] = false;
		FCipherSuites[92] = false;
		FCipherSuites[93] = false;
		FCipherSuites[94] = false;
		FCipherSuites[95] = false;
		FCipherSuites[96] = false;
		FCipherSuites[97] = false;
		FCipherSuites[98] = false;
		FCipherSuites[99] = false;
		FCipherSuites[100] = false;
		FCipherSuites[101] = false;
		FCipherSuites[102] = false;
		FCipherSuites[103] = false;
		FCipherSuites[104] = false;
		FCipherSuites[105] = false;
		FCipherSuites[106] = false;
		FCipherSuites[107] = false;
		boolean[][] packetWindowRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(packetWindowRef, 0);
		packetWindowRef[0] = FDTLSPacketWindow;
		SBUtils.setLength(packetWindowRef, SBSSLCommon.DTLS_WINDOW_SIZE);
		FDTLSPacketWindow = packetWindowRef[0];
		boolean[][] prevPacketWindowRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(prevPacketWindowRef, 0);
		prevPacketWindowRef[0] = FDTLSPrevPacketWindow;
		SBUtils.setLength(prevPacketWindowRef, SBSSLCommon.DTLS_WINDOW_SIZE);
		FDTLSPrevPacketWindow = prevPacketWindowRef[0];
		FCertTypeHandlers = new ArrayList();
		FVersions = 28;
		boolean[][] compressionAlgorithmsRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(compressionAlgorithmsRef, 0);
		compressionAlgorithmsRef[0] = FCompressionAlgorithms;
		SBUtils.setLength(compressionAlgorithmsRef, 2);
		FCompressionAlgorithms = compressionAlgorithmsRef[0];
		FCompressionAlgorithms[0] = true;
		FCompressionAlgorithms[1] = false;
		FOptions = 0;
		FDTLSFlight = new ArrayList();
		FDTLSIncomingFlight = new ArrayList();
		FDatagramSize = 2048;
		FSplitLongData = false;
		if (!retransmissionTimerNeeded()) {
			FDTLSRetransmissionTimer = null;
		} else {
			FDTLSRetransmissionTimer = new TElSSLRetransmissionTimer();
			FTimerValue = 1000;
			FDTLSRetransmissionTimer.setInterval(FTimerValue);
			FDTLSRetransmissionTimer.setOnTimer(new TNotifyEvent(this, "handleDTLSRetransmissionTimer", new Class[]{TObject.class}));
		}
		FUseRetransmissionTimer = false;
		FAutoAdjustTimerValue = true;
		FSharedResource = new TElSharedResource();
		FUseDTLS = false;
		FTotalBytesSent = 0L;
		FTotalBytesReceived = 0L;
		FRenegotiationAttackPreventionMode = TSBRenegotiationAttackPreventionMode.rapmCompatible;
		FHeartbeatAllowResponse = false;
		FHeartbeatAllowRequest = false;
		FHeartbeatPayload = SBUtils.emptyArray();
		FConnectionInfo = createConnectionInfo();
	} 

	@Override
	public void Destroy() {
		dtlsStopRetransmissionTimer();
		dtlsInitFlight();
		Object[] flightRef = new Object[1];
		flightRef[0] = FDTLSFlight;
		SBUtils.freeAndNil(flightRef);
		FDTLSFlight = (ArrayList) flightRef[0];
		dtlsInitIncomingFlight();
		Object[] incomingFlightRef = new Object[1];
		incomingFlightRef[0] = FDTLSIncomingFlight;
		SBUtils.freeAndNil(incomingFlightRef);
		FDTLSIncomingFlight = (ArrayList) incomingFlightRef[0];
		Object[] sharedResourceRef = new Object[1];
		sharedResourceRef[0] = FSharedResource;
		SBUtils.freeAndNil(sharedResourceRef);
		FSharedResource = (TElSharedResource) sharedResourceRef[0];
		Object[] timerRef = new Object[1];
		timerRef[0] = FDTLSRetransmissionTimer;
		SBUtils.freeAndNil(timerRef);
		FDTLSRetransmissionTimer = (TElSSLRetransmissionTimer) timerRef[0];
		Object[] certTypeHandlersRef = new Object[1];
		certTypeHandlersRef[0] = FCertTypeHandlers;
		SBUtils.freeAndNil(certTypeHandlersRef);
		FCertTypeHandlers = (ArrayList) certTypeHandlersRef[0];
		Object[] connectionInfoRef = new Object[1];
		connectionInfoRef[0] = FConnectionInfo;
		SBUtils.freeAndNil(connectionInfoRef);
		FConnectionInfo = (TElSSLConnectionInfo) connectionInfoRef[0];
		boolean[][] cipherSuitesRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(cipherSuitesRef, 0);
		cipherSuitesRef[0] = FCipherSuites;
		SBUtils.releaseArray(cipherSuitesRef);
		FCipherSuites = cipherSuitesRef[0];
		boolean[][] compressionAlgorithmsRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(compressionAlgorithmsRef, 0);
		compressionAlgorithmsRef[0] = FCompressionAlgorithms;
		SBUtils.releaseArray(compressionAlgorithmsRef);
		FCompressionAlgorithms = compressionAlgorithmsRef[0];
		int[][] prioritiesRef = new int[1][];
		system.fpc_initialize_array_dynarr(prioritiesRef, 0);
		prioritiesRef[0] = FCipherSuitePriorities;
		SBUtils.releaseArray(prioritiesRef);
		FCipherSuitePriorities = prioritiesRef[0];
		byte[][] compressionResultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(compressionResultRef, 0);
		compressionResultRef[0] = FCompressionResult;
		SBUtils.releaseArray(compressionResultRef);
		FCompressionResult = compressionResultRef[0];
		byte[][] decompressionResultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(decompressionResultRef, 0);
		decompressionResultRef[0] = FDecompressionResult;
		SBUtils.releaseArray(decompressionResultRef);
		FDecompressionResult = decompressionResultRef[0];
		byte[][] heartbeatPayloadRef = new byte[1][];
		system.fpc_initialize_array_dynarr(heartbeatPayloadRef, 0);
		heartbeatPayloadRef[0] = FHeartbeatPayload;
		SBUtils.releaseArray(heartbeatPayloadRef);
		FHeartbeatPayload = heartbeatPayloadRef[0];
		boolean[][] packetWindowRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(packetWindowRef, 0);
		packetWindowRef[0] = FDTLSPacketWindow;
		SBUtils.releaseArray(packetWindowRef);
		FDTLSPacketWindow = packetWindowRef[0];
		boolean[][] prevPacketWindowRef = new boolean[1][];
		system.fpc_initialize_array_dynarr(prevPacketWindowRef, 0);
		prevPacketWindowRef[0] = FDTLSPrevPacketWindow;
		SBUtils.releaseArray(prevPacketWindowRef);
		FDTLSPrevPacketWindow = prevPacketWindowRef[0];
		super.Destroy();
	} 
	
	protected final byte[] writeSubjectPublicKeyInfo(TElPublicKeyMaterial key) 
	{
		byte[] result = null;
		TSBInteger rsz = new TSBInteger();
		byte[][] fullfields = new byte[0][];
		system.fpc_initialize_array_dynarr(fullfields, 0);
		byte[] pubkey = new byte[0];
		byte[] algoidbytes = new byte[0];
		TElAlgorithmIdentifier algid = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, key.getAlgorithm());
		try 
		{
			if (key instanceof TElRSAKeyMaterial)
			{
				((TElRSAKeyMaterial) key).setRawPublicKey(true);
			}
			key.saveParameters(algid);
			TSBInteger.assign(0).fpcDeepCopy(rsz);
			// first call only reports the required size
			key.savePublic(pubkey, 0, rsz);
			byte[][] pubkeyRef = new byte[1][];
			system.fpc_initialize_array_dynarr(pubkeyRef, 0);
			pubkeyRef[0] = pubkey;
			SBUtils.setLength(pubkeyRef, TSBInteger.assign(rsz));
			pubkey = pubkeyRef[0];
			key.savePublic(pubkey, 0, rsz);
			pubkeyRef[0] = pubkey;
			SBUtils.setLength(pubkeyRef, TSBInteger.assign(rsz));
			pubkey = pubkeyRef[0];
			pubkey = SBASN1.writeBitString(pubkey);
			TSBInteger.assign(0).fpcDeepCopy(rsz);
			byte[][] algoidRef = new byte[1][];
			system.fpc_initialize_array_dynarr(algoidRef, 0);
			int[] sizeRef = new int[1];
			algoidRef[0] = algoidbytes;
			sizeRef[0] = rsz.value;
			algid.saveToBuffer(algoidRef, sizeRef);
			algoidbytes = algoidRef[0];
			rsz.value = sizeRef[0];
			algoidRef[0] = algoidbytes;
			SBUtils.setLength(algoidRef, TSBInteger.assign(rsz));
			algoidbytes = algoidRef[0];
			sizeRef[0] = rsz.value;
			algid.saveToBuffer(algoidRef, sizeRef);
			algoidbytes = algoidRef[0];
			rsz.value = sizeRef[0];
			algoidRef[0] = algoidbytes;
			SBUtils.setLength(algoidRef, TSBInteger.assign(rsz));
			algoidbytes = algoidRef[0];
			byte[][][] fullfieldsRef = new byte[1][][];
			system.fpc_initialize_array_dynarr(fullfieldsRef, 0);
			fullfieldsRef[0] = fullfields;
			SBUtils.setLength(fullfieldsRef, 2);
			fullfields = fullfieldsRef[0];
			fullfields[0] = algoidbytes;
			fullfields[1] = pubkey;
			result = SBASN1.writeArraySequence(fullfields);
		} 
		finally 
		{
			byte[][] pubkeyRef = new byte[1][];
			system.fpc_initialize_array_dynarr(pubkeyRef, 0);
			pubkeyRef[0] = pubkey;
			byte[][] algoidRef = new byte[1][];
			system.fpc_initialize_array_dynarr(algoidRef, 0);
			algoidRef[0] = algoidbytes;
			SBUtils.releaseArrays(pubkeyRef, algoidRef);
			pubkey = pubkeyRef[0];
			algoidbytes = algoidRef[0];
			system.fpc_initialize_array_dynarr(new byte[0][], 0);
			Object[] algidRef = new Object[1];
			algidRef[0] = algid;
			SBUtils.freeAndNil(algidRef);
			algid = (TElAlgorithmIdentifier) algidRef[0];
		}
		return result;
	}

	protected final byte[] createHeartbeatRequest() 
	{
		byte[] result = null;
		result = new byte[0];
		byte[][] resultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resultRef, 0);
		resultRef[0] = result;
		SBUtils.setLength(resultRef, 16 + 3 + 16);
		result = resultRef[0];
		result[0] = 1;
		result[1] = 0;
		result[2] = 16;
		SBRandom.sbRndGenerate(result, 3, result.length - 3);
		FHeartbeatPayload = SBStrUtils.sbCopy(result, 3, 16);
		return result;
	}

	protected final byte[] createHeartbeatResponse(byte[] payload) 
	{
		byte[] result = null;
		result = new byte[0];
		byte[][] resultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resultRef, 0);
		resultRef[0] = result;
		SBUtils.setLength(resultRef, (payload != null ? payload.length : 0) + 16 + 3);
		result = resultRef[0];
		result[0] = 2;
		result[1] = (byte) ((payload != null ? payload.length : 0) >>> 8 & 255);
		result[2] = (byte) ((payload != null ? payload.length : 0) & 255);
		SBUtils.sbMove(payload, 0, result, 3, payload != null ? payload.length : 0);
		SBRandom.sbRndGenerate(result, 3 + (payload != null ? payload.length : 0), result.length - 3 - (payload != null ? payload.length : 0));
		return result;
	}

	protected TElSSLConnectionInfo createConnectionInfo() 
	{
		return new TElSSLConnectionInfo(this);
	}

	public final boolean getCipherSuite(short index) 
	{
		boolean result = false;
		if (index > 232)
        {
			throw new EElSSLError(SBStrUtils.format("Invalid cipher suite index [%d]", new Object[]{Integer.valueOf(index)}));
        }
		result = FCipherSuites[index];
		return result;
	}
	
	public final short getCompressionAlgorithm() 
	{
		return FCompressionAlgorithm;
	}
	
	public final boolean getCompressionAlgorithm(short index) 
	{
		boolean result = false;
        if ((index < 0) || (index > 1))
        {
        	throw new EElSSLError(SBStrUtils.format("Invalid compression algorithm index [%d]", new Object[]{Integer.valueOf(index)}));
        }
        result = FCompressionAlgorithms[index];
		return result;
	}
	
	public final void setCipherSuite(short index, boolean value) 
	{
		if (index > 232)
        {
			throw new EElSSLError(SBStrUtils.format("Invalid cipher suite index [%d]", new Object[]{Integer.valueOf(index)}));
        }

        if (FUseDTLS && system.fpc_bitset_from_string("\uf800\u0002\u0820\u0088\u8000").contains(index))
        {
            return;
        }

        FCipherSuites[index] = value;
	}

	public final int getCipherSuitePriority(short index) 
	{
		int result = 0;
		if (index > 232)
        {
			throw new EElSSLError(SBStrUtils.format("Invalid cipher suite index [%d]", new Object[]{Integer.valueOf(index)}));
        }
        result = FCipherSuitePriorities[index];
		return result;
	}
	
	public final void setCipherSuitePriority(short index, int value) 
	{
		if (index > 232) 
		{
			throw new EElSSLError(SBStrUtils.format("Invalid cipher suite index [%d]", new Object[]{Integer.valueOf(index)}));
		}
        FCipherSuitePriorities[index] = value;
	}

	protected void setDatagramSize(int value) 
	{
		if (value < 90)
        {
			throw new EElSSLError("Invalid datagram size");
        }
        FDatagramSize = value;
	}
	
	protected boolean getUseDTLS() 
	{
		return FUseDTLS;
	}
	
	protected void setUseDTLS(boolean value) 
	{
		FUseDTLS = value;
	}
	
	protected int getDatagramSize() 
	{
		return FDatagramSize;
	}
	
	protected boolean getSplitLongData() 
	{
		return FSplitLongData;
	}
	
	protected void setSplitLongData(boolean value) 
	{
		FSplitLongData = value;
	}
	
	protected boolean getUseRetransmissionTimer() 
	{
		return FUseRetransmissionTimer;
	}
	
	protected void setUseRetransmissionTimer(boolean value) 
	{
		FUseRetransmissionTimer = value;
	}
	
	protected int getTimerValue() 
	{
		return FTimerValue;
	}
	
	protected boolean getAutoAdjustTimerValue() 
	{
		return FAutoAdjustTimerValue;
	}
	
	protected void setAutoAdjustTimerValue(boolean value) 
	{
		FAutoAdjustTimerValue = value;
	}

	public final void setCompressionAlgorithm(short index, boolean value) 
	{
		if ((index < 0) || (index > 1))
        {
			throw new EElSSLError(SBStrUtils.format("Invalid compression algorithm index [%d]", new Object[]{Integer.valueOf(index)}));
        }
        FCompressionAlgorithms[index] = value;
	}

    protected final void doExtensionsReceived() 
    {
        if (FOnExtensionsReceived.method.code != null)
        {
            FOnExtensionsReceived.invoke(this);
        }
    }
    
    protected final void doExtensionsPrepared() 
    {
        if (FOnExtensionsPrepared.method.code != null)
        {
            FOnExtensionsPrepared.invoke(this);
        }
    }
  
    @Override
    public final void addCertTypeHandler(TElSSLCertificateTypeHandler value)
    {
        if (FCertTypeHandlers.indexOf(value) == -1)
        {
            FCertTypeHandlers.add_2(value);
        }
    }

    @Override
    public final void removeCertTypeHandler(TElSSLCertificateTypeHandler value)
    {
        FCertTypeHandlers.remove(value);
    }

    @Override
    public final TElSSLCertificateTypeHandler getCertTypeHandler(TElSSLCertificateType index) {
        int i = FCertTypeHandlers.getCount();
        int j;
        for(j = 0; i > j; j++)
        {
            if (index.fpcOrdinal() == ((TElSSLCertificateTypeHandler)FCertTypeHandlers.getItem(j)).getCertificateType().fpcOrdinal())
            {
                break;
            }
        }
        if (FCertTypeHandlers.getCount() <= j)
        {
            return null;
        }
        else
        {
            return (TElSSLCertificateTypeHandler)FCertTypeHandlers.getItem(j);
        }
    }

    
    protected final void dtlsInitFlight()
    {
        int i = FDTLSFlight.getCount()  - 1;
        if (i >= 0)
        {
        	int j = -1;
        	do
        	{
        		j++;
                ((TElDTLSFlightItem)(FDTLSFlight.getItem(j))).Free();
            } while (!(i <= j)); 
        }
        FDTLSFlight.clear();
    }

    // resends every item of the current outgoing flight and restarts the timer
    protected final void dtlsFlushFlight()
    {
        int i = FDTLSFlight.getCount() - 1;
        if (i >= 0)
        {
            int j = -1;
            do
            {
                j++;
                TElDTLSFlightItem item = (TElDTLSFlightItem)(FDTLSFlight.getItem(j));
                byte[] data = item.getData();
                tls1SendDataOnRecordLayer(item.getContentType(), data, data != null ? data.length : 0, item.getEpoch(), item.getEpoch() != 0);
            } while (!(i <= j));
        }
        dtlsStartRetransmissionTimer();
    }
    
    protected final void dtlsInitIncomingFlight() 
    {
        int i = FDTLSIncomingFlight.getCount() - 1;
        int j;
        if (i >= 0)
        {
            j = -1;
            do
            {
            	j++;                
                ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).Free();
            } while (!(i <= j));
        }
        FDTLSIncomingFlight.clear();
    }
    
    protected final boolean dtlsHandshakePacketPresent(int hsType) 
    {
        boolean result = false;
        int i = FDTLSIncomingFlight.getCount() - 1;
        int j;
        if (i >= 0)
        {
           j = -1;
           do
           {
        	   j++;
               if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getHandshakeType() == hsType && ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 2)
               {
                   result = true;
                   return result;
               }
           } while (!(i <= j));
        }
        return result;
    }
    
    protected final int dtlsGetHandshakePacketSeq(int hsType) 
    {
        int result = -1;
        int i = FDTLSIncomingFlight.getCount() - 1;
        int j;
        if (i >= 0)
        {
            j = -1;
            do
            {
            	j++;
                if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getHandshakeType() == hsType && ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 2)
                {
                    result = ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getMessageSeq();
                    return result;
                }
            } while (!(i <= j));
        }
        return result;
    }
    
    protected final int dtlsGetHandshakePacketBySeq(int seq) 
    {
        int result = -1;
        int i = FDTLSIncomingFlight.getCount() - 1;
        int j;
        if (i >= 0)
        {
            j = -1;
            do
            {
                j++;
                if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getMessageSeq() == seq && ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 2)
                {
                    result = ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getHandshakeType();
                    return result;
                }
            } while (!(i <= j));
        }
        return result;
    }

    protected final boolean dtlsHandshakePacketCompleted(int hsType) 
    {
        boolean result = false;
        ArrayList fragments = new ArrayList();
        try
        {
        	int j;
            int i = FDTLSIncomingFlight.getCount() - 1;
            if (i >= 0)
            {
                j = -1;
                do
                {            
                	j++;
                    if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getHandshakeType() == hsType && ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 2)
                    {
                        fragments.add_2(FDTLSIncomingFlight.getItem(j));
                    }
                } while (!(i <= j));
            }
            fragments.sort(new TFlightItemFragmentOffsetSortFunc());
            if (fragments.getCount() == 0)
            {
                return result;
            }
            // fragments sorted by offset must cover the message without gaps
            int dataOffset = 0;
            int i1 = fragments.getCount() - 1;
            if (i1 >= 0)
            {
               j = -1;
               do
               {
            	   j++;
                   if (((TElDTLSFlightItem)(fragments.getItem(j))).getFragmentOffset() > dataOffset)
                   {
                       return result;
                   }

                   dataOffset = (int)SBUtils.max((long)dataOffset, (long)(((TElDTLSFlightItem)(fragments.getItem(j))).getFragmentOffset() + ((TElDTLSFlightItem)(fragments.getItem(j))).getFragmentLength()));
               } while (!(i1 <= j));
            }
            result = ((TElDTLSFlightItem)(fragments.getItem(0))).getLength() == dataOffset;
        }
        finally
        {
        	Object[] fragmentsRef = new Object[1];
        	fragmentsRef[0] = fragments;
            SBUtils.freeAndNil(fragmentsRef);
            fragments = (ArrayList) fragmentsRef[0];
        }
        return result;
    }

    protected final boolean dtlsHandshakePacketRangeCompleted(int startSeq,int endSeq, boolean reportFinishedAsComplete) 
    {
    	boolean complete = false;
        boolean[] hsPresence = new boolean[0];
        if ((getOptions() & SBSSLCommon.ssloOpenSSLDTLSWorkaround) == 0)
        {
            complete = true;
            for(int i = startSeq; i <= endSeq; i++)
            {
                complete = complete &&  dtlsHandshakePacketCompleted(dtlsGetHandshakePacketBySeq(i));
                if (!complete)
                    break;
            }
        }
        else
        {
            boolean[][] hsPresenceRef = new boolean[1][];
            system.fpc_initialize_array_dynarr(hsPresenceRef, 0);
            hsPresenceRef[0] = hsPresence;
            SBUtils.setLength(hsPresenceRef, endSeq - startSeq + 1);
            hsPresence = hsPresenceRef[0];
            for(int i = 0; i <= (int)((long)hsPresence.length - 1); i++)
            {
                hsPresence[i] = false;
            }
            boolean finishedPresent = false;
            boolean hsIncomplete = false;
            int i = FDTLSIncomingFlight.getCount() - 1;
            if (i >= 0)
            {
               int j = -1;
               do
               {
            	   j++;
                   int seq = ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getMessageSeq();
                   if ((seq >= startSeq) && (seq <= endSeq) && ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 2)
                   {
                       hsIncomplete = hsIncomplete ||  !dtlsHandshakePacketCompleted(dtlsGetHandshakePacketBySeq(seq));
                       hsPresence[seq - startSeq] = true;
                   }
                   else if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 0)
                   {
                       finishedPresent = true;
                   }
               } while (!(i <= j));
            }
            int missingItemCount = 0;
            i = hsPresence.length - 1;
            if (i >= 0)
            {
               int j = -1;
               do
               {
            	   j++;
                   if (!hsPresence[j])
                    	missingItemCount++;
               } while (!(i <= j));
            }
            complete = (((missingItemCount == 1) && finishedPresent) || (missingItemCount == 0)) && !hsIncomplete;
        }
        if (complete && reportFinishedAsComplete)
        {
            complete = false;
            int i = FDTLSIncomingFlight.getCount() - 1;
            int j;
            if (i >= 0)
            {
                j =- 1;
                do
                {
                	j++;
                    if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getContentType().fpcOrdinal() == 0)
                    {
                        complete = true;
                        break;
                    }
                } while (!(i <= j));
            }
        }
        boolean[][] hsPresenceRef = new boolean[1][];
        system.fpc_initialize_array_dynarr(hsPresenceRef, 0);
        hsPresenceRef[0] = hsPresence;
        SBUtils.releaseArray(hsPresenceRef);
        hsPresence = hsPresenceRef[0];
        return complete;
    }

    protected final byte[] dtlsAssembleCanonicalPacket(int hsType) 
    {
    	byte[] result = null;
        byte[] resultBuf = SBUtils.emptyArray();
        ArrayList fragments = new ArrayList();
        try
        { 
        	int j;
        	int i = FDTLSIncomingFlight.getCount() - 1;
            if (i >= 0)
            {
                j = -1;
                do
                {
                	j++;
                    if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getHandshakeType() == hsType)
                    {
                        fragments.add_2(FDTLSIncomingFlight.getItem(j));
                    }
                } while (!(i <= j));
            }
            fragments.sort(new TFlightItemFragmentOffsetSortFunc());
            if (fragments.getCount() == 0)
            {
                return resultBuf;
            }
            byte[][] resultBufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(resultBufRef, 0);
            resultBufRef[0] = resultBuf;
            SBUtils.setLength(resultBufRef, 12 + ((TElDTLSFlightItem)(fragments.getItem(0))).getLength());
            resultBuf = resultBufRef[0];
            i = fragments.getCount() - 1;
            if (i >= 0)
            {
               j = -1;
               do
               {
            	   j++;
                   SBUtils.sbMove(((TElDTLSFlightItem)(fragments.getItem(j))).FData, 0, resultBuf, 12 + ((TElDTLSFlightItem)(fragments.getItem(j))).FFragmentOffset, ((TElDTLSFlightItem)(fragments.getItem(j))).FFragmentLength);
               } while (!(i <= j));
            }
            // 12-byte DTLS handshake header: a single fragment covering the whole message
            resultBuf[0] = (byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getHandshakeType() & 255);
            resultBuf[1] = (byte)((byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getLength() >>> 16 & 255) & 255);
            resultBuf[2] = (byte)((byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getLength() >>> 8 & 255) & 255);
            resultBuf[3] = (byte)((byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getLength() & 255) & 255);
            resultBuf[4] = (byte)((byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getMessageSeq() >>> 8 & 255) & 255);
            resultBuf[5] = (byte)((byte)(((TElDTLSFlightItem)(fragments.getItem(0))).getMessageSeq() & 255) & 255);
            resultBuf[6] = (byte)0;
            resultBuf[7] = (byte)0;
            resultBuf[8] = (byte)0;
            resultBuf[9] = (byte)((byte)(resultBuf[1] & 255) & 255);
            resultBuf[10] = (byte)((byte)(resultBuf[2] & 255) & 255);
            resultBuf[11] = (byte)((byte)(resultBuf[3] & 255) & 255);
            result = resultBuf;
        }
        finally
        {
        	Object[] fragmentsRef = new Object[1];
        	fragmentsRef[0] = fragments;
            SBUtils.freeAndNil(fragmentsRef);
            fragments = (ArrayList) fragmentsRef[0];
        }
        return result;
    }

    protected final void dtlsCompleteFlight() 
    {
        // remember the highest incoming handshake message seq
        int maxMessageSeq = FDTLSIncomingHandshakeMessageSeq;
        int i = FDTLSIncomingFlight.getCount() - 1;
        int j;
        if (i >= 0)
        {
            j = -1;
            do
            {
            	j++;
                if (((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getMessageSeq() > maxMessageSeq)
                {
                    maxMessageSeq = ((TElDTLSFlightItem)(FDTLSIncomingFlight.getItem(j))).getMessageSeq();
                }
            } while (!(i <= j));
        }
        FDTLSIncomingHandshakeMessageSeq = maxMessageSeq;
        dtlsInitIncomingFlight();
    }

    protected final void dtlsResetPacketWindow() 
    {
    	int i = -1;
    	do
    	{
    		i++;
            FDTLSPacketWindow[i] = false;
        } while (!(i >= 63));
        FDTLSPacketWindowStart = 0L;
    }

    protected final void dtlsResetPrevPacketWindow() 
    {
    	int i = -1;
        do
        {
        	i++;
            FDTLSPrevPacketWindow[i] = false;
        } while (!(i >= 63));
        FDTLSPrevPacketWindowStart = 0L;
    }

    protected final void dtlsSavePacketWindow() 
    {
    	int i = -1;
        do
        {
        	i++;
            FDTLSPrevPacketWindow[i] = FDTLSPacketWindow[i];
        } while (!(i >= 63));
        FDTLSPrevPacketWindowStart = FDTLSPacketWindowStart;
    }

    protected final boolean dtlsIsPacketReceived(long seq, boolean prev) 
    {
    	boolean result = false;
        if (!prev)
        {
            if (FDTLSPacketWindowStart <= seq)
            {
                if (FDTLSPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE <= seq)
                    result = false;
                else
                    result = FDTLSPacketWindow[(int)(seq - FDTLSPacketWindowStart)];
            }
            else
                result = true;
        }
        else
        {
            if (FDTLSPrevPacketWindowStart <= seq)
            {
                if (FDTLSPrevPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE <= seq)
                    result = false;
                else
                    result = FDTLSPrevPacketWindow[(int)(seq - FDTLSPrevPacketWindowStart)];
            }
            else
                result = true;
        }
        return result;
    }
    
    protected final void dtlsUpdatePacketWindow(long seq,boolean previous) 
    {
        if (!previous)
        {
            if ((seq < FDTLSPacketWindowStart) || (seq >= FDTLSPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE))
            {
                if (FDTLSPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE <= seq)
                {
                    // slide the window so that seq becomes its last slot
                    long newWinStart = seq - SBSSLCommon.DTLS_WINDOW_SIZE + 1;
                    long winExtent = newWinStart - FDTLSPacketWindowStart;
                    long newPacketCount = SBSSLCommon.DTLS_WINDOW_SIZE - winExtent;
                    int i = (int)(newPacketCount - 1);
                    if (i >= 0)
                    {
                    	int j = -1;
                        do
                        {
                        	j++;
                            FDTLSPacketWindow[j] = FDTLSPacketWindow[(int)(j+ winExtent)];
                        } while (!(i <= j));
                    }
                    i = (int)SBUtils.max(0L, newPacketCount);
                    int j = i - 1;
                    if (i <= 63)
                    {
                        do
                        {
                        	j++;
                            FDTLSPacketWindow[j] = false;
                        } while (!(j >= 63));
                    }
                    FDTLSPacketWindowStart = newWinStart;
                    FDTLSPacketWindow[(int)(seq - FDTLSPacketWindowStart)] = true;
                } 
            }
            else
            {
                FDTLSPacketWindow[(int)(seq - FDTLSPacketWindowStart)] = true;
            }
        }
        else
        {
            if ((seq < FDTLSPrevPacketWindowStart) || (seq >= FDTLSPrevPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE))
            {
                if (FDTLSPrevPacketWindowStart + SBSSLCommon.DTLS_WINDOW_SIZE <= seq)
                {
                    // slide the window so that seq becomes its last slot
                    long newWinStart = seq - SBSSLCommon.DTLS_WINDOW_SIZE + 1;
                    long winExtent = newWinStart - FDTLSPrevPacketWindowStart;
                    long newPacketCount = SBSSLCommon.DTLS_WINDOW_SIZE - winExtent;
                    int i = (int)(newPacketCount - 1);
                    if (i >= 0)
                    {
                    	int j = -1;
                        do
                        {
                        	j++;
                            FDTLSPrevPacketWindow[j] = FDTLSPrevPacketWindow[(int)(j + winExtent)];
                        } while (!(i <= j));
                    }
                    i = (int)SBUtils.max(0L, newPacketCount);
                    int j = i - 1;
                    if (i <= 63)
                    {
                        do
                        {
                        	j++;
                            FDTLSPrevPacketWindow[j] = false;
                        } while (!(j >= 63));
                    }
                    FDTLSPrevPacketWindowStart = newWinStart;
                    FDTLSPrevPacketWindow[(int)(seq - FDTLSPrevPacketWindowStart)] = true;
                }
            }
            else
            {
                FDTLSPrevPacketWindow[(int)(seq - FDTLSPrevPacketWindowStart)] = true;
            }
        }
    }

    protected final void disableNonDTLSCipherSuites()
    {
        FCipherSuites[3] = false;
        FCipherSuites[4] = false;
        FCipherSuites[36] = false;
        FCipherSuites[0] = false;
        FCipherSuites[1] = false;
        FCipherSuites[2] = false;
        FCipherSuites[30] = false;
        FCipherSuites[42] = false;
        FCipherSuites[56] = false;
        FCipherSuites[60] = false;
        FCipherSuites[64] = false;
    }

    protected final void dtlsStartRetransmissionTimer()
    {
        if (FUseRetransmissionTimer && (FDTLSRetransmissionTimer != null))
        {
            if (FDTLSRetransmissionTimer.getEnabled())
                FDTLSRetransmissionTimer.stop();
            FDTLSRetransmissionTimer.start();
        }
    }

    protected final void dtlsStopRetransmissionTimer()
    {
        if (FUseRetransmissionTimer && (FDTLSRetransmissionTimer != null))
            if (FDTLSRetransmissionTimer.getEnabled())
                FDTLSRetransmissionTimer.stop();
    }

    protected final void handleDTLSRetransmissionTimer(TObject sender)
    {
        enterCS();
        try
        {
            if (FDTLSRetransmissionTimer.getEnabled())
            {
                if (FDTLSFlight.getCount() > 0)
                {
                    dtlsStopRetransmissionTimer();
                    dtlsFlushFlight();
                }
            }
        }
        finally
        {
            leaveCS();
        }
    }

    public final void enterCS()
    {
        if (FUseDTLS)
            FSharedResource.waitToWrite();
    }

    public final void leaveCS()
    {
        if (FUseDTLS)
            FSharedResource.done();
    }

    protected void setTimerValue(int value)
    {
        if ((value > 0) && (FDTLSRetransmissionTimer != null))
        {
            FTimerValue = value;
            FDTLSRetransmissionTimer.setInterval(value);
        }
    }

    protected void dtlsIncHandshakeMessageSeq()
    {
        FDTLSHandshakeMessageSeq++;
    }
    
    public void assignFromTemplate(TElSSLClass tmplate) 
    {
		for(short i = -1; i < 232; i++) 
		{
			setCipherSuite((short) (i + 1), tmplate.getCipherSuite((short) (i + 1)));
			setCipherSuitePriority((short) (i + 1), tmplate.getCipherSuitePriority((short) (i + 1)));
		}
		
		setUseDTLS(tmplate.getUseDTLS());
		setDatagramSize(tmplate.getDatagramSize());
		setSplitLongData(tmplate.getSplitLongData());
		setUseRetransmissionTimer(tmplate.getUseRetransmissionTimer());
		setTimerValue(tmplate.getTimerValue());
		setAutoAdjustTimerValue(tmplate.getAutoAdjustTimerValue());
		
		for (short i = -1; i < 1; i++)
		{
			setCompressionAlgorithm((short) (i + 1), tmplate.getCompressionAlgorithm((short) (i + 1)));
		}
		
		setVersions(tmplate.getVersions());
		setOptions(tmplate.getOptions());
		setRenegotiationAttackPreventionMode(tmplate.getRenegotiationAttackPreventionMode());
	}

    
    public void reset() 
    {
    	FActive = false;
		FCompressionAlgorithm = 0;
		FVersion = 1;
		FClientMaxVersion.Major = 0;
		FClientMaxVersion.Minor = 0;
		FEnabled = true;
		byte[][] compressionResultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(compressionResultRef, 0);
		compressionResultRef[0] = FCompressionResult;
		SBUtils.setLength(compressionResultRef, 0);
		FCompressionResult = compressionResultRef[0];
		byte[][] decompressionResultRef = new byte[1][];
		system.fpc_initialize_array_dynarr(decompressionResultRef, 0);
		decompressionResultRef[0] = FDecompressionResult;
		SBUtils.setLength(decompressionResultRef, 0);
		FDecompressionResult = decompressionResultRef[0];
		FSSLVersion.Major = 0;
		FSSLVersion.Minor = 0;
		FDTLSHandshakeMessageSeq = 0;
		FDTLSIncomingHandshakeMessageSeq = 0;
	}
    
    
	public static void fpc_init_typed_consts_helper() {
	}
	
	@SuppressWarnings("unused")
	protected void dtlsResetSequenceNumber(boolean isRead) 
	{
		//empty method
	}

	@SuppressWarnings("unused")
	protected boolean retransmissionTimerNeeded() 
	{
		return false;
	}
	
	@SuppressWarnings("unused")
	protected void tls1SendDataOnRecordLayer(TSSL3ContentType contentType,
			byte[] buffer, int count, int epoch, boolean nonZeroEpoch) 
	{
		//empty method
	}
	
	public boolean getActive() 
	{
		return FActive;
	}
	
	public TElSSLConnectionInfo getConnectionInfo() 
	{
		return FConnectionInfo;
	}
	
	@Override
	public final TElSSLClass getControl()
	{
		return this;
	}
	
	public short getCurrentVersion() 
	{
		return FVersion;
	}
	
	@SuppressWarnings("unused")
	protected int getMaxDataSize() 
	{
		return 0;
	}

	
	public TSBCertificateValidateEvent getOnCertificateValidate() 
	{
		TSBCertificateValidateEvent result = new TSBCertificateValidateEvent();
		FOnCertificateValidate.fpcDeepCopy(result);
		return result;
	}
	
	public TNotifyEvent getOnCiphersNegotiated() 
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnCiphersNegotiated.fpcDeepCopy(result);
		return result;
	}

	
	public TSBDataEvent getOnData() 
	{
		TSBDataEvent result = new TSBDataEvent();
		FOnData.fpcDeepCopy(result);
		return result;
	}
	
	public TSBErrorEvent getOnError() 
	{
        TSBErrorEvent result = new TSBErrorEvent();
		FOnError.fpcDeepCopy(result);
		return result;
	}

	
	public TSBExtensionsPreparedEvent getOnExtensionsPrepared() 
	{
		TSBExtensionsPreparedEvent result = new TSBExtensionsPreparedEvent();
		FOnExtensionsPrepared.fpcDeepCopy(result);
		return result;
	}


	public TSBExtensionsReceivedEvent getOnExtensionsReceived() 
	{
		TSBExtensionsReceivedEvent result = new TSBExtensionsReceivedEvent();
		FOnExtensionsReceived.fpcDeepCopy(result);
		return result;
	}
	
	public TNotifyEvent getOnKeepAliveResponse() 
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnKeepAliveResponse.fpcDeepCopy(result);
		return result;
	}
	
	public TSBOpenConnectionEvent getOnOpenConnection() 
	{
		TSBOpenConnectionEvent result = new TSBOpenConnectionEvent();
		FOnOpenConnection.fpcDeepCopy(result);
		return result;
	}

	
	public TSBRawPublicKeyValidateEvent getOnRawPublicKeyValidate() 
	{
		TSBRawPublicKeyValidateEvent result = new TSBRawPublicKeyValidateEvent();
		FOnRawPublicKeyValidate.fpcDeepCopy(result);
		return result;
	}

	
	public TSBReceiveEvent getOnReceive() 
	{
		TSBReceiveEvent result = new TSBReceiveEvent();
		FOnReceive.fpcDeepCopy(result);
		return result;
	}

	public TSBSendEvent getOnSend() 
	{
		TSBSendEvent result = new TSBSendEvent();
		FOnSend.fpcDeepCopy(result);
		return result;
	}
	
	public short getOptions() 
	{
		return FOptions;
	}
	
	public TSBRenegotiationAttackPreventionMode getRenegotiationAttackPreventionMode() 
	{
		return FRenegotiationAttackPreventionMode;
	}
	
	public long getTotalBytesReceived() 
	{
		return FTotalBytesReceived;
	}
	
	public long getTotalBytesSent() 
	{
		return FTotalBytesSent;
	}
	
	public short getVersions() 
	{
		return FVersions;
	}

	public void setOnCertificateValidate(TSBCertificateValidateEvent value) 
	{
		value.fpcDeepCopy(FOnCertificateValidate);
	}
	
	public void setOnCiphersNegotiated(TNotifyEvent value) 
	{
		value.fpcDeepCopy(FOnCiphersNegotiated);
	}
	
	public void setOnData(TSBDataEvent value) 
	{
		value.fpcDeepCopy(FOnData);
	}

	
	public void setOnError(TSBErrorEvent value) 
	{
		value.fpcDeepCopy(FOnError);
	}

	
	public void setOnExtensionsPrepared(TSBExtensionsPreparedEvent value) 
	{
		value.fpcDeepCopy(FOnExtensionsPrepared);
	}

	
	public void setOnExtensionsReceived(TSBExtensionsReceivedEvent value) 
	{
		value.fpcDeepCopy(FOnExtensionsReceived);
	}
	
	
	public void setOnKeepAliveResponse(TNotifyEvent value) 
	{
		value.fpcDeepCopy(FOnKeepAliveResponse);
	}
	
	
	public void setOnOpenConnection(TSBOpenConnectionEvent value) 
	{
		value.fpcDeepCopy(FOnOpenConnection);
	}
	
	
	public void setOnRawPublicKeyValidate(TSBRawPublicKeyValidateEvent value) 
	{
		value.fpcDeepCopy(FOnRawPublicKeyValidate);
	}
	
	public void setOnReceive(TSBReceiveEvent value) 
	{
		value.fpcDeepCopy(FOnReceive);
	}

	
	public void setOnSend(TSBSendEvent value) 
	{
		value.fpcDeepCopy(FOnSend);
	}
	
	public void setOptions(short value) 
	{
		FOptions = value;
	}
	
	public void setRenegotiationAttackPreventionMode(TSBRenegotiationAttackPreventionMode value) 
	{
		FRenegotiationAttackPreventionMode = value;
	}

	
	public void setVersions(short value) 
	{
		FVersions = value;
	}
	
	
	public final short tElSSLClass$CompressionAlgorithm$public$getter$1201() {
		return FCompressionAlgorithm;
	}
}
