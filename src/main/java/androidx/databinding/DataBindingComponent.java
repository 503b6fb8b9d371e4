package androidx.databinding;

/**
 * The component that the data-binding compiler generates for an app: it hands binding adapters
 * that are instance methods to the bindings. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
