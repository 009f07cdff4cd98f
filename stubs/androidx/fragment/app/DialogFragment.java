package androidx.fragment.app;

/**
 * Stand-in for AndroidX's DialogFragment (served only as an AAR): the login plug-ins take it as a
 * type and call none of its members.
 */
public class DialogFragment {
}
