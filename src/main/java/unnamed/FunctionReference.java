/*
 * Function reference that adds value equality and a fallback description on top of
 * CallableReference. The six-argument constructor splits the packed flags. equals and hashCode
 * compare by owner, name and signature. toString prints the reflected callable when compute()
 * yields another object, and otherwise a plain text naming the function.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;

import java.util.Objects;

public class FunctionReference extends CallableReference implements Countable, ComposedTarget
{
    public final int arity;
    public final int flags;

    public FunctionReference(int arity)
    {
        this(arity, CallableReference.NoReceiver.INSTANCE, null, null, null, 0);
    }

    @Override
    public int getArity()
    {
        return this.arity;
    }

    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        } else if (other instanceof FunctionReference)
        {
            FunctionReference functionReferenceCache = (FunctionReference) other;
            return this.name.equals(functionReferenceCache.name) && this.signature.equals(functionReferenceCache.signature)
                    && this.flags == functionReferenceCache.flags && this.arity == functionReferenceCache.arity
                    && Intrinsics.areEqual(this.receiver, functionReferenceCache.receiver)
                    && Intrinsics.areEqual(this.getOwner(), functionReferenceCache.getOwner());
        } else
        {
            // A ComposedTarget that is not a FunctionReference is compared against the result of
            // compute(), so equality can hold between the reference and its reflected form.
            return other instanceof ComposedTarget && other.equals(this.compute());
        }
    }

    @Override
    public KCallable computeReflected()
    {
        Objects.requireNonNull(ReflectionHelper.factory);
        return this;
    }

    public int hashCode()
    {
        int hash;
        if (this.getOwner() == null)
        {
            hash = 0;
        } else
        {
            // hashCode covers only owner, name and signature, a subset of the fields equals
            // checks, so equal references hash alike.
            hash = this.getOwner().hashCode() * 31;
        }

        hash = StringUtils.computeHash(this.name, hash, 31);
        return hash + this.signature.hashCode();
    }

    public String toString()
    {
        KCallable reflectionOrFunctionReference = this.compute();
        if (reflectionOrFunctionReference != this)
        {
            return reflectionOrFunctionReference.toString();
        }

        // The <init> name marks a constructor reference and gets its own wording.
        return "<init>".equals(this.name) ? "constructor (Kotlin reflection is not available)" : StringJoiner.join(CategoryUiHelpers.newBuilder("function "), this.name, " (Kotlin reflection is not available)");
    }

    public FunctionReference(int arity, Object receiver)
    {
        this(arity, receiver, null, null, null, 0);
    }

    /**
     * Bit 0 of flags becomes the superclass boolean and the rest is stored shifted down, so flags
     * 5 (binary 101) passes true and keeps 2.
     */
    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags)
    {
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags >> 1;
    }
}
