package androidx.databinding;

/**
 * Written by hand as the data-binding compiler would generate it: the project's layouts use no
 * binding adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
