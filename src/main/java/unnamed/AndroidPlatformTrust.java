/*
 * Platform variant that gathers optional features for the running VM and prefers a dedicated chain
 * cleaner when checking certificates. The constructor puts a Dalvik-only feature and three
 * deferred features into one list, drops the absent ones and keeps those whose isSupported() is
 * true. buildChainCleaner tries ChainCleanerSupport first and falls back to the base platform's
 * cleaner.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public final class AndroidPlatformTrust extends BasePlatform {
    public static final Companion companion = new Companion(null);
    /**
     * Computed once, when the class is loaded, by asking the base platform's companion.
     */
    public static final boolean isSupported = BasePlatform.COMPANION.isSupported();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }


    @Override
    public ConstantsHolder buildChainCleaner(X509TrustManager x509TrustManager) {
        ConstantsHolder chainCleaner;
        chainCleaner = ChainCleanerSupport.COMPANION.buildIfSupported(x509TrustManager);
        // A null from buildIfSupported means no dedicated cleaner could be made for this trust
        // manager, so the base implementation is used.
        return chainCleaner != null ? chainCleaner : super.buildChainCleaner(x509TrustManager);
    }

    public AndroidPlatformTrust() {
        Feature buildIfSupported2;
        Feature buildIfSupported3;
        Feature buildIfSupported;
        Feature buildIfSupported4;
        DalvikFeature dalvikFeature;
        // The Dalvik feature is only created when the system property java.vm.name is exactly
        // Dalvik; on any other VM this slot stays null.
        if (ObjectChecks.areEqual("Dalvik", System.getProperty("java.vm.name"))) {
            dalvikFeature = new DalvikFeature();
            buildIfSupported2 = dalvikFeature;
        } else {
            buildIfSupported2 = null;
        }
        buildIfSupported3 = new DeferredFeature(FeatureSet.FACTORY);
        buildIfSupported = new DeferredFeature(FeatureToggle.EMPTY_SUBSCRIBER);
        buildIfSupported4 = new DeferredFeature(ConfigProvider2.NO_OP_LISTENER);
        // listOfNotNull removes that null slot, so the loop below only sees features that were
        // actually constructed.
        List list = CollectionUtils.listOfNotNull(
                new Feature[]{buildIfSupported2,
                        buildIfSupported3,
                        buildIfSupported,
                        buildIfSupported4});
        ArrayList destination = new ArrayList();
        for (Object feature : (ArrayList) list) {
            if (((Feature) feature).isSupported()) {
                destination.add(feature);
            }
        }
    }

}
