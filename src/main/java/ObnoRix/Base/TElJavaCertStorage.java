package ObnoRix.Base;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

import android.content.Context;

/**
 * The certificates of the platform's key stores (java.security.KeyStore by name, such as
 * "AndroidKeyStore"), named in SystemStores and read by preloadCertificates into memory. A
 * read-only storage takes no other additions or removals.
 */
public class TElJavaCertStorage extends TElMemoryCertStorage
{
	protected Context FContext;
	protected TElStringList FSystemStores = new TElStringList();
	protected boolean FReadOnly;

	public TElJavaCertStorage(Context context)
	{
		super();
		FContext = context;
	}

	public final TElStringList getSystemStores()
	{
		return FSystemStores;
	}

	public final boolean getReadOnly()
	{
		return FReadOnly;
	}

	public final void setReadOnly(boolean value)
	{
		FReadOnly = value;
	}

	/**
	 * Loads every certificate of each named key store; a store that does not open throws.
	 */
	public final void preloadCertificates()
	{
		for (int i = 0; i < FSystemStores.getCount(); i++)
		{
			try
			{
				KeyStore ks = KeyStore.getInstance(FSystemStores.getString(i));
				ks.load(null);
				for (Enumeration<String> aliases = ks.aliases(); aliases.hasMoreElements(); )
				{
					Certificate c = ks.getCertificate(aliases.nextElement());
					if (c == null)
						continue;
					TElX509Certificate cert = new TElX509Certificate(null);
					cert.loadFromBuffer(c.getEncoded());
					super.add(cert, false);
				}
			}
			catch (java.security.GeneralSecurityException | java.io.IOException e)
			{
				throw new EElCertStorageError("Cannot read system store " + FSystemStores.getString(i), e);
			}
		}
	}

	@Override
	public void add(TElX509Certificate certificate, boolean copyKey)
	{
		if (FReadOnly)
			throw new EElCertStorageError("Storage is read-only");
		super.add(certificate, copyKey);
	}

	@Override
	public void remove(int index)
	{
		if (FReadOnly)
			throw new EElCertStorageError("Storage is read-only");
		super.remove(index);
	}
}
