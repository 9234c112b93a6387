package androidx.appcompat.app;

/** Stand-in for AndroidX AppCompatActivity: the FragmentActivity stand-in, no AppCompat theme needed. */
public class AppCompatActivity extends androidx.fragment.app.FragmentActivity {
}
