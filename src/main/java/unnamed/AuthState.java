/*
 * Four stateless marker subclasses of an abstract base stand for authentication states, and each
 * exposes a shared INSTANCE. The constructors stay public, so comparing a state by identity
 * against INSTANCE only works if no caller creates another object.
 */
package unnamed;

public abstract class AuthState{

    public static final class Active extends AuthState{
        public static final Active INSTANCE = new Active();
        public Active(){
        }
    }

    public static final class Cancelled extends AuthState{
        public static final Cancelled INSTANCE = new Cancelled();
        public Cancelled(){
        }
    }

    public static final class Blocked extends AuthState{
        public static final Blocked INSTANCE = new Blocked();
        public Blocked(){
        }
    }

    public static final class Done extends AuthState{
        public static final Done INSTANCE = new Done();
        public Done(){
        }
    }

    public AuthState(){
    }
}
