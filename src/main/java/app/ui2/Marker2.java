/*
 * Empty marker interface with no methods.
 */
package app.ui2;

public interface Marker2 {


}
