package br.com.lorvirio.protocol;

import br.com.a.dto.AttributeTable;
import br.com.a.dto.MessageProcessor;
import br.com.a.error.ConnectionException;
import br.com.a.error.MessageException;
import br.com.a.error.SessionException;
import br.com.a.util.ByteUtils;
import br.com.lorvirio.protocol.model.Area;
import br.com.lorvirio.protocol.model.AreaType;
import br.com.lorvirio.protocol.model.Zone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Panel configuration model reader
 */
public class PanelReader implements Serializable {

  /**
   * Read zone names
   * @param controller ({@link MessageProcessor}
   * @return zone names list
   * @throws Exception
   */
  public static List<String> readNames(MessageProcessor controller) throws Exception
  {
    // The controller must report AttributeTable's simple name as its table. Otherwise this throws
    // before any attribute is read.
    if(!controller.getTableName().equals(AttributeTable.class.getSimpleName()))
    {
      throw new Exception("Invalid programming interfaces controller");
    }
    List<String> list= new ArrayList<>();
    try {
      String key="0080_8";
      byte[] val = controller.readAttribute("00BA_1");
      // A first byte of 0x01 switches the name source from "0080_8" to "0088_32". An empty reply
      // makes val[0] throw ArrayIndexOutOfBoundsException, which none of the catches below handle.
      if(val[0]==(byte)0x01)
      {
        key = "0088_32";
      }
      val = controller.readAttribute(key);

      // Names sit in fixed 8-byte slots. For example, 20 bytes give 3 names, and copyOfRange
      // zero-pads the last slot from 4 bytes to 8.
      for(int i=0,pos=0;i<val.length;i+=8,pos++)
      {
        list.add(pos,ByteUtils.toTrimmedAscii(Arrays.copyOfRange(val,i,i+8)));
      }
    } catch (MessageException e) {
      // On these errors the trace is printed and the list is returned as it stands, empty if a
      // read failed.
      e.printStackTrace();
    } catch (SessionException e) {
      e.printStackTrace();
    } catch (ConnectionException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Read zones (enabled and disabled zones)
   * @param controller ({@link MessageProcessor}
   * @return zone list
   * @throws Exception
   */
  public static List<Zone> readZones(MessageProcessor controller) throws Exception, MessageException, SessionException, ConnectionException
  {
    if(!controller.getTableName().equals(AttributeTable.class.getSimpleName()))
    {
      throw new Exception("Invalid programming interfaces controller");
    }
    List<Zone> list= new ArrayList<>();
    try {
      byte[] val = controller.readAttributes(AttributeTable.defaultKeys);
      // Each record is 10 bytes: 8 name bytes, a code byte and a sensitivity byte. Zone ids start
      // at 2, so record 0 gets id 2. An invalid 24-hour zone makes Zone throw a plain Exception,
      // which escapes these catches.
      for(int i=0,j=0;i<val.length;i+=10,j++)
      {
        list.add(j,new Zone(j+2,Arrays.copyOfRange(val,i,i+10)));
      }
    } catch (MessageException e) {
      throw e;
    } catch (SessionException e) {
      throw e;
    } catch (ConnectionException e) {
      throw e;
    }
    return list;
  }

  /**
   * Read enabled zones.<br>
   * zones are separated by areas considering the panel's outside area flag.
   * @param controller ({@link MessageProcessor}
   * @return enabled zones
   * @throws Exception
   */
  public static List<Area> readAreas(MessageProcessor controller) throws Exception, MessageException, SessionException, ConnectionException
  {
    boolean isEClassEnabled=false;
    if(!controller.getTableName().equals(AttributeTable.class.getSimpleName()))
    {
      throw new Exception("Invalid programming interfaces controller");
    }
    List<Zone> list= new ArrayList<>();
    try {
      // Read errors from readZones or from the flag read below are passed on to the caller.
      list = readZones(controller);

      byte[] val = controller.readAttribute("0190_1");
      if(val[0]==(byte)0x01)
      {
        isEClassEnabled=true;
      }

    } catch (MessageException e) {
      throw e;
    } catch (SessionException e) {
      throw e;
    } catch (ConnectionException e) {
      throw e;
    }
    /*
      Zones are grouped into inside, outside and electrifier areas.
      The outside area is only listed when the flag is set; otherwise all
      alarm zones go to the inside area.
     */

    List<Area> listAreas=new LinkedList<>();

    Area areaInside = new Area(AreaType.INSIDE_AREA.getCode(),"area_a_name");
    Area areaOutside = new Area(AreaType.OUTSIDE_AREA.getCode(),"area_b_name");
    Area areaElectrifiers=new Area(AreaType.ELECTRIFIER_AREA.getCode(),"electrifier_name");

    // With the flag set, BOTH_AREA and 24-hour zones go into both inside and outside, so one Zone
    // object appears in two areas. UNABLE matches no case in either loop, so disabled zones join
    // no area.
    if(isEClassEnabled){
      for (Zone zone : list)
      {
        switch (zone.getCategory())
        {
          case INSIDE_AREA:
            areaInside.addZone(zone);
            break;
          case OUTSIDE_AREA:
            areaOutside.addZone(zone);
            break;
          case BOTH_AREA:
            areaInside.addZone(zone);
            areaOutside.addZone(zone);
            break;
          case _24_HOURS:
            areaInside.addZone(zone);
            areaOutside.addZone(zone);
            break;
          case FIRE_ELECTRIFIER:
            areaElectrifiers.addZone(zone);
            break;
          case ARM_DISARM_ELECTRIFIER:
            areaElectrifiers.addZone(zone);
            break;
        }
      }
    } else {
      for (Zone zone : list)
      {
        switch (zone.getCategory())
        {
          case INSIDE_AREA:
            areaInside.addZone(zone);
            break;
          case OUTSIDE_AREA:
            areaInside.addZone(zone);
            break;
          case BOTH_AREA:
            areaInside.addZone(zone);
            break;
          case _24_HOURS:
            areaInside.addZone(zone);
            break;
          case FIRE_ELECTRIFIER:
            areaElectrifiers.addZone(zone);
            break;
          case ARM_DISARM_ELECTRIFIER:
            areaElectrifiers.addZone(zone);
            break;
        }
      }
    }
    // The order is inside, then outside only when the flag is set, then electrifiers. That gives 2
    // or 3 areas, and any of them may be empty.
    listAreas.add(areaInside);

    if(isEClassEnabled)
    {
      listAreas.add(areaOutside);
    }

    listAreas.add(areaElectrifiers);
    return listAreas;
  }

  //Reads the flag that decides whether the outside area is listed separately
  public static boolean isFlagSet(MessageProcessor controller) throws Exception, MessageException, SessionException, ConnectionException {
    if(!controller.getTableName().equals(AttributeTable.class.getSimpleName()))
      {
        throw new Exception("Invalid programming interfaces controller");
      }
    // This is the same read as in readAreas. Any first byte other than 0x01 returns false; a failed
    // read is passed on to the caller.
    boolean val = false;
      try {
        byte[] value = controller.readAttribute("0190_1");
        if(value[0]==(byte)0x01)
        {
          val=true;
        }
      } catch (MessageException e) {
        throw e;
      } catch (SessionException e) {
        throw e;
      } catch (ConnectionException e) {
        throw e;
      }
    return(val);
  }

}
