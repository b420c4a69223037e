package br.com.brisaro.am2.communication;

import java.util.Objects;

public class ZoneEntry {
  private Integer zone;
  private Integer partition;
  private int index;

  public int getIndex() {
    return index;
  }

  public Integer getZone() {
    return zone;
  }

  public Integer getPartition() {
    return partition;
  }

  public ZoneEntry(Integer zone, Integer partition, int index) {
    this.zone = zone;
    this.partition = partition;
    this.index = index;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ZoneEntry)) return false;
    return Objects.equals(((ZoneEntry) other).getZone(), this.zone);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(zone);
  }
}
