// Stand-in for the Metrix SDK configuration (no registry serves the SDK): a plain stand-in of an attribution service.
package ir.metrix.sdk;

import android.app.Application;

public class MetrixConfig {

    final Application application;
    final String appId;

    public MetrixConfig(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }
}
