/*
 * Describes one panel memory layout to ProgrammingProtocol: nine start values, a size for each,
 * and ZoneLabelDefaults as the storage it creates.
 */
package br.com.brisaro.am2.communication;

import android.annotation.SuppressLint;

import br.com.brisaro.am2.domain.AlarmStation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PollFrame extends ProgrammingProtocol {

    public PollFrame(AlarmStation station) {
        super(station);
    }

    /**
     * The six 240-sized entries from 4096 are contiguous, each start being the previous one plus
     * 240, ending at 5536 + 144 = 5680.
     */
    @Override
    protected List<Integer> getLines() {
        return Arrays.asList(96, 448, 4096, 4336, 4576, 4816, 5056, 5296, 5536);
    }

    /**
     * Keys are read back from getLines by position, so reordering that list changes which size
     * each start gets.
     */
    @Override
    protected Map<Integer, Integer> getLineSizes() {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(getLines().get(0), 160);
        map.put(getLines().get(1), 64);

        map.put(getLines().get(2), 240);
        map.put(getLines().get(3), 240);
        map.put(getLines().get(4), 240);
        map.put(getLines().get(5), 240);
        map.put(getLines().get(6), 240);
        map.put(getLines().get(7), 240);

        map.put(getLines().get(8), 144);
        return map;
    }

    @Override
    protected AbstractStationConfigSync createStorage() {
        return new ZoneLabelDefaults();
    }
}
