// Stand-in for the support library's action-bar activity, known to the app only by its shrunk
// name; here a plain Activity, whose framework theme gives the action bar.
package android.support.v7.a;

public class f extends android.app.Activity {
}
