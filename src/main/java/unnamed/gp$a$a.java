package unnamed;

public final class gp$a$a extends an0 implements i90 {
    public static final gp$a$a b = new gp$a$a();

    public gp$a$a() {
        super(1);
    }

    @Override
    public Object k(Object obj) {
        dp.a element = (dp.a) obj;
        return element instanceof gp ? (gp) element : null;
    }
}
