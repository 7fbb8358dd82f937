// Stand-in for the Google Play services object wrapper interface: an opaque handle to one object.
package b.b.b.a.b;

public interface IObjectWrapper {
}
