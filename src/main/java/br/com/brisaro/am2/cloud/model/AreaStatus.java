/*
 * Common state queries for area and electrifier statuses, Serializable so that partitions can
 * store them as a blob.
 */
package br.com.brisaro.am2.cloud.model;

import java.io.Serializable;

public interface AreaStatus extends Serializable {

    byte getCode();

    String getDescription();

    boolean isTriggered();

    boolean isArmed();

    boolean isDisarmed();

    boolean isNotProgrammed();
}
