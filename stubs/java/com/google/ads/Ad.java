package com.google.ads;

// Stand-in for the legacy AdMob SDK's Ad: the ad handed to AdListener callbacks.
public interface Ad {
}
