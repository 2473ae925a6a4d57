// Stand-in for the AndroidAutoSize library's CancelAdapt: a marker that an activity opts out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
