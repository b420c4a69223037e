/*
 * Holds a request message that names an operation and its ID, source and hash-algorithm bytes, a
 * requested-certificates option, signing-certificate RDN data and a transaction ID. The class
 * copies these between instances, writes them as named child nodes of a message node and reads
 * them back with defaults. Byte arrays are cloned on the way in through setters and assign, but
 * getters hand out the stored arrays and objects.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDCOperationRequestMessage extends TElDCBaseMessage 
{
	protected TSBDCOperation FOperation;
	protected String FOperationID;
	protected byte[] FSource;
	protected byte[] FHashAlgorithm;
	protected TSBDCRequestedCertificatesOption FRequestedCertificates;
	protected TElRelativeDistinguishedName FSigningCertInfo;
	protected String FTransactionID;
	
	static { fpc_init_typed_consts_helper(); }
	
	// -----------------------------------------------------------------------
	// TElDCOperationRequestMessage
	// -----------------------------------------------------------------------
	public TElDCOperationRequestMessage() 
	{
		super();
		
		FOperation = TSBDCOperation.dcUnknown;
		FOperationID = SBStrUtils.EmptyString;
		FSource = SBUtils.emptyArray();
		FHashAlgorithm = SBUtils.emptyArray();
		FRequestedCertificates = TSBDCRequestedCertificatesOption.rcoSigningOnly;
		FSigningCertInfo = new TElRelativeDistinguishedName();
		FTransactionID = "";
	}
	
	public void Destroy() 
	{
		// Each field is wrapped in a one-element array so the release helper can replace the
		// reference, and the result is copied back into the field.
		String[] operationID = new String[]{FOperationID};
		SBUtils.releaseString(operationID);
		FOperationID = operationID[0];
		
		byte[][] source = new byte[][]{FSource};
		byte[][] hashAlgorithm = new byte[][]{FHashAlgorithm};
		SBUtils.releaseArrays(source, hashAlgorithm);
		FSource = source[0];
		FHashAlgorithm = hashAlgorithm[0];
		
		String[] transactionID = new String[]{FTransactionID};
		SBUtils.releaseString(transactionID);
		FTransactionID = transactionID[0];
		
		Object[] signingCertInfo = new Object[]{FSigningCertInfo};
		SBUtils.freeAndNil(signingCertInfo);
		FSigningCertInfo = (TElRelativeDistinguishedName) signingCertInfo[0];
		
		// Own fields are released before the base class tears down its state.
		super.Destroy();
	}
	
	public void assign(TElDCBaseMessage message) 
	{
		// A null argument also fails this instanceof test, so it raises the same error instead of
		// a NullPointerException.
		if (!(message instanceof TElDCOperationRequestMessage)) {
			throw new EElDCMessageError("Bad object type");
		}
		
		super.assign(message);
		
		TElDCOperationRequestMessage msg = (TElDCOperationRequestMessage) message;
		FOperation = msg.FOperation;
		FOperationID = msg.FOperationID;
		// Byte arrays are cloned so later edits to the source message's arrays do not reach this
		// copy; strings are immutable and shared as is.
		FSource = SBUtils.cloneArray(msg.FSource);
		FHashAlgorithm = SBUtils.cloneArray(msg.FHashAlgorithm);
		FRequestedCertificates = msg.FRequestedCertificates;
		// The RDN is copied into this message's own instance rather than sharing the reference,
		// which relies on both constructors having created it.
		FSigningCertInfo.assign(msg.FSigningCertInfo);
		FTransactionID = msg.FTransactionID;
	}
	
	public TElDCBaseMessage clone_2() 
	{
		// Builds a fresh default instance and fills every field through assign, so the copy owns
		// its own arrays and RDN.
		TElDCBaseMessage Result = new TElDCOperationRequestMessage();
		Result.assign(this);
		return Result;
	}
	
	protected void customSaveToNode(TElDCNode rootNode) 
	{
		TElDCNode node;
		
		node = rootNode;
		node.addNode("Operation", SBDC.operationTypeToStr(FOperation));
		node.addNode("OperationID", FOperationID);
		node.addNode("Source", SBUtils.binaryToString(FSource));
		node.addNode("HashAlgorithm", SBUtils.binaryToString(FHashAlgorithm));
		node.addNode("RequestedCerts", SBDC.requestedCertificatesToStr(FRequestedCertificates));
		node.addNode("SigningCertInfo", FSigningCertInfo, "Element");
		// The transaction ID is stored under the short key "TrID", so loading must use the same
		// key.
		node.addNode("TrID", FTransactionID);
	}
	
	protected void customLoadFromNode(TElDCNode rootNode) 
	{
		TElDCNode node;
		
		node = rootNode;
		// Each read falls back to a default when the child is missing, e.g. an absent Operation
		// node yields the operation parsed from "Unknown".
		FOperation = SBDC.strToOperationType(node.readString("Operation", "Unknown", false));
		FOperationID = node.readString("OperationID", "", false);
		// Byte fields are decoded as base16 text; a missing node gives an empty string to decode.
		FSource = SBEncoding.base16DecodeString(node.readString("Source", "", false));
		FHashAlgorithm = SBEncoding.base16DecodeString(node.readString("HashAlgorithm", "", false));
		// A missing node is read as "None", so a loaded message can end up with a different option
		// than the constructor's rcoSigningOnly.
		FRequestedCertificates = SBDC.strToRequestedCertificates(node.readString("RequestedCerts", "None", false));
		node.readRDN("SigningCertInfo", FSigningCertInfo, false);
		FTransactionID = node.readString("TrID", "", false);
	}
	
	protected static String getMessageTypeID(Class<? extends TElDCOperationRequestMessage> cls) {
		return TElDCBaseMessage.getMessageTypeID(cls);
	}
	
	protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCOperationRequestMessage> cls) {
		// Fixed type identifier for this message class.
		return "Message.OperationRequest";
	}
	
	public final void setSource(byte[] Value) {
		// The value is cloned so the caller's array stays independent of the stored one.
		FSource = SBUtils.cloneArray(Value);
	}
	
	public final void setHashAlgorithm(byte[] Value) {
		FHashAlgorithm = SBUtils.cloneArray(Value);
		
	}
	
	/**
	 * Unlike the no-argument constructor, this one sets only the signing certificate info field declared above.
	 */
	public TElDCOperationRequestMessage(TElDCBaseMessage owner) {
		super(owner);
		FSigningCertInfo = new TElRelativeDistinguishedName();
	}
	
	public static TElDCOperationRequestMessage create(Class<? extends TElDCOperationRequestMessage> cls) {
	// Binds a procedure variable to cls and the method named create__fpcvirtualclassmethod__,
	// invokes it and casts the result, so creation goes through that named class method.
	return (new VirtualCreateProcVar(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class})).invoke();
	}
	
	private static final class VirtualCreateProcVar extends FpcBaseProcVarType {
	public VirtualCreateProcVar () { super(); }
	public VirtualCreateProcVar (Object self, String nameClassmethod, Class[] paramsProc) { super(self, nameClassmethod, paramsProc); }
	public VirtualCreateProcVar (TMethod methodPointer) { super(methodPointer); }
	public final TElDCOperationRequestMessage invoke() { return (TElDCOperationRequestMessage) invokeObjectFunc(new Object[0]); }
	}
	public static void fpc_init_typed_consts_helper() {
	}
	
	public static TElDCOperationRequestMessage create__fpcvirtualclassmethod__(Class<? extends TElDCOperationRequestMessage> self) { 
		return new TElDCOperationRequestMessage();
	}
	
	public TSBDCOperation getOperation() {
		TSBDCOperation Result = TSBDCOperation.dcUnknown;
		Result = FOperation;
		return Result;
	}
	
	public void setOperation(TSBDCOperation Value) {
		FOperation = Value;
	}
	
	public String getOperationID() {
		String Result = null;
		Result = FOperationID;
		return Result;
	}
	
	public void setOperationID(String Value) { FOperationID = Value; }
	
	public byte[] getSource() {
		byte[] Result = null;
		Result = FSource;
		return Result;
	}
	
	public byte[] getHashAlgorithm() {
		byte[] Result = null;
		Result = FHashAlgorithm;
		return Result;
	}
	
	public TSBDCRequestedCertificatesOption getRequestedCertificates() {
		TSBDCRequestedCertificatesOption Result = TSBDCRequestedCertificatesOption.rcoNone;
		Result = FRequestedCertificates;
		return Result;
	}
	
	public void setRequestedCertificates(TSBDCRequestedCertificatesOption Value) { FRequestedCertificates = Value; }
	
	/**
	 * Returns the live RDN object, so edits to it change this message.
	 */
	public TElRelativeDistinguishedName getSigningCertInfo() {
		TElRelativeDistinguishedName Result = null;
		Result = FSigningCertInfo;
		return Result;
	}
	
	public String getTransactionID() {
		String Result = null;
		Result = FTransactionID;
		return Result;
	}
	
	public void setTransactionID(String Value) { FTransactionID = Value; }

}
