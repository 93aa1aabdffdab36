package unnamed;

/**
 * Exposes the ViewModelStore kept by this component.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
