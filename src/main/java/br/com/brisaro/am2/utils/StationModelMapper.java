/*
 * Maps a station's model to type 1 for the three listed models and to type 2 for every other
 * model, including a null one.
 */
package br.com.brisaro.am2.utils;

import br.com.brisaro.am2.domain.AlarmStation;

public class StationModelMapper {
    public static Integer getModelType(AlarmStation station) {
        if (station.getModel() == null) {
            return 2;
        }
        switch (station.getModel()) {
            case ACTIVE_32_DUO:
            case ACTIVE_20_ULTRA:
            case ACTIVE_20_ETHERNET:
                return 1;
            default:
                return 2;
        }
    }
}
