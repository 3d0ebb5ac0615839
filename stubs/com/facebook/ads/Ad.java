// Stand-in written from this app's calls: the ad a listener is told about.
package com.facebook.ads;

public interface Ad {}
