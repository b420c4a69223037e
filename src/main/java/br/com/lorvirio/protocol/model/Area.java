/*
 * Groups zones under a numeric area id and a display name. Zones keep their insertion order, and
 * the same Zone object may be added to several areas.
 */
package br.com.lorvirio.protocol.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Alarm (inside, outside, etc) area
 */
public class Area implements Serializable {

    private int areaId;
    private String name;
    private List<Zone> zones;

    public Area(int areaId, String name){
        this.areaId=areaId;
        this.name=name;
        this.zones=new LinkedList<>();
    }

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public void addZone(Zone zone){
        zones.add(zone);
    }

    /**
     * Returns the live list, so a caller that modifies it changes this area's zones.
     */
    public List<Zone> getZones() {
        return zones;
    }

    @Override
    public String toString() {
        StringBuilder sb= new StringBuilder();
        sb.append(Area.class.getName()+": {\n");
        sb.append("id:"+getAreaId()+"\n");
        sb.append("name:"+getName()+"\n");
        sb.append("zones:"+getZones()+"\n");
        sb.append("}");
        return sb.toString();
    }
}
