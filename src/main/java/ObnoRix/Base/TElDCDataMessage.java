/*
 * Defines a message that carries a byte payload plus a string identifier on top of the base
 * message state. assign and clone_2 copy it, and customSaveToNode and customLoadFromNode map both
 * fields to "Data" and "DataID" node entries. Static methods give the class-level type ID and a
 * factory that reaches create__fpcvirtualclassmethod__ by reflection through ClassMethodHolder.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDCDataMessage extends TElDCBaseMessage
{
	public TElDCDataMessage()
	{
		FData = SBUtils.emptyArray();
		FDataID = "";
	}
	
	public TElDCDataMessage(TElDCBaseMessage msg)
	{
		super(msg);
	}
	
	public void assign(TElDCBaseMessage source)
	{
		// The type check runs before super.assign, so a wrong source type throws EElDCMessageError
		// and leaves this message untouched.
		if (!(source instanceof TElDCDataMessage))
			throw new EElDCMessageError("Bad object type");
		super.assign(source);
		TElDCDataMessage dmsg = (TElDCDataMessage)source;
		// The payload is cloned so the two messages never share one array.
		FData = SBUtils.cloneArray(dmsg.FData);
		FDataID = dmsg.FDataID;
	}
	
	public TElDCBaseMessage clone_2()
	{
		// clone_2 always builds a plain TElDCDataMessage, whatever the runtime class of this.
		TElDCBaseMessage r = new TElDCDataMessage();
		r.assign(this);
		return r;
	}

	protected void customSaveToNode(TElDCNode node)
	{
		node.addNode("Data", SBUtils.binaryToString(FData));
		node.addNode("DataID", FDataID);
	}

	protected void customLoadFromNode(TElDCNode node)
	{
		// Load reads Data as base16 text.
		FData = SBEncoding.base16DecodeString(node.readString("Data", "", false));
		FDataID = node.readString("DataID", "", false);
	}

	protected static String getMessageTypeID(Class<? extends TElDCDataMessage> cls)
	{
		return TElDCBaseMessage.getMessageTypeID(cls);
	}
	
	protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCDataMessage> cls)
	{
		return "Message.Data";
	}

	/**
	 * getData hands out the stored array itself, while setData stores a clone of its argument.
	 */
	public byte[] getData() { return FData; }
	public String getDataID() { return FDataID; }
	public void setDataID(String value) { FDataID = value; }
	public final void setData(byte[] value)
	{
		FData = SBUtils.cloneArray(value);
	}

	protected byte[] FData;
	protected String FDataID;
	
	public static TElDCDataMessage create(Class<? extends TElDCDataMessage> cls)
	{
		// The constructor is looked up by name on cls, so the class passed in picks which factory
		// method runs.
		return ClassMethodHolder.create(cls).invoke();
	}
	
	public static TElDCDataMessage create__fpcvirtualclassmethod__(Class<? extends TElDCDataMessage> cls)
	{
		return new TElDCDataMessage();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
	
	static { fpc_init_typed_consts_helper(); }

	private static final class ClassMethodHolder extends FpcBaseProcVarType
	{
		public ClassMethodHolder()
		{
		}

		public ClassMethodHolder(Object __self, java.lang.String __methodName, Class[] __paramTypes)
		{
			super(__self, __methodName, __paramTypes);
		}

		public ClassMethodHolder(TMethod mtd)
		{
			super(mtd);
		}

		// Binds the virtual class constructor of cls, resolved by name
		public static ClassMethodHolder create(Class<? extends TElDCDataMessage> cls)
		{
			ClassMethodHolder holder = new ClassMethodHolder();
			// The method is bound on a temporary holder and then deep-copied into the holder that
			// is returned.
			new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(holder);
			return holder;
		}
		
		public final TElDCDataMessage invoke()
		{
			return (TElDCDataMessage)invokeObjectFunc(new Object[0]);
		}
	}
}
