package br.com.brisaro.am2.communication;

import android.annotation.SuppressLint;

import br.com.brisaro.am2.domain.AlarmStation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Programming lines of the Active 20 Ultra: the lines AlarmStationFieldMap reads. Each line is 24 bytes,
 * and every reply carries the requested line and the next one of this list, so they go in pairs.
 */
@SuppressLint("UseSparseArrays")
public class UltraProgrammingProtocol extends ProgrammingProtocol {

    public UltraProgrammingProtocol(AlarmStation station) {
        super(station);
    }

    @Override
    protected List<Integer> getLines() {
        return Arrays.asList(28, 29, 30, 31, 64, 65, 66, 67, 68, 69, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89);
    }

    @Override
    protected Map<Integer, Integer> getLineSizes() {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (Integer line : getLines()) {
            map.put(line, 24);
        }
        return map;
    }

    @Override
    protected AbstractStationConfigSync createStorage() {
        return new AlarmStationFieldMap();
    }
}
