package androidx.fragment.app;

/** Stand-in for AndroidX Fragment: the framework Fragment, which has the called getContext and startActivityForResult. */
@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
