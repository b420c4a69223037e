package br.com.brisaro.am2.cloud.mvp.activecloud;

import br.com.brisaro.am2.cloud.model.ActiveCloud;

/**
 * Cloud listener that also receives the ActiveCloud object.
 */
public interface ActiveCloudListener extends CloudListener {
    void onActiveCloudLoaded(ActiveCloud appActiveCloud);
}
