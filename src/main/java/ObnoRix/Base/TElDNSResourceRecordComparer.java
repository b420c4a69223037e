/*
 * Orders resource records by their data bytes as unsigned values, so a record whose data is a
 * prefix of the other's sorts first; null data counts as empty.
 */
package ObnoRix.Base;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

//Compares a pair of resource records by their binary data
class TElDNSResourceRecordComparer extends TObject implements Comparator
{
	public final int compare(Object a, Object b)
	{
		TElDNSResourceRecord crr = (TElDNSResourceRecord)a;
		TElDNSResourceRecord orr = (TElDNSResourceRecord)b;
		int cl = (crr.getData() == null ? 0 : crr.getData().length);
		int bl = (orr.getData() == null ? 0 : orr.getData().length);
		int i = 0;
		while (i < cl && i < bl)
		{
			// Bytes are masked to 0..255, so 0x80 ranks above 0x7F rather than below it.
			if ((0xFF & orr.getData()[i]) > (0xFF & crr.getData()[i]))
				return -1;
			else if ((0xFF & orr.getData()[i]) < (0xFF & crr.getData()[i]))
				return 1;

			i++;
		}

		// All shared bytes are equal, so length decides: data 01 02 against 01 02 03 gives -1.
		if (i == cl && i < bl)
			return -1;
		else if (i == bl && i < cl)
			return 1;
		else
			return 0;

	}

	public TElDNSResourceRecordComparer() {}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {}
}
