/*
 * Static helpers that build class-name and algorithm-alias strings, list the main dispatcher
 * factory, and run SQL joined from three parts.
 */
package unnamed;

import ext.org.bouncycastle.asn1.ASN1ObjectIdentifier;
import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

import net.sqlcipher.database.SQLiteDatabase;

public final class CommonUtils
{
	public static int[] getDefaultIntArray()
	{
		return Bits.values(3);
	}

	/**
	 * Returns whatever the builder already held, then the class name, then the suffix.
	 */
	public static String appendClassName(Class klazz, StringBuilder stringBuilder, String s)
	{
		stringBuilder.append(klazz.getName());
		stringBuilder.append(s);

		return stringBuilder.toString();
	}

	/**
	 * Registers the builder text plus the identifier as an algorithm key for className, then
	 * returns a new builder seeded with next.
	 */
	public static StringBuilder addAlgorithm(StringBuilder stringBuilderA, ASN1ObjectIdentifier identifier, ConfigurableProvider configurableProvider, String className, String next)
	{
		stringBuilderA.append(identifier);
		configurableProvider.addAlgorithm(stringBuilderA.toString(), className);

		return new StringBuilder().append(next);
	}

	public static Iterator loadDispatcherFactories()
	{
		// Any failure is rethrown as ServiceConfigurationError, the error type ServiceLoader uses.
		try
		{
			return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[] { new AndroidDispatcherFactory() }).iterator();
		}
		catch (Throwable ex)
		{
			throw new ServiceConfigurationError(ex.getMessage(), ex);
		}
	}

	public static void execSql(String s, String s2, String s3, SQLiteDatabase sqLiteDatabase)
	{
		// The three parts are joined with no separator.
		sqLiteDatabase.execSQL(s + s2 + s3);
	}
}
