package unnamed;

public interface wr<T> {
    void c(g61 priority, a<? super T> callback);

    void b();

    void cancel();

    Class<T> a();

    as f();

    interface a<T> {
        void e(T data);
        void d(Exception e);
    }
}
