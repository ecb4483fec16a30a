package androidx.databinding;

/**
 * What the data binding annotation processor generates for this app: no binding adapters,
 * so it has no members. ActivityMainBindingImpl names it.
 */
public interface DataBindingComponent {
}
