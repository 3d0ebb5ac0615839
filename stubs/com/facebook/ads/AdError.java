// Stand-in written from this app's calls: the error a listener may be given (the stand-ins never fail).
package com.facebook.ads;

public class AdError {}
