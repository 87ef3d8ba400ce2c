// Stand-in for AutoSize (not served on Maven Central): the marker for screens that opt out.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
