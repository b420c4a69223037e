/*
 * Timestamps a digest by passing a request stream to a user-supplied event handler and parsing the
 * bytes it writes back. timestamp first clears the reply. It then builds either a full TSP request
 * through createRequest or, when HashOnlyNeeded is set, just the raw digest. It invokes
 * FOnTimestampNeeded and passes the response to processReply and then matchTSPRequirements. Every
 * failure goes through doTSPError and comes back as the status code, and both streams are freed in
 * a finally block on every path.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElFileTSPClient extends TElCustomTSPClient {
	public TElFileTSPClient() {
	}
	
	public TElFileTSPClient(TSBBaseObject AOwner) {
		super(AOwner);
	}

	/**
	 * Binds create__fpcvirtualclassmethod__ by name on the given class and invokes it, so a class
	 * defining its own version supplies the instance; the one here returns a plain
	 * TElFileTSPClient.
	 */
	public static TElFileTSPClient create(Class c) {
		CreateMethodType createMethod = new CreateMethodType();
		new CreateMethodType(c, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(createMethod);
		return createMethod.invoke();
	}
	
	public static TElFileTSPClient create__fpcvirtualclassmethod__(Class c) {
		return new TElFileTSPClient();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * The handler gets the request stream at position 0, must write the reply into the response
	 * stream and leave Success true; a null method.code means no handler is set.
	 */
	protected TSBTimestampNeededEvent FOnTimestampNeeded = new TSBTimestampNeededEvent();
	
	protected boolean FHashOnlyNeeded;

	@Override
	public int timestamp(byte[]  Digest, TElTSPReply Reply) {
		TSBBoolean Success = new TSBBoolean();
		byte[]  TSPRequest = new byte[0];

		// Reset first so callers see zeros and an empty CMS on every failure path.
		Reply.ServerResult = 0;
		Reply.FailureInfo = 0;
		Reply.ReplyCMS = SBUtils.emptyArray();
		
		// With no handler, or with FHashAlgorithm equal to 0, nothing is sent and 83971 is both
		// reported and returned.
		if (((TSBTimestampNeededEvent)FOnTimestampNeeded).method.code != null) {
			if (FHashAlgorithm != 0) {
				TElMemoryStream RequestStream, ResponseStream;
				RequestStream = new TElMemoryStream();
				ResponseStream = new TElMemoryStream();

				try {
					int status = 0;
					if (!getHashOnlyNeeded()) {
						byte[] TSPRequestRef[]={ TSPRequest };
						status = createRequest(Digest, TSPRequestRef);
						TSPRequest = TSPRequestRef[0];
						if (status != 0) {
							doTSPError(status);
						} else {
							RequestStream.write(TSPRequest, 0, TSPRequest != null ? TSPRequest.length : 0);
						}
					} else {
						RequestStream.write(Digest, 0, Digest != null ? Digest.length : 0);
					}

					// A failed createRequest skips sending and returns its own code.
					if (status == 0) {
						RequestStream.setPosition(0);
						(TSBBoolean.assign(true)).fpcDeepCopy(Success);
						((TSBTimestampNeededEvent)FOnTimestampNeeded).invoke(this, RequestStream, ResponseStream, Success);

						// A handler that clears Success yields 83970; a handler that writes
						// nothing yields 83973.
						if (!TSBBoolean.not(Success)) {
							byte[]  ResponseRef[]={ TSPRequest };
							SBUtils.setLength(ResponseRef, (int)(ResponseStream.getLength()));
							byte[]  Response = ResponseRef[0];
							if ((Response != null ? Response.length : 0) != 0) {
								ResponseStream.setPosition(0);
								ResponseStream.read(Response, 0, Response != null ? Response.length : 0);
								int[] ServerResultRef = new int[1];
								int[] FailureInfoRef = new int[1];
								byte[][] ReplyCMSRef = new byte[1][];
								system.fpc_initialize_array_dynarr(ReplyCMSRef, 0);
								status = processReply(Response, ServerResultRef, FailureInfoRef, ReplyCMSRef);
								Reply.ServerResult = ServerResultRef[0];
								Reply.FailureInfo = FailureInfoRef[0];
								Reply.ReplyCMS = ReplyCMSRef[0];
	
								if (status != 0) {
									doTSPError(status);
								} else {
									// A parsed reply is then checked against the original digest,
									// and that result becomes the returned status.
									status = matchTSPRequirements(Digest);
								}
							} else {
								status = 83973;
								doTSPError(status);
							}
						} else {
							status = 83970;
							doTSPError(status);
						}
					}
					return status;
				} finally {
					// freeAndNil takes a one-element array holder, the same by-reference pattern
					// used for createRequest and processReply.
					Object[] RequestStreamRef = { RequestStream };
					SBUtils.freeAndNil(RequestStreamRef);
					Object[] ResponseStreamRef = { ResponseStream };
					SBUtils.freeAndNil(ResponseStreamRef);
				}
			} else {
				doTSPError(83971);
			}
		} else {
			doTSPError(83971);
		}
		return 83971;
	}
	
	public boolean getHashOnlyNeeded() {
		return FHashOnlyNeeded;
	}
	
	public void setHashOnlyNeeded(boolean Value) {
		FHashOnlyNeeded = Value;
	}

	/**
	 * Returns a copy, so changing the result leaves the stored handler untouched; the setter
	 * likewise copies the value in.
	 */
	public TSBTimestampNeededEvent getOnTimestampNeeded() {
		TSBTimestampNeededEvent aResult = new TSBTimestampNeededEvent();
		FOnTimestampNeeded.fpcDeepCopy(aResult);
		return aResult;
	}
	
	public void setOnTimestampNeeded(TSBTimestampNeededEvent Value) {
		Value.fpcDeepCopy(FOnTimestampNeeded);
	}

	private static final class CreateMethodType extends FpcBaseProcVarType {
		public CreateMethodType() {
			super();
		}

		public CreateMethodType(Object target, String methodname, Class args[]) {
			super(target, methodname, args);
		}

		public CreateMethodType(TMethod method) {
			super(method);
		}

		public final TElFileTSPClient invoke() {
			return (TElFileTSPClient) invokeObjectFunc(new Object[] {});
		}
	};

	static {
		fpc_init_typed_consts_helper();
	}
}
