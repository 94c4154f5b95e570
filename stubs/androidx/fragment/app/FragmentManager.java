// Stand-in for androidx.fragment (needs its own resources, not served here): only the type is used.
package androidx.fragment.app;

public abstract class FragmentManager {
}
