// Stand-in for the ads SDK's InitializationStatus: an opaque token handed to the completion listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
