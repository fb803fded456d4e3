/*
 * Declares one required method, destroy, with no arguments and no result.
 */
package app.ads.lifecycle;

@Deprecated
public interface Destroyable {
    void destroy();
}
