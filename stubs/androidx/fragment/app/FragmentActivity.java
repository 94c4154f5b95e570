// Stand-in for androidx.fragment (needs its own resources, not served here): the activity that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
