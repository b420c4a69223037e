/*
 * Holds a block, the next block and an offset. Equality and hashing look only at block, so two
 * entries with the same block but a different nextBlock or offset count as one in a set or as a
 * map key.
 */
package br.com.brisaro.am2.communication;

import java.util.Objects;

public class ZoneEntry {
  private Integer block;
  private Integer nextBlock;
  private int offset;

  public int getOffset() {
    return offset;
  }

  public Integer getBlock() {
    return block;
  }

  public Integer getNextBlock() {
    return nextBlock;
  }

  public ZoneEntry(Integer block, Integer nextBlock, int offset) {
    this.block = block;
    this.nextBlock = nextBlock;
    this.offset = offset;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ZoneEntry)) return false;
    return Objects.equals(((ZoneEntry) other).getBlock(), this.block);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(block);
  }
}
