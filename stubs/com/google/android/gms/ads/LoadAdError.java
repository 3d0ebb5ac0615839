// Stand-in written from this app's calls: the error a load callback may be given (the stand-ins never fail).
package com.google.android.gms.ads;

public class LoadAdError {}
