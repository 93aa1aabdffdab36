/*
 * Glide transition options whose equality also requires this class; hashCode follows the
 * superclass, so equal instances hash alike.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType> extends com.bumptech.glide.TransitionOptions<TypedRequestBuilder<TranscodeType>, TranscodeType>
{
	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof TypedRequestBuilder) && super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
