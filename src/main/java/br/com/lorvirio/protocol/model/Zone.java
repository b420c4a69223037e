/*
 * Decodes one zone record into a name, a behaviour mode, an area category and a sensitivity. The
 * array constructor splits a record into eight name bytes, a code byte and a sensitivity byte. It
 * passes them to the main constructor, which applies the sensitivity first and then the code. A
 * code that pairs the 24-hour category with a timed mode makes construction throw.
 */
package br.com.lorvirio.protocol.model;

import br.com.a.util.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Alarm zone
 */
public class Zone implements Serializable {

    private int zoneId;
    private String name;
    private ZoneMode mode = ZoneMode.UNABLE;
    private ZoneCategory category = ZoneCategory.UNABLE;
    /**
     * Every constructor path overwrites sensitivity, including the default case. Mode and category
     * stay UNABLE when a code nibble matches no case.
     */
    private Sensitivity sensitivity = Sensitivity.MEDIUM;



    public Zone(int id, byte[] nameBytes, byte code, byte sensitivity) throws Exception {
        this.zoneId=id;
        this.name = ByteUtils.toTrimmedAscii(nameBytes);
        applySensitivity(sensitivity);
        applyCode(code);
    }

    public Zone(int id,byte[] attr) throws Exception{
        // attr needs at least ten bytes, otherwise indexing throws ArrayIndexOutOfBoundsException.
        // Bytes after the tenth are ignored.
        this(id,Arrays.copyOfRange(attr,0,8),attr[8],attr[9]);
    }

    private void applyCode(byte code) throws Exception
    {
        // Three whole-byte codes are checked first: 0x50 and 0x60 pick the electrifier modes, and
        // 0x00 marks the zone as unable.
        if(code==(byte)0x50)//80
        {
            mode = ZoneMode.ARM_DISARM_ELECTRIFIER_MONITORING;
            category = ZoneCategory.ARM_DISARM_ELECTRIFIER;
        } else if(code==(byte)0x60)//96
        {
            mode = ZoneMode.FIRE_ELECTRIFIER_MONITORING;
            category = ZoneCategory.FIRE_ELECTRIFIER;
        }
        else if(code==(byte)0x00)
        {
            mode = ZoneMode.UNABLE;
            category = ZoneCategory.UNABLE;
        }
        else
        {
            //Zone mode from 0 to 7
            //Zone category from 1 to 4
            byte mask = (byte) (code & 0x0F);
            // The low nibble selects the mode, so 0x23 gives 3, TIMED_SMART. Values 8 to 15, as in
            // 0x58, match no case and leave mode UNABLE.
            switch (mask)
            {
                case 0:
                    mode= ZoneMode.IMMEDIATE;
                    break;
                case 1:
                    mode=ZoneMode.SMART;
                    break;
                case 2:
                    mode=ZoneMode.TIMED;
                    break;
                case 3:
                    mode=ZoneMode.TIMED_SMART;
                    break;
                case 4:
                    mode=ZoneMode.SILENT_IMMEDIATE;
                    break;
                case 5:
                    mode=ZoneMode.SILENT_SMART;
                    break;
                case 6:
                    mode=ZoneMode.SILENT_TIMED;
                    break;
                case 7:
                    mode=ZoneMode.SILENT_SMART_TIMED;
                    break;
            }
            // The byte is masked before shifting, so the high nibble is always 0 to 15. For 0x23
            // it gives 2, OUTSIDE_AREA, and nibbles outside 1 to 4 leave category UNABLE.
            mask = (byte) ((code & 0xF0)>>4);
            switch (mask)
            {
                case 1:
                    category = ZoneCategory.INSIDE_AREA;
                    break;
                case 2:
                    category=ZoneCategory.OUTSIDE_AREA;
                    break;
                case 3:
                    category=ZoneCategory.BOTH_AREA;
                    break;
                case 4:
                    category=ZoneCategory._24_HOURS;
                    break;
            }
        }
        // Only the nibble branch can yield _24_HOURS. Combined with a timed mode, as in code 0x42,
        // it throws a plain Exception that PanelReader.readZones does not catch.
        if(category == ZoneCategory._24_HOURS)
        {
            if(mode == ZoneMode.TIMED ||
                    mode == ZoneMode.TIMED_SMART ||
                    mode == ZoneMode.SILENT_TIMED ||
                    mode == ZoneMode.SILENT_SMART_TIMED)
            {
                throw new Exception("Invalid zone. Contact ExampleCorp.");
            }
        }
    }

    private void applySensitivity(byte val)
    {
        // Only 0xFF, 0x00, 0x01, 0x02 and 0x04 are recognised. Anything else, such as 0x03, falls
        // to DEFAULT_FF like a raw 0xFF.
        switch (val)
        {
            case (byte)0xFF:
                sensitivity=Sensitivity.DEFAULT_FF;
                break;
            case (byte)0x00:
                sensitivity=Sensitivity.DEFAULT_00;
                break;
            case (byte)0x01:
                sensitivity=Sensitivity.MINIMUM;
                break;
            case (byte)0x02:
                sensitivity=Sensitivity.MEDIUM;
                break;
            case (byte)0x04:
                sensitivity=Sensitivity.MAXIMUM;
                break;
            default:
                sensitivity=Sensitivity.DEFAULT_FF;
        }
    }

    public String getName(){
        return name;
    }

    public ZoneMode getMode() {
        return mode;
    }

    public ZoneCategory getCategory() {
        return category;
    }

    @Override
    public String toString() {
        StringBuilder sb= new StringBuilder();
        sb.append(Zone.class.getName()+": {\n");
        sb.append("name:"+getName()+"\n");
        sb.append("type:"+getMode()+"\n");
        sb.append("area:"+getCategory()+"\n");
        sb.append("}");
        return sb.toString();
    }

}
