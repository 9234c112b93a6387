package android.support.v4.app;

/** Stand-in for the support library Fragment: Glide 3.7.0 names it in a Glide.with overload, so javac and the JVM need it. */
public class Fragment {
}
