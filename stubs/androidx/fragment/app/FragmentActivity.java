package androidx.fragment.app;

/** Stand-in for AndroidX FragmentActivity (AndroidX is served only as AARs): a plain framework Activity. */
public class FragmentActivity extends android.app.Activity {
}
