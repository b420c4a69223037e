/*
 * Common type for list items; the type string selects the renderer and how the filter casts.
 */
package br.com.brisaro.am2.renderer;

import java.util.Date;

public interface RenderableStation {

    public Date getLastConnectionDate();

    public String getAlarmStationType();

}
