/*
 * Glide model loader that treats a model as its own data. For any model it builds load data keyed
 * by an ObjectKey of the model, with a fetcher that hands that same object straight back. The
 * factory returns the shared INSTANCE for every Model type, relying on unchecked casts because the
 * loader holds no type-specific state.
 */
package unnamed;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    public static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader() {

    }


    @Override
    public ModelLoader.LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        // ObjectKey compares by the model's equals and hashCode, so cache hits depend on how the
        // model defines them.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new IdentityModelLoader.DirectDataFetcher<>(model));
    }

    @Override
    public boolean handles(Model model) {
        // Accepts every model, so this loader is a candidate for any input of the type it is
        // registered for.
        return true;
    }

    public static class DirectDataFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public DirectDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, which can be a subclass of Model.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Model> callback) {
            // Delivers the model synchronously on the calling thread. There is no work in flight,
            // which is why cancel and cleanup are empty.
            callback.onDataReady(model);
        }

        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void cleanup() {

        }
    }

    public static class IdentityModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final IdentityModelLoader.IdentityModelLoaderFactory<?> INSTANCE = new IdentityModelLoader.IdentityModelLoaderFactory<>();

        @Deprecated
        public IdentityModelLoaderFactory() {
        }



        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return (ModelLoader<Model, Model>) IdentityModelLoader.INSTANCE;
        }

        @Override
        public void teardown() {
        }


    }
}
