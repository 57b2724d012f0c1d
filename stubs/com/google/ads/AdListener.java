// Stand-in for the old AdMob SDK (com.google.ads): the listener type that AdView takes.
package com.google.ads;

public interface AdListener {
}
