package ObnoRix.Base;

/**
 * Named node of the tree that DC messages and states are saved into: a name, a text value and
 * child nodes. Binary values are held as base16 text; a TElDCEncoding writes the tree to a stream
 * and reads it back.
 */
public class TElDCNode extends TSBBaseObject
{
  protected String FName;
  protected String FValue;
  protected ArrayList FNodes;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCNode()
  {
    super();
    FName = "";
    FValue = "";
    FNodes = new ArrayList();
  }

  @Override
  public void Destroy()
  {
    TElDCNode child = null;
    for (int i = 0, last = FNodes.getCount() - 1; i <= last; i += 1)
    {
      child = (TElDCNode)FNodes.getItem((i));
      Object[]tempvar = new Object[] { child };
      SBUtils.freeAndNil(tempvar );
    }
    FNodes.clear();
    super.Destroy();
  }

  /**
   * Appends an empty child node and returns its index.
   */
  public final int addNode()
  {
    return FNodes.add_2(new TElDCNode());
  }

  public final int addNode(String name, String value)
  {
    int result;
    result = addNode();
    getNode(result).FName = name;
    getNode(result).FValue = value;
    return result;
  }

  /**
   * Adds a child named name with one child named elementName per entry of rdn, each holding the
   * entry's OID and value (base16) and its tag.
   */
  public final int addNode(String name, TElRelativeDistinguishedName rdn, String elementName)
  {
    int result;
    TElDCNode node = null;
    TElDCNode element = null;
    result = addNode();
    node = getNode(result);
    node.FName = name;
    for (int i = 0, last = rdn.getCount() - 1; i <= last; i += 1)
    {
      element = node.getNode(node.addNode());
      element.FName = elementName;
      element.addNode("OID", SBUtils.binaryToString(rdn.getOID(i)));
      element.addNode("Value", SBUtils.binaryToString(rdn.getValue(i)));
      element.addNode("Tag", SBStrUtils.intToStr(rdn.getTag(i) & 0xFF));
    }
    return result;
  }

  /**
   * First child whose name matches, case ignored; null when there is none.
   */
  protected final TElDCNode findNode(String name)
  {
    for (int i = 0, last = FNodes.getCount() - 1; i <= last; i += 1)
      if (SBUtils.compareStr(SBStrUtils.lowerCase(getNode(((i))).FName), SBStrUtils.lowerCase(name)) == 0)
        return getNode(((i)));
    return null;
  }

  /**
   * Value of the first child named name; defaultValue when there is none, unless required.
   */
  public final String readString(String name, String defaultValue, boolean required)
  {
    TElDCNode node = findNode(name);
    if (node != null)
      return node.FValue;
    if (required)
      throw new EElDCEncodingError(SBDCEnc.SRequiredNodeNotFound);
    return defaultValue;
  }

  /**
   * Reads what addNode(name, rdn, elementName) wrote into rdn, replacing its entries; an absent
   * node leaves rdn as it was, unless required.
   */
  public final void readRDN(String name, TElRelativeDistinguishedName rdn, boolean required)
  {
    TElDCNode node = findNode(name);
    TElDCNode element = null;
    if (node == null)
    {
      if (required)
        throw new EElDCEncodingError(SBDCEnc.SRequiredNodeNotFound);
      return;
    }
    rdn.clear();
    for (int i = 0, last = node.getNodeCount() - 1; i <= last; i += 1)
    {
      element = node.getNode(((i)));
      rdn.add(SBEncoding.base16DecodeString(element.readString("OID", "", true)), SBEncoding.base16DecodeString(element.readString("Value", "", true)), (byte)SBStrUtils.strToInt(element.readString("Tag", "0", false)));
    }
  }

  /**
   * Writes the tree with encoding, or with the default DC encoding when encoding is null.
   */
  public final void saveToStream(TElStream stream, TElDCEncoding encoding)
  {
    if (encoding == null)
      encoding = SBDCEnc.getDefaultDCEncoding();
    if (encoding == null)
      throw new EElDCEncodingError(SBDCEnc.SEncodingObjectNotFound);
    encoding.encode(this, stream);
  }

  public final void loadFromStream(TElStream stream, int count, TElDCEncoding encoding)
  {
    if (encoding == null)
      encoding = SBDCEnc.getDefaultDCEncoding();
    if (encoding == null)
      throw new EElDCEncodingError(SBDCEnc.SEncodingObjectNotFound);
    encoding.decode(stream, count, this);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public final TElDCNode getNode(int index) { return (TElDCNode)FNodes.getItem((index)); }

  public final int getNodeCount() { return FNodes.getCount(); }

  public final String getName() { return FName; }

  public final void setName(String value) { FName = value; }

  public final String getValue() { return FValue; }
}
