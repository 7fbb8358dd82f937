// Stand-in for the Google Play services ObjectWrapper (obfuscated name): wraps and unwraps one object.
package b.b.b.a.b;

public final class b_2 implements IObjectWrapper {
    private final Object value;

    private b_2(Object value) {
        this.value = value;
    }

    /** unwrap */
    public static Object z1(IObjectWrapper wrapper) {
        return wrapper instanceof b_2 ? ((b_2) wrapper).value : null;
    }

    /** wrap */
    public static IObjectWrapper c2(Object value) {
        return new b_2(value);
    }
}
