package ObnoRix.Base;

/**
 * Candidate CA certificates found for a certificate, each marked trusted or not. The
 * certificates are references, not owned.
 */
public class TElX509CACertificateList extends TSBBaseObject
{
	/**
	 * One candidate: the certificate (null for a placeholder) and whether it came from a trusted
	 * source.
	 */
	public static class TElX509CACertificateEntry extends TSBBaseObject
	{
		protected TElX509Certificate FCertificate;
		protected boolean FTrusted;

		public TElX509CACertificateEntry(TElX509Certificate certificate, boolean trusted)
		{
			super();
			FCertificate = certificate;
			FTrusted = trusted;
		}

		public TElX509Certificate getCertificate()
		{
			return FCertificate;
		}

		public boolean getTrusted()
		{
			return FTrusted;
		}
	}

	protected ArrayList FList = new ArrayList();

	public TElX509CACertificateList()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		clear();
		super.Destroy();
	}

	/**
	 * With unique set, a certificate already in the list is not added again, but a trusted find
	 * marks the existing entry trusted. Returns the entry's index.
	 */
	public final int add(TElX509Certificate certificate, boolean trusted, boolean unique)
	{
		if (unique)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (getEntries(i).FCertificate == certificate)
				{
					if (trusted)
						getEntries(i).FTrusted = true;
					return i;
				}
			}
		}
		return FList.add_2(new TElX509CACertificateEntry(certificate, trusted));
	}

	public final void remove(int index)
	{
		TElX509CACertificateEntry e = getEntries(index);
		FList.removeAt(index);
		e.Free();
	}

	public final void clear()
	{
		while (getCount() > 0)
			remove(getCount() - 1);
	}

	public final int getCount()
	{
		return FList.getCount();
	}

	public final TElX509CACertificateEntry getEntries(int index)
	{
		return (TElX509CACertificateEntry)FList.getItem(index);
	}
}
