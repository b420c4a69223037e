/*
 * Names presenter views without adding members to CloudListener.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

public interface ActiveCloudPresenterView extends CloudListener{
}
