// Stand-in for androidx.fragment (needs its own resources, not served here): a pager adapter handing out one
// fragment per page.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    public FragmentPagerAdapter(FragmentManager fm) {
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);
}
