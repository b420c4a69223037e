package ObnoRix.Base;

/**
 * User notice policy qualifier (RFC 5280, 4.2.1.4): the organization and notice numbers of its
 * notice reference, and the explicit text.
 */
public class TElUserNotice extends TSBBaseObject
{
    protected String FOrganization = "";
    protected int[] FNoticeNumbers = new int[0];
    protected String FExplicitText = "";

    public TElUserNotice()
    {
        super();
    }

    public String getOrganization()
    {
        return FOrganization;
    }

    public String getExplicitText()
    {
        return FExplicitText;
    }

    public int getNoticeNumbersCount()
    {
        return FNoticeNumbers != null ? FNoticeNumbers.length : 0;
    }

    public int getNoticeNumber(int index)
    {
        return FNoticeNumbers[index];
    }
}
