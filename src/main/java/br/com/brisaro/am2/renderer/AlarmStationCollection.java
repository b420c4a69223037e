/*
 * Wraps the list of station items so the renderer adapter can read and replace it.
 */
package br.com.brisaro.am2.renderer;

import com.pedrogomez.renderers.ListAdapteeCollection;

import java.util.List;

public class AlarmStationCollection extends ListAdapteeCollection<RenderableStation> {

    public AlarmStationCollection(List<RenderableStation> stations) {
        super(stations);
    }
}
