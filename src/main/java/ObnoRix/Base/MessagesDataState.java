/*
 * A field-only record. DataOffset and DataSize are longs with outer-prefixed twins, while the
 * In-prefixed input fields have none.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class MessagesDataState extends FpcBaseRecordType
{
  public long outerDataOffset;
  public long outerDataSize;
  public long DataOffset;
  public long DataSize;
  public byte[] InBuffer;
  public long InCount;
  public int InSize;
  public int InStartIndex;
  public TElStream InStream;

  public MessagesDataState()
  {
  }
}
