package androidx.databinding;

/**
 * The app's binding component, generated per app by the data-binding compiler. It lists a getter
 * for every instance binding adapter the layouts use; the app's bindings use none, so it is empty.
 */
public interface DataBindingComponent {
}
