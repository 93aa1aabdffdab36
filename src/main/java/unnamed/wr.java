package unnamed;

import com.bumptech.glide.load.DataSource;

public interface wr<T> {
    void c(Priority priority, a<? super T> callback);

    void b();

    void cancel();

    Class<T> a();

    DataSource f();

    interface a<T> {
        void e(T data);
        void d(Exception e);
    }
}
